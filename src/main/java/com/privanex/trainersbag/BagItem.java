package com.privanex.trainersbag;

import com.privanex.trainersbag.client.BagClient;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The Bag item. Its contents live in the player's {@link BagData} attachment, never on the stack.
 */
public class BagItem extends Item {

	public BagItem(Properties properties) {
		super(properties);
	}

	/** Use opens the bag screen on the client; sneak + use stores the inventory on the server. */
	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		if (player.isShiftKeyDown()) {
			if (player instanceof ServerPlayer serverPlayer) BagLogic.depositAll(serverPlayer);
		} else if (level.isClientSide()) {
			BagClient.openBagScreen();
		}
		return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
	}
}
