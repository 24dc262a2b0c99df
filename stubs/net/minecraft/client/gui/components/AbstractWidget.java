// Stand-in for Minecraft's AbstractWidget: a rectangle that takes left clicks.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
	protected int x;
	protected int y;
	protected int width;
	protected int height;
	private Component message;
	private boolean focused;

	protected AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public Component getMessage() { return message; }
	public void setMessage(Component message) { this.message = message; }
	public boolean isFocused() { return focused; }

	@Override
	public void setFocused(boolean focused) { this.focused = focused; }

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		// Unlike Minecraft's widget, this has no active or visible check and plays no click sound
		// before onClick.
		if (button != 0 || mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) return false;
		onClick(mouseX, mouseY);
		return true;
	}

	protected void onClick(double mouseX, double mouseY) {}
}
