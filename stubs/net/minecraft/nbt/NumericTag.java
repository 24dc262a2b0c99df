// Stand-in for Minecraft's NumericTag, with its byte, int and long forms.
package net.minecraft.nbt;

public record NumericTag(byte getId, long getAsLong) implements Tag {
	public int getAsInt() { return (int) getAsLong; }

	@Override
	public String toString() { return getAsLong + (getId == TAG_BYTE ? "b" : getId == TAG_LONG ? "L" : ""); }
}
