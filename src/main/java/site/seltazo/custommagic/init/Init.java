/*
 * Declares the mod's deferred registers and their entries under the "custommagic" namespace: the
 * debug stick item, the parry sound, nine particle types and two projectile entity types. Each
 * entry is a supplier that Forge calls only once register(IEventBus) has attached its
 * DeferredRegister to the mod event bus. After that, the RegistryObject.get() calls in other
 * classes return the created objects. BLOCKS and CREATIVE_MODE_TABS are attached but get no
 * entries here.
 */
package site.seltazo.custommagic.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import site.seltazo.custommagic.entity.custom.MeteorProjectileEntity;
import site.seltazo.custommagic.entity.custom.SwordProjectileEntity;
import site.seltazo.custommagic.item.DebugStickItem;

public class Init {

    // Blocks
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "custommagic");

    // Items
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "custommagic");
    /**
     * This register is keyed by the vanilla registry key rather than a ForgeRegistries constant,
     * because it is created from Registries.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = 
        DeferredRegister.create(Registries.f_279569_, "custommagic");

    /**
     * DebugStickItem::new serves as the supplier, so the item instance is built at registration
     * time and not when the class loads.
     */
    public static final RegistryObject<Item> DEBUG_STICK = ITEMS.register("debug_stick",
        DebugStickItem::new);

    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = 
        DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "custommagic");

    /**
     * The sound's location repeats the register name "parry", so the registered id and the
     * SoundEvent's own location are both custommagic:parry.
     */
    public static final RegistryObject<SoundEvent> PARRY = SOUND_EVENTS.register("parry", 
        () -> SoundEvent.m_262824_(new ResourceLocation("custommagic", "parry")));

    // Particles
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = 
        DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "custommagic");

    /**
     * Each particle type is passed true, its override-limiter flag, so these particles are not
     * dropped by the client's particle-count settings.
     */
    public static final RegistryObject<SimpleParticleType> SWORD_PARTICLE = 
        PARTICLE_TYPES.register("sword_particle", () -> new SimpleParticleType(true));

    public static final RegistryObject<SimpleParticleType> ORBITING_PARTICLE = 
        PARTICLE_TYPES.register("orbiting_particle", () -> new SimpleParticleType(true));

    public static final RegistryObject<SimpleParticleType> EXPANDING_PARTICLE = 
        PARTICLE_TYPES.register("expanding_particle", () -> new SimpleParticleType(true));

    public static final RegistryObject<SimpleParticleType> METEOR_PARTICLE = 
        PARTICLE_TYPES.register("meteor_particle", () -> new SimpleParticleType(true));

    public static final RegistryObject<SimpleParticleType> STATIC_FOLLOW_PARTICLE = 
        PARTICLE_TYPES.register("static_follow_particle", () -> new SimpleParticleType(true));

    public static final RegistryObject<SimpleParticleType> MAGIC_ENERGY_PARTICLE = 
        PARTICLE_TYPES.register("magic_energy_particle", () -> new SimpleParticleType(true));

    public static final RegistryObject<SimpleParticleType> MAGIC_TRAIL_PARTICLE = 
        PARTICLE_TYPES.register("magic_trail_particle", () -> new SimpleParticleType(true));

    public static final RegistryObject<SimpleParticleType> GLOWING_PARTICLE = 
        PARTICLE_TYPES.register("glowing_particle", () -> new SimpleParticleType(true));

    public static final RegistryObject<SimpleParticleType> MAGIC_CIRCLE_PARTICLE = 
        PARTICLE_TYPES.register("magic_circle_particle", () -> new SimpleParticleType(true));

    // Entities
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = 
        DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "custommagic");

    /**
     * Each entity type is built from its constructor reference in the MISC category, and the
     * string passed to the final builder call matches its registry name.
     */
    public static final RegistryObject<EntityType<SwordProjectileEntity>> SWORD_PROJECTILE = ENTITY_TYPES.register("sword_projectile",
        () -> EntityType.Builder.<SwordProjectileEntity>m_20704_(SwordProjectileEntity::new, MobCategory.MISC)
            .m_20699_(0.5F, 0.5F)
            .m_20712_("sword_projectile"));

    public static final RegistryObject<EntityType<MeteorProjectileEntity>> METEOR_PROJECTILE = ENTITY_TYPES.register("meteor_projectile",
        () -> EntityType.Builder.<MeteorProjectileEntity>m_20704_(MeteorProjectileEntity::new, MobCategory.MISC)
            .m_20699_(0.5F, 0.5F)
            .m_20712_("meteor_projectile"));

    /**
     * Must be called with the mod event bus during mod construction; if a register is left off
     * this list, every get() on its entries fails.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
        ITEMS.register(eventBus);
        CREATIVE_MODE_TABS.register(eventBus);
        SOUND_EVENTS.register(eventBus);
        PARTICLE_TYPES.register(eventBus);
        ENTITY_TYPES.register(eventBus);
    }
}
