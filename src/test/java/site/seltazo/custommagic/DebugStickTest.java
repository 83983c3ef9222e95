/*
 * Drives the debug stick through a Game started by TestHost. Right-clicks set the mode and a
 * left-click casts it. Each test then reads the logged lines, the counts of sent particles and the
 * client's particle engine to check what the mode produced. The cast helper attacks and then ticks
 * once before anything is counted.
 */
package site.seltazo.custommagic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.particle.Particle;
import net.minecraft.stub.Game;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class DebugStickTest {
    @Test
    void rightClickCyclesTheModesAndWraps() throws Exception {
        Game game = TestHost.withMode(11);
        List<String> expected = new ArrayList<>();
        // The expected mode is i % 11, so the eleven clicks of withMode(11) show modes 1 through
        // 10 and the eleventh wraps back to 0.
        for (int i = 1; i <= 11; i++) expected.add("[chat] Switched to Debug Mode: " + (i % 11));
        assertEquals(expected, TestHost.linesStarting(game, "[chat]"));
    }

    @Test
    void leftClickOnABlockCastsOnTheServerAtOnce() throws Exception {
        Game game = TestHost.withMode(0);
        // Pitching the view 60 degrees down makes the attack land on a block, so the case runs on
        // the server with no PacketTriggerDebug arriving.
        game.look(0, 60);
        game.attack();
        assertTrue(game.lines().contains("[chat] Triggered Debug Case: 0"));
        assertFalse(game.lines().contains("[packet] server got PacketTriggerDebug"));
    }

    @Test
    void leftClickOnAirCastsThroughThePacket() throws Exception {
        Game game = TestHost.withMode(3);
        // With the default view the attack hits air, so the cast travels as PacketTriggerDebug,
        // whose handler runs the stick held in the main hand.
        game.attack();
        assertTrue(game.lines().contains("[packet] server got PacketTriggerDebug"));
        assertTrue(game.lines().contains("[chat] Triggered Debug Case: 3"));
    }

    @Test
    void modeZeroOnlyAnswers() throws Exception {
        Game game = TestHost.withMode(0);
        game.attack();
        game.tick();
        // Mode 0 casts nothing and only replies in chat, pointing to mode 10.
        assertTrue(game.lines().contains("[chat] Mode 0 is now empty. Use Mode 10 for the new Magic Circle."));
    }

    @Test
    void modeSevenMakesMovingMagicEnergyWithCoreHaloAndTrail() throws Exception {
        Game game = cast(7);
        assertTrue(game.lines().contains("[chat] Spawned Magic Energy Particles!"));
        // Twenty sends and twenty MagicEnergyParticle instances made means each sent particle
        // became exactly one client particle.
        assertEquals(20, game.sent("custommagic:magic_energy_particle"));
        assertEquals(20, game.client().particleEngine.made().get("MagicEnergyParticle"));
        // Core, halo and two trail quads for each particle while it moves.
        assertEquals(80, game.client().quadsLastFrame());
        Particle first = game.client().particleEngine.particles().get(0);
        Vec3 position = first.position();
        // The speed's length is taken before one tick. Afterwards the particle must have moved
        // over 0.1 and its speed must have shrunk by 0.96, so 0.5 becomes 0.48.
        double speed = first.speed().m_82553_();
        game.tick();
        assertTrue(first.position().m_82554_(position) > 0.1);
        assertEquals(speed * 0.96, first.speed().m_82553_(), 1e-6);
    }

    @Test
    void modeEightMakesTrailsOfTwoCrossedQuads() throws Exception {
        Game game = cast(8);
        assertEquals(10, game.sent("custommagic:magic_trail_particle"));
        assertEquals(10, game.client().particleEngine.made().get("MagicTrailParticle"));
        // Ten trails with two crossed quads each give the 20 quads of the last frame.
        assertEquals(20, game.client().quadsLastFrame());
    }

    @Test
    void modeNineMakesStillOrbsInTheSentColour() throws Exception {
        Game game = cast(9);
        assertEquals(5, game.client().particleEngine.made().get("GlowingParticle"));
        Particle orb = game.client().particleEngine.particles().get(0);
        Vec3 position = orb.position();
        // GlowingParticle is built without speeds, so three ticks leave the orb exactly where it
        // was. Its colour must equal the (1.0, 0.5, 0.1) that mode 9 sent in the speed slots.
        game.tick(3);
        assertEquals(0.0, orb.position().m_82554_(position));
        assertEquals(0.0, orb.color().m_82554_(new Vec3(1.0, 0.5, 0.1)), 1e-6);
        // One quad per orb.
        assertEquals(5, game.client().quadsLastFrame());
    }

    @Test
    void clientSideOffHandAndEmptyHandChangeNothing() throws Exception {
        Game game = TestHost.withMode(0);
        ItemStack stack = game.player().m_21120_(InteractionHand.MAIN_HAND);
        // The item's method is called directly, first with the client's level and player and then
        // with the server's and the off hand. Neither call may set debug_mode or write any chat.
        stack.m_41720_().m_7203_(game.client().f_91073_, game.client().f_91074_, InteractionHand.MAIN_HAND);
        stack.m_41720_().m_7203_(game.level(), game.player(), InteractionHand.OFF_HAND);
        assertEquals(0, stack.m_41784_().m_128451_("debug_mode"));
        assertTrue(TestHost.linesStarting(game, "[chat]").isEmpty());

        // A second game has no stick. Attacks on air and on a block, followed by a tick, must
        // produce no chat at all.
        Game empty = TestHost.start();
        empty.attack();
        empty.look(0, 60);
        empty.attack();
        empty.tick();
        assertTrue(TestHost.linesStarting(empty, "[chat]").isEmpty());
    }

    /**
     * The tick after the attack gives the client time to receive what the server spawned before
     * the caller counts it.
     */
    private static Game cast(int mode) throws Exception {
        Game game = TestHost.withMode(mode);
        game.attack();
        game.tick();
        return game;
    }
}
