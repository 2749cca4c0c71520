/*
 * Keeps the mod's settings in a pretty-printed JSON file inside the given directory, loading it at
 * construction and again on reload. A missing, empty or unreadable file falls back to the
 * constructor defaults. The missing and unreadable cases also write those defaults back to disk.
 * Callers read and change the live ConfigData through getConfig and persist their edits with
 * saveConfig.
 */
package com.example.betterenchantingtable.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;

public class SimpleConfig {
    private static final Logger LOG = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    
    // Config data structure
    public static class ConfigData {
        public int version = 2;
        /**
         * Keys are level numbers stored as strings, since JSON object keys are strings; for
         * example "5" maps to 3.5.
         */
        public Map<String, Double> boostByMaxLevel = new HashMap<>();
        public Set<String> exclusive = new HashSet<>();
        public Set<String> excluded = new HashSet<>();
        public boolean enableMessages = false;
        public boolean enableLogMessages = false;
        
        /**
         * A file that names one of these collections replaces it whole rather than adding to these
         * defaults.
         */
        public ConfigData() {
            // Default values
            boostByMaxLevel.put("5", 3.5);
            boostByMaxLevel.put("4", 3.0);
            boostByMaxLevel.put("3", 1.8);
            boostByMaxLevel.put("2", 2.0);
            boostByMaxLevel.put("1", 1.6);
            
            exclusive.add("minecraft:mending");
            exclusive.add("minecraft:frost_walker");
            exclusive.add("minecraft:binding_curse");
            exclusive.add("minecraft:vanishing_curse");
            
            excluded.add("minecraft:soul_speed");
            excluded.add("minecraft:swift_sneak");
            excluded.add("minecraft:wind_burst");
        }
    }
    
    private final Path configPath;
    private ConfigData configData;
    
    public SimpleConfig(Path configDir) {
        this.configPath = configDir.resolve("betterenchantingtable.mixin.config.json");
        loadConfig();
    }
    
    /**
     * Returns a new instance on each call, so callers can change it without touching the loaded
     * settings.
     */
    public static ConfigData getDefaultConfig() {
        return new ConfigData();
    }
    
    private void loadConfig() {
        if (!Files.exists(this.configPath)) {
            // Create default config
            this.configData = new ConfigData();
            saveConfig();
            LOG.info("Created default config file at: {}", this.configPath);
            return;
        }
        
        try {
            String content = Files.readString(this.configPath);
            // Gson fills only the fields present in the file, so keys missing from an older file
            // keep the constructor defaults; an empty file yields null, which falls back to defaults.
            this.configData = GSON.fromJson(content, ConfigData.class);
            if (this.configData == null) this.configData = new ConfigData();
            LOG.info("Loaded config from: {}", this.configPath);
        } catch (Exception e) {
            LOG.error("Failed to load config, using defaults", e);
            this.configData = new ConfigData();
            saveConfig();
        }
    }
    
    public void saveConfig() {
        try {
            // Creates the config directory if it is absent, so the write below does not fail on a
            // fresh install.
            Files.createDirectories(this.configPath.getParent());
            String json = GSON.toJson(this.configData);
            Files.writeString(this.configPath, json);
            LOG.info("Config saved successfully to: {}", this.configPath);
        } catch (IOException e) {
            // The failure is only logged, and the in-memory settings stay in effect even though
            // the file was not written.
            LOG.error("Failed to save config", e);
        }
    }
    
    public ConfigData getConfig() {
        // Returns the live object, not a copy, so edits take effect at once but reach disk only
        // after saveConfig.
        return this.configData;
    }
    
    public void reload() {
        // Replaces configData with a new object, so references obtained earlier from getConfig no
        // longer track the file.
        loadConfig();
    }
}
