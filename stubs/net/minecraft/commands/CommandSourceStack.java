// Stand-in for Minecraft (not rebuilt): who runs a command; the feedback is kept as text, not drawn.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class CommandSourceStack implements SharedSuggestionProvider {
    public final List<String> feedback = new ArrayList<>();
    public final List<String> failures = new ArrayList<>();
    private final MinecraftServer server;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, int permissionLevel) {
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        // allowLogging is ignored, whereas Minecraft also broadcasts the message to operators when
        // it is true.
        feedback.add(message.get().getString());
    }

    public void sendFailure(Component message) {
        failures.add(message.getString());
    }

    public MinecraftServer getServer() {
        return server;
    }
}
