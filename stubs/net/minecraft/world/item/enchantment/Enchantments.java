// Stand-in for Minecraft (not rebuilt): the vanilla enchantments with their max levels, the groups whose members
// exclude each other, and the #minecraft:treasure tag.
package net.minecraft.world.item.enchantment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.EnchantmentTags;

/**
 * Builds the registry from fixed name and level pairs in code, where the game loads enchantments
 * from data; exclusions are plain name sets built from the groups below, so riptide, for example,
 * excludes loyalty and channeling.
 */
public class Enchantments {
    private static final String VANILLA = "protection 4 fire_protection 4 feather_falling 4 blast_protection 4 "
        + "projectile_protection 4 respiration 3 aqua_affinity 1 thorns 3 depth_strider 3 frost_walker 2 binding_curse 1 "
        + "soul_speed 3 swift_sneak 3 sharpness 5 smite 5 bane_of_arthropods 5 knockback 2 fire_aspect 2 looting 3 "
        + "sweeping_edge 3 efficiency 5 silk_touch 1 unbreaking 3 fortune 3 power 5 punch 2 flame 1 infinity 1 "
        + "luck_of_the_sea 3 lure 3 loyalty 3 impaling 5 riptide 3 channeling 1 multishot 1 quick_charge 3 piercing 4 "
        + "density 5 breach 4 wind_burst 3 mending 1 vanishing_curse 1";
    private static final Set<String> TREASURE = Set.of("binding_curse", "vanishing_curse", "frost_walker", "mending",
        "soul_speed", "swift_sneak", "wind_burst");
    private static final String[] EXCLUSIVE_GROUPS = {"protection fire_protection blast_protection projectile_protection",
        "sharpness smite bane_of_arthropods density breach", "depth_strider frost_walker", "silk_touch fortune",
        "infinity mending", "riptide loyalty", "riptide channeling", "multishot piercing"};

    public static MappedRegistry<Enchantment> bootstrap(MappedRegistry<Enchantment> registry) {
        String[] words = VANILLA.split(" ");
        for (int i = 0; i < words.length; i += 2) {
            registry.register(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(words[i])),
                new Enchantment(Integer.parseInt(words[i + 1]), exclusiveSet(words[i])),
                TREASURE.contains(words[i]) ? Set.of(EnchantmentTags.TREASURE) : Set.of());
        }
        return registry;
    }

    private static Set<String> exclusiveSet(String enchantment) {
        Set<String> excludes = new HashSet<>();
        for (String group : EXCLUSIVE_GROUPS) {
            List<String> members = List.of(group.split(" "));
            if (members.contains(enchantment)) excludes.addAll(members);
        }
        excludes.remove(enchantment);
        return excludes;
    }
}
