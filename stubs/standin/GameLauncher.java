package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.client.player.ClientPlayerBlockBreakEvents;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_7922;
import net.minecraft.class_7923;

/**
 * Stand-in for the game: loads the mod through its fabric.mod.json as Fabric Loader does, calls its client
 * entrypoints, hands the command dispatcher to the registered callbacks, then plays the client from input
 * lines until their end (see README.md).
 */
public class GameLauncher {
    public static void main(String[] args) throws Exception {
        class_310 client = class_310.method_1551();
        try (Reader modJson = new InputStreamReader(GameLauncher.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            // Only the client list is read, and each entry must be a plain class name, while
            // Fabric Loader also accepts entries given as objects with an adapter.
            for (JsonElement entrypoint : JsonParser.parseReader(modJson).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        }
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        // The registry access is passed as null here, where Fabric hands these callbacks a real
        // CommandRegistryAccess.
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);
        FabricClientCommandSource source = new FabricClientCommandSource() {
            public void sendFeedback(class_2561 message) { System.out.println("[feedback] " + message.getString()); }
            public class_310 getClient() { return client; }
        };

        List<Integer> heldKeys = new ArrayList<>();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            String[] words = line.split(" +");
            class_437 screen = client.field_1755;
            try {
                if (line.isEmpty() || line.startsWith("#")) continue;
                if (line.startsWith("/")) {
                    dispatcher.execute(line.substring(1), source);
                    continue;
                }
                switch (words[0]) {
                    case "key" -> {
                        int code = Integer.parseInt(words[1]);
                        if (screen != null) {
                            screen.method_25404(code, 0, 0);
                        } else {
                            class_304.method_1416(code, true);
                            heldKeys.add(code);
                        }
                    }
                    case "type" -> { for (char c : line.substring(Math.min(5, line.length())).toCharArray()) open(screen).method_25400(c, 0); }
                    case "click" -> {
                        // The game draws a frame before every click; the screen finds its rows from it
                        open(screen).method_25394(new class_332(), 0, 0, 0);
                        screen.method_25402(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0);
                    }
                    case "tick" -> {
                        for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                            if (client.field_1755 != null) client.field_1755.method_25393();
                            // Only the end-of-tick event fires, while the game also fires
                            // START_CLIENT_TICK at the start of each tick.
                            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
                            // A key pressed by "key" is held for one tick
                            heldKeys.forEach(code -> class_304.method_1416(code, false));
                            heldKeys.clear();
                        }
                    }
                    case "render" -> {
                        class_332 context = new class_332();
                        // HUD elements get a null tick counter, unlike the game, which passes its
                        // RenderTickCounter.
                        HudElementRegistry.ELEMENTS.values().forEach(element -> element.render(context, null));
                        if (screen != null) screen.method_25394(context, 0, 0, 0);
                        context.drawn.forEach(System.out::println);
                    }
                    // The world and block position are passed as null, while Fabric passes the
                    // real ones.
                    case "break" -> ClientPlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(null, client.field_1724, null,
                            new class_2680(registered(class_7923.field_41175, words[1])));
                    case "give" -> client.field_1724.method_31548().method_7394(new class_1799(registered(class_7923.field_41178, words[1]), Integer.parseInt(words[2])));
                    default -> System.out.println("[error] unknown input: " + line);
                }
            } catch (CommandSyntaxException | RuntimeException e) {
                System.out.println("[error] " + e.getMessage());
            }
        }
    }

    private static class_437 open(class_437 screen) {
        if (screen == null) throw new IllegalStateException("no screen is open");
        return screen;
    }

    private static <T> T registered(class_7922<T> registry, String text) {
        class_2960 id = class_2960.method_12829(text);
        if (id == null || !registry.method_10250(id)) throw new IllegalArgumentException("not in the registry: " + text);
        return registry.method_63535(id);
    }
}
