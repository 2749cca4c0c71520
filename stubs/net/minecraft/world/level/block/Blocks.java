// Stand-in for Minecraft (not rebuilt): the blocks the mod looks for.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChiseledBookShelfBlockEntity;

public class Blocks {
    public static final Block AIR = new Block(null);
    public static final Block ENCHANTING_TABLE = new Block(BlockEntity::new);
    public static final Block CHISELED_BOOKSHELF = new Block(ChiseledBookShelfBlockEntity::new);
}
