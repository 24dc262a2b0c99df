// Stand-in for Minecraft's CreativeModeTabs.
package net.minecraft.world.item;

import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
	public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = key("tools_and_utilities");

	private static ResourceKey<CreativeModeTab> key(String id) {
		return ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace(id));
	}

	/** Keys are interned, so TOOLS_AND_UTILITIES is among these. */
	public static List<ResourceKey<CreativeModeTab>> allTabs() {
		// This gives six keys only, while Minecraft's gives all registered tab objects, hotbar and
		// search included.
		return Stream.of("building_blocks", "natural_blocks", "functional_blocks", "tools_and_utilities", "combat", "ingredients")
				.map(CreativeModeTabs::key).toList();
	}
}
