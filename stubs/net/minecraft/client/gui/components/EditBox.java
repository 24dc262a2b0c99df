// Stand-in for Minecraft's EditBox: a one-line text field; typing and backspace work while it is focused.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
	private final Font font;
	private String value = "";
	private Component hint;
	private Consumer<String> responder;

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
		this.font = font;
	}

	public void setHint(Component hint) { this.hint = hint; }
	public void setResponder(Consumer<String> responder) { this.responder = responder; }
	public String getValue() { return value; }

	public void setValue(String value) {
		this.value = value;
		if (responder != null) responder.accept(value);
	}

	@Override
	public boolean charTyped(char codePoint, int modifiers) {
		if (!isFocused() || Character.isISOControl(codePoint)) return false;
		// Text is always appended at the end, with no length cap, unlike Minecraft's EditBox,
		// which inserts at the cursor up to 32 characters.
		setValue(value + codePoint);
		return true;
	}

	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		// Only backspace is handled, unlike Minecraft's arrows, delete and selection keys.
		if (!isFocused() || keyCode != GLFW.GLFW_KEY_BACKSPACE) return false;
		if (!value.isEmpty()) setValue(value.substring(0, value.length() - 1));
		return true;
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		graphics.fill(x, y, x + width, y + height, 0xFF000000);
		if (value.isEmpty() && !isFocused() && hint != null) {
			graphics.drawString(font, hint, x + 4, y + (height - 8) / 2, 0xFF808080, false);
		} else {
			graphics.drawString(font, value + (isFocused() ? "_" : ""), x + 4, y + (height - 8) / 2, 0xFFE0E0E0, true);
		}
	}
}
