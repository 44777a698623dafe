package com.ralvotra.notebook;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.ralvotra.notebook.data.GatheringManager;
import com.ralvotra.notebook.data.ListManager;
import com.ralvotra.notebook.data.NotebookConfig;
import com.ralvotra.notebook.data.TodoManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.client.player.ClientPlayerBlockBreakEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.function.Executable;

/** The mod started once as the game starts it, a clean state before each test, and the player's inputs. */
abstract class NotebookTestBase {
    // Screen positions in the 640x360 window: the book's top-left corner is at 224,84
    static final int ADD_X = 170, ADD_Y = 110, SECOND_BTN_Y = 130, THIRD_BTN_Y = 150, PIN_Y = 170;
    static final int TAB_Y = 65, TODO_TAB_X = 230, ITEMS_TAB_X = 300, GATHER_TAB_X = 370, ROW_X = 270;
    static final int ENTER = 257, ESC = 256;

    static final class_310 client = class_310.method_1551();
    static final List<String> feedback = new ArrayList<>();
    static final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();

    static {
        // Runs once, when the first test class loads: the mod registers its handlers, then the
        // commands go into this dispatcher; NotebookClient's callback ignores the null registry
        // access.
        new NotebookClient().onInitializeClient();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);
    }

    @BeforeEach
    void reset() {
        // Removes every saved file so each test starts without saved data.
        for (File file : FabricLoader.getInstance().getConfigDir().toFile().listFiles()) file.delete();
        TodoManager.getAllLists().clear();
        ListManager.getAllLists().clear();
        GatheringManager.getAll().clear();
        NotebookConfig.activeTodoList = NotebookConfig.activeItemList = NotebookConfig.activeGatheringList = null;
        NotebookConfig.showGatheringHUD = false;
        NotebookConfig.gatheringPage = 0;
        // Leftover expectations or an open drop window would change what counts in the next test.
        GatheringManager.EXPECTED_DROPS.clear();
        GatheringManager.dropTicks = 0;
        client.method_1507(null);
        // With no player the tracker forgets its snapshot, so the next tick with one takes a new baseline
        client.field_1724 = null;
        tick(1);
        client.field_1724 = new class_746();
        feedback.clear();
    }

    static void run(String command) throws CommandSyntaxException {
        dispatcher.execute(command, new FabricClientCommandSource() {
            public void sendFeedback(class_2561 message) { feedback.add(message.getString()); }
            public class_310 getClient() { return client; }
        });
    }

    static void tick(int count) {
        for (int i = 0; i < count; i++) {
            // The open screen ticks first, then the handlers NotebookClient registered.
            if (client.field_1755 != null) client.field_1755.method_25393();
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        }
    }

    /** Holds a key bound in game for one tick. */
    static void pressKeyBinding(int code) {
        // Down for exactly one tick, so the tick handler sees the press once.
        class_304.method_1416(code, true);
        tick(1);
        class_304.method_1416(code, false);
    }

    static void breakBlock(String id) {
        // World and position are null; NotebookClient's handler reads only the block state.
        ClientPlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(null, client.field_1724, null,
                new class_2680(class_7923.field_41175.method_63535(class_2960.method_60654(id))));
    }

    static void give(String id, int count) {
        client.field_1724.method_31548().method_7394(new class_1799(class_7923.field_41178.method_63535(class_2960.method_60654(id)), count));
    }

    static void openNotebook() { pressKeyBinding(78); }

    /** A click on the frame the game drew before it, as the screen finds its rows from that frame. */
    static void click(int x, int y) {
        render();
        client.field_1755.method_25402(x, y, 0);
    }

    static void key(int code) { client.field_1755.method_25404(code, 0, 0); }

    static void type(String text) {
        for (char c : text.toCharArray()) client.field_1755.method_25400(c, 0);
    }

    /** Add, the text, then Enter. */
    static void addEntry(String text) {
        click(ADD_X, ADD_Y);
        type(text);
        key(ENTER);
    }

    /** Everything drawn in one frame: the HUD, then the open screen. */
    static String render() {
        class_332 context = new class_332();
        // HUD elements first, then the screen, so HUD lines head the frame.
        HudElementRegistry.ELEMENTS.values().forEach(element -> element.render(context, null));
        if (client.field_1755 != null) client.field_1755.method_25394(context, 0, 0, 0);
        return String.join("\n", context.drawn);
    }

    /** What the action printed: chat sent and messages to the player. */
    static String printed(Executable action) throws Throwable {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Chat and messages are captured from System.out; finally restores it even when the action
        // throws.
        System.setOut(new PrintStream(buffer, true));
        try {
            action.execute();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }
}
