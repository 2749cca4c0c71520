// Stand-in for Minecraft (not rebuilt): read access to one registry.
package net.minecraft.core;

import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup<T> {
    Stream<Holder.Reference<T>> listElements();

    interface RegistryLookup<T> extends HolderLookup<T> {
        Optional<Holder.Reference<T>> get(ResourceKey<T> key);
    }
}
