/*
 * Holds the pinned list of each notebook tab and whether the gathering HUD shows, as public static
 * fields read and written across the mod, and stores them in notebook_config.json. save copies the
 * four saved fields into the private Saved holder, so gatheringPage never reaches the file. load
 * copies them back only when the file exists and parses.
 */
package com.ralvotra.notebook.data;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import net.fabricmc.loader.api.FabricLoader;

public class NotebookConfig {
    private static final File SAVE_FILE = FabricLoader.getInstance().getConfigDir().resolve("notebook_config.json").toFile();
    private static final Gson GSON = new Gson();

    // Pinned list names per tab; null when nothing is pinned
    public static String activeTodoList = null;
    public static String activeItemList = null;
    public static String activeGatheringList = null;
    public static boolean showGatheringHUD = false;
    // HUD page, not saved; GatheringHud clamps it into range
    public static int gatheringPage = 0;

    /**
     * Gson fills these fields by name, giving keys such as "activeGatheringList" that the screen
     * test reads from the file.
     */
    private static class Saved {
        String activeTodoList, activeItemList, activeGatheringList;
        boolean showGatheringHUD;
    }

    public static void save() {
        Saved s = new Saved();
        s.activeTodoList = activeTodoList;
        s.activeItemList = activeItemList;
        s.activeGatheringList = activeGatheringList;
        s.showGatheringHUD = showGatheringHUD;
        try (FileWriter w = new FileWriter(SAVE_FILE)) { GSON.toJson(s, w); } catch (Exception e) { e.printStackTrace(); }
    }

    public static void load() {
        if (!SAVE_FILE.exists()) return;
        try (FileReader r = new FileReader(SAVE_FILE)) {
            // An empty file makes fromJson return null; the first field read then throws
            // NullPointerException before any assignment, and the catch leaves every field as it
            // was.
            Saved s = GSON.fromJson(r, Saved.class);
            activeTodoList = s.activeTodoList;
            activeItemList = s.activeItemList;
            activeGatheringList = s.activeGatheringList;
            showGatheringHUD = s.showGatheringHUD;
        } catch (Exception e) { e.printStackTrace(); }
    }
}
