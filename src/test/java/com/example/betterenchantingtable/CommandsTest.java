/*
 * Drives the /betterenchanting commands through the example server from a first start. Each test
 * checks both the chat reply and what lands in the saved config JSON. All tests in the class share
 * one server and config file, so saved lists and toggles carry over from test to test in whatever
 * order JUnit runs them.
 */
package com.example.betterenchantingtable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import example.ExampleServer;

import java.io.IOException;
import java.nio.file.Files;

import net.minecraft.commands.CommandSourceStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CommandsTest {
    private static ExampleServer example;

    @BeforeAll
    static void start() throws IOException {
        // fresh() deletes the config folder first, so the server starts from its own defaults.
        example = TestServers.fresh();
    }

    /**
     * Parses the named array back out of the file on disk, so each check sees what was saved, not
     * only what is held in memory.
     */
    private static String list(String name) {
        return TestServers.configJson().getAsJsonArray(name).toString();
    }

    @Test
    void setBoostIsSavedAndShown() {
        assertEquals("✅ Boost for max level 3 set to 2.5x", example.run("betterenchanting setboost 3 2.5"));
        assertEquals(2.5, TestServers.configJson().getAsJsonObject("boostByMaxLevel").get("3").getAsDouble());
        assertTrue(example.run("betterenchanting showconfig").contains("Boost for max level 3: 2.5x"));
    }

    @Test
    void reloadTakesUpAHandEdit() throws IOException {
        JsonObject config = TestServers.configJson();
        config.getAsJsonObject("boostByMaxLevel").addProperty("1", 7.0);
        // Writes the file directly, without going through the commands, to show that reload picks
        // up an edit made outside the game.
        Files.writeString(TestServers.CONFIG_FILE, config.toString());

        assertEquals("✅ Config reloaded", example.run("betterenchanting reload"));
        assertTrue(example.run("betterenchanting showconfig").contains("Boost for max level 1: 7.0x"));
    }

    @Test
    void listsTakeOnlyKnownEnchantmentsAndDropOnlyListedOnes() {
        for (String list : new String[] {"exclusive", "excluded"}) {
            assertTrue(example.run("betterenchanting add" + list + " minecraft:smite").startsWith("✅"));
            assertTrue(list(list).contains("minecraft:smite"));
            // minecraft:nothing is not a registered enchantment, so the add helper refuses it; the
            // failure reply comes back as text starting with "failed: ".
            assertTrue(example.run("betterenchanting add" + list + " minecraft:nothing").startsWith("failed: "));
            assertFalse(list(list).contains("minecraft:nothing"));

            assertTrue(example.run("betterenchanting remove" + list + " minecraft:smite").startsWith("✅"));
            assertFalse(list(list).contains("minecraft:smite"));
            // A second removal of the same id reaches the not-listed branch.
            assertTrue(example.run("betterenchanting remove" + list + " minecraft:smite").startsWith("failed: "));
        }
    }

    @Test
    void togglesFlipAndSaveTheirSetting() {
        // The first toggle expects "enabled" because the defaults written on first start have
        // messages off, as ModStartAndConfigTest also checks.
        assertEquals("✅ Treasure enchantment messages are now enabled", example.run("betterenchanting togglemessages"));
        assertTrue(TestServers.configJson().get("enableMessages").getAsBoolean());
        assertEquals("✅ Debug log messages are now enabled", example.run("betterenchanting togglelogmessages"));
        assertTrue(TestServers.configJson().get("enableLogMessages").getAsBoolean());
        // Toggling a second time flips the setting back to false, which shows the command inverts
        // the value rather than setting it.
        example.run("betterenchanting togglelogmessages");
        assertFalse(TestServers.configJson().get("enableLogMessages").getAsBoolean());
    }

    @Test
    void suggestionsComeFromTheRegistryAndTheConfig() {
        // The addexclusive provider offers only enchantments in the treasure tag.
        assertEquals("minecraft:binding_curse minecraft:frost_walker minecraft:mending minecraft:soul_speed"
            + " minecraft:swift_sneak minecraft:vanishing_curse minecraft:wind_burst",
            example.run("suggest betterenchanting addexclusive "));
        // The addexcluded provider offers every registered enchantment, which this test expects to
        // be 42 ids.
        assertEquals(42, example.run("suggest betterenchanting addexcluded ").split(" ").length);
        assertEquals("minecraft:smite", example.run("suggest betterenchanting addexcluded sm"));
        // The number of items in the saved exclusive array must equal the number of suggestions,
        // so the suggestions follow the config.
        assertEquals(list("exclusive").split(",").length, example.run("suggest betterenchanting removeexclusive ").split(" ").length);
        assertEquals("minecraft:soul_speed minecraft:swift_sneak minecraft:wind_burst",
            example.run("suggest betterenchanting removeexcluded "));
    }

    @Test
    void outOfRangeArgumentsAndMissingPermissionAreRefused() {
        // These range errors come from argument parsing, before SetBoostCommand runs, and are
        // returned with an "error: " prefix.
        assertEquals("error: Integer must not be more than 5, found 9", example.run("betterenchanting setboost 9 2.0"));
        assertEquals("error: Float must not be less than 1.0, found 0.5", example.run("betterenchanting setboost 3 0.5"));
        // The toggle command's requirement refuses a source at permission level 1. The dispatcher
        // then finds no child to follow and throws, and no feedback is sent to the player.
        CommandSourceStack player = new CommandSourceStack(example.server, 1);
        assertThrows(CommandSyntaxException.class,
            () -> example.server.getCommands().getDispatcher().execute("betterenchanting togglemessages", player));
        assertTrue(player.feedback.isEmpty());
    }
}
