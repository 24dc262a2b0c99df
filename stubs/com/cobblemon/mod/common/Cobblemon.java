// Stand-in for the Cobblemon mod: registers, as plain items, exactly the cobblemon: ids the mod's files name.
package com.cobblemon.mod.common;

import java.util.List;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod("cobblemon")
public final class Cobblemon {
	private static final List<String> ITEMS = List.of("potion", "hp_up", "poke_ball", "great_ball", "ultra_ball",
			"ancient_origin_ball", "x_attack", "leftovers", "fire_gem", "oran_berry", "blank_tm", "technical_machine",
			"fire_stone", "kings_rock", "red_apricorn", "relic_coin", "relic_coin_pouch", "relic_coin_sack",
			"helix_fossil", "rare_candy", "adamant_mint", "pokedex_red", "pokedex_blue", "poke_rod");

	public Cobblemon(IEventBus modBus) {
		DeferredRegister.Items items = DeferredRegister.createItems("cobblemon");
		// Each id is a plain default Item here, without the behaviour Cobblemon gives its items.
		for (String id : ITEMS) items.register(id, () -> new Item(new Item.Properties()));
		items.register(modBus);
	}
}
