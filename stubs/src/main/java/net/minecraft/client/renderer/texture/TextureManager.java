// Stand-in for Minecraft 1.20.1 (not the game's code): the texture manager (holds nothing here).
package net.minecraft.client.renderer.texture;

public class TextureManager {
}
