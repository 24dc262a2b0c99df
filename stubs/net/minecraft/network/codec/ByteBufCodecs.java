// Stand-in for Minecraft's ByteBufCodecs.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ByteBufCodecs {
	public static final StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
	public static final StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(ByteBufCodecs::writeVarLong, ByteBufCodecs::readVarLong);
	/**
	 * This goes through the long encoding, so a negative int is sign-extended to ten bytes where
	 * Minecraft's VarInt writes five.
	 */
	public static final StreamCodec<ByteBuf, Integer> VAR_INT = VAR_LONG.map(Long::intValue, Integer::longValue);
	public static final StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buffer, text) -> {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		writeVarLong(buffer, bytes.length);
		buffer.writeBytes(bytes);
	}, buffer -> {
		byte[] bytes = new byte[(int) readVarLong(buffer)];
		buffer.readBytes(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	});

	private static void writeVarLong(ByteBuf buffer, long value) {
		while ((value & ~0x7FL) != 0) {
			buffer.writeByte((int) (value & 0x7F) | 0x80);
			value >>>= 7;
		}
		buffer.writeByte((int) value);
	}

	private static long readVarLong(ByteBuf buffer) {
		long value = 0;
		for (int shift = 0; ; shift += 7) {
			if (shift >= 64) throw new IllegalArgumentException("VarLong too big");
			byte b = buffer.readByte();
			value |= (long) (b & 0x7F) << shift;
			if ((b & 0x80) == 0) return value;
		}
	}

	public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
		return codec -> StreamCodec.of((buffer, list) -> {
			writeVarLong(buffer, list.size());
			for (V value : list) codec.encode(buffer, value);
		}, buffer -> {
			int size = (int) readVarLong(buffer);
			List<V> list = new ArrayList<>(size);
			for (int i = 0; i < size; i++) list.add(codec.decode(buffer));
			return list;
		});
	}
}
