package com.privanex.trainersbag;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.Unit;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Every registry entry the mod owns: the Bag item, the FROM_BAG component and the Bag attachment.
 */
public final class ModRegistry {

	private ModRegistry() {}

	/**
	 * Each deferred register creates its entries only once attached to the mod bus in register().
	 */
	private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(TrainersBag.MODID);

	private static final DeferredRegister<DataComponentType<?>> COMPONENTS =
			DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, TrainersBag.MODID);

	private static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
			DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, TrainersBag.MODID);

	/** The Bag item itself; stacks to one. */
	public static final DeferredItem<BagItem> TRAINERS_BAG = ITEMS.register("trainers_bag",
			() -> new BagItem(new Item.Properties().stacksTo(1)));

	/** Marks a stack taken out of the Bag. Saved with the stack and synced to clients. */
	public static final DeferredHolder<DataComponentType<?>, DataComponentType<Unit>> FROM_BAG = COMPONENTS.register(
			"from_bag",
			() -> DataComponentType.<Unit>builder()
					.persistent(Unit.CODEC)
					.networkSynchronized(StreamCodec.unit(Unit.INSTANCE))
					.build());

	/** The per-player Bag state, kept on the player across death (copyOnDeath). */
	public static final Supplier<AttachmentType<BagData>> BAG = ATTACHMENTS.register("bag",
			() -> AttachmentType.builder(BagData::new).serialize(BagData.SERIALIZER).copyOnDeath().build());

	/**
	 * Must run from the mod constructor, before the registry events fire.
	 */
	static void register(IEventBus modBus) {
		ITEMS.register(modBus);
		COMPONENTS.register(modBus);
		ATTACHMENTS.register(modBus);
	}
}
