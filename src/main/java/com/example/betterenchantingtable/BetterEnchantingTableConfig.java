/*
 * Process-wide singleton holding the mod's runtime settings: boost multipliers keyed by an
 * enchantment's max level, sets of exclusive and excluded enchantment ids, and two message flags.
 * loadFromSimpleConfig first migrates older file versions, then copies SimpleConfig's string-keyed
 * data into typed in-memory collections. Each mutator changes memory first and, once a
 * SimpleConfig is attached, makes the same change in its data and saves the file. Collection
 * getters return copies, so callers cannot change this state through them, and reload re-reads the
 * file and runs the load again.
 */
package com.example.betterenchantingtable;

import com.example.betterenchantingtable.config.SimpleConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.enchantment.Enchantment;

import org.slf4j.Logger;

public class BetterEnchantingTableConfig {
    /**
     * Created on the first getInstance call.
     */
    private static BetterEnchantingTableConfig INSTANCE;
    private static final Logger LOG = BetterEnchantingTable.LOGGER;

    // Configuration sections
    private final Map<Integer, Double> boostByMaxLevel = new HashMap<>();
    private final Set<ResourceLocation> exclusive = new HashSet<>();
    /**
     * Only ids that parsed during load are held here, so the file's lists can contain entries that
     * these sets lack.
     */
    private final Set<ResourceLocation> excluded = new HashSet<>();
    
    /**
     * Null until setSimpleConfig or loadFromSimpleConfig is called; while it is null, the mutators
     * change memory only and nothing is saved.
     */
    private SimpleConfig simpleConfig;
    private boolean enableLogMessages = false;
    /**
     * Both flags stay false until a load reads them from the file.
     */
    private boolean enableMessages = false;
    
    // Config version for migration handling
    private static final int CURRENT_CONFIG_VERSION = 2; // Increment this when config structure changes
    
    private BetterEnchantingTableConfig() {}
    
    public static BetterEnchantingTableConfig getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BetterEnchantingTableConfig();
        }
        return INSTANCE;
    }
    
    /**
     * Set the simple config instance for persistence operations
     */
    public void setSimpleConfig(SimpleConfig simpleConfig) {
        this.simpleConfig = simpleConfig;
    }
    
    /**
     * Load configuration from SimpleConfig
     */
    public void loadFromSimpleConfig(SimpleConfig simpleConfig) {
        this.simpleConfig = simpleConfig;
        SimpleConfig.ConfigData config = simpleConfig.getConfig();
        
        // Load logging setting directly from config (it's not migrated with version upgrades)
        this.enableLogMessages = config.enableLogMessages;
        
        // Handle config version migrations
        if (config.version < CURRENT_CONFIG_VERSION) {
            // The migration changes the ConfigData in place; the version is then raised and the
            // file saved, so each file is migrated only once. For example, a version-1 file is
            // upgraded and saved as version 2, and the next load skips this block.
            upgradeConfig(config, config.version);
            config.version = CURRENT_CONFIG_VERSION;
            simpleConfig.saveConfig();
        }
        // Read after the migration because the version-0 reset overwrites this flag with the
        // default, whereas enableLogMessages is read before the migration, which never touches it.
        this.enableMessages = config.enableMessages;
        
        // Clear existing data
        boostByMaxLevel.clear();
        
        // Load boost by max level
        for (Map.Entry<String, Double> entry : config.boostByMaxLevel.entrySet()) {
            try {
                // Keys are strings on disk, so "3" becomes 3; a key such as "abc" is logged and
                // skipped, and the remaining entries still load.
                int maxLvl = Integer.parseInt(entry.getKey());
                double boost = entry.getValue();
                boostByMaxLevel.put(maxLvl, boost);
            } catch (NumberFormatException ex) {
                LOG.warn("Invalid level in config: {}", entry.getKey());
            }
        }
        
        // Clear existing exclusive/excluded data
        exclusive.clear();
        excluded.clear();
        
        // Load exclusive enchantments
        for (String enchantment : config.exclusive) {
            // tryParse returns null for a malformed id instead of throwing; an id with no
            // namespace, such as "mending", gets the default minecraft namespace.
            ResourceLocation rl = ResourceLocation.tryParse(enchantment);
            if (rl != null) {
                exclusive.add(rl);
            } else {
                LOG.warn("Invalid ResourceLocation in exclusive list: {}", enchantment);
            }
        }
        
        // Load excluded enchantments
        for (String enchantment : config.excluded) {
            ResourceLocation rl = ResourceLocation.tryParse(enchantment);
            if (rl != null) {
                excluded.add(rl);
            } else {
                LOG.warn("Invalid ResourceLocation in excluded list: {}", enchantment);
            }
        }
        
        LOG.info("[BetterEnchantingTableConfig] Loaded config (version {}) successfully!", config.version);
        LOG.info("boostByMaxLevel={}, exclusive={}, excluded={}", boostByMaxLevel, exclusive, excluded);
    }
    
    /**
     * Handle config migration from older versions
     */
    private void upgradeConfig(SimpleConfig.ConfigData config, int oldVersion) {
        SimpleConfig.ConfigData defaults = SimpleConfig.getDefaultConfig();
        
        // Version 0 replaces the three collections and enableMessages with the defaults, then
        // returns so that the version-1 step is not applied on top.
        if (oldVersion < 1) {
            // Version 0 (no version field): complete reset to defaults
            config.boostByMaxLevel.clear();
            config.boostByMaxLevel.putAll(defaults.boostByMaxLevel);
            config.exclusive.clear();
            config.exclusive.addAll(defaults.exclusive);
            config.excluded.clear();
            config.excluded.addAll(defaults.excluded);
            config.enableMessages = defaults.enableMessages;
            
            LOG.info("Config had no version – reset to current defaults.");
            return;
        }
        
        // Unlike the version-0 reset, this step replaces only the boost map; the default exclusive
        // and excluded entries are added to what the user already has.
        if (oldVersion == 1) {
            // Version 1 -> Version 2
            // Reset boost multipliers to new defaults
            config.boostByMaxLevel.clear();
            config.boostByMaxLevel.putAll(defaults.boostByMaxLevel);
            
            // Extend exclusive/excluded lists with new defaults (additive)
            for (String defExcl : defaults.exclusive) {
                config.exclusive.add(defExcl);
            }
            for (String defExcl : defaults.excluded) {
                config.excluded.add(defExcl);
            }
            
            LOG.info("Upgraded config from version 1 to 2: boost multipliers reset to new defaults, exclusive/excluded extended.");
            return;
        }
    }
    
    /**
     * Set boost for a specific max level
     */
    public void setBoost(int level, float multiplier) {
        // The float is widened to double, so 2.0f is stored as exactly 2.0 but 1.1f becomes
        // 1.100000023841858. On disk it is stored under the key String.valueOf(level), the same
        // form the load parses back.
        boostByMaxLevel.put(level, (double) multiplier);
        
        // Persist to simpleConfig if it's initialized
        if (simpleConfig != null) {
            simpleConfig.getConfig().boostByMaxLevel.put(String.valueOf(level), (double) multiplier);
            simpleConfig.saveConfig();
        }
    }
    
    /**
     * Add exclusive enchantment
     */
    public void addExclusive(ResourceLocation enchantment) {
        exclusive.add(enchantment);
        
        if (simpleConfig != null) {
            // toString gives the namespace:path form, which tryParse reads back on the next load.
            simpleConfig.getConfig().exclusive.add(enchantment.toString());
            simpleConfig.saveConfig();
        }
    }
    
    /**
     * Remove exclusive enchantment
     */
    public void removeExclusive(ResourceLocation enchantment) {
        // Removing an id that is not present leaves the set unchanged, but the file is still saved
        // when a SimpleConfig is attached.
        exclusive.remove(enchantment);
        
        if (simpleConfig != null) {
            simpleConfig.getConfig().exclusive.remove(enchantment.toString());
            simpleConfig.saveConfig();
        }
    }
    
    /**
     * Add excluded enchantment
     */
    public void addExcluded(ResourceLocation enchantment) {
        excluded.add(enchantment);
        
        if (simpleConfig != null) {
            simpleConfig.getConfig().excluded.add(enchantment.toString());
            simpleConfig.saveConfig();
        }
    }
    
    /**
     * Remove excluded enchantment
     */
    public void removeExcluded(ResourceLocation enchantment) {
        excluded.remove(enchantment);
        
        if (simpleConfig != null) {
            simpleConfig.getConfig().excluded.remove(enchantment.toString());
            simpleConfig.saveConfig();
        }
    }
    
    /**
     * Reload configuration from disk
     */
    public void reload() {
        // Does nothing when no SimpleConfig is attached, leaving the in-memory values as they are.
        if (simpleConfig != null) {
            simpleConfig.reload();
            loadFromSimpleConfig(simpleConfig);
        }
    }
    
    // Validation methods
    public boolean isValidEnchantment(ResourceLocation enchantmentId, MinecraftServer server) {
        // Returns false when the server has no enchantment registry; otherwise returns true only
        // if the id is present in that registry.
        return server.registryAccess().lookup(Registries.ENCHANTMENT)
            .map(lookup -> {
                ResourceKey<Enchantment> key = 
                    ResourceKey.create(Registries.ENCHANTMENT, enchantmentId);
                return lookup.get(key).isPresent();
            })
            .orElse(false);
    }
    
    // Getters
    public Map<Integer, Double> getBoostMap() {
        // Returns a copy, so changes made by the caller never reach the stored map or the file;
        // setBoost is the way to change a value.
        return new HashMap<>(boostByMaxLevel);
    }
    
    public Set<ResourceLocation> getExclusive() {
        return new HashSet<>(exclusive);
    }
    
    public Set<ResourceLocation> getExcluded() {
        return new HashSet<>(excluded);
    }
    
    public double getBoostForMaxLevel(int maxLevel) {
        // A max level with no entry gets 0.0; for example, with the map {3=2.0},
        // getBoostForMaxLevel(5) returns 0.0.
        return boostByMaxLevel.getOrDefault(maxLevel, 0.0);
    }
    
    public boolean isExclusive(ResourceLocation rl) {
        return exclusive.contains(rl);
    }
    
    public boolean isExcluded(ResourceLocation rl) {
        return excluded.contains(rl);
    }
    
    // Treasure Enchantment Configuration Getters
    public boolean getEnableMessages() {
        // Read from memory like the log setting, so it works without a SimpleConfig.
        return enableMessages;
    }
    
    /**
     * Updates memory first so getEnableMessages reflects the change even when no SimpleConfig is
     * attached.
     */
    public void setEnableMessages(boolean enable) {
        this.enableMessages = enable;
        if (simpleConfig != null) {
            simpleConfig.getConfig().enableMessages = enable;
            simpleConfig.saveConfig();
        }
    }

    // Logging configuration methods
    public boolean getEnableLogMessages() {
        return enableLogMessages;
    }

    /**
     * Follows the same memory-then-file pattern; the loaded value comes from the file and is never
     * changed by a migration.
     */
    public void setEnableLogMessages(boolean enable) {
        this.enableLogMessages = enable;
        if (simpleConfig != null) {
            simpleConfig.getConfig().enableLogMessages = enable;
            simpleConfig.saveConfig();
        }
    }
}
