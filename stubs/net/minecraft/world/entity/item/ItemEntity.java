// Stand-in for Minecraft's ItemEntity: a dropped stack; the stand-in never targets it at a player.
package net.minecraft.world.entity.item;

import java.util.UUID;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;

public class ItemEntity extends Entity {
	private final ItemStack item;
	private int pickupDelay;

	public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
		super(level);
		this.item = item;
	}

	public ItemStack getItem() { return item; }
	public boolean hasPickUpDelay() { return pickupDelay > 0; }
	public void setNoPickUpDelay() { pickupDelay = 0; }
	public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
	public UUID getTarget() { return null; }
	public void tick() { if (pickupDelay > 0) pickupDelay--; }

	/**
	 * A player touching the item: ItemEntityPickupEvent.Pre first, then, unless it said FALSE, vanilla
	 * pickup into the inventory (TRUE skips the delay check).
	 */
	public void playerTouch(Player player) {
		if (level().isClientSide()) return;
		TriState state = NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Pre(player, this)).canPickup();
		if (state.isFalse() || state.isDefault() && hasPickUpDelay()) return;
		int count = item.getCount();
		if (player.getInventory().add(item)) {
			player.take(this, count);
			if (item.isEmpty()) discard();
		}
	}
}
