// Stand-in for Minecraft's client entry point: runs the stand-in host, taking one action a line from standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.lwjgl.glfw.GLFW;
import standin.Host;

public final class Main {
	private static final String USAGE = "Actions: give <item> [count] | select <slot> | carry <slot> | use | sneak use | scroll <dy> | sneak scroll <dy>"
			+ " | click <x> <y> | shift click <x> <y> | right click <x> <y> | key <left|right|inventory|escape> | type <text>"
			+ " | drop <item> [count] | tick [n] | screen | hover <x> <y> | inv | dollars <n> | rejoin | quit";
	private static final Map<String, Integer> KEYS = Map.of("left", GLFW.GLFW_KEY_LEFT, "right", GLFW.GLFW_KEY_RIGHT,
			"inventory", GLFW.GLFW_KEY_E, "escape", GLFW.GLFW_KEY_ESCAPE, "backspace", GLFW.GLFW_KEY_BACKSPACE);
	private static final Minecraft MINECRAFT = Minecraft.getInstance();
	private static int mouseX;
	private static int mouseY;

	/**
	 * The arguments are ignored here; Minecraft's Main parses them as launch options and opens the
	 * game window.
	 */
	public static void main(String[] args) throws IOException {
		Host.start();
		Host.player.getInventory().setItem(0, new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("trainersbag:trainers_bag"))));
		System.out.println("The game is running with a Trainer's Bag in slot 0. " + USAGE);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
			if (line.isBlank()) continue;
			System.out.println("> " + line.trim());
			try {
				if (!act(line.trim().split("\\s+", line.trim().startsWith("type ") ? 2 : 0))) System.out.println(USAGE);
			} catch (RuntimeException e) {
				System.out.println("Cannot do that (" + e.getMessage() + "). " + USAGE);
			}
			for (Component message : Host.player.connection.messages) System.out.println("[action bar] " + message.getString());
			Host.player.connection.messages.clear();
		}
	}

	/** Carries out one action, then the game runs one tick; false for an unknown action. */
	private static boolean act(String[] words) {
		Screen screen = MINECRAFT.screen;
		String action = words.length > 1 && List.of("sneak", "shift", "right").contains(words[0]) ? words[0] + " " + words[1] : words[0];
		int at = action.contains(" ") ? 2 : 1;
		switch (action) {
			case "give" -> Host.player.getInventory().add(stack(words, at));
			case "drop" -> Host.drop(stack(words, at));
			case "carry" -> Host.carry(Integer.parseInt(words[1]));
			case "select" -> Host.player.getInventory().selected = Math.floorMod(Integer.parseInt(words[1]), Inventory.getSelectionSize());
			case "use", "sneak use" -> Host.use(action.startsWith("sneak"));
			case "scroll", "sneak scroll" -> {
				double delta = Double.parseDouble(words[at]);
				if (screen != null) screen.mouseScrolled(mouseX, mouseY, 0, delta);
				else Host.scroll(delta, action.startsWith("sneak"));
			}
			case "click", "shift click", "right click", "hover" -> {
				mouseX = Integer.parseInt(words[at]);
				mouseY = Integer.parseInt(words[at + 1]);
				if (action.equals("hover") || screen == null) break;
				MINECRAFT.options.keyShift.setDown(action.startsWith("shift"));
				screen.mouseClicked(mouseX, mouseY, action.startsWith("right") ? 1 : 0);
				MINECRAFT.options.keyShift.setDown(false);
			}
			case "key" -> {
				if (screen != null) screen.keyPressed(KEYS.get(words[1]), 0, 0);
			}
			case "type" -> {
				if (screen != null) words[1].chars().forEach(c -> screen.charTyped((char) c, 0));
			}
			case "tick" -> {
				for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 1; i--) Host.tick();
			}
			case "dollars" -> MINECRAFT.player.cobbleDollars = new BigInteger(words[1]);
			case "rejoin" -> Host.rejoin();
			case "screen", "inv" -> {}
			default -> {
				return false;
			}
		}
		Host.tick();
		if (action.equals("inv")) printInventory();
		else if (MINECRAFT.screen != null) printScreen();
		else if (screen != null) System.out.println("(the screen closed)");
		return true;
	}

	/** An item by id, or by path alone when one namespace has it. */
	private static ItemStack stack(String[] words, int at) {
		String id = words[at];
		Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
		for (Item each : BuiltInRegistries.ITEM) {
			if (item == Items.AIR && BuiltInRegistries.ITEM.getKey(each).getPath().equals(id)) item = each;
		}
		if (item == Items.AIR) throw new IllegalArgumentException("no item " + id);
		return new ItemStack(item, words.length > at + 1 ? Integer.parseInt(words[at + 1]) : 1);
	}

	/** The open screen's text and items, a line for each height, then its tooltip. */
	private static void printScreen() {
		GuiGraphics graphics = Host.render(mouseX, mouseY);
		System.out.println("== " + MINECRAFT.screen.getTitle().getString() + " (mouse at " + mouseX + "," + mouseY + ") ==");
		Map<Integer, List<GuiGraphics.Drawn>> lines = graphics.drawn.stream().filter(d -> d.kind().equals("text") || d.kind().equals("item"))
				.collect(Collectors.groupingBy(GuiGraphics.Drawn::y, TreeMap::new, Collectors.toList()));
		lines.forEach((y, drawn) -> System.out.println(String.format("y=%3d ", y) + drawn.stream().sorted(Comparator.comparingInt(GuiGraphics.Drawn::x))
				.map(d -> "x=" + d.x() + (d.kind().equals("item") ? " <" + d.text() + ">" : " \"" + d.text() + "\"")).collect(Collectors.joining("  "))));
		graphics.drawn.stream().filter(d -> d.kind().equals("tooltip")).forEach(d -> System.out.println("tooltip: " + d.text()));
	}

	/** Every filled slot with its tooltip; the selected slot is marked. */
	private static void printInventory() {
		Inventory inventory = Host.player.getInventory();
		for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
			ItemStack stack = inventory.getItem(slot);
			if (stack.isEmpty()) continue;
			String tooltip = Screen.getTooltipFromItem(MINECRAFT, stack).stream().map(Component::getString).collect(Collectors.joining(" | "));
			System.out.println("slot " + slot + (slot == inventory.selected ? " (in hand)" : "") + ": " + stack.getCount() + " x " + tooltip);
		}
	}
}
