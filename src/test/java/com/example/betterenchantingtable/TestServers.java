package com.example.betterenchantingtable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import example.ExampleServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/** Starts the example server on a first start: no config folder yet. Each test class runs in a JVM of its own. */
final class TestServers {
    static final Path CONFIG_FILE = Path.of("config/betterenchantingtable/betterenchantingtable.mixin.config.json");

    static ExampleServer fresh() throws IOException {
        if (Files.exists(Path.of("config"))) {
            try (Stream<Path> files = Files.walk(Path.of("config"))) {
                // Deleting the deepest paths first empties each folder before it is removed, so
                // the server starts as on a first start.
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
        return new ExampleServer();
    }

    static JsonObject configJson() {
        try {
            // Reads the file as saved now, so each call sees the latest write.
            return JsonParser.parseString(Files.readString(CONFIG_FILE)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
