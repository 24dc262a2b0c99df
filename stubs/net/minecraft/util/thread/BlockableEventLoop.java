// Stand-in for Minecraft's BlockableEventLoop: work queued for a game thread until the host runs it.
package net.minecraft.util.thread;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

public abstract class BlockableEventLoop implements Executor {
	private final Queue<Runnable> pending = new ArrayDeque<>();

	@Override
	public void execute(Runnable task) { pending.add(task); }

	/** Runs the queued work, and whatever that work queues in turn. */
	public void runAllTasks() { for (Runnable task; (task = pending.poll()) != null; ) task.run(); }
}
