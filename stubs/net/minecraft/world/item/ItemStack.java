// Stand-in for Minecraft's ItemStack: an item, a count and data components; saves as {id, count, components}.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

	/** Empty is sent as a count of 0; components without a stream codec stay on the server. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of((buffer, stack) -> {
		// Item and component ids are written as strings and every component as added. Minecraft
		// writes numeric registry ids and a patch against the item's defaults, and its
		// STREAM_CODEC refuses an empty stack, which this one sends as a count of 0.
		ByteBufCodecs.VAR_INT.encode(buffer, stack.getCount());
		if (stack.isEmpty()) return;
		ByteBufCodecs.STRING_UTF8.encode(buffer, BuiltInRegistries.ITEM.getKey(stack.item).toString());
		Map<DataComponentType<?>, Object> sent = new LinkedHashMap<>(stack.components);
		sent.keySet().removeIf(type -> type.streamCodec() == null);
		ByteBufCodecs.VAR_INT.encode(buffer, sent.size());
		sent.forEach((type, value) -> {
			ByteBufCodecs.STRING_UTF8.encode(buffer, BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString());
			((StreamCodec) type.streamCodec()).encode(buffer, value);
		});
	}, buffer -> {
		int count = ByteBufCodecs.VAR_INT.decode(buffer);
		if (count <= 0) return EMPTY;
		ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(ByteBufCodecs.STRING_UTF8.decode(buffer))), count);
		for (int i = ByteBufCodecs.VAR_INT.decode(buffer); i > 0; i--) {
			DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(ByteBufCodecs.STRING_UTF8.decode(buffer)));
			stack.components.put(type, type.streamCodec().decode(buffer));
		}
		return stack;
	});

	private final Item item;
	private int count;
	private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

	public ItemStack(ItemLike item) { this(item, 1); }

	public ItemStack(ItemLike item, int count) {
		this.item = item == null ? null : item.asItem();
		this.count = count;
	}

	public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
	public Item getItem() { return isEmpty() ? Items.AIR : item; }
	public boolean is(Item other) { return getItem() == other; }
	public int getCount() { return isEmpty() ? 0 : count; }
	public void setCount(int count) { this.count = count; }
	public void grow(int amount) { setCount(count + amount); }
	/**
	 * Only the item's value is read here. Minecraft reads the max_stack_size component, so setting
	 * that component changes the limit there but not here.
	 */
	public int getMaxStackSize() { return getItem().maxStackSize; }
	public boolean has(DataComponentType<?> type) { return components.containsKey(type); }

	@SuppressWarnings("unchecked")
	public <T> T set(DataComponentType<? super T> type, T value) {
		return (T) (value == null ? components.remove(type) : components.put(type, value));
	}

	@SuppressWarnings("unchecked")
	public <T> T remove(DataComponentType<? extends T> type) { return (T) components.remove(type); }

	public ItemStack copy() { return copyWithCount(getCount()); }

	public ItemStack copyWithCount(int count) {
		if (isEmpty()) return EMPTY;
		ItemStack copy = new ItemStack(item, count);
		copy.components.putAll(components);
		return copy;
	}

	public ItemStack split(int amount) {
		int taken = Math.min(amount, getCount());
		ItemStack part = copyWithCount(taken);
		grow(-taken);
		return part;
	}

	public Component getHoverName() {
		Component name = (Component) components.get(DataComponents.CUSTOM_NAME);
		return name != null ? name : getItem().getName(this);
	}

	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		if (a.isEmpty() || b.isEmpty()) return a.isEmpty() && b.isEmpty();
		return a.getItem() == b.getItem() && a.components.equals(b.components);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public Tag save(HolderLookup.Provider registries) {
		if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
		CompoundTag tag = new CompoundTag();
		tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
		tag.putInt("count", count);
		CompoundTag saved = new CompoundTag();
		components.forEach((type, value) -> {
			if (type.codec() != null) saved.put(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString(), ((Codec) type.codec()).encode(value));
		});
		if (!saved.getAllKeys().isEmpty()) tag.put("components", saved);
		return tag;
	}

	/** Empty when the id names no item, or a component cannot be read. */
	public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag raw) {
		if (!(raw instanceof CompoundTag tag)) return Optional.empty();
		ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
		Optional<Item> item = id == null ? Optional.empty() : BuiltInRegistries.ITEM.getOptional(id);
		if (item.isEmpty()) return Optional.empty();
		ItemStack stack = new ItemStack(item.get(), tag.contains("count") ? tag.getInt("count") : 1);
		CompoundTag saved = tag.getCompound("components");
		for (String key : saved.getAllKeys()) {
			ResourceLocation typeId = ResourceLocation.tryParse(key);
			DataComponentType<?> type = typeId == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.get(typeId);
			if (type == null || type.codec() == null) return Optional.empty();
			try {
				stack.components.put(type, type.codec().decode(saved.get(key)));
			} catch (RuntimeException e) {
				return Optional.empty();
			}
		}
		return Optional.of(stack);
	}
}
