// Stand-in for Minecraft 1.20.1 (not the game's code): what handles packets.
package net.minecraft.network;

public interface PacketListener {
}
