// Stand-in for Minecraft 1.20.1 (not the game's code): the client's level, holding copies of the server's entities.
package net.minecraft.client.multiplayer;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stub.Game;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level implements ClientGamePacketListener {
    private final Minecraft minecraft;

    public ClientLevel(Game game, Minecraft minecraft, Map<BlockPos, BlockState> blocks) {
        super(game, true, blocks);
        this.minecraft = minecraft;
    }

    public Entity m_6815_(int id) {
        return getEntityById(id);
    }

    @Override
    public void m_7106_(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        game.countAdded(options.getType());
        minecraft.particleEngine.add(options, x, y, z, xd, yd, zd);
    }

    @Override
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
        // Position, volume, pitch and the player argument are ignored here; the game's client
        // level uses all of them.
        minecraft.playSound(sound);
    }

    @Override
    public MinecraftServer m_7654_() {
        return null;
    }

    @Override
    public void handleAddEntity(Entity serverEntity) {
        Entity copy = serverEntity.m_6095_().create(this);
        copy.setId(serverEntity.m_19879_());
        copy.setUUID(serverEntity.m_20148_());
        follow(copy, serverEntity);
        entities.add(copy);
    }

    /** Keeps each copy in step with the server's entity, ticks it, and drops it with the server's one. */
    public void tickEntities(Level server) {
        for (Entity entity : entities) {
            if (entity instanceof Player) {
                entity.m_8119_();
                continue;
            }
            Entity original = server.getEntityById(entity.m_19879_());
            if (original == null || original.m_213877_()) {
                entities.remove(entity);
                continue;
            }
            // State is copied straight from the server's entity each tick, whereas the game's
            // client learns it only from network packets.
            follow(entity, original);
            entity.m_8119_();
        }
    }

    private static void follow(Entity copy, Entity original) {
        copy.m_6034_(original.m_20185_(), original.m_20186_(), original.m_20189_());
        copy.m_20256_(original.m_20184_());
    }
}
