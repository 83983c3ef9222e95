package site.seltazo.custommagic.event;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import site.seltazo.custommagic.init.Init;
import site.seltazo.custommagic.particle.custom.ExpandingParticle;
import site.seltazo.custommagic.particle.custom.GlowingParticle;
import site.seltazo.custommagic.particle.custom.MagicEnergyParticle;
import site.seltazo.custommagic.particle.custom.MagicTrailParticle;

/**
 * Client registrations on the mod bus: a provider for each particle type the mod spawns.
 */
@Mod.EventBusSubscriber(modid = "custommagic", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {

    @SubscribeEvent
    public static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(Init.MAGIC_ENERGY_PARTICLE.get(), MagicEnergyParticle.Provider::new);
        event.registerSpriteSet(Init.MAGIC_TRAIL_PARTICLE.get(), MagicTrailParticle.Provider::new);
        event.registerSpriteSet(Init.EXPANDING_PARTICLE.get(), ExpandingParticle.Provider::new);
        event.registerSpriteSet(Init.GLOWING_PARTICLE.get(), GlowingParticle.Provider::new);
    }
}
