// Stand-in for Minecraft's GuiGraphics: records what is drawn, so that a run can print the screen as text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
	/** One drawing call: "text", "item" (the item's id), "fill" (to x2, y2) or "tooltip" (lines joined by " | "). */
	public record Drawn(String kind, int x, int y, String text) {}

	public final List<Drawn> drawn = new ArrayList<>();

	public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
		drawn.add(new Drawn("text", x, y, text));
		return x + font.width(text);
	}

	public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
		return drawString(font, text.getString(), x, y, color, dropShadow);
	}

	public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
		return drawString(font, text.text(), x, y, color, dropShadow);
	}

	public void fill(int x1, int y1, int x2, int y2, int color) {
		drawn.add(new Drawn("fill", x1, y1, x2 + "," + y2 + " #" + Integer.toHexString(color)));
	}

	public void renderItem(ItemStack stack, int x, int y) {
		drawn.add(new Drawn("item", x, y, BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()));
	}

	public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
		drawn.add(new Drawn("tooltip", x, y, String.join(" | ", lines.stream().map(Component::getString).toList())));
	}
}
