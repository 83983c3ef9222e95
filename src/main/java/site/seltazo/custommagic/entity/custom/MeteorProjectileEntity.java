/*
 * A projectile whose m_8119_ moves it by its m_20184_ vector on each call. Where
 * m_9236_().f_46443_ is true it emits Init.METEOR_PARTICLE at its position; otherwise it runs a
 * hit test and hands any non-MISS result to m_6532_. On the side where f_46443_ is false, m_6532_
 * calls m_254849_ at the current position with 1.5F and ExplosionInteraction.MOB, then m_146870_.
 * m_5790_ applies 10.0F through m_6469_, plus m_20254_(5), to a living target other than the
 * owner.
 */
package site.seltazo.custommagic.entity.custom;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import site.seltazo.custommagic.init.Init;

public class MeteorProjectileEntity extends Projectile {

    public MeteorProjectileEntity(EntityType<? extends Projectile> entityType, Level level) {
        super(entityType, level);
        this.f_19811_ = true;
    }

    /**
     * The middle start coordinate comes from m_20188_, not the m_20186_ that m_8119_ reads when
     * moving.
     */
    public MeteorProjectileEntity(Level level, LivingEntity shooter) {
        this(Init.METEOR_PROJECTILE.get(), level);
        this.m_5602_(shooter);
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_(), shooter.m_20189_());
    }

    @Override
    protected void m_8097_() {
        // 无同步数据
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        
        // 计算下一个位置
        Vec3 movement = this.m_20184_();
        // The next position is computed before the hit test, so the move still runs in a call
        // where m_6532_ has already fired.
        double nextX = this.m_20185_() + movement.f_82479_;
        double nextY = this.m_20186_() + movement.f_82480_;
        double nextZ = this.m_20189_() + movement.f_82481_;
        
        // 客户端粒子效果
        if (this.m_9236_().f_46443_) {
            this.m_9236_().m_7106_(Init.METEOR_PARTICLE.get(), 
                this.m_20185_(), this.m_20186_(), this.m_20189_(), 
                0, 0, 0);
        } else {
            // 碰撞检测
            HitResult hitresult = ProjectileUtil.m_278158_(this, 
                entity -> this.m_5603_(entity));
            if (hitresult.m_6662_() != HitResult.Type.MISS) {
                this.m_6532_(hitresult);
            }
        }
        
        // 更新位置
        this.m_6034_(nextX, nextY, nextZ);
        ProjectileUtil.m_37284_(this, 0.2F);
        
        // 生命周期
        if (this.f_19797_ > 60) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        Entity entity = result.m_82443_();
        Entity owner = this.m_19749_();
        // With a null owner the inequality always holds, so any LivingEntity is damaged.
        if (entity instanceof LivingEntity livingEntity && entity != owner) {
            livingEntity.m_6469_(this.m_9236_().m_269111_().m_269036_(null, owner), 10.0F);
            livingEntity.m_20254_(5);
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_254849_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(), 
                1.5F, Level.ExplosionInteraction.MOB);
            this.m_146870_();
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
