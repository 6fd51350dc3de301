// Stand-in for the mod loader's launch and the game's client loop; the real ones are not available here.
// Reads fabric.mod.json from the classpath and runs the entrypoints of the side it is given:
//   server          main
//   client          main, client; then one chat command per line of standard input
//   datagen OUTDIR  main, fabric-datagen; the data generator writes under OUTDIR
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_746;

public final class Launcher {
    private static final Set<String> STARTED = new HashSet<>();
    private static CommandDispatcher<FabricClientCommandSource> dispatcher;
    private static JsonObject mod;

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        String side = args.length > 0 ? args[0] : "";
        if (!(side.equals("server") && args.length == 1 || side.equals("client") && args.length == 1
                || side.equals("datagen") && args.length == 2)) {
            System.err.println("Usage: Launcher server | client | datagen OUTDIR");
            System.exit(1);
        }
        runEntrypoints("main");
        if (side.equals("datagen")) {
            FabricDataGenerator generator = new FabricDataGenerator(new FabricDataOutput(Path.of(args[1])));
            for (Object entrypoint : entrypoints("fabric-datagen")) {
                ((DataGeneratorEntrypoint) entrypoint).onInitializeDataGenerator(generator);
            }
            generator.run();
        } else if (side.equals("client")) {
            runEntrypoints("client");
            runClient(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
        }
    }

    /** Runs the entrypoints under the key, once per process; main also loads the mod and its language file. */
    public static synchronized void runEntrypoints(String key) {
        if (!STARTED.add(key)) {
            return;
        }
        if (mod == null) {
            mod = JsonParser.parseReader(new InputStreamReader(resource("/fabric.mod.json"), StandardCharsets.UTF_8)).getAsJsonObject();
            String id = mod.get("id").getAsString();
            FabricLoader.getInstance().addMod(new ModContainer(id));
            InputStream lang = Launcher.class.getResourceAsStream("/assets/" + id + "/lang/en_us.json");
            if (lang != null) {
                class_2561.addTranslations(new Gson().fromJson(
                        new InputStreamReader(lang, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() { }.getType()));
            }
        }
        for (Object entrypoint : entrypoints(key)) {
            if (entrypoint instanceof ModInitializer main) {
                main.onInitialize();
            } else if (entrypoint instanceof ClientModInitializer client) {
                client.onInitializeClient();
            }
        }
    }

    /** The entrypoint objects of the key: a Kotlin object's INSTANCE, or a new instance of the class. */
    private static List<Object> entrypoints(String key) {
        List<Object> result = new ArrayList<>();
        JsonObject all = mod.getAsJsonObject("entrypoints");
        if (all == null || !all.has(key)) {
            return result;
        }
        for (JsonElement entry : all.getAsJsonArray(key)) {
            String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
            try {
                Class<?> type = Class.forName(name);
                try {
                    result.add(type.getField("INSTANCE").get(null));
                } catch (NoSuchFieldException e) {
                    result.add(type.getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create entrypoint " + name, e);
            }
        }
        return result;
    }

    /** Makes the client with its window, a client world and a living local player, and collects the client commands. */
    public static class_310 startClient() {
        class_1937 world = new class_1937(true);
        class_310 client = new class_310(427, 240);
        client.field_1724 = new class_746(world);
        world.method_8649(client.field_1724);
        dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);
        return client;
    }

    /** Runs a chat command, then the tasks it queued on the client thread. */
    public static void command(class_310 client, String line) {
        dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, () -> client);
        client.runTasks();
    }

    /** One game tick: client tasks, the end of the world tick, then the sounds. */
    public static void tick(class_310 client) {
        client.runTasks();
        ClientTickEvents.END_WORLD_TICK.invoker().onEndTick(client.field_1724.field_17892);
        client.method_1483().tick();
    }

    /** Ticks 20 times a second; each line of input is a chat command, after which the open screen is printed. */
    public static void runClient(BufferedReader input, PrintStream out) throws InterruptedException {
        class_310 client = startClient();
        BlockingQueue<Optional<String>> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = input.readLine()) != null; ) {
                    lines.add(Optional.of(line));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } finally {
                lines.add(Optional.empty());
            }
        }, "stdin");
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long next = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(50);
            for (Optional<String> line; (line = lines.poll()) != null; ) {
                if (line.isEmpty()) {
                    return;
                }
                if (line.get().isBlank()) {
                    continue;
                }
                try {
                    command(client, line.get().trim());
                } catch (IllegalArgumentException e) {
                    out.println(e.getMessage());
                }
                printScreen(client, out);
            }
            tick(client);
            TimeUnit.NANOSECONDS.sleep(Math.max(0, next - System.nanoTime()));
        }
    }

    /** Prints the open screen: its title, each widget with its message and bounds, and what one frame draws. */
    public static void printScreen(class_310 client, PrintStream out) {
        class_437 screen = client.field_1755;
        if (screen == null) {
            out.println("No screen open");
            return;
        }
        class_332 context = new class_332();
        screen.method_25394(context, 0, 0, 0);
        out.println("Screen \"" + screen.method_25440().getString() + "\" " + screen.field_22789 + "x" + screen.field_22790);
        for (class_339 widget : screen.method_25396()) {
            out.println("  widget \"" + widget.method_25369().getString() + "\" at " + widget.method_46426() + "," + widget.method_46427()
                    + " size " + widget.method_25368() + "x" + widget.method_25364());
        }
        for (String drawn : context.drawn) {
            out.println("  drawn " + drawn);
        }
    }

    private static InputStream resource(String path) {
        InputStream in = Launcher.class.getResourceAsStream(path);
        if (in == null) {
            throw new IllegalStateException("Not on the classpath: " + path);
        }
        return in;
    }
}
