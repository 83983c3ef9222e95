// Stand-in for Minecraft 1.20.1 (not the game's code): a client particle with position, speed, age and colour.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

public abstract class Particle {
    protected final ClientLevel f_107208_;
    protected double f_107209_, f_107210_, f_107211_;
    protected double f_107212_, f_107213_, f_107214_;
    protected double f_107215_, f_107216_, f_107217_;
    protected boolean f_107218_;
    protected boolean f_107219_ = true;
    private boolean removed;
    protected final RandomSource f_107223_ = RandomSource.create();
    protected int f_107224_;
    protected int f_107225_;
    protected float f_107226_;
    protected float f_107227_ = 1.0F, f_107228_ = 1.0F, f_107229_ = 1.0F, f_107230_ = 1.0F;
    protected float f_172258_ = 0.98F;
    protected boolean f_172259_;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.f_107208_ = level;
        m_107264_(x, y, z);
        this.f_107209_ = x;
        this.f_107210_ = y;
        this.f_107211_ = z;
        this.f_107225_ = (int) (4.0F / (f_107223_.m_188501_() * 0.9F + 0.1F));
    }

    /** Adds a random jitter of up to 0.4 to each given speed. */
    public Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        // Unlike the game, the jittered speed is not then rescaled to a random length, and no 0.1
        // is added upward.
        this(level, x, y, z);
        this.f_107215_ = xd + (f_107223_.m_188500_() * 2.0 - 1.0) * 0.4;
        this.f_107216_ = yd + (f_107223_.m_188500_() * 2.0 - 1.0) * 0.4;
        this.f_107217_ = zd + (f_107223_.m_188500_() * 2.0 - 1.0) * 0.4;
    }

    public void m_5989_() {
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        // f_172259_ is never read here, while the game uses that flag to speed up sideways motion
        // when vertical movement was blocked.
        f_107216_ -= 0.04 * f_107226_;
        m_6257_(f_107215_, f_107216_, f_107217_);
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
        if (f_107218_) {
            f_107215_ *= 0.7;
            f_107217_ *= 0.7;
        }
    }

    public abstract void m_5744_(VertexConsumer consumer, Camera camera, float partialTicks);

    public abstract ParticleRenderType m_7556_();

    public void m_107274_() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }

    public Vec3 position() {
        return new Vec3(f_107212_, f_107213_, f_107214_);
    }

    public Vec3 speed() {
        return new Vec3(f_107215_, f_107216_, f_107217_);
    }

    public Vec3 color() {
        return new Vec3(f_107227_, f_107228_, f_107229_);
    }

    public void m_107264_(double x, double y, double z) {
        f_107212_ = x;
        f_107213_ = y;
        f_107214_ = z;
    }

    /** Moves by the offset; no block collisions in this stand-in. */
    public void m_6257_(double dx, double dy, double dz) {
        m_107264_(f_107212_ + dx, f_107213_ + dy, f_107214_ + dz);
    }

    protected int m_6355_(float partialTick) {
        // Always full brightness here, where the game reads the light at the particle's block.
        return 0xF000F0;
    }
}
