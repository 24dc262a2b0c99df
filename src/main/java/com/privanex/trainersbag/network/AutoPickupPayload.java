/*
 * Carries one pocket's auto-pickup switch from client to server as a pocket id string and a flag.
 * Network resolves the id through Pocket.byId on the server's main thread and drops any id it
 * can't resolve.
 */
package com.privanex.trainersbag.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** A toggled pocket's new state, sent client to server. The pocket goes by id. */
public record AutoPickupPayload(String pocket, boolean enabled) implements CustomPacketPayload {
    public static final Type<AutoPickupPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("trainersbag", "auto_pickup"));

    /**
     * Writes the id as UTF-8 and then the flag. Decoding reads them back in that same order.
     */
    public static final StreamCodec<ByteBuf, AutoPickupPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, AutoPickupPayload::pocket,
            ByteBufCodecs.BOOL, AutoPickupPayload::enabled,
            AutoPickupPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
