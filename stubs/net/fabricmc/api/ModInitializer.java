// Stand-in for the Fabric loader's ModInitializer (main entrypoint); the real one is not available here.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
