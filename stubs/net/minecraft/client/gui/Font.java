// Stand-in for Minecraft's Font: a fixed-width font, 6 pixels a character and 9 a line.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
	private static final int CHAR_WIDTH = 6;
	public final int lineHeight = 9;

	public int width(String text) { return CHAR_WIDTH * text.codePointCount(0, text.length()); }
	public int width(FormattedText text) { return width(text.getString()); }
	public int width(FormattedCharSequence text) { return width(text.text()); }

	public String plainSubstrByWidth(String text, int maxWidth) {
		int chars = Math.max(0, Math.min(text.codePointCount(0, text.length()), maxWidth / CHAR_WIDTH));
		return text.substring(0, text.offsetByCodePoints(0, chars));
	}

	/** Wraps the text at spaces into lines no wider than the width (a longer word gets a line of its own). */
	public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
		List<FormattedCharSequence> lines = new ArrayList<>();
		StringBuilder line = new StringBuilder();
		for (String word : text.getString().split(" ")) {
			if (line.length() > 0 && width(line + " " + word) > maxWidth) {
				lines.add(FormattedCharSequence.forward(line.toString()));
				line.setLength(0);
			}
			line.append(line.length() > 0 ? " " : "").append(word);
		}
		lines.add(FormattedCharSequence.forward(line.toString()));
		return lines;
	}
}
