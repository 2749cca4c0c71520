// Stand-in for Minecraft (not rebuilt): a registry filled once at server start.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements HolderLookup.RegistryLookup<T> {
    private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new LinkedHashMap<>();

    public void register(ResourceKey<T> key, T value, Set<TagKey<T>> tags) {
        // A repeated key replaces the earlier entry, whereas Minecraft's registry throws on a
        // duplicate key.
        byKey.put(key, new Holder.Reference<>(key, value, tags));
    }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return Optional.ofNullable(byKey.get(key));
    }

    @Override
    public Stream<Holder.Reference<T>> listElements() {
        return byKey.values().stream();
    }
}
