/*
 * Tests mode 10's magic circle, which MagicCircleManager keeps in a static map of active circles
 * keyed by UUID. The circle is checked from placement through drawing, pulling a mob, exploding,
 * burning it and ending. Further tests cover placement on a miss, the fields
 * PacketSpawnMagicCircle carries to the client, and a circle whose owner has left the server.
 */
package site.seltazo.custommagic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.stub.Game;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import site.seltazo.custommagic.network.Network;
import site.seltazo.custommagic.network.packet.PacketSpawnMagicCircle;
import site.seltazo.custommagic.util.MagicCircleManager;

class MagicCircleTest {
    @BeforeEach
    void noCircles() {
        // The map is static, so circles from an earlier test would otherwise still be in it.
        MagicCircleManager.getActiveCircles().clear();
    }

    @Test
    void modeTenDrawsPullsExplodesBurnsAndEnds() throws Exception {
        Game game = TestHost.withMode(10);
        // The look ray from the eyes at (0.5, 65.62, 0.5) meets this stone's near face at z 8.0,
        // which is where the circle's target is checked.
        game.setBlock(0, 65, 8, "stone");
        Mob pulled = game.addMob(false, 6.5, 64, 8.5);
        game.attack();

        assertTrue(game.lines().contains("[packet] client got PacketSpawnMagicCircle"));
        assertEquals(1, MagicCircleManager.getActiveCircles().size());
        Vec3 target = MagicCircleManager.getActiveCircles().values().iterator().next().getTargetPos();
        assertEquals(0.0, target.m_82554_(new Vec3(0.5, 65.62, 8.0)), 1e-6);

        List<Integer> quads = new ArrayList<>();
        // The distance is taken before the drawing starts, and it must shrink by more than a block
        // over the next 25 ticks.
        double distance = pulled.m_20182_().m_82554_(target);
        for (int i = 0; i < 5; i++) {
            game.tick(5);
            quads.add(game.client().quadsLastFrame());
        }
        // The quad count strictly rises across five 5-tick steps, so the circle is drawn a little
        // more each step.
        for (int i = 1; i < quads.size(); i++) assertTrue(quads.get(i) > quads.get(i - 1), quads.toString());
        assertTrue(pulled.m_20182_().m_82554_(target) < distance - 1.0);

        // Drawing takes 100 ticks and the blast comes 60 ticks later: each side ticks its circle once a tick.
        game.tick(130);
        // After 25 + 130 = 155 ticks there is no blast yet. It must come within 10 more ticks,
        // around tick 160, which is 100 ticks of drawing plus 60.
        assertTrue(TestHost.linesStarting(game, "[explosion]").isEmpty());
        TestHost.tickUntil(game, () -> game.lines().contains("[explosion] power 4.00 at (0.50, 65.62, 8.00)"), 10);
        TestHost.tickUntil(game, () -> !pulled.m_6084_(), 30);
        // The 20 damage is credited to the player and takes the mob from 20 to 0 health. The fire
        // lasts 5 s.
        assertTrue(game.lines().contains("[damage] " + pulled.describe() + " 20.00 from " + game.player().describe() + ": health 20.00 -> 0.00"));
        assertTrue(game.lines().contains("[fire] " + pulled.describe() + " 5 s"));

        // Once the circle leaves the map, one more tick must leave the client drawing zero quads.
        TestHost.tickUntil(game, () -> MagicCircleManager.getActiveCircles().isEmpty(), 60);
        game.tick();
        assertEquals(0, game.client().quadsLastFrame());
    }

    @Test
    void aMissPutsTheCircleTenAhead() throws Exception {
        Game game = TestHost.withMode(10);
        game.attack();
        Vec3 target = MagicCircleManager.getActiveCircles().values().iterator().next().getTargetPos();
        // With no block in the way, the target is 10 blocks along the ray, so z goes from 0.5 to
        // 10.5.
        assertEquals(0.0, target.m_82554_(new Vec3(0.5, 65.62, 10.5)), 1e-6);
    }

    @Test
    void thePacketCarriesPlayerPositionAndCircleToTheClient() throws Exception {
        Game game = TestHost.start();
        UUID circle = UUID.randomUUID();
        Vec3 position = new Vec3(3.25, 70.5, -8.75);
        // The packet is sent straight to this player's client. Its handler must store the circle
        // under the sent UUID, with the owner and position unchanged.
        Network.CHANNEL.send(PacketDistributor.PLAYER.with(game::player),
                new PacketSpawnMagicCircle(game.player().m_20148_(), position, circle));

        MagicCircleManager.MagicCircleState state = MagicCircleManager.getActiveCircles().get(circle);
        assertEquals(game.player().m_20148_(), state.getOwnerUUID());
        assertEquals(0.0, state.getTargetPos().m_82554_(position));
    }

    @Test
    void theServerDropsACircleWhoseOwnerIsGone() throws Exception {
        Game game = TestHost.start();
        Mob near = game.addMob(false, 3.5, 64, 5);
        // The owner is off the player list when the circle spawns and at the first server tick,
        // then back for the second tick. A mob with zero motion shows the circle never pulled.
        game.server().m_6846_().remove(game.player());
        MagicCircleManager.spawnMagicCircle(game.player(), new Vec3(0.5, 64, 5), UUID.randomUUID());
        MagicCircleManager.serverTick(game.level());
        game.server().m_6846_().add(game.player());
        MagicCircleManager.serverTick(game.level());
        assertEquals(0.0, near.m_20184_().m_82553_());
    }
}
