/*
 * Keeps every item list in memory by name and mirrors the whole map to notebook_items.json in the
 * config folder. createList and deleteList save at once, but changes made through getList or
 * getAllLists need an explicit saveLists. loadLists replaces the map only when the file parses to
 * a non-null map, so an empty file keeps the lists already in memory.
 */
package com.ralvotra.notebook.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public class ListManager {
    private static Map<String, ItemList> lists = new LinkedHashMap<>();
    private static final File SAVE_FILE = FabricLoader.getInstance().getConfigDir().resolve("notebook_items.json").toFile();
    private static final Gson GSON = new Gson();

    /**
     * putIfAbsent keeps an existing list of that name with its entries; the file is rewritten
     * either way.
     */
    public static void createList(String name) { lists.putIfAbsent(name, new ItemList(name)); saveLists(); }
    public static void deleteList(String name) { lists.remove(name); saveLists(); }
    public static ItemList getList(String name) { return lists.get(name); }
    /**
     * Returns the live map itself; after loadLists swaps in a new map, a reference taken earlier
     * no longer sees changes.
     */
    public static Map<String, ItemList> getAllLists() { return lists; }

    public static void saveLists() { try (FileWriter w = new FileWriter(SAVE_FILE)) { GSON.toJson(lists, w); } catch (Exception e) { e.printStackTrace(); } }

    public static void loadLists() {
        if (!SAVE_FILE.exists()) return;
        try (FileReader r = new FileReader(SAVE_FILE)) {
            Map<String, ItemList> loaded = GSON.fromJson(r, new TypeToken<Map<String, ItemList>>(){}.getType());
            if (loaded != null) lists = loaded;
        } catch (Exception e) { e.printStackTrace(); }
    }
}
