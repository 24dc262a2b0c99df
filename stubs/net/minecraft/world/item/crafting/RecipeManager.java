// Stand-in for Minecraft's RecipeManager: a crafting recipe loads from data/<ns>/recipe/<path>.json when its items exist.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class RecipeManager {
	private static final Pattern ITEM = Pattern.compile("\"(?:item|id)\"\\s*:\\s*\"([^\"]+)\"");

	/**
	 * Unlike Minecraft, which looks up recipes loaded at data reload, this reads the classpath
	 * JSON on each call and checks only its type and item ids.
	 */
	public Optional<RecipeHolder<?>> byKey(ResourceLocation id) {
		String file = "data/" + id.getNamespace() + "/recipe/" + id.getPath() + ".json";
		try (InputStream in = RecipeManager.class.getClassLoader().getResourceAsStream(file)) {
			if (in == null) return Optional.empty();
			JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			if (!json.has("type") || !json.get("type").getAsString().startsWith("minecraft:crafting_")) return Optional.empty();
			Matcher items = ITEM.matcher(json.toString());
			while (items.find()) {
				if (BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(items.group(1))).isEmpty()) return Optional.empty();
			}
			return Optional.of(new RecipeHolder<>());
		} catch (IOException e) {
			return Optional.empty();
		}
	}
}
