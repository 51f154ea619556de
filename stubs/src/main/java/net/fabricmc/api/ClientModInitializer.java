/*
 * Stand-in for Fabric Loader's ClientModInitializer: the client entrypoint that fabric.mod.json
 * names; the host calls it once at start.
 */
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
