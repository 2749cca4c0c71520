// Stand-in for Minecraft's server (not rebuilt): the enchantment registry, the overworld, commands, and the tick loop.
package net.minecraft.server;

import java.util.List;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.commands.Commands;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final MappedRegistry<Enchantment> enchantments = Enchantments.bootstrap(new MappedRegistry<>());
    private final RegistryAccess registryAccess = new RegistryAccess() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> registry) {
            // Only the enchantment registry is known, so any other key gives an empty Optional,
            // unlike Minecraft's server, which serves many more registries.
            return (Object) registry == Registries.ENCHANTMENT ? Optional.of((HolderLookup.RegistryLookup<T>) (Object) enchantments) : Optional.empty();
        }
    };
    private final Commands commands = new Commands();
    private final ServerLevel overworld = new ServerLevel(this, Level.OVERWORLD);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private int tickCount;

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public Commands getCommands() {
        return commands;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Iterable<ServerLevel> getAllLevels() {
        return List.of(overworld);
    }

    public int getTickCount() {
        return tickCount;
    }

    /** Runs the task at the start of the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** One tick: queued tasks run, the tick count and each level's game time go up by one, then ServerTickEvent.Post. */
    public void tickServer() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        tickCount++;
        getAllLevels().forEach(ServerLevel::tick);
        // Only the Post event is sent, whereas NeoForge's server also posts ServerTickEvent.Pre
        // before each tick.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}
