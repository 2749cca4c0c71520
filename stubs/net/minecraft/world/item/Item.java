// Stand-in for Minecraft (not rebuilt): a kind of item.
package net.minecraft.world.item;

public class Item {
}
