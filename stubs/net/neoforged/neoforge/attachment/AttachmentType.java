// Stand-in for NeoForge's AttachmentType: a default value and an optional serializer.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;
import net.minecraft.nbt.Tag;

public final class AttachmentType<T> {
	private final Supplier<T> defaultValue;
	private final IAttachmentSerializer<? extends Tag, T> serializer;

	private AttachmentType(Builder<T> builder) {
		this.defaultValue = builder.defaultValue;
		this.serializer = builder.serializer;
	}

	public static <T> Builder<T> builder(Supplier<T> defaultValueSupplier) { return new Builder<>(defaultValueSupplier); }
	public T createDefault() { return defaultValue.get(); }

	/** Null for an attachment that is not saved. */
	public IAttachmentSerializer<? extends Tag, T> serializer() { return serializer; }

	public static class Builder<T> {
		private final Supplier<T> defaultValue;
		private IAttachmentSerializer<? extends Tag, T> serializer;

		private Builder(Supplier<T> defaultValue) { this.defaultValue = defaultValue; }

		public <S extends Tag> Builder<T> serialize(IAttachmentSerializer<S, T> serializer) {
			this.serializer = serializer;
			return this;
		}

		/**
		 * This does nothing here, whereas NeoForge's builder marks the attachment to be copied to
		 * the respawned player.
		 */
		public Builder<T> copyOnDeath() { return this; }
		public AttachmentType<T> build() { return new AttachmentType<>(this); }
	}
}
