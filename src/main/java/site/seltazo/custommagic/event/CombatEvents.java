/*
 * Turns attacks into parries. When a living entity is attacked by a source whose m_7639_ is a
 * LivingEntity, and the target's f_20913_ value is above zero, the attack is cancelled. The parry
 * sound then plays at the target, and on the server a small burst of particles appears at its eye
 * height. Attacks from any other source, or made while f_20913_ is zero or below, pass through
 * unchanged.
 */
package site.seltazo.custommagic.event;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import site.seltazo.custommagic.init.Init;

@Mod.EventBusSubscriber(modid = "custommagic")
public class CombatEvents {

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        LivingEntity target = event.getEntity();
        DamageSource source = event.getSource();
        
        if (source.m_7639_() instanceof LivingEntity attacker) {
            // Any positive value parries the whole attack, and the amount of damage is never
            // looked at.
            if (target.f_20913_ > 0) {
                // Effect: Parry
                event.setCanceled(true);
                
                // Play Sound
                target.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), 
                        Init.PARRY.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
                
                // Spawn Particles (Visual effect)
                if (!target.m_9236_().f_46443_) {
                    // The particle call takes a count of 5, a spread of 0.5 on each axis and a
                    // speed of 0.1, centred at the target's x, eye-level y and z.
                    if (target.m_9236_() instanceof ServerLevel level) {
                         level.m_8767_(ParticleTypes.f_123797_, 
                                 target.m_20185_(), target.m_20188_(), target.m_20189_(), 
                                 5, 0.5, 0.5, 0.5, 0.1);
                    }
                }
            }
        }
    }
}
