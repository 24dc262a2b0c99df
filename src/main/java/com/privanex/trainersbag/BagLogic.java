package com.privanex.trainersbag;

import com.privanex.trainersbag.network.BagSyncPayload;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server-side Bag logic: deposits, withdrawals, cycling, returns, auto-pickup and the per-tick
 * housekeeping that hands back stranded Bags and syncs changes to the client.
 *
 * "On the player" covers every inventory container slot plus the carried cursor stack and the
 * crafting grid.
 */
public final class BagLogic {

	/**
	 * Static helpers only; never instantiated.
	 */
	private BagLogic() {}

	// --- Shared services ---

	/** The Bag's live {@link BagData}. */
	public static BagData data(Player player) {
		return player.getData(ModRegistry.BAG);
	}

	/** True for an item taken out of the Bag. */
	public static boolean isFromBag(ItemStack stack) {
		// An empty stack never counts as from the Bag, whatever components it still carries.
		return !stack.isEmpty() && stack.has(ModRegistry.FROM_BAG.get());
	}

	/** True for the Bag item itself. */
	public static boolean isBag(ItemStack stack) {
		return stack.getItem() instanceof BagItem;
	}

	/** A {@code count} of the entry as a real stack, tagged FROM_BAG. */
	private static ItemStack fromBagStack(ItemStack key, int count) {
		ItemStack out = key.copyWithCount(count);
		out.set(ModRegistry.FROM_BAG.get(), Unit.INSTANCE);
		return out;
	}

	/** How much of this entry can be taken at once: the stored count, capped at one full stack. */
	private static int maxTake(BagData data, ItemStack key) {
		// The min keeps the result within int range. With 300 stored of a 64-stack item it gives
		// 64; with 5 stored it gives 5.
		return (int) Math.min(data.count(key), key.getMaxStackSize());
	}

	// --- Client<->server plumbing ---

	/** Pushes the current Bag contents to the player's client (no-op if it has no channel). */
	public static void sync(ServerPlayer player) {
		// Players without a connection, or whose client did not register the payload, get no sync.
		if (player.connection == null || !player.connection.hasChannel(BagSyncPayload.TYPE)) {
			return;
		}
		PacketDistributor.sendToPlayer(player, BagSyncPayload.of(data(player)));
	}

	/** Transient status line on the player's action bar. */
	private static void notify(ServerPlayer player, Component message) {
		if (player.connection != null) {
			player.displayClientMessage(message, true);
		}
	}

	// --- Trips ---

	/** Sweeps every Bag-able item from the main inventory into the Bag; Key Items on the hotbar stay put. */
	public static void depositAll(ServerPlayer player) {
		BagData data = data(player);
		NonNullList<ItemStack> items = player.getInventory().items;

		int moved = 0;
		// Only the main inventory (hotbar plus backpack) is swept; armour and offhand slots are
		// not in items.
		for (int slot = 0; slot < items.size(); slot++) {
			ItemStack stack = items.get(slot);
			Pocket pocket = Pocket.of(stack);
			if (pocket == null) continue;
			// Key Items are left in place when they sit on the hotbar.
			if (slot < Inventory.getSelectionSize() && pocket.isKeyItems()) continue;

			data.add(stack, stack.getCount());
			moved += stack.getCount();
			items.set(slot, ItemStack.EMPTY);
		}
		notify(player, moved > 0
				? Component.translatable("message.trainersbag.stored", moved)
				: Component.translatable("message.trainersbag.nothing_to_store"));
	}

	/**
	 * Withdraws up to one stack of {@code key}; the Bag must be in the main hand.
	 * {@code plain} = true: the items go into the inventory untagged.
	 * {@code plain} = false: the items replace the Bag in the main hand, tagged FROM_BAG.
	 */
	public static void withdraw(ServerPlayer player, ItemStack key, boolean plain) {
		if (Pocket.of(key) == null) return;
		if (!isBag(player.getMainHandItem())) {
			notify(player, Component.translatable("message.trainersbag.hold_bag"));
			return;
		}
		BagData data = data(player);
		int take = maxTake(data, key);
		if (take <= 0) return;

		if (plain) {
			// Inventory.add shrinks the stack it is given by whatever it placed, so the count left
			// afterwards is what did not fit.
			ItemStack leftover = BagData.keyOf(key).copyWithCount(take);
			player.getInventory().add(leftover);
			// Example: take 64, 40 fit, leftover 24, so take becomes 40.
			take -= leftover.getCount();
			// Nothing fit, so the Bag is left untouched.
			if (take == 0) {
				notify(player, Component.translatable("message.trainersbag.inventory_full"));
				return;
			}
			// Only the amount that actually reached the inventory leaves the Bag.
			data.take(key, take);
		} else {
			data.take(key, take);
			// This overwrites the Bag in the main hand, so bagsOut counts one more Bag that must
			// be handed back later.
			player.setItemInHand(InteractionHand.MAIN_HAND, fromBagStack(BagData.keyOf(key), take));
			data.setBagsOut(data.bagsOut() + 1);
		}
	}

	/**
	 * Puts the FROM_BAG stack in the main hand back into the Bag, then swaps in the next/previous
	 * entry in the same pocket, up to one stack of it.
	 */
	public static void cycle(ServerPlayer player, int dir) {
		ItemStack held = player.getMainHandItem();
		Pocket pocket = Pocket.of(held);
		if (!isFromBag(held) || pocket == null || dir == 0) return;

		BagData data = data(player);
		// The held stack goes back first, so its entry is in pocketEntries and the list is never
		// empty for the floorMod below.
		data.add(held, held.getCount());

		List<BagData.Entry> pocketEntries = data.inPocket(pocket);
		// If no match is found, stepping starts from index 0.
		int current = 0;
		for (int i = 0; i < pocketEntries.size(); i++) {
			if (ItemStack.isSameItemSameComponents(pocketEntries.get(i).key(), BagData.keyOf(held))) {
				current = i;
				break;
			}
		}
		// Step to the neighbouring entry, wrapping around the pocket.
		ItemStack next = pocketEntries.get(Math.floorMod(current + (dir > 0 ? 1 : -1), pocketEntries.size()))
				.key().copy();
		// Read before taking, so the message shows the whole stored amount, including the part now
		// in hand.
		long total = data.count(next);
		int take = maxTake(data, next);
		data.take(next, take);

		ItemStack swapped = fromBagStack(next, take);
		player.setItemInHand(InteractionHand.MAIN_HAND, swapped);
		notify(player, Component.translatable("message.trainersbag.switched", swapped.getHoverName(), total));
	}

	/**
	 * Puts the hand's FROM_BAG stack back into the Bag and, if a Bag is out, puts the Bag item
	 * back into that hand.
	 */
	public static void returnHeld(ServerPlayer player, InteractionHand hand) {
		ItemStack held = player.getItemInHand(hand);
		if (!isFromBag(held)) return;

		BagData data = data(player);
		data.add(held, held.getCount());
		// A Bag goes back into the hand only when one is counted as out, which keeps Bag items
		// from multiplying.
		if (data.bagsOut() > 0) {
			player.setItemInHand(hand, new ItemStack(ModRegistry.TRAINERS_BAG.get()));
			data.setBagsOut(data.bagsOut() - 1);
		} else {
			player.setItemInHand(hand, ItemStack.EMPTY); // never mint a second bag item
		}
		notify(player, Component.translatable("message.trainersbag.returned", held.getCount(), held.getHoverName()));
	}

	// --- Auto-pickup ---

	/**
	 * Moves a dropped item straight into the Bag when its pocket has auto-pickup on, the item is
	 * untargeted or targeted at this player, and the player carries the Bag or has one out.
	 */
	public static boolean tryAutoPickup(ServerPlayer player, ItemEntity entity) {
		ItemStack stack = entity.getItem();
		Pocket pocket = Pocket.of(stack);
		BagData data = data(player);

		if (pocket == null || !data.autoPickup(pocket)) return false;
		// Removed or still-delayed items are left alone, as vanilla pickup would.
		if (entity.isRemoved() || entity.hasPickUpDelay()) return false;
		if (entity.getTarget() != null && !entity.getTarget().equals(player.getUUID())) return false;
		// The player must have a Bag item on them or have one out as a FROM_BAG stack.
		if (!(data.bagsOut() > 0 || anyOnPlayer(player, false))) return false;

		// The count is captured before add so the animation and the stat use the picked-up amount.
		int before = stack.getCount();
		data.add(stack, before);

		// Only shows the pickup animation for this count; the items already went into the Bag.
		player.take(entity, before);
		player.awardStat(Stats.ITEM_PICKED_UP.get(stack.getItem()), before);
		// Discarded after the add so the same item entity cannot be picked up again.
		entity.discard();
		return true;
	}

	// --- Settings ---

	/** Sets one pocket's auto-pickup toggle. */
	public static void setAutoPickup(ServerPlayer player, Pocket pocket, boolean enabled) {
		data(player).setAutoPickup(pocket, enabled);
	}

	/** Pins or unpins an entry. */
	public static void setFavorite(ServerPlayer player, ItemStack key, boolean favorite) {
		if (Pocket.of(key) == null) return;
		data(player).setFavorite(key, favorite);
	}

	// --- Housekeeping ---

	/**
	 * Runs every player tick:
	 *  - when Bags are out but no FROM_BAG stack is left on the player, each of them is handed back;
	 *  - changed contents/settings are synced to the client.
	 */
	public static void tick(ServerPlayer player) {
		BagData data = data(player);

		// Bags out with no FROM_BAG stack left anywhere means those stacks were used up or
		// dropped. Example: bagsOut 2 gives two Bags, then resets to 0.
		if (data.bagsOut() > 0 && !anyOnPlayer(player, true)) {
			for (int i = 0; i < data.bagsOut(); i++) {
				giveBag(player);
			}
			data.setBagsOut(0);
		}

		// Syncs at most once per tick, and only after a change.
		if (data.consumeDirty()) {
			sync(player);
		}
	}

	/** Gives the player a Bag: into the selected slot if empty, else the inventory, else dropped at their feet. */
	private static void giveBag(ServerPlayer player) {
		ItemStack bag = new ItemStack(ModRegistry.TRAINERS_BAG.get());
		Inventory inventory = player.getInventory();
		// The selected slot is usually where the used-up FROM_BAG stack sat.
		if (inventory.getSelected().isEmpty()) {
			inventory.setItem(inventory.selected, bag);
		} else if (!inventory.add(bag)) {
			// The drop happens only when the inventory is full.
			player.drop(bag, false);
		}
	}

	/** Any Bag (or FROM_BAG stack) in the player's inventory, on their cursor, or in the crafting grid. */
	private static boolean anyOnPlayer(ServerPlayer player, boolean fromBag) {
		Inventory inventory = player.getInventory();
		// getContainerSize spans main, armour and offhand slots.
		for (int i = 0; i < inventory.getContainerSize(); i++) {
			if (matches(inventory.getItem(i), fromBag)) return true;
		}
		// The cursor stack of whatever menu is open.
		if (matches(player.containerMenu.getCarried(), fromBag)) return true;
		// The 2x2 crafting grid of the player's own inventory menu.
		for (ItemStack stack : player.inventoryMenu.getCraftSlots().getItems()) {
			if (matches(stack, fromBag)) return true;
		}
		return false;
	}

	private static boolean matches(ItemStack stack, boolean fromBag) {
		return fromBag ? isFromBag(stack) : isBag(stack);
	}
}
