/*
 * Keeps one player's bag as a ledger: entries are grouped by item, and each holds a count-one key
 * stack with the FROM_BAG component removed plus a long count, alongside favorites, auto-pickup
 * pockets and a bags-out counter. add and take find entries by comparing these unmarked keys, so
 * stacks that differ only by that marker share one entry, and take prunes entries and item groups
 * that reach zero. Changes to entries, favorites and auto-pickup set a dirty flag that
 * consumeDirty reads and clears. SERIALIZER converts the state to and from a CompoundTag, keeps
 * entries it cannot parse as raw tags to write back, and folds in older "counts" and "morphed"
 * data on read.
 */
package com.privanex.trainersbag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.attachment.IAttachmentSerializer;

/**
 * Per-player bag contents, kept as a ledger of exact stacks and counts rather than surrendered item
 * stacks. Entries whose item components are unreadable are preserved as raw tags so a broken load
 * cannot delete player data by omission.
 */
public final class BagData {

    /** One ledger record: an item key and its count. */
    public static final class Entry {
        /**
         * Built by keyOf in add and never changed afterwards; only the count moves.
         */
        private final ItemStack key;
        private long count;

        private Entry(final ItemStack key, final long count) {
            this.key = key;
            this.count = count;
        }
        public ItemStack key() { return this.key; }
        public long count() { return this.count; }
    }

    /**
     * Entries grouped by item. The provenance marker is excluded from identity, so marked and
     * unmarked copies of the same stack merge.
     */
    private final Map<Item, List<Entry>> entries = new LinkedHashMap<>();
    /**
     * Raw entry tags that read could not turn into a positive-count stack; count and take never
     * see them, and write only re-emits them.
     */
    private final List<CompoundTag> unreadable = new ArrayList<>();

    /**
     * setFavorite stores keyOf copies, but read adds parsed stacks as they are, so matching always
     * goes through sameKey.
     */
    private final List<ItemStack> favorites = new ArrayList<>();
    /** Pockets with auto-pickup enabled. */
    private final EnumSet<Pocket> autoPickup = EnumSet.noneOf(Pocket.class);
    /** Number of bags currently out. */
    private int bagsOut;

    /** The unmarked identity used to merge entries. */
    public static ItemStack keyOf(final ItemStack stack) {
        // The copy leaves the caller's stack untouched when the marker is removed.
        final ItemStack key = stack.copyWithCount(1);
        key.remove(ModRegistry.FROM_BAG.get());
        return key;
    }

    private static boolean sameKey(final ItemStack a, final ItemStack b) {
        // Both sides are normalised, so a marked stack matches an unmarked key of the same item
        // and components.
        return ItemStack.isSameItemSameComponents(keyOf(a), keyOf(b));
    }

    private Entry find(final ItemStack stack) {
        // The map narrows the search to one item, then the scan compares component variants; the
        // result is null when nothing matches.
        final List<Entry> list = this.entries.get(stack.getItem());
        if (list == null) return null;
        for (final Entry entry : list) if (sameKey(entry.key, stack)) return entry;
        return null;
    }

    public long count(final ItemStack stack) {
        final Entry entry = find(stack);
        return entry == null ? 0L : entry.count;
    }

    public void add(final ItemStack stack, final long amount) {
        // Non-positive amounts and empty stacks return early without marking dirty.
        if (amount <= 0L || stack.isEmpty()) return;
        final Entry existing = find(stack);
        if (existing == null) {
            this.entries.computeIfAbsent(stack.getItem(), i -> new ArrayList<>())
                    .add(new Entry(keyOf(stack), amount));
        } else {
            // A matching key merges into the existing entry, so each item-and-components pair has
            // at most one entry.
            existing.count += amount;
        }
        this.dirty = true;
    }

    /** Removes up to {@code max} and returns what came out; empty entries are pruned. */
    public long take(final ItemStack stack, final long max) {
        final Entry entry = find(stack);
        // A missing entry or a non-positive max returns 0 and leaves dirty unchanged.
        if (entry == null || max <= 0L) return 0L;
        // With a count of 5, max 8 takes 5 and prunes the entry, while max 3 takes 3 and leaves 2.
        final long taken = Math.min(entry.count, max);
        entry.count -= taken;
        if (entry.count == 0L) {
            final List<Entry> list = this.entries.get(entry.key.getItem());
            list.remove(entry);
            // Dropping the empty group keeps every list in the map non-empty.
            if (list.isEmpty()) this.entries.remove(entry.key.getItem());
        }
        this.dirty = true;
        return taken;
    }

    public List<Entry> inPocket(final Pocket pocket) {
        final List<Entry> result = new ArrayList<>();
        for (final List<Entry> list : this.entries.values()) {
            // Pocket.of decides each key's pocket, so every group is scanned.
            for (final Entry entry : list) if (Pocket.of(entry.key) == pocket) result.add(entry);
        }
        // Favorites come first, each group in CANONICAL_ORDER; the list holds the live Entry
        // objects, so later add or take calls show through their counts.
        result.sort(Comparator.comparing(Entry::key, favoritesFirst(this::isFavorite, CANONICAL_ORDER)));
        return result;
    }

    public List<Entry> all() {
        final List<Entry> result = new ArrayList<>();
        // Unsorted: items in first-insertion order, then entries in each group's order.
        this.entries.values().forEach(result::addAll);
        return result;
    }

    public boolean isFavorite(final ItemStack stack) {
        for (final ItemStack fav : this.favorites) if (sameKey(fav, stack)) return true;
        return false;
    }

    public void setFavorite(final ItemStack stack, final boolean favorite) {
        // Removing matches first means repeated favouriting leaves one record, and unfavouriting
        // removes every match.
        this.favorites.removeIf(existing -> sameKey(existing, stack));
        if (favorite && !stack.isEmpty()) this.favorites.add(keyOf(stack));
        this.dirty = true;
    }

    public List<ItemStack> favorites() {
        return List.copyOf(this.favorites);
    }

    /** Whether auto-pickup is enabled for {@code pocket}. */
    public boolean autoPickup(final Pocket pocket) {
        return this.autoPickup.contains(pocket);
    }

    public Set<Pocket> autoPickupPockets() {
        // The EnumSet overload of copyOf also works on an empty set.
        return EnumSet.copyOf(this.autoPickup);
    }

    public void setAutoPickup(final Pocket pocket, final boolean enabled) {
        if (enabled) this.autoPickup.add(pocket);
        else this.autoPickup.remove(pocket);
        this.dirty = true;
    }

    /** Replaces the whole auto-pickup selection at once. */
    public void setAutoPickup(final Collection<Pocket> pockets) {
        this.autoPickup.clear();
        // Duplicates in the argument collapse into the set.
        this.autoPickup.addAll(pockets);
        this.dirty = true;
    }

    public int bagsOut() {
        return this.bagsOut;
    }

    public void setBagsOut(final int bagsOut) {
        // Negative values clamp to 0, so -2 becomes 0; this setter does not mark dirty.
        this.bagsOut = Math.max(0, bagsOut);
    }

    /**
     * Starts true, so a new or freshly read instance reports dirty on its first consumeDirty call.
     */
    private boolean dirty = true;
    public boolean consumeDirty() {
        // Reading and clearing together means a second call with no change in between returns
        // false.
        final boolean was = this.dirty;
        this.dirty = false;
        return was;
    }

    /** Pocket order first, then id, then name. */
    public static final Comparator<ItemStack> CANONICAL_ORDER =
            Comparator.<ItemStack>comparingInt(s -> Pocket.orderOf(s.getItem()))
                    .thenComparing(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).toString())
                    .thenComparing(s -> s.getHoverName().getString());

    /** Favorites sort first while each group keeps the given order. */
    public static Comparator<ItemStack> favoritesFirst(
            final Predicate<ItemStack> favorite,
            final Comparator<ItemStack> then) {
        // The sort key is the negated predicate, and false orders before true, so favorites lead;
        // ties fall to then.
        return Comparator.<ItemStack, Boolean>comparing(s -> !favorite.test(s)).thenComparing(then);
    }

    public static final IAttachmentSerializer<CompoundTag, BagData> SERIALIZER =
            new IAttachmentSerializer<>() {
                @Override
                public BagData read(final IAttachmentHolder holder, final CompoundTag tag,
                                    final HolderLookup.Provider provider) {
                    final BagData data = new BagData();
                    for (final Tag raw : tag.getList("items", Tag.TAG_COMPOUND)) {
                        final CompoundTag entryTag = (CompoundTag) raw;
                        final long count = entryTag.getLong("count");
                        final Optional<ItemStack> stack = ItemStack.parse(provider, entryTag.getCompound("item"));
                        // A failed parse, a parsed empty stack, or a count of 0 (also what a
                        // missing "count" reads as) keeps the raw tag.
                        if (stack.isEmpty() || stack.get().isEmpty() || count <= 0L) {
                            data.unreadable.add(entryTag);
                        } else {
                            // Going through add merges saved entries that share a key into one.
                            data.add(stack.get(), count);
                        }
                    }
                    for (final Tag raw : tag.getList("favorites", Tag.TAG_COMPOUND)) {
                        // Favorites that fail to parse are dropped.
                        ItemStack.parse(provider, raw).ifPresent(data.favorites::add);
                    }
                    for (final Tag raw : tag.getList("auto_pickup_pockets", Tag.TAG_STRING)) {
                        final Pocket pocket = Pocket.byId(raw.getAsString());
                        // Unknown pocket ids are skipped.
                        if (pocket != null) data.autoPickup.add(pocket);
                    }
                    // Assigned directly, so the clamp in setBagsOut does not apply here.
                    data.bagsOut = tag.contains("bags_out")
                            ? tag.getInt("bags_out")
                            : (tag.getBoolean("morphed") ? 1 : 0); // saves with only "morphed" held one bag
                    // Saves from before per-entry storage keyed counts by registry name.
                    final CompoundTag legacy = tag.getCompound("counts");
                    // Malformed or unregistered ids are dropped, and counts add onto any matching
                    // entry already read from "items".
                    for (final String key : legacy.getAllKeys()) {
                        final ResourceLocation id = ResourceLocation.tryParse(key);
                        final Optional<Item> item =
                                id == null ? Optional.empty() : BuiltInRegistries.ITEM.getOptional(id);
                        // The plain stack has no components, and add ignores counts of 0 or less.
                        item.ifPresent(i -> data.add(new ItemStack(i), legacy.getLong(key)));
                    }
                    return data;
                }

                @Override
                public CompoundTag write(final BagData data, final HolderLookup.Provider provider) {
                    final ListTag items = new ListTag();
                    for (final Entry entry : data.all()) {
                        final CompoundTag entryTag = new CompoundTag();
                        // The key saves with count 1; the real amount lives in "count".
                        entryTag.put("item", entry.key.save(provider));
                        entryTag.putLong("count", entry.count);
                        items.add(entryTag);
                    }
                    // Raw tags follow the parsed entries unchanged, so the next read tries them
                    // again.
                    items.addAll(data.unreadable);
                    final ListTag favs = new ListTag();
                    for (final ItemStack stack : data.favorites) favs.add(stack.save(provider));
                    final ListTag pickup = new ListTag();
                    // EnumSet iterates in enum declaration order.
                    for (final Pocket pocket : data.autoPickup) {
                        pickup.add(StringTag.valueOf(pocket.id));
                    }
                    final CompoundTag tag = new CompoundTag();
                    tag.put("items", items);
                    tag.put("favorites", favs);
                    tag.put("auto_pickup_pockets", pickup);
                    // "counts" and "morphed" are never written, so legacy data read once is saved
                    // in the current layout.
                    tag.putInt("bags_out", data.bagsOut);
                    return tag;
                }
            };
}
