/*
 * Runs the /gl client command through the dispatcher that NotebookTestBase registers, then checks
 * GatheringManager, NotebookConfig, the feedback lines, the HUD frame and what share prints. Each
 * test starts from the cleared state the base class sets up, so lists made here do not carry over.
 */
package com.ralvotra.notebook;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.ralvotra.notebook.data.GatheringManager;
import com.ralvotra.notebook.data.NotebookConfig;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import static org.junit.jupiter.api.Assertions.*;

class GatheringCommandTest extends NotebookTestBase {
    /**
     * Returns the live two-slot array of an item, index 0 gathered and index 1 target, so a test
     * can set the gathered count directly.
     */
    static int[] goal(String list, String item) { return GatheringManager.getList(list).getItems().get(item); }

    @Test
    void createAndDeleteAndDeletingThePinnedListUnpinsIt() throws Exception {
        run("gl create \"my wood\"");
        assertEquals(List.of("§6[GL] Created gathering list: my wood"), feedback);
        assertTrue(Files.readString(FabricLoader.getInstance().getConfigDir().resolve("notebook_gathering.json")).contains("\"my wood\""));
        run("gl display \"my wood\"");
        run("gl delete \"my wood\"");
        assertTrue(GatheringManager.getAll().isEmpty());
        assertNull(NotebookConfig.activeGatheringList);
    }

    @Test
    void addRaisesTheTargetOfAListedItemAndRefusesUnknownItems() throws Exception {
        run("gl create wood");
        run("gl add wood oak_log 3");
        // With gathered set to 2, a second add grows the target 3 + 4 = 7 and leaves gathered at
        // 2; the bare and namespaced ids reach the same entry.
        goal("wood", "minecraft:oak_log")[0] = 2;
        run("gl add wood minecraft:oak_log 4");
        assertArrayEquals(new int[]{2, 7}, goal("wood", "minecraft:oak_log"));

        feedback.clear();
        run("gl add wood oak_lgo 1");
        assertEquals(List.of("§c[GL] Invalid item name! (Example: dirt or minecraft:stone)"), feedback);
        // An amount of 0 is refused while parsing, with an exception rather than a feedback line,
        // and adds nothing.
        assertThrows(CommandSyntaxException.class, () -> run("gl add wood dirt 0"));
        assertEquals(1, GatheringManager.getList("wood").getItems().size());
    }

    @Test
    void removeLowersTheTargetOrDropsTheItem() throws Exception {
        run("gl create wood");
        run("gl add wood oak_log 10");
        run("gl add wood dirt 2");
        // Removing 4 of a target of 10 leaves 6; removing all 2 dirt takes the entry out rather
        // than keeping a zero target.
        run("gl remove wood oak_log 4");
        run("gl remove wood dirt 2");
        assertArrayEquals(new int[]{0, 6}, goal("wood", "minecraft:oak_log"));
        assertFalse(GatheringManager.getList("wood").getItems().containsKey("minecraft:dirt"));
    }

    @Test
    void displayPinsTheListOnTheHudAndAnUnknownNameDoesNothing() throws Exception {
        run("gl create wood");
        run("gl add wood oak_log 3");
        // Without a pinned list the HUD draws nothing, so the frame string is empty.
        assertEquals("", render(), "no HUD before a list is shown");
        run("gl display wood");
        // An unknown name leaves the pin on wood.
        run("gl display nothing");
        assertEquals("wood", NotebookConfig.activeGatheringList);
        // In the test frame each row sits 10 px below the last: 5 plus the text height plus 1
        // gives 15.
        assertEquals("text \"§6wood\" at 5,5\ntext \"[ 0 / 3 ] Oak Log\" at 5,15", render());
    }

    @Test
    void shareSendsTheListToChat() throws Throwable {
        run("gl create wood");
        run("gl add wood oak_log 3");
        run("gl create none");
        // The shared text is NBSHARE:G:, the name, then id=target pairs each ending in a comma; a
        // list with no items gives EMPTY.
        assertEquals("[chat] [NBSHARE:G:wood:minecraft:oak_log=3,]\n", printed(() -> run("gl share wood")));
        assertEquals("[chat] [NBSHARE:G:none:EMPTY]\n", printed(() -> run("gl share none")));
    }

    @Test
    void hudShowsAPageAtATimeAndPageCommandsTurnItWithinRange() throws Exception {
        run("gl create wood");
        // Nine items at eight rows per page make two pages: diamond is row 8 on page 1 and flint
        // alone opens page 2.
        for (String item : List.of("oak_log", "oak_planks", "dirt", "stone", "cobblestone", "stick", "coal", "diamond", "flint")) {
            run("gl add wood " + item + " 1");
        }
        run("gl display wood");
        String frame = render();
        assertTrue(frame.contains("text \"1/2\"") && frame.contains("[ 0 / 1 ] Diamond") && !frame.contains("Flint"), frame);

        run("gl next");
        assertTrue(render().contains("text \"[ 0 / 1 ] Flint\" at 5,15"));
        // Five more nexts push the page past the end; the HUD clamps it back and stores that, so
        // one p afterwards lands on page 1.
        for (int i = 0; i < 5; i++) run("gl n");
        assertTrue(render().contains("text \"2/2\""));
        run("gl p");
        assertTrue(render().contains("text \"1/2\""), "the clamped page was written back");
        // prev on the first page stays at 1/2 once the HUD clamps it.
        run("gl prev");
        assertTrue(render().contains("text \"1/2\""));
    }
}
