// Stand-in for Minecraft 1.20.1 (not the game's code): marker of hostile mobs.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
