// Stand-in for Minecraft's Items: air, the vanilla items the mod's files name, and the Bag recipe's ingredients.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only these few items exist here, whereas Minecraft's Items registers every vanilla item.
 */
public final class Items {
	public static final Item AIR = register("air");
	public static final Item DIRT = register("dirt");
	public static final Item BONE = register("bone");
	public static final Item SNOWBALL = register("snowball", new Item.Properties().stacksTo(16));

	static {
		for (String ingredient : new String[] {"leather", "string", "chest"}) register(ingredient);
	}

	private static Item register(String id) { return register(id, new Item.Properties()); }

	private static Item register(String id, Item.Properties properties) {
		return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), new Item(properties));
	}
}
