// Stand-in for Minecraft's Screen: widgets added in init; a click focuses the widget that takes it.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import org.lwjgl.glfw.GLFW;

public abstract class Screen {
	protected final Component title;
	public int width;
	public int height;
	protected Minecraft minecraft;
	protected Font font;
	/** The widgets, each also a Renderable. */
	private final List<GuiEventListener> children = new ArrayList<>();
	private GuiEventListener focused;

	protected Screen(Component title) { this.title = title; }

	public Component getTitle() { return title; }

	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		children.clear();
		focused = null;
		init();
	}

	protected void init() {}

	protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) {
		children.add(widget);
		return widget;
	}

	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		renderBackground(graphics, mouseX, mouseY, partialTick);
		for (GuiEventListener child : children) ((Renderable) child).render(graphics, mouseX, mouseY, partialTick);
	}

	/** The dimmed world behind the screen; the stand-in draws no world. */
	public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}

	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		for (GuiEventListener child : children) {
			if (child.mouseClicked(mouseX, mouseY, button)) {
				if (focused != null) focused.setFocused(false);
				focused = child;
				child.setFocused(true);
				return true;
			}
		}
		return false;
	}

	/**
	 * Always false here; Minecraft hands the scroll to the child under the mouse.
	 */
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }

	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
			onClose();
			return true;
		}
		return focused != null && focused.keyPressed(keyCode, scanCode, modifiers);
	}

	public boolean charTyped(char codePoint, int modifiers) { return focused != null && focused.charTyped(codePoint, modifiers); }

	public void onClose() { minecraft.setScreen(null); }
	public boolean isPauseScreen() { return true; }
	/**
	 * Reads the sneak key binding here; Minecraft checks the physical Shift keys on the window.
	 */
	public static boolean hasShiftDown() { return Minecraft.getInstance().options.keyShift.isDown(); }

	public static List<Component> getTooltipFromItem(Minecraft minecraft, ItemStack stack) {
		// Only the hover name plus what listeners add; Minecraft begins from
		// ItemStack.getTooltipLines, which adds the item's own lines.
		List<Component> lines = new ArrayList<>(List.of(stack.getHoverName()));
		NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, lines));
		return lines;
	}
}
