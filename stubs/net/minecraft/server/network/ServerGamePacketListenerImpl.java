// Stand-in for Minecraft's ServerGamePacketListenerImpl: a joined player's connection, keeping the messages sent.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class ServerGamePacketListenerImpl {
	public final List<Component> messages = new ArrayList<>();

	public boolean hasChannel(CustomPacketPayload.Type<?> type) { return NetworkRegistry.isRegistered(type.id()); }
}
