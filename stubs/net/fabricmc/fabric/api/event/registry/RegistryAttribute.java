// Stand-in for the Fabric API's RegistryAttribute (registry attribute); the real one is not available here.
package net.fabricmc.fabric.api.event.registry;

public enum RegistryAttribute {
    SYNCED
}
