package site.seltazo.custommagic;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import net.minecraft.stub.Game;

/**
 * Starts the stand-in game the way the example host does, quietly, and reads what it logged.
 */
public final class TestHost {
    private static final Map<Game, List<String>> OFF_THE_MAIN_THREAD = new ConcurrentHashMap<>();

    private TestHost() {
    }

    public static Game start() throws Exception {
        Thread main = Thread.currentThread();
        List<String> offTheMainThread = new CopyOnWriteArrayList<>();
        Game game = Game.start(new PrintStream(OutputStream.nullOutputStream()) {
            @Override
            public void println(String line) {
                if (Thread.currentThread() != main) offTheMainThread.add(line);
            }
        });
        OFF_THE_MAIN_THREAD.put(game, offTheMainThread);
        return game;
    }

    /** What the game logged (damage, blocks, explosions) from a thread other than the one that ticks it. */
    public static List<String> linesOffTheMainThread(Game game) {
        return OFF_THE_MAIN_THREAD.get(game);
    }

    /** A game with the debug stick in hand, switched to the given mode by right-clicks. */
    public static Game withMode(int mode) throws Exception {
        Game game = start();
        game.give("custommagic:debug_stick");
        for (int i = 0; i < mode; i++) game.use();
        return game;
    }

    /** Ticks at 20 a second until the condition holds; fails after maxTicks. */
    public static void tickUntil(Game game, BooleanSupplier condition, int maxTicks) throws InterruptedException {
        for (int i = 0; i < maxTicks && !condition.getAsBoolean(); i++) game.tick(1);
        if (!condition.getAsBoolean()) throw new AssertionError("condition not met after " + maxTicks + " ticks");
    }

    public static List<String> linesStarting(Game game, String prefix) {
        return game.lines().stream().filter(line -> line.startsWith(prefix)).toList();
    }
}
