/*
 * Builds and carries the bag's state from server to client. The of method turns a BagData into
 * three lists: stored entries with their counts, favorite stacks, and auto-pickup pocket ids.
 * Network's client handler hands the decoded payload to ClientBagCache.set on the main thread.
 */
package com.privanex.trainersbag.network;

import com.privanex.trainersbag.BagData;
import com.privanex.trainersbag.Pocket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * The client's whole picture of a bag: stored entries with their counts, favorites and the
 * pockets that pick up automatically. Sent server to client.
 */
public record BagSyncPayload(List<BagSyncPayload.Stored> entries, List<ItemStack> favorites,
                             List<String> autoPickup) implements CustomPacketPayload {
    /**
     * The count travels as a separate long rather than inside the stack.
     */
    public record Stored(ItemStack key, long count) {
        /**
         * The key stack goes first. VAR_LONG keeps small counts to a few bytes.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Stored> STREAM_CODEC = StreamCodec.composite(
                ItemStack.STREAM_CODEC, Stored::key,
                ByteBufCodecs.VAR_LONG, Stored::count,
                Stored::new);
    }

    public static final Type<BagSyncPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("trainersbag", "sync"));

    /**
     * Each list is written as its length followed by its elements. The three lists go out and come
     * back in the same order: entries, favorites, auto-pickup.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BagSyncPayload> STREAM_CODEC = StreamCodec.composite(
            Stored.STREAM_CODEC.apply(ByteBufCodecs.list()), BagSyncPayload::entries,
            ItemStack.STREAM_CODEC.apply(ByteBufCodecs.list()), BagSyncPayload::favorites,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), BagSyncPayload::autoPickup,
            BagSyncPayload::new);

    public static BagSyncPayload of(BagData data) {
        List<Stored> entries = new ArrayList<>();
        for (BagData.Entry entry : data.all()) {
            entries.add(new Stored(entry.key(), entry.count()));
        }
        List<String> pickup = new ArrayList<>();
        // Pockets travel as their id strings, the same form AutoPickupPayload uses.
        for (Pocket pocket : data.autoPickupPockets()) {
            pickup.add(pocket.id);
        }
        return new BagSyncPayload(entries, data.favorites(), pickup);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
