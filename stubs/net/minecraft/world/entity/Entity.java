// Stand-in for Minecraft's Entity, with NeoForge's data attachments.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.attachment.IAttachmentSerializer;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class Entity implements IAttachmentHolder {
	private final Level level;
	protected UUID uuid = UUID.randomUUID();
	private boolean removed;
	private boolean shiftKeyDown;
	private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

	protected Entity(Level level) { this.level = level; }

	public Level level() { return level; }
	public UUID getUUID() { return uuid; }
	public boolean isRemoved() { return removed; }
	/**
	 * Only sets the flag; Minecraft's discard also takes the entity out of its level.
	 */
	public void discard() { removed = true; }
	public boolean isShiftKeyDown() { return shiftKeyDown; }
	public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getData(AttachmentType<T> type) { return (T) attachments.computeIfAbsent(type, t -> type.createDefault()); }

	@SuppressWarnings({"unchecked", "rawtypes"})
	public CompoundTag serializeAttachments(HolderLookup.Provider provider) {
		CompoundTag tag = new CompoundTag();
		attachments.forEach((type, value) -> {
			IAttachmentSerializer serializer = type.serializer();
			Tag saved = serializer == null ? null : serializer.write(value, provider);
			if (saved != null) tag.put(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString(), saved);
		});
		return tag;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void deserializeAttachments(HolderLookup.Provider provider, CompoundTag tag) {
		for (String key : tag.getAllKeys()) {
			// A malformed key throws here, and a read that throws is not caught; NeoForge logs
			// such entries and skips them.
			AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(key));
			if (type != null && type.serializer() != null) {
				attachments.put(type, ((IAttachmentSerializer) type.serializer()).read(this, tag.get(key), provider));
			}
		}
	}
}
