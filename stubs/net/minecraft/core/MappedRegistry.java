// Stand-in for Minecraft's MappedRegistry; tags are read from data/<ns>/tags/<registry>/<path>.json on the classpath.
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final ResourceLocation defaultId;
	private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
	private final Map<T, ResourceLocation> byValue = new HashMap<>();
	private final Map<TagKey<T>, List<Holder<T>>> tags = new HashMap<>();

	public MappedRegistry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
		this.key = key;
		this.defaultId = defaultId;
	}

	public void register(ResourceLocation id, T value) {
		if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key);
		byId.put(id, value);
		byValue.put(value, id);
	}

	@Override
	public ResourceKey<? extends Registry<T>> key() { return key; }

	@Override
	public T get(ResourceLocation id) {
		T value = byId.get(id);
		// Falling back to the default entry is Minecraft's DefaultedMappedRegistry behaviour; its
		// plain MappedRegistry gives null for an unknown id.
		return value == null && defaultId != null ? byId.get(defaultId) : value;
	}

	@Override
	public Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }

	@Override
	public ResourceLocation getKey(T value) { return byValue.getOrDefault(value, defaultId); }

	@Override
	public Iterator<T> iterator() { return Collections.unmodifiableCollection(byId.values()).iterator(); }

	/** Forgets the loaded tags, so the next look-up reads them again (a data reload). */
	public synchronized void resetTags() { tags.clear(); }

	@Override
	public synchronized Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) { return tags.computeIfAbsent(tag, this::loadTag); }

	private List<Holder<T>> loadTag(TagKey<T> tag) {
		String file = "data/" + tag.location().getNamespace() + "/tags/" + key.location().getPath() + "/"
				+ tag.location().getPath() + ".json";
		List<Holder<T>> values = new ArrayList<>();
		try {
			for (URL url : Collections.list(MappedRegistry.class.getClassLoader().getResources(file))) {
				try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
					if (json.has("replace") && json.get("replace").getAsBoolean()) values.clear();
					for (JsonElement entry : json.getAsJsonArray("values")) {
						boolean required = !entry.isJsonObject() || !entry.getAsJsonObject().has("required")
								|| entry.getAsJsonObject().get("required").getAsBoolean();
						// Minecraft's tag files may name another tag with a leading #; this stub
						// reads every entry as an element id.
						String id = entry.isJsonObject() ? entry.getAsJsonObject().get("id").getAsString() : entry.getAsString();
						T value = byId.get(ResourceLocation.parse(id));
						if (value != null) {
							values.add(Holder.direct(value));
						} else if (required) {
							throw new IllegalStateException("Tag " + tag.location() + " names missing entry " + id);
						}
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return List.copyOf(values);
	}
}
