// Stand-in for Minecraft 1.20.1 (not the game's code): built-in synced entity data serializers.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() {
    };
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>() {
    };

    private EntityDataSerializers() {
    }
}
