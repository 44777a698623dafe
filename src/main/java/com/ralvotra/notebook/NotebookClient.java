/*
 * Client entry point that loads saved state and then wires the mod into the game: a client
 * command, a key binding that opens NotebookScreen, a per-tick step for the gathering tracker, a
 * block-break hook and a HUD element. All four loads run before any hook is registered, so
 * commands, the screen and the tracker start from the saved lists and config. Each broken block's
 * registry id goes to GatheringManager.expectDrop, so later inventory gains can be matched against
 * it during tickTracker.
 */
package com.ralvotra.notebook;

import com.ralvotra.notebook.command.GatheringCommand;
import com.ralvotra.notebook.data.GatheringManager;
import com.ralvotra.notebook.data.ListManager;
import com.ralvotra.notebook.data.NotebookConfig;
import com.ralvotra.notebook.data.TodoManager;
import com.ralvotra.notebook.gui.GatheringHud;
import com.ralvotra.notebook.gui.NotebookScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.client.player.ClientPlayerBlockBreakEvents;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_7923;

public class NotebookClient implements ClientModInitializer {
    // A thrown item can be picked up again after 40 ticks; this covers that delay and the walk back to it
    private static final int DROP_WINDOW_TICKS = 100;

    @Override
    public void onInitializeClient() {
        NotebookConfig.load();
        TodoManager.loadLists();
        ListManager.loadLists();
        GatheringManager.load();

        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> GatheringCommand.register(dispatcher));

        class_304 openKey = KeyBindingHelper.registerKeyBinding(new class_304("key.notebook.open", 78, "category.notebook"));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (openKey.method_1436()) client.method_1507(new NotebookScreen());
            // The window is reset to 100 on every tick the binding reports held, so it runs from
            // the last held tick, not the first; it is set before tickTracker so the same tick
            // already sees it.
            if (client.field_1690.field_1869.method_1434()) GatheringManager.dropTicks = DROP_WINDOW_TICKS;
            GatheringManager.tickTracker(client);
        });

        ClientPlayerBlockBreakEvents.AFTER.register((world, player, pos, state) ->
                GatheringManager.expectDrop(class_7923.field_41175.method_10221(state.method_26204()).toString()));

        HudElementRegistry.addLast(class_2960.method_60655("notebook", "gathering_hud"), new GatheringHud());
    }
}
