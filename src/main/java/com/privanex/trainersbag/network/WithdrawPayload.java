/*
 * Carries one withdrawal request from client to server: the item key and a plain flag. Both are
 * passed unchanged to BagLogic.withdraw for the sending ServerPlayer on the server's main thread.
 */
package com.privanex.trainersbag.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** One withdrawal, sent client to server. Carries the intent, never a resulting state. */
public record WithdrawPayload(ItemStack key, boolean plain) implements CustomPacketPayload {
    public static final Type<WithdrawPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("trainersbag", "withdraw"));

    /**
     * No count is sent. The stack travels first, then the flag.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, WithdrawPayload> STREAM_CODEC = StreamCodec.composite(
            ItemStack.STREAM_CODEC, WithdrawPayload::key,
            ByteBufCodecs.BOOL, WithdrawPayload::plain,
            WithdrawPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
