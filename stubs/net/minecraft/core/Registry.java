// Stand-in for Minecraft (not rebuilt): the type that registry keys name.
package net.minecraft.core;

public interface Registry<T> {
}
