// Stand-in for Minecraft 1.20.1 (not the game's code): the server's level, which ticks entities and sends to the client.
package net.minecraft.server.level;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stub.Game;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(Game game, MinecraftServer server, Map<BlockPos, BlockState> blocks) {
        super(game, false, blocks);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    /**
     * Count 0 sends one particle whose speed is (xd, yd, zd) x speed; count n sends n particles spread
     * by a Gaussian times the distances, with random speeds times speed.
     */
    public <T extends ParticleOptions> int m_8767_(T options, double x, double y, double z, int count,
                                                   double xd, double yd, double zd, double speed) {
        game.countSent(options.getType(), Math.max(count, 1));
        RandomSource random = f_46441_;
        game.toClient(() -> {
            Level client = game.client().f_91073_;
            if (count == 0) {
                client.m_7106_(options, x, y, z, xd * speed, yd * speed, zd * speed);
                return;
            }
            for (int i = 0; i < count; i++) {
                client.m_7106_(options, x + random.nextGaussian() * xd, y + random.nextGaussian() * yd,
                        z + random.nextGaussian() * zd, random.nextGaussian() * speed,
                        random.nextGaussian() * speed, random.nextGaussian() * speed);
            }
        });
        // Returns the requested count, whereas the game returns how many players the packet was
        // sent to.
        return count;
    }

    @Override
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
        // Ignores position, volume, pitch, source and the excepted player, whereas the game sends
        // the sound only to nearby players other than except.
        game.toClient(() -> game.client().playSound(sound));
    }

    @Override
    public boolean m_7967_(Entity entity) {
        super.m_7967_(entity);
        log("[entity+] " + entity.describe() + " at " + entity.m_20182_());
        Packet<ClientGamePacketListener> packet = entity.m_5654_();
        if (packet != null) game.toClient(() -> packet.m_5797_(game.client().f_91073_));
        // Always true here, whereas the game returns false when the entity could not be added.
        return true;
    }

    /** Ticks every entity, then drops the removed ones. */
    public void tickEntities() {
        for (Entity entity : entities) {
            if (!entity.m_213877_()) entity.m_8119_();
        }
        for (Entity entity : entities) {
            if (entity.m_213877_()) {
                entities.remove(entity);
                log("[entity-] " + entity.describe());
            }
        }
    }
}
