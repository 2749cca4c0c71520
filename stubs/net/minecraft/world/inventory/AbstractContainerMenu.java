// Stand-in for Minecraft (not rebuilt): an open menu.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
}
