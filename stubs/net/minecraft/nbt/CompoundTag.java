// Stand-in for Minecraft's CompoundTag: named tags; a missing or mistyped key reads as zero or empty.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
	private final Map<String, Tag> tags = new LinkedHashMap<>();

	@Override
	public byte getId() { return TAG_COMPOUND; }

	public Tag put(String key, Tag tag) { return tags.put(key, tag); }
	public void putString(String key, String value) { tags.put(key, StringTag.valueOf(value)); }
	public void putLong(String key, long value) { tags.put(key, new NumericTag((byte) TAG_LONG, value)); }
	public void putInt(String key, int value) { tags.put(key, new NumericTag((byte) TAG_INT, value)); }
	public void putBoolean(String key, boolean value) { tags.put(key, new NumericTag((byte) TAG_BYTE, value ? 1 : 0)); }
	public Tag get(String key) { return tags.get(key); }
	public boolean contains(String key) { return tags.containsKey(key); }
	public Set<String> getAllKeys() { return tags.keySet(); }
	public long getLong(String key) { return tags.get(key) instanceof NumericTag n ? n.getAsLong() : 0L; }
	public int getInt(String key) { return tags.get(key) instanceof NumericTag n ? n.getAsInt() : 0; }
	/**
	 * Tests the whole number, so an int of 256 is true here; Minecraft reads it as a byte, 0, and
	 * gives false.
	 */
	public boolean getBoolean(String key) { return getLong(key) != 0; }
	public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }
	public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

	/** The list under key if its elements are of the given type (or it is empty), else an empty list. */
	public ListTag getList(String key, int type) {
		if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == type)) return list;
		return new ListTag();
	}

	@Override
	public String toString() {
		return tags.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue()).collect(Collectors.joining(",", "{", "}"));
	}
}
