// Stand-in for the Fabric loader's ClientModInitializer (client entrypoint); the real one is not available here.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
