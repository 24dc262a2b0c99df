// Stand-in for Minecraft's Language: English texts from assets/<ns>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Language {
	/**
	 * Starts empty here, so every key reads back as itself until inject; Minecraft's default
	 * instance already holds its bundled English texts.
	 */
	private static volatile Language instance = new Language(Map.of());
	private final Map<String, String> texts;

	private Language(Map<String, String> texts) { this.texts = texts; }

	public static Language load(Iterable<String> namespaces) {
		Map<String, String> texts = new HashMap<>();
		for (String namespace : namespaces) {
			try (InputStream in = Language.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
				if (in == null) continue;
				JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
						.entrySet().forEach(e -> texts.put(e.getKey(), e.getValue().getAsString()));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return new Language(Map.copyOf(texts));
	}

	public static Language getInstance() { return instance; }
	public static void inject(Language language) { instance = language; }
	public String getOrDefault(String key) { return texts.getOrDefault(key, key); }
	public boolean has(String key) { return texts.containsKey(key); }
}
