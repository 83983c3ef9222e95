// Stand-in for Forge's registries (not Forge's code): a holder filled when the entries are created.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public class RegistryObject<T> {
    private final ResourceLocation id;
    private volatile T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    public T get() {
        T result = value;
        if (result == null) throw new NullPointerException("Registry Object not present: " + id);
        return result;
    }

    public ResourceLocation getId() {
        return id;
    }

    void set(T value) {
        this.value = value;
    }
}
