/*
 * Checks end to end that bookshelf bonuses change enchanting results. Two tables each have a
 * chiseled bookshelf two blocks east holding level 5 books: one shelf has sharpness only, the
 * other has sharpness and smite. The enchant command prints the item and its enchantments. All
 * tests share one server, so setboost values and toggled messages persist between them.
 */
package com.example.betterenchantingtable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ExampleServer;

import java.io.IOException;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EnchantingTest {
    private static ExampleServer example;

    @BeforeAll
    static void start() throws IOException {
        example = TestServers.fresh();
        example.run("place 0 64 0 enchanting_table");
        example.run("place 2 64 0 chiseled_bookshelf");
        example.run("book 2 64 0 minecraft:sharpness 5");
        example.run("place 40 64 0 enchanting_table");
        example.run("place 42 64 0 chiseled_bookshelf");
        example.run("book 42 64 0 minecraft:sharpness 5");
        example.run("book 42 64 0 minecraft:smite 5");
        // One tick lets the mod link the shelves to their tables before any test enchants.
        example.run("tick 1");
    }

    @Test
    void fullBoostAlwaysAddsTheShelfEnchantmentUnlessItIsExclusive() {
        example.run("betterenchanting setboost 5 4.0");
        // Using the table records it as the current table, as TreasureEnchantmentHandler does on a
        // right-click.
        example.run("use 0 64 0");
        example.run("tick 1");
        example.run("betterenchanting togglemessages");

        String printed = example.run("enchant 0 64 0");
        // With a boost of 4.0 for max level 5, sharpness from the shelf appears alongside
        // unbreaking=1.
        assertTrue(printed.startsWith("sword: {minecraft:unbreaking=1, minecraft:sharpness=5}"), printed);
        assertTrue(printed.contains("Sharpness appeared!"), printed);

        example.run("betterenchanting addexclusive minecraft:sharpness");
        assertEquals("sword: {minecraft:unbreaking=1}", example.run("enchant 0 64 0"));
        example.run("betterenchanting removeexclusive minecraft:sharpness");
    }

    @Test
    void shelfBonusesKeepTheGamesRulesForBooksAndExclusiveEnchantments() {
        example.run("betterenchanting setboost 5 4.0");
        example.run("use 40 64 0");
        example.run("tick 1");

        String sword = example.run("enchant 40 64 0");
        // Sharpness and smite cannot both be on one item, so exactly one must appear; the != acts
        // as an exclusive or of the two contains checks.
        assertTrue(sword.contains("sharpness") != sword.contains("smite"), sword);
        String book = example.run("enchant 40 64 0 book");
        assertTrue(book.startsWith("book: {minecraft:unbreaking=1, minecraft:s"), book);
    }

    @Test
    void tableWithoutBonusesLeavesTheItemAsItWas() {
        example.run("place 20 64 0 enchanting_table");
        // A table with no shelf gives only unbreaking=1, the same result as when sharpness is
        // exclusive above.
        assertEquals("sword: {minecraft:unbreaking=1}", example.run("enchant 20 64 0"));
    }

    @Test
    void currentTableIsSetOnUseAndClearedWhenTheMenuCloses() {
        example.run("use 0 64 0");
        assertEquals(new BlockPos(0, 64, 0), BetterEnchantingTable.getCurrentEnchantingPos());
        // Closing the menu fires the container close event, which clears the current table.
        example.player.closeContainer();
        assertNull(BetterEnchantingTable.getCurrentEnchantingPos());
    }
}
