// Stand-in for Minecraft's DataComponents: the one vanilla component the mod uses.
package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.resources.ResourceLocation;

public final class DataComponents {
	public static final DataComponentType<Component> CUSTOM_NAME = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
			ResourceLocation.withDefaultNamespace("custom_name"),
			DataComponentType.<Component>builder().persistent(ComponentSerialization.CODEC)
					.networkSynchronized(ComponentSerialization.STREAM_CODEC).build());
}
