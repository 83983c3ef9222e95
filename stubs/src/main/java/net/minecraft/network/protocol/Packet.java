// Stand-in for Minecraft 1.20.1 (not the game's code): a packet handled by its listener.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
    void m_5797_(T listener);
}
