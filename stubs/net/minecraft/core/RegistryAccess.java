// Stand-in for Minecraft (not rebuilt): the server's registries.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> registry);

    default <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registry) {
        return this.<T>lookup(registry).orElseThrow(() -> new IllegalStateException("Missing registry: " + registry.location()));
    }
}
