// Stand-in for Forge's registries (not Forge's code): posted on the mod bus when entries are created.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
}
