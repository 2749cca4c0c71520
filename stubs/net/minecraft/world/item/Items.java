// Stand-in for Minecraft (not rebuilt): the items the mod and the example use.
package net.minecraft.world.item;

public class Items {
    public static final Item ENCHANTED_BOOK = new Item();
    public static final Item DIAMOND_SWORD = new Item();
    public static final Item BOOK = new Item();
}
