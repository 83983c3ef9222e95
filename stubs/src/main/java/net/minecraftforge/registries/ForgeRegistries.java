// Stand-in for Forge's registries (not Forge's code): the registries the mod fills.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>("block");
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>("item");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>("sound_event");
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = new ForgeRegistry<>("particle_type");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>("entity_type");

    private static final Map<String, IForgeRegistry<?>> BY_KEY = new HashMap<>();

    /** The registry behind a vanilla registry key, made on first use. */
    @SuppressWarnings("unchecked")
    static synchronized <T> IForgeRegistry<T> byKey(ResourceKey<?> key) {
        // Never one of the five fields above, unlike Forge, where a vanilla key reaches the same
        // registry as its field.
        return (IForgeRegistry<T>) BY_KEY.computeIfAbsent(key.location().toString(), ForgeRegistry::new);
    }
}
