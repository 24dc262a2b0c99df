// Stand-in for Minecraft's CraftingContainer.
package net.minecraft.world.inventory;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/**
 * A class here, where Minecraft's CraftingContainer is an interface.
 */
public class CraftingContainer {
	private final List<ItemStack> items;

	public CraftingContainer(int width, int height) { this.items = NonNullList.withSize(width * height, ItemStack.EMPTY); }

	public List<ItemStack> getItems() { return items; }
}
