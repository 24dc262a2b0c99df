/*
 * Checks the bag's server-side behaviour from the player's side. Each test gets a freshly joined
 * player with the bag in slot 0, acts through item use, dropped items, the cursor or client
 * payloads, then reads the server's BagData, the inventory, the chat sent to the player or the
 * client cache. A payload sent with PacketDistributor takes effect on the next Host.tick(), so
 * each check on its result follows a tick. ClientSideTest reuses these helpers and the join setup.
 */
package com.privanex.trainersbag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privanex.trainersbag.client.BagScreen;
import com.privanex.trainersbag.network.AutoPickupPayload;
import com.privanex.trainersbag.network.CyclePayload;
import com.privanex.trainersbag.network.FavoritePayload;
import com.privanex.trainersbag.network.WithdrawPayload;

import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The server-side jobs, each driven through the host: item use, ticks, pickups, payloads and a relog. */
class ServerSideTest {
    private Inventory inventory;

    /**
     * Builds a stack of the cobblemon: item with this path. As a lookup key for count or favourite
     * the stack's own count does not matter, so callers pass 1.
     */
    static ItemStack cob(String id, int count) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("cobblemon", id)), count);
    }

    static long stored(String id) {
        return BagLogic.data(Host.player).count(cob(id, 1));
    }

    /**
     * Returns the last chat message sent to the player, and throws if none was sent.
     */
    static String lastMessage() {
        List<Component> messages = Host.player.connection.messages;
        return messages.get(messages.size() - 1).getString();
    }

    /** A fresh player with a Bag in the selected slot 0 and no screen open. */
    @BeforeEach
    void join() {
        // Minecraft.getInstance() is one object for all tests, so the screen is cleared to keep
        // one opened by an earlier test from staying open.
        Host.start();
        Host.join();
        Minecraft.getInstance().setScreen(null);
        inventory = Host.player.getInventory();
        inventory.setItem(0, new ItemStack(ModRegistry.TRAINERS_BAG.get()));
    }

    /** Withdraws into the hand through the client's payload, as a click in the bag screen does. */
    static void withdrawToHand(String id) {
        // The false flag asks for the hand rather than the inventory, as a plain click does.
        PacketDistributor.sendToServer(new WithdrawPayload(cob(id, 1), false));
        Host.tick();
    }

    @Test
    void sneakUseDepositsThenHasNothingToStore() {
        // Sneak-use sweeps the 3 potions from slot 5 into the bag but leaves the bag itself in
        // slot 0; a second sneak-use finds nothing and says so.
        inventory.setItem(5, cob("potion", 3));
        Host.use(true);
        assertEquals(3, stored("potion"));
        assertTrue(inventory.getItem(5).isEmpty());
        assertEquals("Stored 3 items in the bag", lastMessage());
        Host.use(true);
        assertEquals("Nothing to store", lastMessage());
    }

    @Test
    void useOpensTheBagScreen() {
        Host.use(false);
        assertInstanceOf(BagScreen.class, Minecraft.getInstance().screen);
    }

    @Test
    void sneakUseWithFromBagStackPutsItBackAndReturnsTheBag() {
        BagLogic.data(Host.player).add(cob("poke_ball", 1), 5);
        withdrawToHand("poke_ball");
        assertTrue(BagLogic.isFromBag(Host.player.getMainHandItem()));
        Host.use(true);
        assertTrue(BagLogic.isBag(Host.player.getMainHandItem()));
        assertEquals(5, stored("poke_ball"));
        assertEquals("Put 5 Poké Ball back in the bag", lastMessage());
    }

    @Test
    void droppedBerryGoesIntoTheBagOnlyWhenItsPocketIsOn() {
        // With no pocket set to auto-pickup, the 2 berries go through vanilla pickup into slot 1,
        // the first empty one. Once berries are on, all 6 go to the bag and slot 1 stays at 2, so
        // none of them also reach the inventory.
        Host.drop(cob("oran_berry", 2));
        Host.tick();
        assertEquals(2, inventory.items.get(1).getCount());
        PacketDistributor.sendToServer(new AutoPickupPayload("berries", true));
        Host.drop(cob("oran_berry", 6));
        Host.tick();
        assertEquals(6, stored("oran_berry"));
        assertEquals(2, inventory.items.get(1).getCount());
    }

    @Test
    void tickGivesTheBagBackOnceTheMarkedStackIsGone() {
        BagLogic.data(Host.player).add(cob("potion", 1), 4);
        withdrawToHand("potion");
        // Host.carry(0) moves the withdrawn stack from slot 0 onto the cursor, and a carried stack
        // still counts, so the bag is not given back. Only after the carried stack is emptied does
        // the next tick return the bag to the hand.
        Host.carry(0);
        Host.tick();
        assertTrue(inventory.getItem(0).isEmpty(), "the stack on the cursor still counts");
        Host.player.containerMenu.getCarried().setCount(0);
        Host.tick();
        assertTrue(BagLogic.isBag(Host.player.getMainHandItem()));
    }

    @Test
    void depositReachesTheClientCacheAfterATick() {
        // A deposit changes the server's data at once, but the client cache shows the 2 potions
        // only after a tick.
        inventory.setItem(3, cob("potion", 2));
        Host.use(true);
        Host.tick();
        assertEquals(2, ClientBagCache.total());
    }

    @Test
    void payloadsFromTheClientChangeTheServersBag() {
        BagData data = BagLogic.data(Host.player);
        data.add(cob("poke_ball", 1), 5);
        data.add(cob("great_ball", 1), 3);
        PacketDistributor.sendToServer(new FavoritePayload(cob("great_ball", 1), true));
        PacketDistributor.sendToServer(new AutoPickupPayload("berries", true));
        // An unknown pocket id is ignored, which leaves berries as the only auto-pickup pocket.
        PacketDistributor.sendToServer(new AutoPickupPayload("no_such_pocket", true));
        Host.tick();
        assertTrue(data.isFavorite(cob("great_ball", 1)));
        assertEquals(Set.of(Pocket.BERRIES), data.autoPickupPockets());
        withdrawToHand("poke_ball");
        assertEquals(5, Host.player.getMainHandItem().getCount());
        // CyclePayload(1) swaps the held Poké Balls for the next entry, Great Ball, and all 5 Poké
        // Balls go back into the bag.
        PacketDistributor.sendToServer(new CyclePayload(1));
        Host.tick();
        assertTrue(Host.player.getMainHandItem().is(cob("great_ball", 1).getItem()));
        assertEquals(5, stored("poke_ball"));
    }

    @Test
    void theBagSurvivesARelog() {
        // Stores 7 potions, a favourite and an auto-pickup pocket, then rejoins and reads each
        // back from the new player's data. The client cache reaches 7 only after a tick.
        BagData data = BagLogic.data(Host.player);
        data.add(cob("potion", 1), 7);
        data.setFavorite(cob("potion", 1), true);
        data.setAutoPickup(Pocket.MEDICINE, true);
        Host.rejoin();
        BagData loaded = BagLogic.data(Host.player);
        assertEquals(7, loaded.count(cob("potion", 1)));
        assertTrue(loaded.isFavorite(cob("potion", 1)) && loaded.autoPickup(Pocket.MEDICINE));
        Host.tick();
        assertEquals(7, ClientBagCache.total());
    }
}
