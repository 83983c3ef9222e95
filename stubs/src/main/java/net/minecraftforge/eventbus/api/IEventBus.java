// Stand-in for Forge's event bus (not Forge's code): the bus interface.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, any other object its instance ones. */
    void register(Object target);

    /** Calls every handler whose parameter accepts the event; true when the event ends cancelled. */
    boolean post(Event event);
}
