/*
 * Stand-in for Fabric Loader's FabricLoader: only the config folder, "config" inside the game
 * folder. The host names the game folder with -Dfabric.gameDir, as a launcher's --gameDir does;
 * without it the working folder is the game folder.
 */
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Path.of(System.getProperty("fabric.gameDir", ".")).resolve("config");
    }
}
