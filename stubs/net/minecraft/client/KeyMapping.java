// Stand-in for Minecraft's KeyMapping.
package net.minecraft.client;

public class KeyMapping {
	private final int keyCode;
	private boolean down;

	public KeyMapping(int keyCode) { this.keyCode = keyCode; }

	/**
	 * The scan code is ignored; Minecraft's KeyMapping can also match a binding by scan code.
	 */
	public boolean matches(int keyCode, int scanCode) { return keyCode == this.keyCode; }
	public boolean isDown() { return down; }
	public void setDown(boolean down) { this.down = down; }
}
