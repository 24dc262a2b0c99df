/*
 * Asks the server, from the client, to move the bag's pocket. The server handler passes the
 * direction unchanged to BagLogic.cycle for the sending player.
 */
package com.privanex.trainersbag.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Asks the server to cycle the bag's pocket in the given direction. */
public record CyclePayload(int direction) implements CustomPacketPayload {
    public static final Type<CyclePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("trainersbag", "cycle"));

    /**
     * The direction goes as a variable-length int and is not range-checked here, so BagLogic.cycle
     * receives whatever value arrives.
     */
    public static final StreamCodec<ByteBuf, CyclePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, CyclePayload::direction,
            CyclePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
