// Stand-in for Minecraft (not rebuilt): the level type that block and level events hand out.
package net.minecraft.world.level;

public interface LevelAccessor {
}
