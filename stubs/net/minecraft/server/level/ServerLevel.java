// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
	private final MinecraftServer server;
	/**
	 * Each level has its own manager here, while Minecraft's comes from the server.
	 */
	private final RecipeManager recipeManager = new RecipeManager();

	public ServerLevel(MinecraftServer server) {
		super(false);
		this.server = server;
	}

	public MinecraftServer getServer() { return server; }
	public RecipeManager getRecipeManager() { return recipeManager; }
}
