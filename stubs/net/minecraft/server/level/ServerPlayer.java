// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	public final MinecraftServer server;
	public ServerGamePacketListenerImpl connection;

	public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation information) {
		super(level);
		this.server = server;
		this.uuid = profile.getId();
	}

	/**
	 * Stores the message and ignores actionBar, where Minecraft sends a packet.
	 */
	public void displayClientMessage(Component message, boolean actionBar) {
		if (connection != null) connection.messages.add(message);
	}
}
