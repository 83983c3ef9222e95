// Stand-in for Minecraft 1.20.1 (not the game's code): a plain mob that the example host places.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }
}
