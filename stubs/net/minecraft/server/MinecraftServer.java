// Stand-in for Minecraft's MinecraftServer: one level, the recipes, and work queued for the game thread.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeManager;

public class MinecraftServer implements Executor {
    private final RecipeManager recipeManager = new RecipeManager();
    private final ServerLevel overworld = new ServerLevel(this);
    private final Queue<Runnable> pending = new ArrayDeque<>();

    public ServerLevel overworld() {
        return overworld;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    @Override
    public void execute(Runnable task) {
        pending.add(task);
    }

    /** Runs the queued work, and whatever that work queues in turn. */
    public void runAllTasks() {
        for (Runnable task; (task = pending.poll()) != null; ) task.run();
    }
}
