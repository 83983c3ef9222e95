// Stand-in for Minecraft 1.20.1 (not the game's code): the few built-in blocks the stand-in knows.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block f_50440_ = new Block("grass_block");
    public static final Block f_50493_ = new Block("dirt");
    public static final Block STONE = new Block("stone");
    public static final Block AIR = new Block("air");

    private Blocks() {
    }

    public static Block byName(String name) {
        for (Block b : new Block[] {f_50440_, f_50493_, STONE, AIR}) {
            if (b.getName().equals(name)) {
                return b;
            }
        }
        return null;
    }
}
