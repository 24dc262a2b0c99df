// Stand-in for DataFixerUpper's Codec: here a codec turns a value into an NBT tag and back.
package com.mojang.serialization;

import java.util.function.Function;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public interface Codec<A> {
	Tag encode(A value);

	/** Throws IllegalArgumentException when the tag cannot be read. */
	A decode(Tag tag);

	static <A> Codec<A> of(Function<A, Tag> encoder, Function<Tag, A> decoder) {
		return new Codec<>() {
			@Override
			public Tag encode(A value) { return encoder.apply(value); }

			@Override
			public A decode(Tag tag) { return decoder.apply(tag); }
		};
	}

	static <A> Codec<A> unit(A value) { return of(v -> new CompoundTag(), tag -> value); }
}
