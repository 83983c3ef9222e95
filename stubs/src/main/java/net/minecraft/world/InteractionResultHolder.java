// Stand-in for Minecraft 1.20.1 (not the game's code): the result of using an item, with the stack.
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final String result;
    private final T object;

    public InteractionResultHolder(String result, T object) {
        this.result = result;
        this.object = object;
    }

    public static <T> InteractionResultHolder<T> pass(T object) {
        return new InteractionResultHolder<>("PASS", object);
    }
}
