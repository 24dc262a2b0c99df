// Stand-in for NeoForge's PacketDistributor.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
	public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
		ServerPlayer sender = Minecraft.getInstance().player.serverPlayer;
		NetworkRegistry.deliver(payload, false, sender, sender.server);
		for (CustomPacketPayload p : payloads) NetworkRegistry.deliver(p, false, sender, sender.server);
	}

	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
		Minecraft minecraft = Minecraft.getInstance();
		LocalPlayer receiver = minecraft.player;
		// The payload is dropped unless the target is the local client's own server player,
		// whereas NeoForge sends over that player's connection.
		if (player.connection == null || receiver == null || receiver.serverPlayer != player) return;
		NetworkRegistry.deliver(payload, true, receiver, minecraft);
		for (CustomPacketPayload p : payloads) NetworkRegistry.deliver(p, true, receiver, minecraft);
	}
}
