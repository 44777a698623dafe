/*
 * Checks the start-up wiring end to end: the key binding opens the screen, saved data survives a
 * clear-and-reload cycle run as onInitializeClient runs it, and an empty save file does not wipe
 * lists already in memory.
 */
package com.ralvotra.notebook;

import com.ralvotra.notebook.data.GatheringManager;
import com.ralvotra.notebook.data.ListManager;
import com.ralvotra.notebook.data.NotebookConfig;
import com.ralvotra.notebook.data.TodoManager;
import com.ralvotra.notebook.gui.NotebookScreen;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;

import net.fabricmc.loader.api.FabricLoader;

import static org.junit.jupiter.api.Assertions.*;

class NotebookClientTest extends NotebookTestBase {
    @Test
    void nKeyOpensNotebookAndEscClosesIt() {
        openNotebook();
        assertInstanceOf(NotebookScreen.class, client.field_1755);
        assertTrue(render().contains("text \"Select List\""));

        // ESC while typing only leaves typing
        click(ADD_X, ADD_Y);
        // The Add click opened the text field, so the first ESC only leaves it; the second closes
        // the screen.
        key(ESC);
        assertNotNull(client.field_1755);
        key(ESC);
        assertNull(client.field_1755);
    }

    @Test
    void everythingSavedIsLoadedAtTheNextStart() throws Exception {
        // Tasks and items are put into the live maps, so each store needs its own saveLists call
        // to reach the file.
        TodoManager.createList("chores");
        TodoManager.getList("chores").getTasks().put("sweep", true);
        TodoManager.saveLists();
        ListManager.createList("tools");
        ListManager.getList("tools").getItems().put("minecraft:stick", 4);
        ListManager.saveLists();
        // The gathering list is written by the commands and again by the tracker after one counted
        // log, giving gathered 1 of 3.
        run("gl create wood");
        run("gl add wood oak_log 3");
        run("gl display wood");
        tick(1);
        breakBlock("minecraft:oak_log");
        give("minecraft:oak_log", 1);
        tick(1);
        NotebookConfig.activeTodoList = "chores";
        NotebookConfig.save();

        // Memory is emptied first, so every value asserted below has to come back from the files.
        TodoManager.getAllLists().clear();
        ListManager.getAllLists().clear();
        GatheringManager.getAll().clear();
        NotebookConfig.activeTodoList = NotebookConfig.activeGatheringList = null;
        NotebookConfig.showGatheringHUD = false;
        // The loads run in the order onInitializeClient uses.
        NotebookConfig.load();
        TodoManager.loadLists();
        ListManager.loadLists();
        GatheringManager.load();

        assertEquals(true, TodoManager.getList("chores").getTasks().get("sweep"));
        assertEquals(4, ListManager.getList("tools").getItems().get("minecraft:stick"));
        assertArrayEquals(new int[]{1, 3}, GatheringManager.getList("wood").getItems().get("minecraft:oak_log"));
        assertEquals("chores", NotebookConfig.activeTodoList);
        assertEquals("wood", NotebookConfig.activeGatheringList);
        // showGatheringHUD comes back true because gl display turned it on and it was saved with
        // the config.
        assertTrue(NotebookConfig.showGatheringHUD);
    }

    @Test
    void emptySaveFilesLeaveTheListsInPlace() throws Exception {
        run("gl create wood");
        TodoManager.createList("chores");
        ListManager.createList("tools");
        for (String name : new String[]{"todo", "items", "gathering"})
            Files.writeString(FabricLoader.getInstance().getConfigDir().resolve("notebook_" + name + ".json"), "");
        TodoManager.loadLists();
        ListManager.loadLists();
        GatheringManager.load();

        // The add command still finds wood, which shows the gathering list survived the empty
        // file.
        run("gl add wood oak_log 3");
        assertArrayEquals(new int[]{0, 3}, GatheringManager.getList("wood").getItems().get("minecraft:oak_log"));
        assertNotNull(TodoManager.getList("chores"));
        assertNotNull(ListManager.getList("tools"));
    }
}
