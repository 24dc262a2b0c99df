// Stand-in for Minecraft's FormattedCharSequence: here, one line of laid-out text.
package net.minecraft.util;

public interface FormattedCharSequence {
	String text();

	static FormattedCharSequence forward(String text) { return () -> text; }
}
