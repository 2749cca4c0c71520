/*
 * Checks how BookshelfLinkHandler maps each table to per-enchantment bonuses from nearby chiseled
 * bookshelves. It covers linking through placement and use events, the load-time scan for blocks
 * already present, excluded enchantments, particles, and clearing when either block breaks. Each
 * test uses its own z row so links do not overlap. Bonus maps are compared with Map.of keyed by
 * enchantment.
 */
package com.example.betterenchantingtable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ExampleServer;

import java.io.IOException;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LinkingTest {
    /**
     * Set with setBlock before the first tick, so only the load-time scan can find this table.
     */
    private static final BlockPos STANDING_TABLE = new BlockPos(40, 64, 40);
    private static ExampleServer example;

    @BeforeAll
    static void start() throws IOException {
        example = TestServers.fresh();
        // Already standing when the level loaded: no placement or use events for these.
        BlockPos shelf = STANDING_TABLE.offset(2, 0, 0);
        example.level.setBlock(STANDING_TABLE, Blocks.ENCHANTING_TABLE.defaultBlockState());
        example.level.setBlock(shelf, Blocks.CHISELED_BOOKSHELF.defaultBlockState());
        ((Container) example.level.getBlockEntity(shelf)).setItem(0, example.enchantedBook("minecraft:smite", 5));
        // The load-time scan runs on the first tick; the tests below see only what their own events start.
        example.run("tick 1");
    }

    private static Map<ResourceKey<Enchantment>, Double> bonuses(int x, int y, int z) {
        // Reads the handler's bonus map for the table at this position; the tests expect an empty
        // map for a table without links.
        return BookshelfLinkHandler.getBonusesForTable(new BlockPos(x, y, z));
    }

    private static ResourceKey<Enchantment> key(String id) {
        return ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.tryParse(id));
    }

    @Test
    void shelfBooksBoostTheTableAndParticlesStreamBetweenThem() {
        example.run("place 0 64 0 enchanting_table");
        example.run("place 2 64 0 chiseled_bookshelf");
        example.run("book 2 64 0 minecraft:sharpness 5");
        example.run("use 0 64 0");
        String printed = example.run("tick 20");

        // A level 5 sharpness book gives 3.5, which matches the default boost for max level 5
        // written on first start.
        assertEquals(Map.of(key("minecraft:sharpness"), 3.5), bonuses(0, 64, 0));
        // "tick 20" prints "particles: N", and the number after that prefix must be positive.
        assertTrue(Integer.parseInt(printed.substring("particles: ".length())) > 0, printed);
    }

    @Test
    void tableStandingAtLoadIsFoundByTheScan() {
        assertEquals(Map.of(key("minecraft:smite"), 3.5), bonuses(40, 64, 40));
    }

    @Test
    void shelfOneBlockAboveTheTableLinksAtOnceAndItsBooksCount() {
        example.run("place 0 64 10 enchanting_table");
        example.run("tick 1");
        // The particle count keeps growing, so the test measures the difference across placing the
        // shelf.
        int before = example.level.getParticlesSent();
        example.run("place 2 65 10 chiseled_bookshelf");
        // Placing a shelf that links for the first time must send a burst of exactly 15 particles.
        assertEquals(15, example.level.getParticlesSent() - before, "the first-link particle burst");

        example.run("book 2 65 10 minecraft:smite 4");
        example.run("tick 1");
        // A level 4 smite book gives 3.0 where a level 5 book gave 3.5 above.
        assertEquals(Map.of(key("minecraft:smite"), 3.0), bonuses(0, 64, 10));
    }

    @Test
    void excludedEnchantmentGivesNoBonus() {
        example.run("place 0 64 20 enchanting_table");
        example.run("place 2 64 20 chiseled_bookshelf");
        example.run("book 2 64 20 minecraft:soul_speed 3");
        example.run("tick 1");
        // Soul speed is in the default excluded list, so its book adds no entry.
        assertEquals(Map.of(), bonuses(0, 64, 20));
    }

    @Test
    void breakingTheShelfOrTheTableClearsTheBonuses() {
        // Two rows are set up: at z=30 the shelf is broken, at z=50 the table is broken, and both
        // must end with an empty map.
        for (int z : new int[] {30, 50}) {
            example.run("place 0 64 " + z + " enchanting_table");
            example.run("place 2 64 " + z + " chiseled_bookshelf");
            example.run("book 2 64 " + z + " minecraft:sharpness 5");
            example.run("tick 1");
            assertEquals(1, bonuses(0, 64, z).size());
        }
        example.run("break 2 64 30");
        example.run("break 0 64 50");
        assertEquals(Map.of(), bonuses(0, 64, 30));
        assertEquals(Map.of(), bonuses(0, 64, 50));
    }
}
