package com.privanex.trainersbag.client;

import com.privanex.trainersbag.ClientBagCache;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * What the wallet card shows — CobbleDollars coins and Cobblemon's relic coins held in the bag.
 *
 * <p>CobbleDollars is optional and probed reflectively, so the mod still runs without it — that
 * coin line is simply omitted. A balance that can't be read counts as absent.
 */
public final class Wallet {
    private static final Logger LOGGER = LoggerFactory.getLogger("trainersbag");

    /** Cobblemon's relic-coin chain: a higher form is worth 9× the next. */
    private static final Map<ResourceLocation, Long> RELIC_VALUES = Map.of(
            ResourceLocation.fromNamespaceAndPath("cobblemon", "relic_coin"), 1L,
            ResourceLocation.fromNamespaceAndPath("cobblemon", "relic_coin_pouch"), 9L,
            ResourceLocation.fromNamespaceAndPath("cobblemon", "relic_coin_sack"), 81L);

    /** Resolved once, on first use. */
    private static Method cobbleDollarsGetter;
    private static boolean cobbleDollarsLookedUp;

    private Wallet() {
    }

    /** The player's CobbleDollars balance, or {@code null} when it isn't installed or can't be read. */
    public static BigInteger cobbleDollars(Player player) {
        // The flag is set before probing, so a failed or absent lookup is never retried on later
        // calls.
        if (!cobbleDollarsLookedUp) {
            cobbleDollarsLookedUp = true;
            if (ModList.get().isLoaded("cobbledollars")) {
                try {
                    Class<?> api = Class.forName("fr.harmex.cobbledollars.common.utils.CobbleDollarsPlayer");
                    cobbleDollarsGetter = api.getMethod("cobbleDollars$getCobbleDollars");
                } catch (ReflectiveOperationException | LinkageError e) {
                    LOGGER.warn("CobbleDollars is installed but its balance couldn't be found; not showing it", e);
                }
            }
        }
        // The getter is declared on the CobbleDollars player type, so a player that doesn't
        // implement it (or a null player) reads as absent instead of failing in invoke.
        if (cobbleDollarsGetter == null || player == null
                || !cobbleDollarsGetter.getDeclaringClass().isInstance(player)) {
            return null;
        }
        try {
            // A return value that isn't a BigInteger counts as unreadable, like any reflective
            // failure.
            return (BigInteger) cobbleDollarsGetter.invoke(player);
        } catch (ReflectiveOperationException | ClassCastException e) {
            LOGGER.warn("Reading the CobbleDollars balance failed; not showing it", e);
            // The lookup flag stays set, so once cleared the balance reads as absent for the rest
            // of the session.
            cobbleDollarsGetter = null; // the route broke; stop asking
            return null;
        }
    }

    /** All relic coins in the bag, counted in base coins. */
    public static long relicCoins() {
        long total = 0;
        for (var entry : ClientBagCache.entries()) {
            // Items outside the relic chain have no value here and add nothing.
            Long value = RELIC_VALUES.get(BuiltInRegistries.ITEM.getKey(entry.key().getItem()));
            if (value != null) {
                // For example, 2 sacks, 1 pouch and 3 coins give 2×81 + 9 + 3 = 174.
                total += value * entry.count();
            }
        }
        return total;
    }

    /** How much of one cobblemon item the bag holds. */
    public static long stored(String path) {
        long total = 0;
        for (var entry : ClientBagCache.entries()) {
            // Only the item id is compared, so entries of the same item with different stack data
            // are summed together.
            if (BuiltInRegistries.ITEM.getKey(entry.key().getItem())
                    .equals(ResourceLocation.fromNamespaceAndPath("cobblemon", path))) {
                total += entry.count();
            }
        }
        return total;
    }

    /** The icon — Cobblemon's own relic coin. */
    public static ItemStack relicIcon() {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("cobblemon", "relic_coin")));
    }
}
