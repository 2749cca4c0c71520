// Stand-in for Minecraft (not rebuilt): an enchantment, known here by its max level and the enchantments it excludes.
package net.minecraft.world.item.enchantment;

import java.util.Set;

import net.minecraft.core.Holder;

public class Enchantment {
    private final int maxLevel;
    private final Set<String> exclusiveSet;

    public Enchantment(int maxLevel, Set<String> exclusiveSet) {
        this.maxLevel = maxLevel;
        this.exclusiveSet = exclusiveSet;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public static boolean areCompatible(Holder<Enchantment> first, Holder<Enchantment> second) {
        return !first.equals(second) && !first.value().exclusiveSet.contains(path(second))
            && !second.value().exclusiveSet.contains(path(first));
    }

    private static String path(Holder<Enchantment> holder) {
        return holder.unwrapKey().orElseThrow().location().getPath();
    }
}
