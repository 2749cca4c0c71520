// Stand-in for Minecraft (not rebuilt): the kind of a piece of data on an item.
package net.minecraft.core.component;

public class DataComponentType<T> {
}
