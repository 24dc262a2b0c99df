// Stand-in for Minecraft's LocalPlayer: shares the inventory of the server's player it is connected as.
package net.minecraft.client.player;

import fr.harmex.cobbledollars.common.utils.CobbleDollarsPlayer;
import java.math.BigInteger;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player implements CobbleDollarsPlayer {
	public final ServerPlayer serverPlayer;
	public BigInteger cobbleDollars = BigInteger.ZERO;

	public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
		super(level);
		this.serverPlayer = serverPlayer;
	}

	@Override
	public Inventory getInventory() { return serverPlayer.getInventory(); }

	/** Read by the mod through reflection. */
	@Override
	public BigInteger cobbleDollars$getCobbleDollars() { return cobbleDollars; }
}
