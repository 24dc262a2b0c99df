/*
 * Registers the mod's five payload types with NeoForge and routes each one to its work. The one
 * client-bound sync goes to ClientBagCache.set. The four server-bound requests each become one
 * BagLogic call for the sending player. Every handler defers its body with enqueueWork, so it runs
 * on the main thread rather than the network thread. The server handlers act only when the
 * context's player is a ServerPlayer.
 */
package com.privanex.trainersbag.network;

import com.privanex.trainersbag.BagLogic;
import com.privanex.trainersbag.ClientBagCache;
import com.privanex.trainersbag.Pocket;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Channel registration and routing. Handlers do nothing but name the work; {@link BagLogic} does it. */
public final class Network {
    private Network() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // The version must change whenever payloads do, or two installs of this mod that
        // disagree about a packet's bytes will try anyway.
        PayloadRegistrar registrar = event.registrar("3");

        // The client side has no player check and hands over the whole payload.
        registrar.playToClient(BagSyncPayload.TYPE, BagSyncPayload.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> ClientBagCache.set(payload));
        });
        registrar.playToServer(WithdrawPayload.TYPE, WithdrawPayload.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> {
                // Withdraw carries only the key and the plain flag, and BagLogic decides what
                // actually leaves the bag.
                if (context.player() instanceof ServerPlayer player) {
                    BagLogic.withdraw(player, payload.key(), payload.plain());
                }
            });
        });
        registrar.playToServer(CyclePayload.TYPE, CyclePayload.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> {
                if (context.player() instanceof ServerPlayer player) {
                    BagLogic.cycle(player, payload.direction());
                }
            });
        });
        registrar.playToServer(AutoPickupPayload.TYPE, AutoPickupPayload.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> {
                // An id that Pocket.byId can't resolve gives null, and the request is then dropped
                // without a reply.
                var pocket = Pocket.byId(payload.pocket());
                if (context.player() instanceof ServerPlayer player && pocket != null) {
                    BagLogic.setAutoPickup(player, pocket, payload.enabled());
                }
            });
        });
        registrar.playToServer(FavoritePayload.TYPE, FavoritePayload.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> {
                if (context.player() instanceof ServerPlayer player) {
                    BagLogic.setFavorite(player, payload.key(), payload.favorite());
                }
            });
        });
    }
}
