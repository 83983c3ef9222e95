// Stand-in for Minecraft 1.20.1 (not the game's code): the client side of the game connection.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;
import net.minecraft.world.entity.Entity;

public interface ClientGamePacketListener extends PacketListener {
    /** Makes the client's copy of an entity that the server added. */
    void handleAddEntity(Entity serverEntity);
}
