/*
 * Carries one favorite toggle for an item key from client to server. The handler applies it
 * through BagLogic.setFavorite on the server's main thread, and only when the sender is a
 * ServerPlayer.
 */
package com.privanex.trainersbag.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** A card's favorite mark, sent client to server; the server sets it for the sender. */
public record FavoritePayload(ItemStack key, boolean favorite) implements CustomPacketPayload {
    public static final Type<FavoritePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("trainersbag", "favorite"));

    /**
     * The key uses the registry-aware ItemStack codec, hence RegistryFriendlyByteBuf rather than a
     * plain ByteBuf. The flag follows the key.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, FavoritePayload> STREAM_CODEC = StreamCodec.composite(
            ItemStack.STREAM_CODEC, FavoritePayload::key,
            ByteBufCodecs.BOOL, FavoritePayload::favorite,
            FavoritePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
