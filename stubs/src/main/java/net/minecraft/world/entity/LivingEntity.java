// Stand-in for Minecraft 1.20.1 (not the game's code): health, damage through LivingAttackEvent, the arm swing.
package net.minecraft.world.entity;

import java.util.Locale;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

public abstract class LivingEntity extends Entity {
    private static final int SWING_DURATION = 6;

    public int f_20913_;
    private boolean swinging;
    private volatile float health = 20.0F;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
    }

    public float getHealth() {
        return health;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0;
    }

    @Override
    public boolean isPickable() {
        // Always true; in Minecraft a living entity is pickable only while it is not removed.
        return true;
    }

    /** Starts the arm swing: -1 at the click, then one more each tick until it ends at 0. */
    public void swing() {
        f_20913_ = -1;
        swinging = true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (swinging) {
            if (++f_20913_ >= SWING_DURATION) {
                f_20913_ = 0;
                swinging = false;
            }
        } else {
            f_20913_ = 0;
        }
        Vec3 motion = m_20184_();
        if (!(this instanceof Player) && motion.m_82556_() > 0) {
            m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
            m_20256_(motion.m_82490_(0.91));
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Takes the whole amount at once, with no armor, hurt cooldown or knockback, and removes a
        // dead mob at once; Minecraft applies all three and removes it after a death animation.
        if (m_9236_().f_46443_ || !m_6084_()) return false;
        String attacker = source.m_7639_() == null ? "none" : source.m_7639_().describe();
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source))) {
            m_9236_().log("[cancelled] " + describe() + " attack by " + attacker);
            return false;
        }
        float before;
        float after;
        synchronized (this) {
            before = health;
            health = after = Math.max(0.0F, health - amount);
        }
        m_9236_().log(String.format(Locale.ROOT, "[damage] %s %.2f from %s: health %.2f -> %.2f",
                describe(), amount, attacker, before, after));
        if (after <= 0 && !(this instanceof Player)) m_146870_();
        return true;
    }
}
