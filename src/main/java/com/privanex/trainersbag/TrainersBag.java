package com.privanex.trainersbag;

import com.privanex.trainersbag.network.Network;

import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

/**
 * Mod entry point: registers the mod's registries, its network payloads and the Bag's creative tab entry.
 */
@Mod(TrainersBag.MODID)
public final class TrainersBag {

	public static final String MODID = "trainersbag";

	/**
	 * NeoForge passes in the mod event bus; every listener here is registered on it.
	 */
	public TrainersBag(IEventBus modBus) {
		ModRegistry.register(modBus);
		// Payload types are registered here so BagSyncPayload can be sent.
		modBus.addListener(Network::register);
		modBus.addListener(TrainersBag::addToCreativeTab);
	}

	private static void addToCreativeTab(BuildCreativeModeTabContentsEvent event) {
		// The Bag appears only in the Tools and Utilities tab.
		if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
			event.accept(ModRegistry.TRAINERS_BAG.get());
		}
	}
}
