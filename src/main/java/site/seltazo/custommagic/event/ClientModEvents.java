package site.seltazo.custommagic.event;

import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import site.seltazo.custommagic.init.Init;
import site.seltazo.custommagic.particle.custom.ExpandingParticle;
import site.seltazo.custommagic.particle.custom.FollowingParticle;
import site.seltazo.custommagic.particle.custom.GlowingParticle;
import site.seltazo.custommagic.particle.custom.MagicEnergyParticle;
import site.seltazo.custommagic.particle.custom.MagicTrailParticle;
import site.seltazo.custommagic.particle.custom.SwordParticle;

/**
 * Client registrations on the mod bus: a provider for each particle type the mod spawns, and a
 * renderer for each entity type.
 */
@Mod.EventBusSubscriber(modid = "custommagic", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {

    @SubscribeEvent
    public static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(Init.MAGIC_ENERGY_PARTICLE.get(), MagicEnergyParticle.Provider::new);
        event.registerSpriteSet(Init.MAGIC_TRAIL_PARTICLE.get(), MagicTrailParticle.Provider::new);
        event.registerSpriteSet(Init.EXPANDING_PARTICLE.get(), ExpandingParticle.Provider::new);
        event.registerSpriteSet(Init.GLOWING_PARTICLE.get(), GlowingParticle.Provider::new);
        event.registerSpriteSet(Init.SWORD_PARTICLE.get(), SwordParticle.Provider::new);
        event.registerSpriteSet(Init.STATIC_FOLLOW_PARTICLE.get(), FollowingParticle.StaticProvider::new);
        event.registerSpriteSet(Init.ORBITING_PARTICLE.get(), FollowingParticle.OrbitProvider::new);
        // The meteor's trail: a glowing point left where the meteor was, fading as it ages.
        event.registerSpriteSet(Init.METEOR_PARTICLE.get(), MagicEnergyParticle.Provider::new);
    }

    /**
     * The sword and the meteors are drawn by their particles alone.
     */
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(Init.SWORD_PROJECTILE.get(), NoopRenderer::new);
        event.registerEntityRenderer(Init.METEOR_PROJECTILE.get(), NoopRenderer::new);
    }
}
