// Stand-in for Minecraft 1.20.1 (not the game's code): creative inventory tab.
package net.minecraft.world.item;

public class CreativeModeTab {
}
