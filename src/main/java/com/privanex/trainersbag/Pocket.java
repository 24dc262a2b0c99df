package com.privanex.trainersbag;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The Bag's pockets. Membership comes from item tags
 * {@code trainersbag:pockets/<id>}; each pocket also names an icon item.
 */
public enum Pocket {

	/**
	 * Declaration order decides which pocket wins for multi-tagged items, and it sets the orderOf
	 * numbering.
	 */
	MEDICINE("medicine", "cobblemon:potion"),
	POKE_BALLS("poke_balls", "cobblemon:poke_ball"),
	BATTLE_ITEMS("battle_items", "cobblemon:x_attack"),
	HELD_ITEMS("held_items", "cobblemon:leftovers"),
	BERRIES("berries", "cobblemon:oran_berry"),
	TMS("tms", "cobblemon:blank_tm"),
	MEGA("mega", "mega_showdown:keystone"),
	EVOLUTION("evolution", "cobblemon:fire_stone"),
	INGREDIENTS("ingredients", "cobblemon:red_apricorn"),
	TREASURES("treasures", "cobblemon:relic_coin"),
	OTHER("other", "cobblemon:rare_candy"),
	KEY_ITEMS("key_items", "cobblemon:pokedex_red");

	/** The pocket's id; its tag is {@code data/trainersbag/tags/item/pockets/<id>.json}. */
	public final String id;

	public final TagKey<Item> tag;

	/** The item shown for the pocket; may be absent from the registry. */
	private final ResourceLocation icon;

	Pocket(String id, String icon) {
		this.id = id;
		this.tag = TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath(TrainersBag.MODID, "pockets/" + id));
		// parse throws on a malformed id when the enum loads.
		this.icon = ResourceLocation.parse(icon);
	}

	public Component displayName() {
		return Component.translatable("pocket." + TrainersBag.MODID + "." + id);
	}

	public boolean isKeyItems() {
		return this == KEY_ITEMS;
	}

	/** A real stack to draw: the icon item when registered, else the first tagged item, else the Bag. */
	public ItemStack iconStack() {
		// getOptional is empty when the icon's mod is not installed.
		Item item = BuiltInRegistries.ITEM.getOptional(icon).orElse(null);
		if (item == null) {
			// Falls back to whichever tagged item the tag yields first.
			Iterator<Holder<Item>> tagged = BuiltInRegistries.ITEM.getTagOrEmpty(tag).iterator();
			if (tagged.hasNext()) {
				item = tagged.next().value();
			}
		}
		// The Bag is the last resort, so an icon is never empty.
		return item == null ? new ItemStack(ModRegistry.TRAINERS_BAG.get()) : new ItemStack(item);
	}

	public static Pocket byId(String id) {
		for (Pocket pocket : Pocket.values()) {
			// Returns null for an unknown id.
			if (pocket.id.equals(id)) return pocket;
		}
		return null;
	}

	/**
	 * The pocket an item files under, or null for empty stacks, the Bag and untagged items.
	 * When an item is in several tags, the first pocket in declaration order wins.
	 */
	public static Pocket of(ItemStack stack) {
		if (stack.isEmpty() || stack.getItem() instanceof BagItem) {
			return null;
		}
		ensureIndexed();
		return pocketOf.get(stack.getItem());
	}

	/** 0-based global tag read order; untagged items sort last. */
	public static int orderOf(Item item) {
		ensureIndexed();
		// Untagged items get Integer.MAX_VALUE and sort after every tagged one.
		return order.getOrDefault(item, Integer.MAX_VALUE);
	}

	private static Map<Item, Pocket> pocketOf = Map.of();
	private static Map<Item, Integer> order = Map.of();

	/**
	 * Rebuilds the item→pocket and tag-order indexes from the current contents of every pocket tag,
	 * walking the pockets in declaration order.
	 */
	public static void reindex() {
		Map<Item, Pocket> pockets = new HashMap<>();
		Map<Item, Integer> positions = new HashMap<>();
		int position = 0;
		for (Pocket pocket : values()) {
			for (Holder<Item> holder : BuiltInRegistries.ITEM.getTagOrEmpty(pocket.tag)) {
				// putIfAbsent keeps the first pocket, and a position is taken only on first
				// sighting. An item in both MEDICINE and OTHER files under MEDICINE and uses one
				// position.
				if (pockets.putIfAbsent(holder.value(), pocket) == null) {
					positions.put(holder.value(), position++);
				}
			}
		}
		// Both maps are swapped in whole, never edited in place.
		pocketOf = pockets;
		order = positions;
	}

	private static void ensureIndexed() {
		// While the tags are still empty this rebuilds on every call, until tag contents arrive.
		if (pocketOf.isEmpty()) {
			reindex();
		}
	}
}
