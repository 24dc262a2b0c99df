// Stand-in for NeoForge's DeferredHolder: looks its entry up when asked.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
	private final ResourceKey<? extends Registry<R>> registryKey;
	private final ResourceLocation id;

	protected DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
		this.registryKey = registryKey;
		this.id = id;
	}

	@Override
	@SuppressWarnings("unchecked")
	public T get() {
		// The value is looked up anew on each call rather than bound once, as NeoForge's holder
		// is.
		Registry<R> registry = (Registry<R>) BuiltInRegistries.REGISTRY.get(registryKey.location());
		return (T) registry.getOptional(id).orElseThrow(() -> new NullPointerException("Trying to access unbound value: " + id));
	}
}
