// Stand-in for Minecraft's HolderLookup: the registries a save is read and written against.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
