/*
 * Tests parrying. A living mob's hit two ticks after the player swings is cancelled, with a sound,
 * five particles and no health lost. The same hit twelve ticks after the swing, or a hit with no
 * living attacker, does its full 3 damage.
 */
package site.seltazo.custommagic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.stub.Game;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.Test;

class ParryTest {
    @Test
    void aHitDuringTheSwingIsParriedWithSoundAndParticlesAndLandsAfterIt() throws Exception {
        Game game = TestHost.start();
        Mob mob = game.addMob(true, 0.5, 64, 2.5);
        game.attack();
        // The hit comes two ticks after the swing, while the swing is still on.
        game.tick(2);
        game.hurt(mob.m_19879_(), 3);

        assertTrue(game.lines().contains("[cancelled] " + game.player().describe() + " attack by " + mob.describe()));
        assertTrue(game.lines().contains("[sound] custommagic:parry -> assets/custommagic/sounds/parry.ogg"));
        // Five particles of this vanilla type are sent, and health stays at 20.
        assertEquals(5, game.sent("minecraft:f_123797_"));
        assertEquals(20.0F, game.player().getHealth());

        // Ten more ticks make the second hit land twelve ticks after the swing, and it goes
        // through: 20 to 17.
        game.tick(10);
        game.hurt(mob.m_19879_(), 3);
        assertEquals(17.0F, game.player().getHealth());
        assertTrue(game.lines().contains("[damage] " + game.player().describe() + " 3.00 from " + mob.describe() + ": health 20.00 -> 17.00"));
    }

    @Test
    void aHitWithoutALivingAttackerIsNeverParried() throws Exception {
        Game game = TestHost.start();
        game.attack();
        game.tick(2);
        // The damage source here has no attacker, so the 3 damage lands and no parry particles are
        // sent.
        game.player().m_6469_(game.level().m_269111_().m_269264_(), 3);
        assertEquals(17.0F, game.player().getHealth());
        assertEquals(0, game.sent("minecraft:f_123797_"));
    }
}
