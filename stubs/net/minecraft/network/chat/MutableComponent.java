// Stand-in for Minecraft's MutableComponent: a translatable's text comes from Language; a key without text shows as itself.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public final class MutableComponent implements Component {
	private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
	/** The literal text, or null for a translatable. */
	final String text;
	/** The translation key, or null for a literal. */
	final String key;
	final List<Object> args;
	final List<ChatFormatting> style = new ArrayList<>();
	final List<Component> siblings = new ArrayList<>();

	MutableComponent(String text, String key, List<Object> args) {
		this.text = text;
		this.key = key;
		this.args = args;
	}

	public MutableComponent append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	/**
	 * Each call appends to a list, so applying the same format twice makes this component unequal
	 * to one given it once, while Minecraft merges formats into a single Style.
	 */
	public MutableComponent withStyle(ChatFormatting format) {
		style.add(format);
		return this;
	}

	@Override
	public MutableComponent copy() {
		MutableComponent copy = new MutableComponent(text, key, args);
		copy.style.addAll(style);
		copy.siblings.addAll(siblings);
		return copy;
	}

	@Override
	public String getString() {
		StringBuilder out = new StringBuilder(text != null ? text : translate());
		siblings.forEach(s -> out.append(s.getString()));
		return out.toString();
	}

	private String translate() {
		String format = Language.getInstance().getOrDefault(key);
		Matcher m = FORMAT.matcher(format);
		StringBuilder out = new StringBuilder();
		int next = 0;
		while (m.find()) {
			String arg = "%";
			if (m.group(2).equals("s")) {
				int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
				if (index < 0 || index >= args.size()) return format;
				arg = args.get(index) instanceof Component c ? c.getString() : String.valueOf(args.get(index));
			} else if (!m.group(2).equals("%")) {
				return format;
			}
			m.appendReplacement(out, Matcher.quoteReplacement(arg));
		}
		m.appendTail(out);
		return out.toString();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MutableComponent c && Objects.equals(text, c.text) && Objects.equals(key, c.key)
				&& args.equals(c.args) && style.equals(c.style) && siblings.equals(c.siblings);
	}

	@Override
	public int hashCode() { return Objects.hash(text, key, args, style, siblings); }
}
