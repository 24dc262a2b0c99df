// Stand-in for Minecraft's GameTestHelper.
package net.minecraft.gametest.framework;

import net.minecraft.server.level.ServerLevel;

public class GameTestHelper {
	private final ServerLevel level;
	private boolean succeeded;

	public GameTestHelper(ServerLevel level) { this.level = level; }

	public ServerLevel getLevel() { return level; }
	public void succeed() { succeeded = true; }
	public boolean hasSucceeded() { return succeeded; }
	public void assertTrue(boolean condition, String message) { if (!condition) throw new GameTestAssertException(message); }
}
