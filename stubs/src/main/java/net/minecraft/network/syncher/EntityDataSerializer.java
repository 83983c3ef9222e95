// Stand-in for Minecraft 1.20.1 (not the game's code): serializer for a synced entity data type.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
