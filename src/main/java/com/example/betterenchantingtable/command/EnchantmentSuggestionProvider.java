/*
 * Supplies the suggestion lists for the enchantment argument. Two read the server's enchantment
 * registry: one keeps only entries in the treasure tag, the other keeps every entry. The other two
 * read the config's exclusive and excluded sets, so the remove commands offer only ids that are
 * listed. Each lambda reads the registry or the config when suggestions are requested, so a change
 * to a list shows up on the next request.
 */
package com.example.betterenchantingtable.command;

import com.example.betterenchantingtable.BetterEnchantingTableConfig;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Suggestions for the enchantment argument of the list commands.
 */
public class EnchantmentSuggestionProvider {

    /** Registered enchantments in #minecraft:treasure. */
    public static final SuggestionProvider<CommandSourceStack> TREASURE_ENCHANTMENTS = (context, builder) ->
        SharedSuggestionProvider.suggestResource(registered(context, holder -> holder.is(EnchantmentTags.TREASURE)), builder);

    /** Every registered enchantment. */
    public static final SuggestionProvider<CommandSourceStack> ALL_ENCHANTMENTS = (context, builder) ->
        SharedSuggestionProvider.suggestResource(registered(context, holder -> true), builder);

    /**
     * Offers the ids currently in the exclusive set. suggestResource keeps only those that match
     * the typed text, so "sm" leaves minecraft:smite.
     */
    public static final SuggestionProvider<CommandSourceStack> EXCLUSIVE_ENCHANTMENTS = (context, builder) ->
        SharedSuggestionProvider.suggestResource(BetterEnchantingTableConfig.getInstance().getExclusive(), builder);

    /**
     * Same for the excluded set; on a first start the tests expect soul_speed, swift_sneak and
     * wind_burst here.
     */
    public static final SuggestionProvider<CommandSourceStack> EXCLUDED_ENCHANTMENTS = (context, builder) ->
        SharedSuggestionProvider.suggestResource(BetterEnchantingTableConfig.getInstance().getExcluded(), builder);

    private static Iterable<ResourceLocation> registered(CommandContext<CommandSourceStack> context, Predicate<Holder<Enchantment>> filter) {
        // Collects the key location of each registry entry that passes the filter. Calling toList
        // consumes the stream once, so suggestResource gets a list it can iterate. lookupOrThrow
        // throws if the server has no enchantment registry.
        return context.getSource().getServer().registryAccess().lookupOrThrow(Registries.ENCHANTMENT).listElements()
            .filter(filter)
            .map(holder -> holder.key().location())
            .toList();
    }
}
