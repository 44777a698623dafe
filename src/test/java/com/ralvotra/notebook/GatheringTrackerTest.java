/*
 * Exercises the gathering tracker by feeding block breaks, inventory gains and ticks in set orders
 * and then reading the gathered counts. The rule checked throughout is that an inventory gain
 * counts only against drops expected from recent breaks, capped by each list's target. The first
 * tick with a player takes a baseline and counts nothing, and gains seen while the drop window is
 * open do not count.
 */
package com.ralvotra.notebook;

import com.ralvotra.notebook.data.GatheringManager;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;

import net.fabricmc.loader.api.FabricLoader;

import static org.junit.jupiter.api.Assertions.*;

class GatheringTrackerTest extends NotebookTestBase {
    /**
     * The key code these tests hold to open the drop window.
     */
    static final int DROP_KEY = 81;

    @BeforeEach
    void woodList() throws Exception {
        run("gl create wood");
        run("gl add wood oak_log 3");
    }

    static int gathered(String list, String item) { return GatheringManager.getList(list).getItems().get(item)[0]; }

    @Test
    void dropsOfABrokenBlockCountTowardsTheGoal() throws Exception {
        // This first tick takes the inventory baseline, so the break and gain after it are
        // measured against that baseline.
        tick(1);
        breakBlock("minecraft:oak_log");
        give("minecraft:oak_log", 1);
        tick(1);
        assertEquals(1, gathered("wood", "minecraft:oak_log"));
        assertTrue(Files.readString(FabricLoader.getInstance().getConfigDir().resolve("notebook_gathering.json")).contains("[1,3]"));
    }

    @Test
    void theFirstTickWithAPlayerOnlyTakesABaseline() throws Exception {
        // The logs are given before any baseline exists, so the next tick absorbs them into the
        // baseline instead of counting them.
        give("minecraft:oak_log", 2);
        breakBlock("minecraft:oak_log");
        tick(1);
        assertEquals(0, gathered("wood", "minecraft:oak_log"));
        give("minecraft:oak_log", 1);
        tick(1);
        assertEquals(1, gathered("wood", "minecraft:oak_log"));
    }

    @Test
    void gainsNobodyExpectedDoNotCountLater() throws Exception {
        tick(1);
        // This gain comes with no break expected, so it is not counted and the later break cannot
        // claim it afterwards.
        give("minecraft:oak_log", 1);
        tick(1);
        breakBlock("minecraft:oak_log");
        tick(1);
        assertEquals(0, gathered("wood", "minecraft:oak_log"));
    }

    @Test
    void gainsCountUpToWhatIsExpectedAndToTheTargetOnEveryList() throws Exception {
        run("gl create more");
        run("gl add more oak_log 10");
        tick(1);
        breakBlock("minecraft:oak_log");
        breakBlock("minecraft:oak_log");
        // Two breaks expect two logs, so only 2 of the 5 gained count, on both lists alike.
        give("minecraft:oak_log", 5);
        tick(1);
        assertEquals(2, gathered("wood", "minecraft:oak_log"));
        assertEquals(2, gathered("more", "minecraft:oak_log"));

        // Three more breaks expect three: wood's target of 3 caps it at 3, while more reaches 2 +
        // 3 = 5.
        for (int i = 0; i < 3; i++) breakBlock("minecraft:oak_log");
        give("minecraft:oak_log", 3);
        tick(1);
        assertEquals(3, gathered("wood", "minecraft:oak_log"));
        assertEquals(5, gathered("more", "minecraft:oak_log"));
    }

    @Test
    void oresAllowFiveAndBlocksExpectTheirMappedDrops() throws Exception {
        run("gl add wood raw_iron 10");
        run("gl add wood cobblestone 10");
        tick(1);
        // One ore break allows up to five raw iron, so 5 of the 7 count; the stone break is
        // expected to yield cobblestone.
        breakBlock("minecraft:iron_ore");
        breakBlock("minecraft:stone");
        give("minecraft:raw_iron", 7);
        give("minecraft:cobblestone", 1);
        tick(1);
        assertEquals(5, gathered("wood", "minecraft:raw_iron"));
        assertEquals(1, gathered("wood", "minecraft:cobblestone"));
    }

    @Test
    void expectationsEndAfter6000Ticks() throws Exception {
        tick(1);
        breakBlock("minecraft:oak_log");
        // Tick 1 plus 5998 plus 1 is the 5999th tick after the break, still inside; the second
        // round reaches tick 6000 and the gain no longer counts.
        tick(5998);
        give("minecraft:oak_log", 1);
        tick(1); // tick 5999 after the break
        assertEquals(1, gathered("wood", "minecraft:oak_log"));

        breakBlock("minecraft:oak_log");
        tick(5999);
        give("minecraft:oak_log", 1);
        tick(1); // tick 6000
        assertEquals(1, gathered("wood", "minecraft:oak_log"));
    }

    @Test
    void itemsRegainedAfterTheDropKeyDoNotCount() throws Exception {
        tick(1);
        breakBlock("minecraft:oak_log");
        // The window opens on the tick the key is held, so the log gained just after does not
        // count although a break expected it.
        pressKeyBinding(DROP_KEY);
        give("minecraft:oak_log", 1);
        tick(1);
        assertEquals(0, gathered("wood", "minecraft:oak_log"));

        tick(98); // the window's 100th tick
        // With the window over, the first break's expectation still stands and this gain counts
        // against it.
        give("minecraft:oak_log", 1);
        tick(1);
        assertEquals(1, gathered("wood", "minecraft:oak_log"));
    }
}
