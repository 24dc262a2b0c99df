package com.privanex.trainersbag;

import net.minecraft.world.item.Item;

/**
 * The Bag item. Its contents live in the player's {@link BagData} attachment, never on the stack.
 */
public class BagItem extends Item {

	public BagItem(Properties properties) {
		super(properties);
	}
}
