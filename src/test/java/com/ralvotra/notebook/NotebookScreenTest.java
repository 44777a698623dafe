package com.ralvotra.notebook;

import com.ralvotra.notebook.data.GatheringManager;
import com.ralvotra.notebook.data.ListManager;
import com.ralvotra.notebook.data.NotebookConfig;
import com.ralvotra.notebook.data.TodoManager;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

import static org.junit.jupiter.api.Assertions.*;

class NotebookScreenTest extends NotebookTestBase {
    // Rows start 40 px below the book's top; list names take 14 px, tasks 16, item and gathering entries 20
    static int listRow(int i) { return 125 + 14 * i; }
    /**
     * With 16 px task rows, taskRow(1) = 141 falls inside the second task.
     */
    static int taskRow(int i) { return 125 + 16 * i; }
    /**
     * With 20 px entries, entryRow(0) = 125 hits the first entry, whose icon is drawn at y 124.
     */
    static int entryRow(int i) { return 125 + 20 * i; }

    /** Creates a list in the open tab and opens it with two clicks. */
    static void openNewList(String name) {
        // After addEntry the new list is the only one in the tab, so it sits at row 0.
        addEntry(name);
        click(ROW_X, listRow(0));
        click(ROW_X, listRow(0));
    }

    @Test
    void listsAreAddedSelectedOpenedAndDeletedInEachTab() {
        openNotebook();
        addEntry("groceries");
        assertTrue(TodoManager.getAllLists().containsKey("groceries"));

        click(GATHER_TAB_X, TAB_Y);
        click(ADD_X, ADD_Y);
        type("wood");
        // Save at the second slot commits the typed name just as Enter does.
        click(ADD_X, SECOND_BTN_Y); // Save
        assertTrue(GatheringManager.getAll().containsKey("wood"));
        assertFalse(render().contains("groceries"));

        // The first click on a list only selects it, marked with ✓; a second click opens it and
        // its name becomes the header.
        click(ROW_X, listRow(0));
        assertTrue(render().contains("text \"✓ wood\""));
        click(ROW_X, listRow(0));
        assertTrue(render().contains("text \"wood\" at"), "the open list's name is the header");

        // Clicking the tab goes back to the list view; with a list selected, the second slot is
        // Delete.
        click(GATHER_TAB_X, TAB_Y);
        click(ROW_X, listRow(0));
        click(ADD_X, SECOND_BTN_Y); // Delete
        assertTrue(GatheringManager.getAll().isEmpty());

        // A blank name adds nothing, and the view stays on list selection.
        addEntry("   ");
        assertTrue(GatheringManager.getAll().isEmpty());
        assertTrue(render().contains("Select List"));
    }

    @Test
    void tasksAreAddedCheckedEditedAndRemoved() {
        openNotebook();
        openNewList("groceries");
        addEntry("eggs");
        addEntry("milk");
        // A first click on a row selects it and a second click on it toggles it: eggs ends checked
        // while milk, clicked once, stays unchecked.
        click(ROW_X, taskRow(0));
        click(ROW_X, taskRow(0));
        click(ROW_X, taskRow(1));
        assertTrue(render().contains("text \"[x] §meggs\""));

        click(ROW_X, taskRow(0));
        // With a task selected the third slot is Edit; the field opens holding the task text, with
        // _ marking the end of the input.
        click(ADD_X, THIRD_BTN_Y); // Edit
        assertTrue(render().contains("text \"eggs_\""));
        // Typed text is appended to the old text, and Enter stores it under the new text with its
        // checked flag kept.
        type(" x12");
        key(ENTER);
        assertEquals(Map.of("eggs x12", true, "milk", false), TodoManager.getList("groceries").getTasks());

        // The edited task is put back at the end of the list
        click(ROW_X, taskRow(1));
        click(ROW_X, taskRow(1));
        assertEquals(false, TodoManager.getList("groceries").getTasks().get("eggs x12"));

        // With a task selected the second slot is Remove.
        click(ADD_X, SECOND_BTN_Y); // Remove
        assertEquals(Map.of("milk", false), TodoManager.getList("groceries").getTasks());
    }

    @Test
    void itemEntriesAreStoredByIdAndShownWithNameAndIcon() {
        openNotebook();
        click(ITEMS_TAB_X, TAB_Y);
        openNewList("tools");
        // The trailing number is the amount and the words before it are joined into the id
        // minecraft:oak_log.
        addEntry("oak log 5");
        assertEquals(Map.of("minecraft:oak_log", 5), ListManager.getList("tools").getItems());
        String frame = render();
        // The icon is drawn as a single item at 260,124, and the amount appears in the label.
        assertTrue(frame.contains("item minecraft:oak_log x1 at 260,124"));
        assertTrue(frame.contains("text \"Oak Log (5)\""));

        // An unknown id shows the error and keeps the field open with the input, so ESC is needed
        // to leave typing.
        addEntry("oak lgo 2");
        assertTrue(render().contains("text \"Invalid item name! (Example: dirt or minecraft:stone)\""));
        assertTrue(render().contains("text \"oak lgo 2_\""), "the input is kept");
        key(ESC);

        click(ROW_X, entryRow(0));
        click(ADD_X, THIRD_BTN_Y); // Edit
        // Edit fills the field with the id path and amount; the edited entry stays under the same
        // id with amount 7.
        assertTrue(render().contains("text \"oak_log 5_\""));
        key(259);
        type("7");
        key(ENTER);
        assertEquals(Map.of("minecraft:oak_log", 7), ListManager.getList("tools").getItems());

        click(ROW_X, entryRow(0));
        click(ADD_X, SECOND_BTN_Y); // Remove
        assertTrue(ListManager.getList("tools").getItems().isEmpty());
    }

    @Test
    void typedEntriesTakeAmountOneWithoutNumberAndKeepATypedNamespace() {
        openNotebook();
        click(ITEMS_TAB_X, TAB_Y);
        openNewList("tools");
        // A word alone takes amount 1 and is matched as lowercase, so Stick becomes
        // minecraft:stick.
        addEntry("Stick");
        addEntry("minecraft:cobblestone 3");
        assertEquals(Map.of("minecraft:stick", 1, "minecraft:cobblestone", 3), ListManager.getList("tools").getItems());
        // A namespace that is typed is kept, so other:stick is looked up as given and, being
        // unknown, is refused.
        addEntry("other:stick 2");
        assertEquals(2, ListManager.getList("tools").getItems().size(), "an unknown id changes nothing");
    }

    @Test
    void gatheringEntriesKeepCollectedCountWhenEditedOrAddedAgain() {
        openNotebook();
        click(GATHER_TAB_X, TAB_Y);
        openNewList("wood");
        addEntry("oak log 3");
        assertTrue(render().contains("text \"[ 0 / 3 ] Oak Log\""));
        // Sets gathered to 2 directly, so the checks below show which actions keep it.
        GatheringManager.getList("wood").getItems().get("minecraft:oak_log")[0] = 2;

        click(ROW_X, entryRow(0));
        click(ADD_X, THIRD_BTN_Y); // Edit
        key(259);
        type("8");
        key(ENTER);
        // Editing keeps gathered 2 and sets the target to 8.
        assertTrue(render().contains("text \"[ 2 / 8 ] Oak Log\""));
        // Adding a listed item here sets the target to 5, unlike gl add, which adds to it (3 + 4 =
        // 7).
        addEntry("oak log 5");
        assertTrue(render().contains("text \"[ 2 / 5 ] Oak Log\""), "adding a listed item keeps its count");

        click(ROW_X, entryRow(0));
        click(ADD_X, SECOND_BTN_Y); // Remove
        assertTrue(GatheringManager.getList("wood").getItems().isEmpty());
    }

    @Test
    void failedEditLeavesTheEntryAsItWas() {
        openNotebook();
        click(GATHER_TAB_X, TAB_Y);
        openNewList("wood");
        addEntry("dirt 4");
        click(ROW_X, entryRow(0));
        click(ADD_X, THIRD_BTN_Y); // Edit
        // The appended x leaves text that does not parse as an item, so the error shows and the
        // entry keeps gathered 0 of 4.
        type("x");
        key(ENTER);
        assertTrue(render().contains("Invalid item name!"));
        assertArrayEquals(new int[]{0, 4}, GatheringManager.getList("wood").getItems().get("minecraft:dirt"));
    }

    @Test
    void pinnedListIsMarkedAndKeptInConfig() throws Exception {
        // The list is made before the screen opens, so it already shows in the gathering tab at
        // row 0.
        GatheringManager.createList("wood");
        openNotebook();
        click(GATHER_TAB_X, TAB_Y);
        click(ROW_X, listRow(0));
        // Pinning marks the row, turns the HUD on and writes the config file at once.
        click(ADD_X, PIN_Y);
        assertTrue(render().contains("text \"✓ wood (Pinned)\""));
        assertTrue(NotebookConfig.showGatheringHUD);
        String saved = Files.readString(FabricLoader.getInstance().getConfigDir().resolve("notebook_config.json"));
        assertTrue(saved.contains("\"activeGatheringList\":\"wood\"") && saved.contains("\"showGatheringHUD\":true"), saved);
    }

    @Test
    void shareSendsTheSelectedListOrANoticeWhenTooLong() throws Throwable {
        TodoManager.createList("groceries");
        TodoManager.getList("groceries").getTasks().put("eggs", true);
        TodoManager.getList("groceries").getTasks().put("milk", false);
        TodoManager.createList("long");
        TodoManager.getList("long").getTasks().put("x".repeat(240), false);
        openNotebook();
        click(ROW_X, listRow(0));
        // Each task is shared as text=1 when checked or text=0 when not, each followed by a comma.
        assertEquals("[chat] [NBSHARE:T:groceries:eggs=1,milk=0,]\n", printed(() -> click(ADD_X, THIRD_BTN_Y)));

        click(ROW_X, listRow(1));
        // A 240-character task makes the shared text too long for one message, so a notice is
        // printed to the player and nothing goes to chat.
        assertEquals("[message] §cThis list is too large for a single chat message!\n", printed(() -> click(ADD_X, THIRD_BTN_Y)));
    }

    @Test
    void shareTextOfItemAndGatheringListsAndEmptyLists() throws Throwable {
        ListManager.createList("tools");
        ListManager.getList("tools").getItems().put("minecraft:stick", 4);
        ListManager.createList("none");
        GatheringManager.createList("wood");
        GatheringManager.getList("wood").addItem("minecraft:oak_log", 3);
        GatheringManager.getList("wood").getItems().get("minecraft:oak_log")[0] = 1;
        openNotebook();
        click(ITEMS_TAB_X, TAB_Y);
        click(ROW_X, listRow(0));
        // Item lists share under I: as id=amount pairs; a list with no items gives EMPTY.
        assertEquals("[chat] [NBSHARE:I:tools:minecraft:stick=4,]\n", printed(() -> click(ADD_X, THIRD_BTN_Y)));
        click(ROW_X, listRow(1));
        assertEquals("[chat] [NBSHARE:I:none:EMPTY]\n", printed(() -> click(ADD_X, THIRD_BTN_Y)));
        click(GATHER_TAB_X, TAB_Y);
        click(ROW_X, listRow(0));
        // The gathering share carries the target 3, not the gathered count of 1.
        assertEquals("[chat] [NBSHARE:G:wood:minecraft:oak_log=3,]\n", printed(() -> click(ADD_X, THIRD_BTN_Y)));
    }

    @Test
    void eightListsMakeTwoPagesAndArrowsTurnThem() {
        for (int i = 1; i <= 7; i++) TodoManager.createList("list " + i);
        openNotebook();
        String frame = render();
        // Seven lists fit one page: list 7 is drawn at 124 + 6 × 14 = 208, with no page count or
        // arrow.
        assertTrue(frame.contains("text \"list 7\" at 260,208"));
        assertFalse(frame.contains("1/2") || frame.contains("button \">\""));

        TodoManager.createList("list 8");
        frame = render();
        // An eighth list makes two pages; it moves to page 2, so it is not drawn on page 1.
        assertTrue(frame.contains("text \"1/2\"") && frame.contains("button \">\""), frame);
        assertFalse(frame.contains("list 8"));

        // The next-page arrow at 345,245 shows list 8 at the top row, 260,124, along with a back
        // arrow.
        click(345, 245); // next page
        frame = render();
        assertTrue(frame.contains("text \"2/2\"") && frame.contains("text \"list 8\" at 260,124") && frame.contains("button \"<\""));
        click(270, 245); // previous page
        assertTrue(render().contains("text \"1/2\""));
    }

    @Test
    void pageIsClampedWhenRowsShrink() {
        for (int i = 1; i <= 8; i++) TodoManager.createList("list " + i);
        openNotebook();
        // Each render gives the next click a frame drawn after the page turned, since the screen
        // finds its rows from the last frame.
        render();
        click(345, 245);
        render();
        click(ROW_X, listRow(0));
        click(ADD_X, SECOND_BTN_Y); // Delete "list 8"
        String frame = render();
        // Deleting list 8 leaves seven lists and one page; the screen clamps its page back, so
        // page 1 rows show and no page count is drawn.
        assertTrue(frame.contains("text \"list 1\"") && !frame.contains("/2"), frame);
    }
}
