// Stand-in for Minecraft 1.20.1 (not the game's code): the server's task queue and player list.
package net.minecraft.server;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.server.players.PlayerList;

public class MinecraftServer implements Executor {
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final PlayerList playerList = new PlayerList();

    /** Queues the task for the start of the next server tick, from any thread. */
    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }
}
