// Stand-in for Minecraft's ClientInformation; the stand-in has no client settings.
package net.minecraft.server.level;

public record ClientInformation() {
	public static ClientInformation createDefault() { return new ClientInformation(); }
}
