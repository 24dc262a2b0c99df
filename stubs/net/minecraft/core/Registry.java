// Stand-in for Minecraft's Registry.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T> {
	ResourceKey<? extends Registry<T>> key();
	Optional<T> getOptional(ResourceLocation id);
	ResourceLocation getKey(T value);
	Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag);

	/** Null for an unknown id, or the default entry of a defaulted registry. */
	T get(ResourceLocation id);

	static <T> T register(Registry<? super T> registry, ResourceLocation id, T value) {
		((MappedRegistry<? super T>) registry).register(id, value);
		return value;
	}
}
