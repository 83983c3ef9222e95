/*
 * Tests modes 5 and 6. Mode 5's SwordProjectileEntity hovers for 21 ticks and then moves 2 blocks
 * along z per tick. It harms only the first mob it hits and is removed on a block or after 100
 * ticks. Its 23 SwordParticle points are checked as they move. Mode 6 is checked through particle
 * counts, particles that keep their offset from the player, meteor entities, and the damage, fire
 * and explosions the meteors cause. The sword helper returns the last live sword in the server
 * level.
 */
package site.seltazo.custommagic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.particle.Particle;
import net.minecraft.stub.Game;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import site.seltazo.custommagic.entity.custom.MeteorProjectileEntity;
import site.seltazo.custommagic.entity.custom.SwordProjectileEntity;
import site.seltazo.custommagic.particle.custom.FollowingParticle;
import site.seltazo.custommagic.particle.custom.SwordParticle;

class ProjectilesTest {
    @Test
    void modeFiveSwordHoversThenFliesAndHitsTheFirstMob() throws Exception {
        Game game = TestHost.withMode(5);
        // Two mobs stand in line on the look ray, at z 14.5 and 18.5.
        Mob first = game.addMob(true, 0.5, 64, 14.5);
        Mob second = game.addMob(true, 0.5, 64, 18.5);
        game.attack();
        SwordProjectileEntity sword = sword(game);
        Vec3 start = sword.m_20182_();
        // The sword starts at eye height, 1.5 blocks ahead of a player at z 0.5.
        assertEquals(0.0, start.m_82554_(new Vec3(0.5, 65.62, 2.0)), 1e-6);

        List<Particle> blade = game.client().particleEngine.particles().stream().filter(p -> p instanceof SwordParticle).toList();
        assertEquals(23, blade.size());
        Vec3 bladePoint = blade.get(0).position();
        // After 21 ticks the sword has not moved, but the blade points have gone 42 blocks along
        // z. That is 2 blocks a tick for 21 ticks, since SwordParticle keeps its spawn speed with
        // no friction.
        game.tick(21);
        assertEquals(0.0, sword.m_20182_().m_82554_(start));
        assertEquals(0.0, blade.get(0).position().m_82554_(bladePoint.m_82520_(0, 0, 42)), 1e-6);

        game.tick();
        // On the 22nd tick the sword finally moves 2 blocks.
        assertEquals(0.0, sword.m_20182_().m_82554_(start.m_82520_(0, 0, 2)), 1e-6);
        TestHost.tickUntil(game, sword::m_213877_, 10);
        // The first mob drops from 20 to 10 health and the second is untouched, so the sword ends
        // at its first hit.
        assertEquals(10.0F, first.getHealth());
        assertEquals(20.0F, second.getHealth());
        assertTrue(game.lines().contains("[entity-] " + sword.describe()));
        // One tick after the server removes the sword, the client has no sword entity either.
        game.tick();
        assertFalse(game.client().f_91073_.entities().stream().anyMatch(e -> e instanceof SwordProjectileEntity));
    }

    @Test
    void swordHoverAndLaunchSurviveSaveAndLoad() throws Exception {
        Game game = TestHost.withMode(5);
        game.attack();
        SwordProjectileEntity before = sword(game);
        Vec3 start = before.m_20182_();
        game.tick(5);
        // The save and reload come 5 ticks into the hover. The reloaded sword is a new object that
        // must hover the remaining 16 ticks with velocity (0, 0, 2) already set, then move 2
        // blocks.
        assertEquals(1, game.saveLoad());
        SwordProjectileEntity loaded = sword(game);
        assertNotSame(before, loaded);

        game.tick(16);
        assertEquals(0.0, loaded.m_20182_().m_82554_(start));
        assertEquals(0.0, loaded.m_20184_().m_82554_(new Vec3(0, 0, 2)), 1e-6);
        game.tick();
        assertEquals(0.0, loaded.m_20182_().m_82554_(start.m_82520_(0, 0, 2)), 1e-6);
    }

    @Test
    void swordIsRemovedOnABlockAndAfterAHundredTicks() throws Exception {
        Game game = TestHost.withMode(5);
        // The stone at z 9 lies between the player and the mob at z 12.5. The sword must be
        // removed before z 9 with the mob unharmed.
        game.setBlock(0, 65, 9, "stone");
        Mob behindWall = game.addMob(true, 0.5, 64, 12.5);
        game.attack();
        SwordProjectileEntity sword = sword(game);
        TestHost.tickUntil(game, sword::m_213877_, 30);
        assertTrue(sword.m_20189_() < 9.0);
        assertEquals(20.0F, behindWall.getHealth());

        // Looking 10 degrees up sends the sword where it hits nothing. It lasts exactly 100 ticks
        // and is removed on the 101st.
        game.look(0, -10);
        game.attack();
        SwordProjectileEntity free = sword(game);
        game.tick(100);
        assertFalse(free.m_213877_());
        game.tick();
        assertTrue(free.m_213877_());
    }

    @Test
    void modeSixRingPentagramSphereOrbitsAndMeteors() throws Exception {
        Game game = TestHost.withMode(6);
        List<Mob> mobs = List.of(game.addMob(true, -0.5, 64, 18.5), game.addMob(true, 0.5, 64, 18.5),
                game.addMob(true, 1.5, 64, 18.5), game.addMob(true, 2.5, 64, 18.5));
        game.attack();
        // The wait ends when 205 static_follow_particle particles (the pentagram) have been added.
        TestHost.tickUntil(game, () -> game.added("custommagic:static_follow_particle") == 205, 60);
        game.tick();
        Map<Particle, Vec3> offsets = new HashMap<>();
        for (Particle p : game.client().particleEngine.particles()) {
            if (p instanceof FollowingParticle) offsets.put(p, p.position().m_82546_(game.player().m_20182_()));
        }
        assertEquals(205, offsets.size());
        // The player moves by (3, 0, -3). After one tick each FollowingParticle is at the same
        // offset, because each tick it repositions itself from the target's position plus its
        // offset.
        game.tp(3.5, 64, -2.5);
        game.tick();
        offsets.forEach((p, offset) -> assertEquals(0.0, p.position().m_82546_(game.player().m_20182_()).m_82554_(offset), 1e-9));
        // The player returns so the meteors fall on the mobs.
        game.tp(0.5, 64, 0.5);

        TestHost.tickUntil(game, () -> game.added("custommagic:orbiting_particle") == 20, 60);
        assertEquals(780, game.client().particleEngine.made().get("ExpandingParticle"));
        // 225 FollowingParticle instances are the 205 pentagram points plus 20 orbiting particles.
        assertEquals(225, game.client().particleEngine.made().get("FollowingParticle"));

        // After 50 meteors have been added on the server, two more ticks let some reach the
        // client.
        TestHost.tickUntil(game, () -> TestHost.linesStarting(game, "[entity+] custommagic:meteor_projectile").size() == 50, 80);
        game.tick(2);
        assertTrue(game.client().f_91073_.entities().stream().filter(e -> e instanceof MeteorProjectileEntity).count() > 0);
        assertTrue(game.added("custommagic:meteor_particle") > 0);
        TestHost.tickUntil(game, () -> !TestHost.linesStarting(game, "[fire]").isEmpty(), 40);
        // The mob that was hit lost 10 of its 20 health to the player and burned for 5 s, and the
        // meteors left explosions of power 1.5.
        Entity hit = mobs.stream().filter(m -> m.getHealth() < 20.0F).findFirst().orElseThrow();
        assertTrue(game.lines().contains("[damage] " + hit.describe() + " 10.00 from " + game.player().describe() + ": health 20.00 -> 10.00"));
        assertTrue(game.lines().contains("[fire] " + hit.describe() + " 5 s"));
        assertTrue(TestHost.linesStarting(game, "[explosion] power 1.50 at").size() > 0);
    }

    private static SwordProjectileEntity sword(Game game) {
        // reduce((a, b) -> b) keeps the last match, so after a second cast the newest live sword
        // is returned.
        return (SwordProjectileEntity) game.level().entities().stream()
                .filter(e -> e instanceof SwordProjectileEntity && !e.m_213877_()).reduce((a, b) -> b).orElseThrow();
    }
}
