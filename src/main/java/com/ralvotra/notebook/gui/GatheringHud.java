package com.ralvotra.notebook.gui;

import com.ralvotra.notebook.data.GatheringList;
import com.ralvotra.notebook.data.GatheringManager;
import com.ralvotra.notebook.data.NotebookConfig;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_7923;
import net.minecraft.class_9779;

/**
 * Draws the pinned gathering list in the top-left corner, a page of rows at a time.
 */
public class GatheringHud implements HudElement {
    private static final int ROWS_PER_PAGE = 8;

    @Override
    public void render(class_332 context, class_9779 tickCounter) {
        if (!NotebookConfig.showGatheringHUD || NotebookConfig.activeGatheringList == null) return;
        GatheringList list = GatheringManager.getList(NotebookConfig.activeGatheringList);
        if (list == null) return;
        class_327 textRenderer = class_310.method_1551().field_1772;

        // Copied into a list so a page can be cut out by index.
        List<String> keys = new ArrayList<>(list.getItems().keySet());
        // Ceiling division with at least one page: 0 or 8 items give 1 page, 9 give 2.
        int maxPages = Math.max(1, (keys.size() + ROWS_PER_PAGE - 1) / ROWS_PER_PAGE);
        // /gl n and /gl p move the page freely; it is clamped here, as the screen clamps currentPage
        NotebookConfig.gatheringPage = Math.max(0, Math.min(NotebookConfig.gatheringPage, maxPages - 1));

        int x = 5, y = 5;
        context.method_51433(textRenderer, "§6" + list.getName(), x, y, 0xFFFFFFFF, true);
        if (maxPages > 1) {
            String pageStr = (NotebookConfig.gatheringPage + 1) + "/" + maxPages;
            // Placed 6 px past the title, measured on the name alone, without the prefix drawn
            // before it.
            context.method_51433(textRenderer, pageStr, x + textRenderer.method_1727(list.getName()) + 6, y, 0xFFAAAAAA, true);
        }

        // After the clamp, first never exceeds keys.size(), so subList stays in range; an empty
        // list draws only the title.
        int first = NotebookConfig.gatheringPage * ROWS_PER_PAGE;
        for (String key : keys.subList(first, Math.min(keys.size(), first + ROWS_PER_PAGE))) {
            int[] data = list.getItems().get(key);
            // Shown as the screen shows it: the item's name, or the key without "minecraft:"
            String name = key;
            class_2960 id = class_2960.method_12829(key);
            if (id != null && class_7923.field_41178.method_10250(id)) name = class_7923.field_41178.method_63535(id).method_63680().getString();
            else if (name.startsWith("minecraft:")) name = name.substring(10);
            // Rows step down by the line height plus 1; in the tests the first row lands at y 15.
            y += textRenderer.field_2000 + 1;
            context.method_51433(textRenderer, "[ " + data[0] + " / " + data[1] + " ] " + name, x, y, 0xFFFFFFFF, true);
        }
    }
}
