/*
 * Runs GameTests for the trainer's bag, each on the empty template. Most tests start from
 * playerWithBag, which gives a newly built player a bag in the selected hotbar slot. They then
 * fill the inventory or the player's BagData directly, call BagLogic operations in sequence, and
 * assert on stored counts, the held stack and how many bags the inventory holds. The serializer
 * test instead builds a BagData, writes it to NBT, edits the tag and reads it back. Each test ends
 * with helper.succeed(), and any failed assertTrue aborts it with its message.
 */
package com.privanex.trainersbag;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * GameTests for the trainer's bag. Everything is exercised on a real (empty)
 * server level with a fresh player entity: registry checks, pocket mapping,
 * morph deposits/withdrawals, cycling and bag returns, favorites,
 * auto-pickup and save/load with migration from older formats.
 */
@GameTestHolder("trainersbag")
@PrefixGameTestTemplate(false)
public final class BagGameTests {
    private BagGameTests() {
    }

    /**
     * Looks up an item by path under the cobblemon namespace, so every test depends on that mod's
     * items being registered.
     */
    private static Item cob(final String id) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("cobblemon", id));
    }

    private static ServerPlayer playerWithBag(final GameTestHelper helper) {
        // The player is constructed directly rather than joined through the server, and a random
        // UUID keeps each test's player distinct.
        final ServerPlayer player = new ServerPlayer(helper.getLevel().getServer(), helper.getLevel(),
                new GameProfile(UUID.randomUUID(), "bag-test"), ClientInformation.createDefault());
        // Selecting slot 0 makes the bag placed there the main-hand item, which every morph
        // withdraw and returnHeld call below acts on.
        player.getInventory().selected = 0;
        player.getInventory().setItem(0, new ItemStack(ModRegistry.TRAINERS_BAG.get()));
        return player;
    }

    /**
     * Scans every slot the inventory reports, so a bag in the offhand or armor slots is counted
     * too; used to prove bags are neither lost nor duplicated.
     */
    private static int countBags(final ServerPlayer player) {
        int bags = 0;
        final Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (BagLogic.isBag(inventory.getItem(i))) {
                bags++;
            }
        }
        return bags;
    }

    /**
     * Compares with == so that a null expected value can assert that an item belongs to no pocket;
     * the message names the item by registry key.
     */
    private static void expectPocket(final GameTestHelper helper, final Item item, final Pocket expected) {
        final Pocket actual = Pocket.of(new ItemStack(item));
        helper.assertTrue(actual == expected, BuiltInRegistries.ITEM.getKey(item) + " expected " + expected + " got " + actual);
    }

    /**
     * Checks one or more representative items per pocket, then confirms that the bag's crafting
     * recipe was loaded.
     */
    @GameTest(template = "empty")
    public static void pocketTagsResolve(final GameTestHelper helper) {
        expectPocket(helper, cob("potion"), Pocket.MEDICINE);
        expectPocket(helper, cob("hp_up"), Pocket.MEDICINE);
        expectPocket(helper, cob("poke_ball"), Pocket.POKE_BALLS);
        expectPocket(helper, cob("ancient_origin_ball"), Pocket.POKE_BALLS);
        expectPocket(helper, cob("x_attack"), Pocket.BATTLE_ITEMS);
        expectPocket(helper, cob("leftovers"), Pocket.HELD_ITEMS);
        expectPocket(helper, cob("fire_gem"), Pocket.HELD_ITEMS);
        expectPocket(helper, cob("oran_berry"), Pocket.BERRIES);
        expectPocket(helper, cob("blank_tm"), Pocket.TMS);
        expectPocket(helper, cob("technical_machine"), Pocket.TMS);
        expectPocket(helper, cob("fire_stone"), Pocket.EVOLUTION);
        expectPocket(helper, cob("kings_rock"), Pocket.EVOLUTION);
        expectPocket(helper, cob("red_apricorn"), Pocket.INGREDIENTS);
        expectPocket(helper, cob("relic_coin"), Pocket.TREASURES);
        expectPocket(helper, cob("helix_fossil"), Pocket.TREASURES);
        expectPocket(helper, cob("relic_coin_pouch"), Pocket.TREASURES);
        expectPocket(helper, cob("relic_coin_sack"), Pocket.TREASURES);
        expectPocket(helper, cob("rare_candy"), Pocket.OTHER);
        expectPocket(helper, cob("adamant_mint"), Pocket.OTHER);
        expectPocket(helper, cob("pokedex_red"), Pocket.KEY_ITEMS);
        expectPocket(helper, cob("poke_rod"), Pocket.KEY_ITEMS);
        // Vanilla items and the bag itself belong to no pocket.
        expectPocket(helper, Items.BONE, null);
        expectPocket(helper, Items.SNOWBALL, null);
        expectPocket(helper, Items.DIRT, null);
        expectPocket(helper, ModRegistry.TRAINERS_BAG.get(), null);
        // The recipe is looked up by its resource id, so renaming the recipe file breaks this
        // check.
        helper.assertTrue(helper.getLevel().getRecipeManager()
                .byKey(ResourceLocation.fromNamespaceAndPath("trainersbag", "trainers_bag")).isPresent(),
                "recipe missing");
        helper.succeed();
    }

    /**
     * Covers the whole morph cycle with slot choices that matter: 0 to 8 are hotbar slots and 9 to
     * 35 the main inventory, so the Pokédex in slot 2 is hotbar and the one in slot 30 is not.
     */
    @GameTest(template = "empty")
    public static void depositWithdrawCycleReturn(final GameTestHelper helper) {
        final ServerPlayer player = playerWithBag(helper);
        final Item poke = cob("poke_ball");
        final Item great = cob("great_ball");
        final Item potion = cob("potion");
        final Item pokedex = cob("pokedex_red");
        final Inventory inventory = player.getInventory();
        inventory.setItem(5, new ItemStack(poke, 10));
        inventory.setItem(20, new ItemStack(great, 5));
        inventory.setItem(21, new ItemStack(potion, 3));
        inventory.setItem(2, new ItemStack(pokedex));
        inventory.setItem(30, new ItemStack(cob("pokedex_blue")));
        inventory.setItem(7, new ItemStack(Items.DIRT, 3));

        // The data object is fetched once and read after later calls, so the test expects
        // BagLogic.data to return the live storage rather than a snapshot.
        final BagData data = BagLogic.data(player);
        BagLogic.depositAll(player);

        helper.assertTrue(data.count(new ItemStack(poke)) == 10L
                && data.count(new ItemStack(great)) == 5L
                && data.count(new ItemStack(potion)) == 3L, "deposit counts");
        helper.assertTrue(inventory.getItem(5).isEmpty()
                && inventory.getItem(20).isEmpty()
                && inventory.getItem(21).isEmpty(), "items left inventory");
        // A Key Item sitting on the hotbar stays put; Key Items in the main inventory are stored.
        helper.assertTrue(inventory.getItem(2).is(pokedex), "Key Items on the hotbar stay put");
        helper.assertTrue(inventory.getItem(30).isEmpty(), "Key Items in the main inventory are stored");
        helper.assertTrue(inventory.getItem(7).is(Items.DIRT), "non-bag items untouched");

        // Morph into a poké ball.
        BagLogic.withdraw(player, new ItemStack(poke), false);
        ItemStack held = player.getMainHandItem();
        // A morph withdraw (false) puts the whole stored stack in the hand: all 10 balls, marked
        // as coming from the bag, with none left stored.
        helper.assertTrue(held.is(poke) && held.getCount() == 10 && BagLogic.isFromBag(held), "morphed into marked Pok\u00e9 Balls");
        // Asserts bagsOut is positive rather than exactly 1, so only the fact that a bag is out is
        // pinned down here.
        helper.assertTrue(data.bagsOut() > 0 && data.count(new ItemStack(poke)) == 0L, "morph bookkeeping");

        // Cycle within the pocket, never leaving it.
        BagLogic.cycle(player, 1);
        held = player.getMainHandItem();
        helper.assertTrue(held.is(great) && held.getCount() == 5 && BagLogic.isFromBag(held), "cycled to Great Balls, not out of the pocket");
        BagLogic.cycle(player, 1);
        helper.assertTrue(player.getMainHandItem().is(poke), "cycle wraps around within the pocket");
        // After two steps the great balls are stored again, so cycling must return the held stack
        // before morphing into the next one.
        helper.assertTrue(data.count(new ItemStack(great)) == 5L, "cycle put the Great Balls back");

        // Return the morphed stack and get the bag back.
        BagLogic.returnHeld(player, InteractionHand.MAIN_HAND);
        // Returning the held stack must drop bagsOut back to zero or below and put the bag itself
        // in the main hand.
        helper.assertTrue(BagLogic.isBag(player.getMainHandItem()) && data.bagsOut() <= 0, "returned to bag");
        helper.assertTrue(data.count(new ItemStack(poke)) == 10L, "Pok\u00e9 Balls back in");

        // Plain withdrawal keeps the bag and must not mark the stack.
        BagLogic.withdraw(player, new ItemStack(potion), true);
        helper.assertTrue(BagLogic.isBag(player.getMainHandItem()), "plain withdraw keeps the bag");
        int plain = 0;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            final ItemStack stack = inventory.getItem(i);
            if (stack.is(potion)) {
                helper.assertTrue(!BagLogic.isFromBag(stack), "plain withdraw must not mark the stack");
                plain += stack.getCount();
            }
        }
        helper.assertTrue(plain == 3 && data.count(new ItemStack(potion)) == 0L, "plain withdraw moved 3 potions");
        helper.succeed();
    }

    /**
     * A custom name gives the second stack different data, so it must be kept as its own entry
     * rather than merged with the plain Poké Balls.
     */
    @GameTest(template = "empty")
    public static void stacksWithDifferentDataStayApart(final GameTestHelper helper) {
        final ServerPlayer player = playerWithBag(helper);
        final BagData data = BagLogic.data(player);
        final ItemStack named = new ItemStack(cob("poke_ball"));
        named.set(DataComponents.CUSTOM_NAME, Component.literal("Lucky Ball"));
        data.add(new ItemStack(cob("poke_ball")), 4L);
        data.add(named, 2L);
        helper.assertTrue(data.inPocket(Pocket.POKE_BALLS).size() == 2, "two separate entries");
        helper.assertTrue(data.count(named) == 2L && data.count(new ItemStack(cob("poke_ball"))) == 4L, "counts kept apart");

        // Withdrawing by the named stack should bring out exactly its 2 items with the name
        // intact, leaving the 4 plain ones stored.
        BagLogic.withdraw(player, named, false);
        final ItemStack held = player.getMainHandItem();
        helper.assertTrue(held.getCount() == 2 && "Lucky Ball".equals(held.getHoverName().getString()), "data comes back out");
        BagLogic.returnHeld(player, InteractionHand.MAIN_HAND);
        // Returning must add the 2 back to the named entry, not to the plain one, so both counts
        // stay at 2 and 4.
        helper.assertTrue(data.count(named) == 2L && data.count(new ItemStack(cob("poke_ball"))) == 4L, "returned to the right entry");
        helper.succeed();
    }

    /**
     * Exercises the serializer with a round trip plus hand-edited tags that imitate older and
     * partly unreadable saves.
     */
    @GameTest(template = "empty")
    public static void saveLoadAndMigration(final GameTestHelper helper) {
        final RegistryAccess provider = helper.getLevel().registryAccess();
        final BagData data = new BagData();
        final ItemStack named = new ItemStack(cob("potion"));
        named.set(DataComponents.CUSTOM_NAME, Component.literal("Special Potion"));
        // 7,000,000,000 is above the int maximum of 2,147,483,647, so this only survives if counts
        // are read and written as longs.
        data.add(new ItemStack(cob("oran_berry")), 7_000_000_000L);
        data.add(named, 3L);
        data.setAutoPickup(Pocket.BERRIES, true);
        data.setFavorite(new ItemStack(cob("ultra_ball")), true);
        data.setBagsOut(2);

        // Add an entry for an item that no longer exists, plus a legacy 0.1.0 "counts" field.
        final CompoundTag saved = BagData.SERIALIZER.write(data, provider);
        final CompoundTag orphan = new CompoundTag();
        final CompoundTag orphanItem = new CompoundTag();
        orphanItem.putString("id", "removedmod:widget");
        orphanItem.putInt("count", 1);
        orphan.put("item", orphanItem);
        orphan.putLong("count", 5L);
        ((ListTag) saved.get("items")).add(orphan);
        final CompoundTag legacy = new CompoundTag();
        legacy.putLong("cobblemon:great_ball", 12L);
        saved.put("counts", legacy);

        // The null first argument is passed straight to read; only the tag and registry access are
        // supplied.
        final BagData loaded = BagData.SERIALIZER.read(null, saved, provider);
        helper.assertTrue(loaded.count(new ItemStack(cob("oran_berry"))) == 7_000_000_000L, "long counts survive");
        helper.assertTrue(loaded.count(named) == 3L, "data components survive");
        // The 12 great balls exist only in the legacy "counts" compound, so this passes only if
        // that field is converted into a normal entry on load.
        helper.assertTrue(loaded.count(new ItemStack(cob("great_ball"))) == 12L, "0.1.0 counts migrated");
        helper.assertTrue(loaded.autoPickup(Pocket.BERRIES) && !loaded.autoPickup(Pocket.POKE_BALLS), "per-pocket pickup survives");
        // Ultra balls were never added, so the favorite flag has to be saved independently of any
        // stored count.
        helper.assertTrue(loaded.isFavorite(new ItemStack(cob("ultra_ball"))), "favorite survives even with none stored");
        helper.assertTrue(loaded.bagsOut() == 2, "bags out survives");

        // 0.2.0 saves used a single global toggle and a bare "morphed" flag instead
        // of a count: pickup stays per-pocket and off, the morphed flag becomes one bag out.
        final CompoundTag oldFormat = new CompoundTag();
        oldFormat.putBoolean("morphed", true);
        oldFormat.putBoolean("auto_pickup", true);
        final BagData fromOld = BagData.SERIALIZER.read(null, oldFormat, provider);
        helper.assertTrue(fromOld.bagsOut() == 1, "0.2.0 morphed flag migrated");
        helper.assertTrue(fromOld.autoPickupPockets().isEmpty(), "auto-pickup now starts off, even for 0.2.0 saves");

        // Re-saving the loaded data checks two things: the unknown widget entry is still written
        // out, and "counts" is gone, since otherwise the next load would migrate 12 great balls on
        // top of the 12 already converted, giving 24.
        final CompoundTag resaved = BagData.SERIALIZER.write(loaded, provider);
        helper.assertTrue(resaved.toString().contains("removedmod:widget"), "unreadable entries are kept, not deleted");
        helper.assertTrue(!resaved.contains("counts"), "legacy field not written back (no double counting)");
        helper.succeed();
    }

    /**
     * The entity is created at the origin with no pickup delay and never added to the level;
     * tryAutoPickup receives it directly.
     */
    private static ItemEntity drop(final GameTestHelper helper, final ItemStack stack) {
        final ItemEntity entity = new ItemEntity(helper.getLevel(), 0.0D, 0.0D, 0.0D, stack);
        entity.setNoPickUpDelay();
        return entity;
    }

    /**
     * Auto-pickup is toggled per pocket, so the test turns pockets on one at a time and checks
     * that the others stay off.
     */
    @GameTest(template = "empty")
    public static void autoPickupPerPocket(final GameTestHelper helper) {
        final ServerPlayer player = playerWithBag(helper);
        final BagData data = BagLogic.data(player);
        helper.assertTrue(!BagLogic.tryAutoPickup(player, drop(helper, new ItemStack(cob("oran_berry")))), "off by default");

        data.setAutoPickup(Pocket.BERRIES, true);
        final ItemEntity berries = drop(helper, new ItemStack(cob("oran_berry"), 6));
        helper.assertTrue(BagLogic.tryAutoPickup(player, berries), "berries picked up once Berries is on");
        helper.assertTrue(data.count(new ItemStack(cob("oran_berry"))) == 6L && berries.isRemoved(), "berry count and entity removed");
        // The berries entity was removed by the first pickup, so offering it again must return
        // false and leave the count at 6.
        helper.assertTrue(!BagLogic.tryAutoPickup(player, berries), "a removed entity is never counted twice");
        helper.assertTrue(data.count(new ItemStack(cob("oran_berry"))) == 6L, "still 6");

        helper.assertTrue(!BagLogic.tryAutoPickup(player, drop(helper, new ItemStack(cob("poke_ball")))), "other pockets stay off");
        data.setAutoPickup(Pocket.KEY_ITEMS, true);
        // The Pokédex is picked up even though Key Items on the hotbar are skipped by depositAll,
        // once its pocket is switched on.
        helper.assertTrue(BagLogic.tryAutoPickup(player, drop(helper, new ItemStack(cob("pokedex_red")))), "Key Items when switched on");
        helper.assertTrue(!BagLogic.tryAutoPickup(player, drop(helper, new ItemStack(Items.DIRT))), "never non-bag items");

        // With several bags on you, storage is still shared: no double counting.
        player.getInventory().setItem(1, new ItemStack(ModRegistry.TRAINERS_BAG.get()));
        player.getInventory().setItem(2, new ItemStack(ModRegistry.TRAINERS_BAG.get()));
        BagLogic.tryAutoPickup(player, drop(helper, new ItemStack(cob("oran_berry"), 4)));
        helper.assertTrue(data.count(new ItemStack(cob("oran_berry"))) == 10L, "no duplication with several bags");

        // Without a bag on you, nothing is taken in.
        player.getInventory().clearContent();
        helper.assertTrue(!BagLogic.tryAutoPickup(player, drop(helper, new ItemStack(cob("oran_berry")))), "no pickup without a bag on you");
        helper.succeed();
    }

    /**
     * Three bags in slots 0 to 2 share one storage, and the test tracks bagsOut as two of them are
     * morphed away.
     */
    @GameTest(template = "empty")
    public static void everyBagSharesOneStorage(final GameTestHelper helper) {
        final ServerPlayer player = playerWithBag(helper);
        final Inventory inventory = player.getInventory();
        inventory.setItem(1, new ItemStack(ModRegistry.TRAINERS_BAG.get()));
        inventory.setItem(2, new ItemStack(ModRegistry.TRAINERS_BAG.get()));
        inventory.setItem(10, new ItemStack(cob("poke_ball"), 8));
        final BagData data = BagLogic.data(player);

        // Deposited once for all three bags.
        BagLogic.depositAll(player);
        helper.assertTrue(data.count(new ItemStack(cob("poke_ball"))) == 8L, "store-all counts once with three bags");

        // Pulled out once; any bag shows the (now empty) shared storage.
        BagLogic.withdraw(player, new ItemStack(cob("poke_ball")), false);
        helper.assertTrue(data.count(new ItemStack(cob("poke_ball"))) == 0L, "the shared storage was emptied");
        // Switching to the second bag and withdrawing from the now empty storage must leave that
        // bag as it is.
        inventory.selected = 1;
        BagLogic.withdraw(player, new ItemStack(cob("poke_ball")), false);
        helper.assertTrue(inventory.getItem(1).is(ModRegistry.TRAINERS_BAG.get()), "bag 2 sees the same (now empty) storage");

        // Two bags out, one left: once the marked stacks are gone, both come back.
        data.add(new ItemStack(cob("great_ball")), 3L);
        BagLogic.withdraw(player, new ItemStack(cob("great_ball")), false);
        helper.assertTrue(data.bagsOut() == 2 && countBags(player) == 1, "two bags out, one left");
        // Clearing slots 0 and 1 discards both marked stacks without returning them; the next tick
        // must still restore both bags, bringing the total back to 3.
        inventory.setItem(0, ItemStack.EMPTY);
        inventory.setItem(1, ItemStack.EMPTY);
        BagLogic.tick(player);
        helper.assertTrue(countBags(player) == 3 && data.bagsOut() == 0, "all three bags back, none lost or duplicated");
        helper.succeed();
    }

    /**
     * Insertion order poke, great, ultra is the default pocket order; favoriting ultra moves it to
     * the front.
     */
    @GameTest(template = "empty")
    public static void favoritesComeFirst(final GameTestHelper helper) {
        final ServerPlayer player = playerWithBag(helper);
        final BagData data = BagLogic.data(player);
        for (final String ball : new String[]{"poke_ball", "great_ball", "ultra_ball"}) {
            data.add(new ItemStack(cob(ball)), 5L);
        }
        helper.assertTrue(data.inPocket(Pocket.POKE_BALLS).get(0).key().is(cob("poke_ball")), "default order first");
        BagLogic.setFavorite(player, new ItemStack(cob("ultra_ball")), true);
        helper.assertTrue(data.inPocket(Pocket.POKE_BALLS).get(0).key().is(cob("ultra_ball")), "favorite moves to the top");

        // Cycling follows the favorite-first order.
        BagLogic.withdraw(player, new ItemStack(cob("ultra_ball")), false);
        BagLogic.cycle(player, 1);
        helper.assertTrue(player.getMainHandItem().is(cob("poke_ball")), "cycle after the favorite goes to the first non-favorite");
        BagLogic.cycle(player, -1);
        helper.assertTrue(player.getMainHandItem().is(cob("ultra_ball")), "and back");
        BagLogic.returnHeld(player, InteractionHand.MAIN_HAND);

        // The flag survives even while the stack is empty.
        data.take(new ItemStack(cob("ultra_ball")), 5L);
        helper.assertTrue(data.isFavorite(new ItemStack(cob("ultra_ball"))), "favorite kept after running out");
        data.add(new ItemStack(cob("ultra_ball")), 1L);
        helper.assertTrue(data.inPocket(Pocket.POKE_BALLS).get(0).key().is(cob("ultra_ball")), "and back on top when refilled");
        helper.succeed();
    }

    /**
     * The bag is withheld while a marked stack is held and comes back on the first tick after that
     * stack is gone.
     */
    @GameTest(template = "empty")
    public static void bagComesBackOnceStackIsGone(final GameTestHelper helper) {
        final ServerPlayer player = playerWithBag(helper);
        final Item poke = cob("poke_ball");
        final BagData data = BagLogic.data(player);
        data.add(new ItemStack(poke), 3L);
        BagLogic.withdraw(player, new ItemStack(poke), false);
        BagLogic.tick(player);
        // The tick while the 3 marked balls are still in hand must neither restore the bag nor
        // reset bagsOut.
        helper.assertTrue(countBags(player) == 0 && data.bagsOut() > 0, "no bag while marked items are held");

        player.getInventory().setItem(0, ItemStack.EMPTY);
        BagLogic.tick(player);
        helper.assertTrue(BagLogic.isBag(player.getMainHandItem()) && data.bagsOut() <= 0, "bag restored to the hand");
        // A second tick after restoration must not add another bag, so exactly one remains.
        BagLogic.tick(player);
        helper.assertTrue(countBags(player) == 1, "exactly one bag");
        helper.succeed();
    }

    /**
     * Splitting a marked stack must not let each part bring back a bag: only one bag was ever
     * taken out.
     */
    @GameTest(template = "empty")
    public static void splitStackNeverMakesASecondBag(final GameTestHelper helper) {
        final ServerPlayer player = playerWithBag(helper);
        final Item poke = cob("poke_ball");
        final BagData data = BagLogic.data(player);
        data.add(new ItemStack(poke), 10L);
        final Inventory inventory = player.getInventory();

        // Withdraw all 10, split off 4, return the remaining 6 - the bag comes back.
        BagLogic.withdraw(player, new ItemStack(poke), false);
        // split(4) leaves 6 in hand and moves a 4-stack with the same data to slot 3, so both
        // parts carry the bag mark.
        inventory.setItem(3, player.getMainHandItem().split(4));
        BagLogic.returnHeld(player, InteractionHand.MAIN_HAND);
        helper.assertTrue(countBags(player) == 1 && data.count(new ItemStack(poke)) == 6L, "first half returned as the bag");

        // The 4 split off are *still* marked: they must not create a second bag.
        inventory.selected = 3;
        // Returning the 4 in slot 3 after the bag is already back must store them without creating
        // a second bag, bringing the count from 6 to 10.
        BagLogic.returnHeld(player, InteractionHand.MAIN_HAND);
        BagLogic.tick(player);
        helper.assertTrue(inventory.getItem(3).isEmpty() && countBags(player) == 1, "second half returned without a new bag");
        helper.assertTrue(data.count(new ItemStack(poke)) == 10L, "all 10 back");
        helper.succeed();
    }
}
