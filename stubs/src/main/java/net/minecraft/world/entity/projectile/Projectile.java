// Stand-in for Minecraft 1.20.1 (not the game's code): an entity with an owner that hits things.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public abstract class Projectile extends Entity {
    private volatile Entity owner;
    private volatile UUID ownerUUID;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void m_5602_(Entity owner) {
        // Stores no UUID; in Minecraft setting the owner also stores the owner's UUID.
        this.owner = owner;
    }

    /** After a load, the owner is found again by its UUID among the level's entities. */
    public Entity m_19749_() {
        if (owner == null && ownerUUID != null) {
            owner = m_9236_().entities().stream().filter(e -> e.m_20148_().equals(ownerUUID)).findFirst().orElse(null);
        }
        return owner;
    }

    protected boolean m_5603_(Entity target) {
        // Never lets the owner be hit; a Minecraft projectile can hit its owner once it has left
        // the owner's bounding box.
        return target != this && target.isPickable() && target.m_6084_() && target != m_19749_();
    }

    protected void m_6532_(HitResult result) {
        if (result.m_6662_() == HitResult.Type.ENTITY) {
            m_5790_((EntityHitResult) result);
        } else if (result.m_6662_() == HitResult.Type.BLOCK) {
            m_8060_((BlockHitResult) result);
        }
    }

    protected void m_5790_(EntityHitResult result) {
    }

    protected void m_8060_(BlockHitResult result) {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        ownerUUID = tag.getUUID("Owner");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (owner != null) tag.putUUID("Owner", owner.m_20148_());
    }
}
