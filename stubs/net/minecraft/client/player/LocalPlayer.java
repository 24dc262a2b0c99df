// Stand-in for Minecraft's LocalPlayer: the client's player. It shares the inventory of the integrated
// server's player it is connected as, and carries the CobbleDollars balance the host sets.
package net.minecraft.client.player;

import fr.harmex.cobbledollars.common.utils.CobbleDollarsPlayer;

import java.math.BigInteger;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player implements CobbleDollarsPlayer {
    private final ServerPlayer serverPlayer;
    public BigInteger cobbleDollars = BigInteger.ZERO;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level);
        this.serverPlayer = serverPlayer;
        this.uuid = serverPlayer.getUUID();
    }

    /** The integrated server's player this client is connected as. */
    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    @Override
    public Inventory getInventory() {
        return serverPlayer.getInventory();
    }

    @Override
    public BigInteger cobbleDollars$getCobbleDollars() {
        return cobbleDollars;
    }
}
