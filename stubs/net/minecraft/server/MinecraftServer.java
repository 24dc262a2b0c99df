// Stand-in for Minecraft's MinecraftServer: one level.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.thread.BlockableEventLoop;

public class MinecraftServer extends BlockableEventLoop {
	/**
	 * Built together with the server here; Minecraft creates its levels only when it loads the
	 * world.
	 */
	private final ServerLevel overworld = new ServerLevel(this);

	public ServerLevel overworld() { return overworld; }
}
