// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
	private final Inventory inventory = new Inventory();
	public final InventoryMenu inventoryMenu = new InventoryMenu();
	public AbstractContainerMenu containerMenu = inventoryMenu;

	protected Player(Level level) { super(level); }

	public Inventory getInventory() { return inventory; }
	public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

	public ItemStack getItemInHand(InteractionHand hand) {
		return hand == InteractionHand.MAIN_HAND ? getInventory().getSelected() : getInventory().offhand.get(0);
	}

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		if (hand == InteractionHand.MAIN_HAND) getInventory().items.set(getInventory().selected, stack);
		else getInventory().offhand.set(0, stack);
	}

	/** The pickup animation; the stand-in has no renderer. */
	public void take(Entity entity, int amount) {}

	/** The stand-in keeps no statistics. */
	public void awardStat(Stat<?> stat, int amount) {}

	/** Throws the stack at the player's feet, with the usual two-second pickup delay. */
	public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
		// The stack is placed at 0,0,0 with no motion, and includeThrowerName is ignored.
		// Minecraft spawns it at the player's eyes and returns null for an empty stack.
		ItemEntity entity = new ItemEntity(level(), 0, 0, 0, stack);
		entity.setPickUpDelay(40);
		level().addFreshEntity(entity);
		return entity;
	}
}
