// Stand-in for FML's ModList; the stand-in host fills it.
package net.neoforged.fml;

import java.util.Collection;
import java.util.List;

public final class ModList {
	private static ModList instance = new ModList(List.of());
	private final List<String> modIds;

	private ModList(Collection<String> modIds) { this.modIds = List.copyOf(modIds); }

	public static ModList get() { return instance; }
	/**
	 * FML's ModList has no such setter; here the host fills it.
	 */
	public static void setLoadedMods(Collection<String> modIds) { instance = new ModList(modIds); }
	public boolean isLoaded(String modId) { return modIds.contains(modId); }
}
