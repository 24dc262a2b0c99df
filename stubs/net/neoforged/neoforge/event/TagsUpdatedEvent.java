// Stand-in for NeoForge's TagsUpdatedEvent: fired after tags are (re)loaded.
package net.neoforged.neoforge.event;

import net.neoforged.bus.api.Event;

public class TagsUpdatedEvent extends Event {
}
