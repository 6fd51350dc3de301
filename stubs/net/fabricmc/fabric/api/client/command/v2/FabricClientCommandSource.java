// Stand-in for the Fabric API's FabricClientCommandSource (client command source); the real one is not available here.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_310;

@FunctionalInterface
public interface FabricClientCommandSource {
    class_310 getClient();
}
