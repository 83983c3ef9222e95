package site.seltazo.custommagic;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.stub.Game;

/**
 * Starts the stand-in game the way the example host does, quietly, and reads what it logged.
 */
public final class TestHost {
    private TestHost() {
    }

    public static Game start() throws Exception {
        return Game.start(new PrintStream(OutputStream.nullOutputStream()));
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
