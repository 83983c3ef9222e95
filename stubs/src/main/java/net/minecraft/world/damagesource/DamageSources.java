// Stand-in for Minecraft 1.20.1 (not the game's code): makes the damage sources the mod asks for.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Needs no registry access and builds a new source on each call; Minecraft's DamageSources caches
 * its sources that have no entity.
 */
public class DamageSources {
    public DamageSource m_269075_(Player player) {
        return new DamageSource("player", player, player);
    }

    public DamageSource m_269299_(Entity projectile, LivingEntity owner) {
        return new DamageSource("mobProjectile", projectile, owner);
    }

    public DamageSource m_269104_(Entity direct, Entity owner) {
        return new DamageSource("indirectMagic", direct, owner);
    }

    public DamageSource m_269036_(Entity direct, Entity owner) {
        return new DamageSource("projectile", direct, owner);
    }

    public DamageSource m_269264_() {
        return new DamageSource("generic", null, null);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource("mob", mob, mob);
    }
}
