// Stand-in for Minecraft's NBT Tag.
package net.minecraft.nbt;

public interface Tag {
	int TAG_BYTE = 1;
	int TAG_INT = 3;
	int TAG_LONG = 4;
	int TAG_STRING = 8;
	int TAG_LIST = 9;
	int TAG_COMPOUND = 10;

	byte getId();

	/** The tag's value as text; for a string tag, the string itself. */
	default String getAsString() { return toString(); }
}
