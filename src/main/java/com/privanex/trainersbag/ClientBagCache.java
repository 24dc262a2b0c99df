package com.privanex.trainersbag;

import com.privanex.trainersbag.network.BagSyncPayload;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.item.ItemStack;

/**
 * The client-side mirror of the server's Bag. It holds the last {@link BagSyncPayload} so menus
 * can render, and applies favorite and auto-pickup toggles locally ahead of the next sync.
 *
 * Each update is published by a single volatile write, so readers never see a half-applied sync.
 */
public final class ClientBagCache {

	private static volatile List<BagSyncPayload.Stored> entries = List.of();
	private static volatile List<ItemStack> favorites = List.of();
	private static volatile Set<Pocket> autoPickup = EnumSet.noneOf(Pocket.class);

	private ClientBagCache() {}

	/** Applies a server push wholesale. */
	public static void set(BagSyncPayload payload) {
		// Immutable copies, so later changes to the payload's lists never reach readers.
		entries = List.copyOf(payload.entries());
		favorites = List.copyOf(payload.favorites());
		Set<Pocket> pockets = EnumSet.noneOf(Pocket.class);
		for (String id : payload.autoPickup()) {
			Pocket pocket = Pocket.byId(id);
			// Unknown pocket ids are skipped.
			if (pocket != null) pockets.add(pocket);
		}
		// Published only once fully built.
		autoPickup = pockets;
	}

	/** Drops everything held. */
	public static void clear() {
		entries = List.of();
		favorites = List.of();
		autoPickup = EnumSet.noneOf(Pocket.class);
	}

	public static List<BagSyncPayload.Stored> entries() {
		return entries;
	}

	public static boolean isFavorite(ItemStack key) {
		for (ItemStack favorite : favorites) {
			if (ItemStack.isSameItemSameComponents(favorite, key)) return true;
		}
		return false;
	}

	public static boolean autoPickup(Pocket pocket) {
		return autoPickup.contains(pocket);
	}

	/** Applies an auto-pickup toggle locally, ahead of the server's sync. */
	public static void setAutoPickupLocally(Pocket pocket, boolean enabled) {
		// Builds a new set rather than editing the published one, which readers may be iterating.
		Set<Pocket> next = EnumSet.noneOf(Pocket.class);
		next.addAll(autoPickup);
		if (enabled) {
			next.add(pocket);
		} else {
			next.remove(pocket);
		}
		autoPickup = next;
	}

	/** Applies a favorite toggle locally, ahead of the server's sync. */
	public static void setFavoriteLocally(ItemStack key, boolean favorite) {
		List<ItemStack> next = new ArrayList<>();
		for (ItemStack existing : favorites) {
			// Drops every equal key first, so toggling on twice never adds a duplicate.
			if (!ItemStack.isSameItemSameComponents(existing, key)) next.add(existing);
		}
		// A count-1 copy, independent of the caller's stack.
		if (favorite) next.add(key.copyWithCount(1));
		favorites = List.copyOf(next);
	}

	/** Total item count across all entries. */
	public static long total() {
		long total = 0;
		for (BagSyncPayload.Stored entry : entries) {
			// Summed as long, since the counts are longs.
			total += entry.count();
		}
		return total;
	}
}
