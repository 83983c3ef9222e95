// Stand-in for Minecraft 1.20.1 (not the game's code): blocks over a flat floor, entities, queries and logging.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stub.Game;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    public static final int FLOOR_Y = 64;

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.create();
    protected final Game game;
    private final Map<BlockPos, BlockState> blocks;
    protected final List<Entity> entities = new CopyOnWriteArrayList<>();
    private final DamageSources damageSources = new DamageSources();

    protected Level(Game game, boolean clientSide, Map<BlockPos, BlockState> blocks) {
        this.game = game;
        this.f_46443_ = clientSide;
        this.blocks = blocks;
    }

    public enum ExplosionInteraction {
        NONE,
        BLOCK,
        MOB,
        TNT
    }

    public void m_7106_(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
    }

    public abstract void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                                 float volume, float pitch);

    public abstract MinecraftServer m_7654_();

    /**
     * Only logs the power on the server side; the game's explode also damages entities, breaks
     * blocks and plays its effects.
     */
    public void m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        if (!f_46443_) log(String.format(java.util.Locale.ROOT, "[explosion] power %.2f at %s", radius, new Vec3(x, y, z)));
    }

    public DamageSources m_269111_() {
        return damageSources;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.m_213877_() && entity.getBoundingBox().intersects(area)
                    && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public List<Entity> m_6249_(Entity except, AABB area, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, area, entity -> entity != except && filter.test(entity));
    }

    public List<Entity> m_45933_(Entity except, AABB area) {
        return m_6249_(except, area, entity -> true);
    }

    /**
     * Positions never set read as stone below FLOOR_Y and air from it up, instead of coming from
     * chunk data as in the game.
     */
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) return state;
        return (pos.m_123342_() < FLOOR_Y ? Blocks.STONE : Blocks.AIR).m_49966_();
    }

    /**
     * Ignores the flags and always stores the state and returns true, where the game returns false
     * when the position is outside the build height or nothing changes.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        blocks.put(pos, state);
        log("[block] " + pos + " " + old + " -> " + state);
        return true;
    }

    public Player m_46003_(UUID uuid) {
        for (Entity entity : entities) {
            if (entity instanceof Player player && player.m_20148_().equals(uuid)) return player;
        }
        return null;
    }

    /**
     * Always adds and returns true, even for an entity already added; the game's call can refuse
     * and return false.
     */
    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        return true;
    }

    public Entity getEntityById(int id) {
        for (Entity entity : entities) {
            if (entity.m_19879_() == id) return entity;
        }
        return null;
    }

    public List<Entity> entities() {
        return entities;
    }

    public void log(String line) {
        game.log(line);
    }

    /** The first block other than air met on the segment (a voxel walk), else a miss at its end. */
    public BlockHitResult clip(Vec3 from, Vec3 to) {
        Vec3 d = to.m_82546_(from);
        int[] cell = {floor(from.f_82479_), floor(from.f_82480_), floor(from.f_82481_)};
        double[] start = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] dir = {d.f_82479_, d.f_82480_, d.f_82481_};
        int[] step = new int[3];
        double[] next = new double[3];
        double[] delta = new double[3];
        for (int i = 0; i < 3; i++) {
            step[i] = dir[i] > 0 ? 1 : dir[i] < 0 ? -1 : 0;
            delta[i] = step[i] == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dir[i]);
            double edge = step[i] > 0 ? cell[i] + 1 - start[i] : start[i] - cell[i];
            next[i] = step[i] == 0 ? Double.MAX_VALUE : edge * delta[i];
        }
        double t = 0;
        while (t <= 1.0) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            if (m_8055_(pos).m_60734_() != Blocks.AIR) return new BlockHitResult(from.m_82549_(d.m_82490_(t)), pos);
            int axis = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            t = next[axis];
            next[axis] += delta[axis];
            cell[axis] += step[axis];
        }
        return BlockHitResult.miss(to);
    }

    private static int floor(double v) {
        return (int) Math.floor(v);
    }
}
