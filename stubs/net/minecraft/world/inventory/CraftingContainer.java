// Stand-in for Minecraft's CraftingContainer: the stacks of a crafting grid.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class CraftingContainer {
    private final NonNullList<ItemStack> items;

    public CraftingContainer(int width, int height) {
        this.items = NonNullList.withSize(width * height, ItemStack.EMPTY);
    }

    public List<ItemStack> getItems() {
        return items;
    }

    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }
}
