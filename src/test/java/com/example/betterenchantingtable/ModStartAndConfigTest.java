/*
 * Covers first start and config loading: defaults are written, the commands register, a version 1
 * file is upgraded, a blank file loads defaults, and bad entries are skipped with warnings.
 * Standard error is captured into a buffer before the server starts, so log lines can be searched.
 * Later tests rewrite the file and reload, so each leaves its config in place for the next.
 */
package com.example.betterenchantingtable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import example.ExampleServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ModStartAndConfigTest {
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();
    private static ExampleServer example;
    private static JsonObject configAtStart;

    @BeforeAll
    static void start() throws IOException {
        // The redirect must come before fresh(), or the load and registration messages would be
        // written before capture begins; autoflush keeps the buffer current.
        System.setErr(new PrintStream(LOG, true, StandardCharsets.UTF_8));
        example = TestServers.fresh();
        configAtStart = TestServers.configJson();
    }

    private static String log() {
        return LOG.toString(StandardCharsets.UTF_8);
    }

    @Test
    void firstStartWritesDefaultsAndRegistersTheCommands() {
        // A fresh file is written as version 2, with 3.5 for max level 5 and mending in the
        // exclusive list.
        assertEquals(2, configAtStart.get("version").getAsInt());
        assertEquals(3.5, configAtStart.getAsJsonObject("boostByMaxLevel").get("5").getAsDouble());
        assertTrue(configAtStart.getAsJsonArray("exclusive").toString().contains("minecraft:mending"));
        assertTrue(log().contains("Config loaded successfully"));
        assertTrue(log().contains("Event handlers registered successfully"));
        // Messages default to off.
        assertTrue(example.run("betterenchanting showconfig").contains("Messages: false"));
    }

    @Test
    void versionOneFileIsUpgradedAndSaved() throws IOException {
        // A version 1 file with boost 9.0 for level 5: the upgrade resets that boost to 3.5, keeps
        // sharpness, and adds the default mending and soul_speed entries.
        Files.writeString(TestServers.CONFIG_FILE, "{\"version\": 1, \"boostByMaxLevel\": {\"5\": 9.0},"
            + " \"exclusive\": [\"minecraft:sharpness\"], \"excluded\": []}");
        example.run("betterenchanting reload");

        JsonObject config = TestServers.configJson();
        assertEquals(2, config.get("version").getAsInt());
        assertEquals(3.5, config.getAsJsonObject("boostByMaxLevel").get("5").getAsDouble());
        assertTrue(config.getAsJsonArray("exclusive").toString().contains("minecraft:sharpness"));
        assertTrue(config.getAsJsonArray("exclusive").toString().contains("minecraft:mending"));
        assertTrue(config.getAsJsonArray("excluded").toString().contains("minecraft:soul_speed"));
        // The value in memory is upgraded as well, not only the saved file.
        assertEquals(3.5, BetterEnchantingTableConfig.getInstance().getBoostForMaxLevel(5));
    }

    @Test
    void emptyFileLoadsTheDefaults() throws IOException {
        // A whitespace-only file counts as empty: defaults load and reload still reports success.
        Files.writeString(TestServers.CONFIG_FILE, " \n");
        assertEquals("✅ Config reloaded", example.run("betterenchanting reload"));
        assertEquals(3.5, BetterEnchantingTableConfig.getInstance().getBoostForMaxLevel(5));
        // The toggle lands on "enabled", so messages fell back to off with the defaults.
        assertTrue(example.run("betterenchanting togglemessages").endsWith("now enabled"));
    }

    @Test
    void nonNumericBoostKeyAndMalformedIdAreSkippedWithAWarning() throws IOException {
        Files.writeString(TestServers.CONFIG_FILE, "{\"version\": 2, \"boostByMaxLevel\": {\"two\": 1.5, \"3\": 2.2},"
            + " \"exclusive\": [\"Not An Id\", \"minecraft:mending\"], \"excluded\": []}");
        example.run("betterenchanting reload");

        BetterEnchantingTableConfig config = BetterEnchantingTableConfig.getInstance();
        // "two" is dropped and only level 3 remains; no default levels are merged in for a version
        // 2 file.
        assertEquals(Map.of(3, 2.2), config.getBoostMap());
        // "Not An Id" does not parse as a resource location and is skipped, leaving only mending.
        assertEquals(Set.of(ResourceLocation.tryParse("minecraft:mending")), config.getExclusive());
        assertTrue(log().contains("Invalid level in config: two"));
        assertTrue(log().contains("Invalid ResourceLocation in exclusive list: Not An Id"));
    }
}
