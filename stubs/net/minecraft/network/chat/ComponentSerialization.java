// Stand-in for Minecraft's ComponentSerialization: components to NBT and bytes; other arguments travel as text.
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public final class ComponentSerialization {
	public static final Codec<Component> CODEC = Codec.of(ComponentSerialization::save, ComponentSerialization::load);
	public static final StreamCodec<ByteBuf, Component> STREAM_CODEC = StreamCodec.of(ComponentSerialization::write,
			ComponentSerialization::read);
	private static final StreamCodec<ByteBuf, List<String>> STRINGS = ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list());

	private static Tag save(Component component) {
		MutableComponent c = (MutableComponent) component;
		CompoundTag tag = new CompoundTag();
		if (c.text != null) tag.putString("text", c.text);
		else tag.putString("translate", c.key);
		tag.put("with", list(c.args.stream().map(a -> a instanceof Component ac ? save(ac) : StringTag.valueOf(String.valueOf(a))).toList()));
		// Minecraft stores a style as fields such as color and bold; this stub stores a list of
		// ChatFormatting names.
		tag.put("style", list(c.style.stream().map(f -> (Tag) StringTag.valueOf(f.name())).toList()));
		tag.put("extra", list(c.siblings.stream().map(ComponentSerialization::save).toList()));
		return tag;
	}

	private static ListTag list(List<Tag> tags) {
		ListTag list = new ListTag();
		list.addAll(tags);
		return list;
	}

	private static Component load(Tag raw) {
		// Minecraft's codec also reads a plain string tag as a literal component; this stub
		// refuses anything but a compound with text or translate.
		if (!(raw instanceof CompoundTag tag) || !(tag.contains("text") || tag.contains("translate"))) {
			throw new IllegalArgumentException("Not a component: " + raw);
		}
		List<Object> args = new ArrayList<>();
		for (Tag arg : (ListTag) tag.get("with")) args.add(arg instanceof StringTag s ? s.getAsString() : load(arg));
		MutableComponent c = tag.contains("text") ? Component.literal(tag.getString("text"))
				: Component.translatable(tag.getString("translate"), args.toArray());
		for (Tag format : (ListTag) tag.get("style")) c.withStyle(ChatFormatting.valueOf(format.getAsString()));
		for (Tag sibling : (ListTag) tag.get("extra")) c.append(load(sibling));
		return c;
	}

	private static void write(ByteBuf buffer, Component component) {
		MutableComponent c = (MutableComponent) component;
		ByteBufCodecs.BOOL.encode(buffer, c.text != null);
		ByteBufCodecs.STRING_UTF8.encode(buffer, c.text != null ? c.text : c.key);
		ByteBufCodecs.VAR_INT.encode(buffer, c.args.size());
		for (Object arg : c.args) {
			ByteBufCodecs.BOOL.encode(buffer, arg instanceof Component);
			if (arg instanceof Component ac) write(buffer, ac);
			else ByteBufCodecs.STRING_UTF8.encode(buffer, String.valueOf(arg));
		}
		STRINGS.encode(buffer, c.style.stream().map(Enum::name).toList());
		ByteBufCodecs.VAR_INT.encode(buffer, c.siblings.size());
		c.siblings.forEach(sibling -> write(buffer, sibling));
	}

	private static Component read(ByteBuf buffer) {
		boolean literal = ByteBufCodecs.BOOL.decode(buffer);
		String text = ByteBufCodecs.STRING_UTF8.decode(buffer);
		List<Object> args = new ArrayList<>();
		for (int i = ByteBufCodecs.VAR_INT.decode(buffer); i > 0; i--) {
			args.add(ByteBufCodecs.BOOL.decode(buffer) ? read(buffer) : ByteBufCodecs.STRING_UTF8.decode(buffer));
		}
		MutableComponent c = literal ? Component.literal(text) : Component.translatable(text, args.toArray());
		STRINGS.decode(buffer).forEach(format -> c.withStyle(ChatFormatting.valueOf(format)));
		for (int i = ByteBufCodecs.VAR_INT.decode(buffer); i > 0; i--) c.append(read(buffer));
		return c;
	}
}
