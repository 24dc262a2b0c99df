// Stand-in for Minecraft's Component.
package net.minecraft.network.chat;

import java.util.List;

public interface Component extends FormattedText {
	static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, List.of(args)); }
	static MutableComponent literal(String text) { return new MutableComponent(text, null, List.of()); }
	MutableComponent copy();
}
