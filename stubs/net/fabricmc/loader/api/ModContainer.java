// Stand-in for the Fabric loader's ModContainer (loaded mod: its files come from the classpath); the real one is not available here.
package net.fabricmc.loader.api;

import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.Path;
import java.util.Optional;

public final class ModContainer {
    private final String id;

    public ModContainer(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    /** The file at this path in the mod, when it is a plain file on the classpath. */
    public Optional<Path> findPath(String file) {
        URL url = ModContainer.class.getResource("/" + file);
        try {
            return url == null ? Optional.empty() : Optional.of(Path.of(url.toURI()));
        } catch (URISyntaxException | FileSystemNotFoundException e) {
            return Optional.empty();
        }
    }
}
