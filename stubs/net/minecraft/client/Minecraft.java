// Stand-in for Minecraft's client: the open screen, the player, options, font, a 427x240 GUI, and work
// queued for the client thread.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft implements Executor {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Options options = new Options();
    public final Font font = new Font();
    public Screen screen;
    public LocalPlayer player;
    private final Queue<Runnable> pending = new ArrayDeque<>();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public int getGuiScaledWidth() {
        return 427;
    }

    public int getGuiScaledHeight() {
        return 240;
    }

    /** Closes the open screen, then opens the new one (null for none) and runs its init. */
    public void setScreen(Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) screen.init(this, getGuiScaledWidth(), getGuiScaledHeight());
    }

    @Override
    public void execute(Runnable task) {
        pending.add(task);
    }

    public void runAllTasks() {
        for (Runnable task; (task = pending.poll()) != null; ) task.run();
    }
}
