/*
 * A projectile that hovers for a countdown and then flies along a direction given at creation. Its
 * state lives in four synchronized entries on f_19804_. HOVER_TIME acts as a three-way switch
 * (positive hovers, zero launches, negative flies), and LAUNCH_X/Y/Z hold the direction. m_8119_
 * advances the switch only where m_9236_().f_46443_ is false, and checkCollision feeds hits to
 * m_6532_. Both hit handlers call m_146870_. m_7380_ and m_7378_ copy all four entries to and from
 * CompoundTag keys, so a saved projectile resumes in its phase.
 */
package site.seltazo.custommagic.entity.custom;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;

import site.seltazo.custommagic.init.Init;

public class SwordProjectileEntity extends Projectile {
    private static final EntityDataAccessor<Integer> HOVER_TIME =
            SynchedEntityData.m_135353_(SwordProjectileEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> LAUNCH_X =
            SynchedEntityData.m_135353_(SwordProjectileEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> LAUNCH_Y =
            SynchedEntityData.m_135353_(SwordProjectileEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> LAUNCH_Z =
            SynchedEntityData.m_135353_(SwordProjectileEntity.class, EntityDataSerializers.f_135029_);
    
    /**
     * Trace from 20: calls 1 to 20 count it down to 0 while velocity is held at Vec3.f_82478_.
     * Call 21 launches and stores -1, and from call 22 the projectile flies.
     */
    private static final int DEFAULT_HOVER = 20;
    
    public SwordProjectileEntity(EntityType<? extends Projectile> entityType, Level level) {
        super(entityType, level);
    }
    
    /**
     * The direction is narrowed to three floats. Without this constructor it stays at the 0.0F
     * defaults unless m_7378_ loads saved values.
     */
    public SwordProjectileEntity(Level level, LivingEntity shooter, Vec3 launchDir) {
        super(Init.SWORD_PROJECTILE.get(), level);
        this.m_5602_(shooter);
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_(), shooter.m_20189_());
        this.f_19804_.m_135381_(HOVER_TIME, DEFAULT_HOVER);
        this.f_19804_.m_135381_(LAUNCH_X, (float)launchDir.f_82479_);
        this.f_19804_.m_135381_(LAUNCH_Y, (float)launchDir.f_82480_);
        this.f_19804_.m_135381_(LAUNCH_Z, (float)launchDir.f_82481_);
    }
    
    @Override
    protected void m_8097_() {
        // An entity made by the first constructor keeps these values, so it still hovers for 20
        // calls but launches with 0.0F on every axis.
        this.f_19804_.m_135372_(HOVER_TIME, DEFAULT_HOVER);
        this.f_19804_.m_135372_(LAUNCH_X, 0.0F);
        this.f_19804_.m_135372_(LAUNCH_Y, 0.0F);
        this.f_19804_.m_135372_(LAUNCH_Z, 0.0F);
    }
    
    @Override
    public void m_8119_() {
        super.m_8119_();
        
        // Where f_46443_ is true, the early return also skips the age check at the end.
        if (this.m_9236_().f_46443_) return;
        
        // 悬停计时 > 0：悬停；== 0：发射；< 0：飞行中
        int hoverTimer = this.f_19804_.m_135370_(HOVER_TIME);
        if (hoverTimer > 0) {
            hoverTimer--;
            this.f_19804_.m_135381_(HOVER_TIME, hoverTimer);
            this.m_20256_(Vec3.f_82478_);
            this.f_19812_ = true;
        } else if (hoverTimer == 0) {
            Vec3 launchDir = new Vec3(
                this.f_19804_.m_135370_(LAUNCH_X),
                this.f_19804_.m_135370_(LAUNCH_Y),
                this.f_19804_.m_135370_(LAUNCH_Z)
            );
            this.m_20256_(launchDir.m_82490_(2.0));
            // Storing -1 makes the launch branch run only once; the flight branch never writes
            // HOVER_TIME, so it stays negative.
            this.f_19804_.m_135381_(HOVER_TIME, -1);
        } else {
            Vec3 movement = this.m_20184_();
            // Position advances by the velocity set at launch; nothing in this branch changes that
            // velocity.
            this.m_6034_(this.m_20185_() + movement.f_82479_, this.m_20186_() + movement.f_82480_, this.m_20189_() + movement.f_82481_);
            this.checkCollision();
        }
        
        // The check runs in every phase, hover included.
        if (this.f_19797_ > 100) {
            this.m_146870_();
        }
    }
    
    private void checkCollision() {
        HitResult hitresult = ProjectileUtil.m_278158_(this,
                entity -> this.m_5603_(entity));
        if (hitresult.m_6662_() != HitResult.Type.MISS) {
            this.m_6532_(hitresult);
        }
    }
    
    @Override
    protected void m_5790_(@NotNull EntityHitResult result) {
        super.m_5790_(result);
        
        Entity target = result.m_82443_();
        Entity owner = this.m_19749_();
        
        // The owner is cast to LivingEntity, so a non-null owner must be a LivingEntity for this
        // call to succeed.
        if (target instanceof LivingEntity livingTarget && target != owner) {
            livingTarget.m_6469_(this.m_9236_().m_269111_().m_269299_(this, (LivingEntity) owner), 10.0F);
        }
        
        // Runs for any entity hit, including the owner and non-living entities, which take no
        // damage.
        this.m_146870_();
    }
    
    @Override
    protected void m_8060_(@NotNull BlockHitResult result) {
        super.m_8060_(result);
        this.m_146870_();
    }
    
    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Each key is read only when present, so a missing key keeps the entry's current value.
        if (tag.m_128441_("HoverTime")) {
            this.f_19804_.m_135381_(HOVER_TIME, tag.m_128451_("HoverTime"));
        }
        if (tag.m_128441_("LaunchX")) {
            this.f_19804_.m_135381_(LAUNCH_X, tag.m_128457_("LaunchX"));
        }
        if (tag.m_128441_("LaunchY")) {
            this.f_19804_.m_135381_(LAUNCH_Y, tag.m_128457_("LaunchY"));
        }
        if (tag.m_128441_("LaunchZ")) {
            this.f_19804_.m_135381_(LAUNCH_Z, tag.m_128457_("LaunchZ"));
        }
    }
    
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The keys must match those read in m_7378_. A stored -1 makes the loaded projectile skip
        // the launch branch and go straight to flight.
        tag.m_128405_("HoverTime", this.f_19804_.m_135370_(HOVER_TIME));
        tag.m_128350_("LaunchX", this.f_19804_.m_135370_(LAUNCH_X));
        tag.m_128350_("LaunchY", this.f_19804_.m_135370_(LAUNCH_Y));
        tag.m_128350_("LaunchZ", this.f_19804_.m_135370_(LAUNCH_Z));
    }
    
    @Override
    public @NotNull Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
