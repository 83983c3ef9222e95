/*
 * Runs whole game sessions through TestHost's Game to check the timed effects of each mode and the
 * sword wave: which particle types get sent, who is hurt and by how much, how mobs move and which
 * blocks change. Most tests build a game with a mode, place mobs or blocks, attack, then tick
 * directly or through TestHost.tickUntil before reading send counts, health and log lines. Several
 * also require that no logged line came from off the main thread.
 */
package site.seltazo.custommagic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustColorTransitionOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.stub.Game;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import site.seltazo.custommagic.util.SwordWaveParticleEffect;

class TimedEffectsTest {
    /**
     * The six particle names that mode one must each send at least once; the count of the last one
     * also tells when the cast has run far enough.
     */
    private static final String[] GIANT_CIRCLE_SHAPES = {"minecraft:f_123744_", "minecraft:f_123810_",
            "minecraft:f_175830_", "minecraft:f_123799_", "minecraft:f_123771_", "minecraft:f_123809_"};

    @ParameterizedTest
    @ValueSource(ints = {1, 2, 3, 4, 6})
    void theTimedEffectsSendOnlyWhenTheServerTicks(int mode) throws Exception {
        Game game = TestHost.withMode(mode);
        game.attack();
        // Real time passes with no tick, so a "sent " line at this point would mean an effect
        // sends from a timer or thread rather than on the server tick.
        Thread.sleep(300);
        assertTrue(game.report().stream().noneMatch(line -> line.startsWith("sent ")));
        game.tick();
        assertTrue(game.report().stream().anyMatch(line -> line.startsWith("sent ")));
    }

    @Test
    void modeOneSendsSixShapesAndRainThenStops() throws Exception {
        Game game = cast(1);
        // Waits for 8 * 21 = 168 sends of the last shape before the remaining checks.
        TestHost.tickUntil(game, () -> game.sent("minecraft:f_123809_") >= 8 * 21, 200);
        game.tick(50);
        for (String shape : GIANT_CIRCLE_SHAPES) assertTrue(game.sent(shape) > 0, shape);
        // The rain must reach at least 50 * 100 = 5000 sends.
        assertTrue(game.sent("minecraft:f_123745_") >= 50 * 100);
        int rain = game.sent("minecraft:f_123745_");
        // Ten more ticks must add no rain, so the rain has stopped by now.
        game.tick(10);
        assertEquals(rain, game.sent("minecraft:f_123745_"));
    }

    @Test
    void modeTwoHurtsOnlyTheFirstMobOnTheRay() throws Exception {
        Game game = TestHost.withMode(2);
        Mob first = game.addMob(true, 0.5, 64, 5.5);
        Mob second = game.addMob(true, 0.5, 64, 9.5);
        game.attack();
        TestHost.tickUntil(game, () -> !TestHost.linesStarting(game, "[damage]").isEmpty(), 60);
        game.tick(20);
        // Exactly one damage line is expected: the first mob takes 8, going from 20 to 12.
        assertEquals(List.of("[damage] " + first.describe() + " 8.00 from " + game.player().describe() + ": health 20.00 -> 12.00"),
                TestHost.linesStarting(game, "[damage]"));
        assertEquals(20.0F, second.getHealth());
        assertTrue(game.sent("minecraft:f_123766_") >= 9);
        assertEquals(List.of(), TestHost.linesOffTheMainThread(game));
    }

    @Test
    void modeThreeTurnsTheRingPullsMobsAndItsClustersHurtEnemies() throws Exception {
        Game game = TestHost.withMode(3);
        List<Vec3> ring = new CopyOnWriteArrayList<>();
        // Records where each dust transition particle of scale 0.6 would appear and returns null,
        // so ParticleEngine.add keeps none of them.
        game.client().particleEngine.register(ParticleTypes.DUST_COLOR_TRANSITION, sprites -> (options, level, x, y, z, xd, yd, zd) -> {
            if (((DustColorTransitionOptions) options).getScale() == 0.6f) ring.add(new Vec3(x, y, z));
            return null;
        });
        Mob hostile = game.addMob(true, 0.5, 64, 0.5);
        Mob peaceful = game.addMob(false, 6.5, 64, 0.5);
        game.look(0, 60);
        game.attack();
        game.tick(30);
        assertEquals(6.5, peaceful.m_20185_(), 1e-9);
        TestHost.tickUntil(game, () -> peaceful.m_20185_() < 6.0, 40);
        Vec3 motion = peaceful.m_20184_();
        // With no tick for 200 ms, the motion object must stay the same instance, so the pull only
        // changes motion on ticks.
        Thread.sleep(200);
        assertSame(motion, peaceful.m_20184_());
        TestHost.tickUntil(game, () -> hostile.getHealth() < 20.0F, 200);
        // Eight to twelve clusters start 10 to 15 above; every one of them lands and bursts.
        TestHost.tickUntil(game, () -> game.sent("minecraft:f_123812_") >= 8, 100);

        // The hostile mob takes 4, going from 20 to 16, while the peaceful one is never hurt.
        assertTrue(game.lines().contains("[damage] " + hostile.describe() + " 4.00 from " + game.player().describe() + ": health 20.00 -> 16.00"));
        assertEquals(20.0F, peaceful.getHealth());
        assertTrue(ring.stream().distinct().count() > 177);
        // Every ring point lies 3.375 horizontally from x 0.5, z 0.5, where the hostile mob
        // stands.
        for (Vec3 point : ring) assertEquals(3.375, Math.hypot(point.f_82479_ - 0.5, point.f_82481_ - 0.5), 1e-9);
        assertEquals(List.of(), TestHost.linesOffTheMainThread(game));
    }

    @Test
    void modeFourBlastHurtsHostilesAndPlayersSparesFriendsAndTurnsGrassToDirt() throws Exception {
        Game game = TestHost.withMode(4);
        game.setBlock(1, 63, 0, "grass_block");
        game.setBlock(3, 63, 0, "grass_block");
        Mob hostile = game.addMob(true, 2.5, 64, 0.5);
        Mob peaceful = game.addMob(false, 0.5, 64, 2.5);
        game.attack();
        // After 200 ticks the hostile mob is still unhurt, so the blast comes later than that.
        game.tick(200);
        assertEquals(20.0F, hostile.getHealth());
        TestHost.tickUntil(game, () -> hostile.getHealth() < 20.0F, 160);
        game.tick(5);

        assertEquals(12.0F, hostile.getHealth());
        assertEquals(18.0F, game.player().getHealth());
        assertEquals(20.0F, peaceful.getHealth());
        assertTrue(game.lines().contains("[block] (1, 63, 0) grass_block -> dirt"));
        // The second grass block, at x 3, must still be Blocks.f_50440_, and (0, 63, 1) stays
        // stone.
        assertEquals(Blocks.f_50440_, game.level().m_8055_(new BlockPos(3, 63, 0)).m_60734_());
        assertEquals(Blocks.STONE, game.level().m_8055_(new BlockPos(0, 63, 1)).m_60734_());
        assertEquals(List.of(), TestHost.linesOffTheMainThread(game));
    }

    @Test
    void swordWaveHurtsWhatIsAheadOnly() throws Exception {
        Game game = TestHost.start();
        Mob ahead = game.addMob(true, 0.5, 64, 6.5);
        Mob behind = game.addMob(true, 0.5, 64, -6.5);
        SwordWaveParticleEffect.spawnSwordWave(game.player());
        // The count is already 61 right after the spawn call, before any tick.
        assertEquals(61, game.sent("minecraft:f_123810_"));
        game.tick(30);
        assertTrue(game.lines().contains("[damage] " + ahead.describe() + " 10.00 from " + game.player().describe() + ": health 20.00 -> 10.00"));
        assertEquals(20.0F, behind.getHealth());
    }

    /**
     * Attacks and ticks once, so the cast's first sends have gone out before the caller checks
     * anything.
     */
    private static Game cast(int mode) throws Exception {
        Game game = TestHost.withMode(mode);
        game.attack();
        game.tick();
        return game;
    }

}
