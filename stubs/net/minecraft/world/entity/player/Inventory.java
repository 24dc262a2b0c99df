// Stand-in for Minecraft's Inventory: 36 main slots (the first 9 the hotbar), 4 armour, 1 offhand.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
	public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
	public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
	public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
	private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
	public int selected;

	public static int getSelectionSize() { return 9; }
	public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }
	public ItemStack getSelected() { return items.get(selected); }
	public void clearContent() { compartments.forEach(NonNullList::clear); }

	public ItemStack getItem(int slot) {
		for (NonNullList<ItemStack> list : compartments) {
			if (slot < list.size()) return list.get(slot);
			slot -= list.size();
		}
		return ItemStack.EMPTY;
	}

	public void setItem(int slot, ItemStack stack) {
		for (NonNullList<ItemStack> list : compartments) {
			if (slot < list.size()) {
				list.set(slot, stack);
				return;
			}
			slot -= list.size();
		}
	}

	/**
	 * As vanilla: fills stacks of the same item and components (selected slot, offhand, then the main
	 * slots), then the first empty main slot, shrinking the given stack by what it placed. True when
	 * anything was placed.
	 */
	public boolean add(ItemStack stack) {
		if (stack.isEmpty()) return false;
		int before;
		// A damaged stack takes this same stacking path here, while vanilla puts a damaged stack
		// whole into the first free slot.
		do {
			before = stack.getCount();
			stack.setCount(addResource(stack));
		} while (!stack.isEmpty() && stack.getCount() < before);
		return stack.getCount() < before;
	}

	private int addResource(ItemStack stack) {
		int slot = getSlotWithRemainingSpace(stack);
		if (slot == -1) slot = getFreeSlot();
		if (slot == -1) return stack.getCount();
		ItemStack existing = getItem(slot);
		if (existing.isEmpty()) {
			existing = stack.copyWithCount(0);
			setItem(slot, existing);
		}
		int moved = Math.min(stack.getCount(), stack.getMaxStackSize() - existing.getCount());
		existing.grow(moved);
		return stack.getCount() - moved;
	}

	private boolean hasRemainingSpaceForItem(ItemStack existing, ItemStack stack) {
		return !existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, stack)
				&& existing.getCount() < existing.getMaxStackSize();
	}

	private int getSlotWithRemainingSpace(ItemStack stack) {
		if (hasRemainingSpaceForItem(getSelected(), stack)) return selected;
		if (hasRemainingSpaceForItem(offhand.get(0), stack)) return items.size() + armor.size();
		for (int i = 0; i < items.size(); i++) {
			if (hasRemainingSpaceForItem(items.get(i), stack)) return i;
		}
		return -1;
	}

	private int getFreeSlot() {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).isEmpty()) return i;
		}
		return -1;
	}
}
