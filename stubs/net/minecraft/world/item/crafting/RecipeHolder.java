// Stand-in for Minecraft's RecipeHolder: a recipe's id and its loaded JSON.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

public record RecipeHolder<T>(ResourceLocation id, JsonObject value) {
}
