// Stand-in for the Fabric API's DataGeneratorEntrypoint (data generation entrypoint); the real one is not available here.
package net.fabricmc.fabric.api.datagen.v1;

@FunctionalInterface
public interface DataGeneratorEntrypoint {
    void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator);
}
