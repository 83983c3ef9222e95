// Stand-in for Minecraft 1.20.1 (not the game's code): an entity with position, motion, synced data and saving.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final EntityType<?> type;
    private final Level level;
    private int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    private volatile double x, y, z;
    private volatile Vec3 motion = Vec3.f_82478_;
    private volatile boolean removed;
    public volatile float yRot, xRot;

    public final SynchedEntityData f_19804_;
    public int f_19797_;
    public boolean f_19864_;
    public boolean f_19812_;
    public boolean f_19811_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData();
        this.m_8097_();
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    /**
     * Only counts the age; in Minecraft this method runs the base tick, which also handles fire,
     * fluids and portals.
     */
    public void m_8119_() {
        f_19797_++;
    }

    public Level m_9236_() { return level; }
    public EntityType<?> m_6095_() { return type; }
    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public float m_20206_() { return type.height(); }
    public double m_20188_() { return y + eyeHeight(); }
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }
    public Vec3 m_20184_() { return motion; }
    public void m_20256_(Vec3 motion) { this.motion = motion; }
    public boolean m_213877_() { return removed; }
    public boolean m_6084_() { return !removed; }
    public void m_146870_() { removed = true; }
    public MinecraftServer m_20194_() { return level.m_7654_(); }
    public DamageSources m_269291_() { return level.m_269111_(); }
    public double m_20238_(Vec3 point) { return m_20182_().distanceToSqr(point); }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The look vector from yaw and pitch in degrees; yaw 0 looks along +z, pitch 90 straight down. */
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** Block ray from the eyes along the look; a miss has the far end as its location. */
    public HitResult m_19907_(double distance, float partialTicks, boolean fluids) {
        // Ignores partialTicks and fluids; in Minecraft this method interpolates the eyes and the
        // look by partialTicks and can stop at fluids.
        Vec3 from = m_146892_();
        return level.clip(from, from.m_82549_(m_20154_().m_82490_(distance)));
    }

    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /** Whether rays and projectiles can hit it; living things can, projectiles cannot. */
    public boolean isPickable() {
        return false;
    }

    /**
     * Only logs; in Minecraft this method sets the entity burning for that many seconds.
     */
    public void m_20254_(int seconds) {
        level.log("[fire] " + describe() + " " + seconds + " s");
    }

    /** Null: in this stand-in only entities that give a spawn packet reach the client. */
    public Packet<ClientGamePacketListener> m_5654_() {
        return null;
    }

    protected float eyeHeight() {
        return type.height() * 0.85F;
    }

    public AABB getBoundingBox() {
        float w = type.width() / 2;
        return new AABB(x - w, y, z - w, x + w, y + type.height(), z + w);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public String typeId() {
        return String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(type));
    }

    public String describe() {
        return typeId() + " #" + id;
    }

    /**
     * Writes separate X, Y, Z and motion doubles plus the age, with no rotation or UUID;
     * Minecraft's entity saves Pos, Motion and Rotation lists and the UUID, and does not save the
     * tick count.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        tag.putDouble("MotionX", motion.f_82479_);
        tag.putDouble("MotionY", motion.f_82480_);
        tag.putDouble("MotionZ", motion.f_82481_);
        tag.m_128405_("Age", f_19797_);
        m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        m_6034_(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"));
        motion = new Vec3(tag.getDouble("MotionX"), tag.getDouble("MotionY"), tag.getDouble("MotionZ"));
        f_19797_ = tag.m_128451_("Age");
        m_7378_(tag);
    }
}
