package com.privanex.trainersbag;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Game-bus hooks that start the server-side Bag logic: the per-tick housekeeping, auto-pickup, putting a
 * from-bag stack back, and following reloaded pocket tags.
 */
@EventBusSubscriber(modid = "trainersbag")
public final class BagEvents {

	private BagEvents() {}

	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			BagLogic.tick(player);
		}
	}

	/** An item the Bag took is kept from vanilla pickup, so it does not also land in the inventory. */
	@SubscribeEvent
	public static void onItemPickup(ItemEntityPickupEvent.Pre event) {
		if (event.getPlayer() instanceof ServerPlayer player && BagLogic.tryAutoPickup(player, event.getItemEntity())) {
			event.setCanPickup(TriState.FALSE);
		}
	}

	/** Sneak + use with a from-bag stack puts it back; cancelled on both sides so the item's own use never runs. */
	@SubscribeEvent
	public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
		Player player = event.getEntity();
		if (!player.isShiftKeyDown() || !BagLogic.isFromBag(event.getItemStack())) return;
		if (player instanceof ServerPlayer serverPlayer) {
			BagLogic.returnHeld(serverPlayer, event.getHand());
		}
		event.setCanceled(true);
	}

	@SubscribeEvent
	public static void onTagsUpdated(TagsUpdatedEvent event) {
		Pocket.reindex();
	}
}
