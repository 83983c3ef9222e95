// Stand-in for Minecraft 1.20.1 (not the game's code): a block type.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String name;
    private final BlockState defaultState;

    /**
     * Takes a name, not the game's block Properties.
     */
    public Block(String name) {
        this.name = name;
        this.defaultState = new BlockState(this);
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
