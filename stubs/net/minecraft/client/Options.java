// Stand-in for Minecraft's Options: the key bindings used, at their defaults.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

public class Options {
	public final KeyMapping keyInventory = new KeyMapping(GLFW.GLFW_KEY_E);
	public final KeyMapping keyShift = new KeyMapping(GLFW.GLFW_KEY_LEFT_SHIFT);
}
