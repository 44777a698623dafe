/*
 * Keeps every gathering list in one static name-keyed map, saved to and loaded from
 * notebook_gathering.json in the Fabric config directory with Gson. expectDrop records which item
 * ids may soon appear in the inventory and how many. tickTracker compares fresh inventory counts
 * with the previous call's snapshot and credits an increase to lists only up to the amount still
 * expected for that id. Expectations and the snapshot are shared static state, so expectDrop must
 * run before the matching items arrive for them to count.
 */
package com.ralvotra.notebook.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_7923;

public class GatheringManager {
    /**
     * Not final because load swaps in the deserialized map; getAll hands out this same map object,
     * so a caller holding it across a load keeps the old one.
     */
    private static Map<String, GatheringList> lists = new HashMap<>();
    private static final File SAVE_FILE = FabricLoader.getInstance().getConfigDir().resolve("notebook_gathering.json").toFile();
    private static final Gson GSON = new Gson();

    /**
     * While above zero, each tickTracker call lowers it by one and only re-snapshots the
     * inventory, so gains in that window are never credited.
     */
    public static int dropTicks = 0;
    /**
     * Per-id totals from the previous tickTracker call; gains are measured against it.
     */
    private static final Map<String, Integer> INVENTORY_SNAPSHOT = new HashMap<>();
    /**
     * False until a baseline snapshot exists, so the first counted call after client.field_1724
     * becomes non-null credits nothing.
     */
    private static boolean isInitialized = false;

    // Item or block ID -> [ticks left, amount still expected]
    public static final Map<String, int[]> EXPECTED_DROPS = new HashMap<>();

    /**
     * Block id to the item ids that may drop instead of or alongside the block; expectDrop raises
     * the expectation of each of them by the same amount as the block itself.
     */
    public static final Map<String, String[]> DROP_MAPPINGS = new HashMap<>();
    static {
        DROP_MAPPINGS.put("minecraft:stone", new String[]{"minecraft:cobblestone"});
        DROP_MAPPINGS.put("minecraft:grass_block", new String[]{"minecraft:dirt"});
        DROP_MAPPINGS.put("minecraft:dirt_path", new String[]{"minecraft:dirt"});
        DROP_MAPPINGS.put("minecraft:podzol", new String[]{"minecraft:dirt"});
        DROP_MAPPINGS.put("minecraft:mycelium", new String[]{"minecraft:dirt"});

        // Specific Ore Drops
        DROP_MAPPINGS.put("minecraft:coal_ore", new String[]{"minecraft:coal"});
        DROP_MAPPINGS.put("minecraft:deepslate_coal_ore", new String[]{"minecraft:coal"});
        DROP_MAPPINGS.put("minecraft:iron_ore", new String[]{"minecraft:raw_iron"});
        DROP_MAPPINGS.put("minecraft:deepslate_iron_ore", new String[]{"minecraft:raw_iron"});
        DROP_MAPPINGS.put("minecraft:copper_ore", new String[]{"minecraft:raw_copper"});
        DROP_MAPPINGS.put("minecraft:deepslate_copper_ore", new String[]{"minecraft:raw_copper"});
        DROP_MAPPINGS.put("minecraft:gold_ore", new String[]{"minecraft:raw_gold"});
        DROP_MAPPINGS.put("minecraft:deepslate_gold_ore", new String[]{"minecraft:raw_gold"});
        DROP_MAPPINGS.put("minecraft:diamond_ore", new String[]{"minecraft:diamond"});
        DROP_MAPPINGS.put("minecraft:deepslate_diamond_ore", new String[]{"minecraft:diamond"});
        DROP_MAPPINGS.put("minecraft:emerald_ore", new String[]{"minecraft:emerald"});
        DROP_MAPPINGS.put("minecraft:deepslate_emerald_ore", new String[]{"minecraft:emerald"});
        DROP_MAPPINGS.put("minecraft:lapis_ore", new String[]{"minecraft:lapis_lazuli"});
        DROP_MAPPINGS.put("minecraft:deepslate_lapis_ore", new String[]{"minecraft:lapis_lazuli"});
        DROP_MAPPINGS.put("minecraft:redstone_ore", new String[]{"minecraft:redstone"});
        DROP_MAPPINGS.put("minecraft:deepslate_redstone_ore", new String[]{"minecraft:redstone"});
        DROP_MAPPINGS.put("minecraft:nether_quartz_ore", new String[]{"minecraft:quartz"});
        DROP_MAPPINGS.put("minecraft:nether_gold_ore", new String[]{"minecraft:gold_nugget"});

        // Simple Drops
        DROP_MAPPINGS.put("minecraft:gravel", new String[]{"minecraft:flint"});
        DROP_MAPPINGS.put("minecraft:clay", new String[]{"minecraft:clay_ball"});
        DROP_MAPPINGS.put("minecraft:glowstone", new String[]{"minecraft:glowstone_dust"});
        DROP_MAPPINGS.put("minecraft:melon", new String[]{"minecraft:melon_slice"});
        DROP_MAPPINGS.put("minecraft:bookshelf", new String[]{"minecraft:book"});
        DROP_MAPPINGS.put("minecraft:cobweb", new String[]{"minecraft:string"});

        // Tricky Drops (Saplings, Sticks, Crops & Seeds)
        DROP_MAPPINGS.put("minecraft:oak_leaves", new String[]{"minecraft:oak_sapling", "minecraft:apple", "minecraft:stick"});
        DROP_MAPPINGS.put("minecraft:birch_leaves", new String[]{"minecraft:birch_sapling", "minecraft:stick"});
        DROP_MAPPINGS.put("minecraft:spruce_leaves", new String[]{"minecraft:spruce_sapling", "minecraft:stick"});
        DROP_MAPPINGS.put("minecraft:jungle_leaves", new String[]{"minecraft:jungle_sapling", "minecraft:stick"});
        DROP_MAPPINGS.put("minecraft:acacia_leaves", new String[]{"minecraft:acacia_sapling", "minecraft:stick"});
        DROP_MAPPINGS.put("minecraft:dark_oak_leaves", new String[]{"minecraft:dark_oak_sapling", "minecraft:apple", "minecraft:stick"});
        DROP_MAPPINGS.put("minecraft:mangrove_leaves", new String[]{"minecraft:mangrove_propagule", "minecraft:stick"});
        DROP_MAPPINGS.put("minecraft:cherry_leaves", new String[]{"minecraft:cherry_sapling", "minecraft:stick"});

        DROP_MAPPINGS.put("minecraft:wheat", new String[]{"minecraft:wheat_seeds"});
        DROP_MAPPINGS.put("minecraft:carrots", new String[]{"minecraft:carrot"});
        DROP_MAPPINGS.put("minecraft:potatoes", new String[]{"minecraft:potato"});
        DROP_MAPPINGS.put("minecraft:beetroots", new String[]{"minecraft:beetroot", "minecraft:beetroot_seeds"});
    }

    /**
     * createList saves even when the name already exists and the old list is kept; deleteList
     * saves even when nothing was removed.
     */
    public static void createList(String name) { lists.putIfAbsent(name, new GatheringList(name)); save(); }
    public static void deleteList(String name) { lists.remove(name); save(); }
    public static GatheringList getList(String name) { return lists.get(name); }
    public static Map<String, GatheringList> getAll() { return lists; }


    public static void expectDrop(String blockId) {
        // Any id containing the substring ore expects 5 items and any other id 1, e.g.
        // minecraft:iron_ore gives 5 while minecraft:stone gives 1.
        int expectedAmount = blockId.contains("ore") ? 5 : 1;
        if (!EXPECTED_DROPS.containsKey(blockId)) {
            EXPECTED_DROPS.put(blockId, new int[]{6000, expectedAmount});
        } else {
            int[] data = EXPECTED_DROPS.get(blockId);
            // A repeat break resets the timer to 6000 and stacks the amount: two iron ore breaks
            // with nothing gathered between leave iron_ore and raw_iron each expecting 10.
            data[0] = 6000;
            data[1] += expectedAmount;
        }
        if (DROP_MAPPINGS.containsKey(blockId)) {
            // Each mapped id gets the block's full amount, not a share of it, so oak_leaves adds 1
            // each to the sapling, the apple and the stick.
            for (String alternate : DROP_MAPPINGS.get(blockId)) {
                if (!EXPECTED_DROPS.containsKey(alternate)) {
                    EXPECTED_DROPS.put(alternate, new int[]{6000, expectedAmount});
                } else {
                    int[] altData = EXPECTED_DROPS.get(alternate);
                    altData[0] = 6000;
                    altData[1] += expectedAmount;
                }
            }
        }
    }

    public static void tickTracker(class_310 client) {
        // Clean up expired drop expectations (5 minutes)
        Iterator<Map.Entry<String, int[]>> it = EXPECTED_DROPS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, int[]> entry = it.next();
            // An entry set to 6000 survives 5999 calls and is dropped on the 6000th, when its
            // count reaches zero; this expiry runs even while client.field_1724 is null.
            int ticksLeft = entry.getValue()[0] - 1;
            if (ticksLeft <= 0) {
                it.remove();
            } else {
                entry.getValue()[0] = ticksLeft;
            }
        }

        // Resetting the snapshot and isInitialized makes the next call with a non-null
        // client.field_1724 take a new baseline rather than treating its whole inventory as a
        // gain.
        if (client.field_1724 == null) {
            INVENTORY_SNAPSHOT.clear();
            isInitialized = false;
            return;
        }

        Map<String, Integer> currentCounts = new HashMap<>();

        // Count Main Inventory
        for (int i = 0; i < client.field_1724.method_31548().method_5439(); i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            if (!stack.method_7960()) {
                String id = class_7923.field_41178.method_10221(stack.method_7909()).toString();
                currentCounts.put(id, currentCounts.getOrDefault(id, 0) + stack.method_7947());
            }
        }

        // Count Mouse Cursor
        if (client.field_1724.field_7512 != null) {
            // Counting this stack too keeps an item lifted out of a slot and put back from reading
            // as a loss and then a gain.
            class_1799 cursorStack = client.field_1724.field_7512.method_34255();
            if (cursorStack != null && !cursorStack.method_7960()) {
                String id = class_7923.field_41178.method_10221(cursorStack.method_7909()).toString();
                currentCounts.put(id, currentCounts.getOrDefault(id, 0) + cursorStack.method_7947());
            }
        }

        // During a drop window the snapshot follows the inventory, so once the window ends only
        // changes made after it count.
        if (dropTicks > 0) {
            dropTicks--;
            INVENTORY_SNAPSHOT.clear();
            INVENTORY_SNAPSHOT.putAll(currentCounts);
            return;
        }

        if (!isInitialized) {
            INVENTORY_SNAPSHOT.putAll(currentCounts);
            isInitialized = true;
            return;
        }

        boolean progressMade = false;

        for (Map.Entry<String, Integer> entry : currentCounts.entrySet()) {
            String itemId = entry.getKey();
            int currentAmount = entry.getValue();
            int oldAmount = INVENTORY_SNAPSHOT.getOrDefault(itemId, 0);

            // Only increases matter; a falling count is ignored here and simply becomes the new
            // baseline at the end.
            if (currentAmount > oldAmount) {
                int gained = currentAmount - oldAmount;

                if (EXPECTED_DROPS.containsKey(itemId)) {
                    int[] expectationData = EXPECTED_DROPS.get(itemId);
                    int allowedAmount = expectationData[1];

                    // The credit is capped by what is still expected: with 5 raw_iron expected and
                    // 7 gained, 5 count, the expectation reaches 0 and is removed.
                    int validGathered = Math.min(gained, allowedAmount);

                    if (validGathered > 0) {
                        expectationData[1] -= validGathered;
                        if (expectationData[1] <= 0) {
                            EXPECTED_DROPS.remove(itemId);
                        }

                        // Every list holding the id gets the same credit, clamped to its target,
                        // e.g. 3 of 6 gathered plus 5 becomes 6; finished lists are skipped.
                        for (GatheringList list : lists.values()) {
                            if (list.getItems().containsKey(itemId)) {
                                int[] data = list.getItems().get(itemId);
                                if (data[0] < data[1]) {
                                    data[0] = Math.min(data[1], data[0] + validGathered);
                                    progressMade = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        // The file is written only when some list changed, not on every call.
        if (progressMade) save();

        // Replacing the snapshot on every counted call makes each gain count once, against the
        // previous call's totals.
        INVENTORY_SNAPSHOT.clear();
        INVENTORY_SNAPSHOT.putAll(currentCounts);
    }

    /**
     * Writes the whole lists map over the file as JSON; any exception is printed and swallowed, so
     * callers do not learn that a save failed.
     */
    public static void save() { try (FileWriter w = new FileWriter(SAVE_FILE)) { GSON.toJson(lists, w); } catch (Exception e) { e.printStackTrace(); } }

    public static void load() {
        // A missing file leaves the lists as they are, e.g. empty on first run.
        if (!SAVE_FILE.exists()) return;
        try (FileReader r = new FileReader(SAVE_FILE)) {
            // Replaces the whole map with the file contents; a failed read or an empty file
            // leaves the current lists in place.
            Map<String, GatheringList> loaded = GSON.fromJson(r, new TypeToken<Map<String, GatheringList>>(){}.getType());
            if (loaded != null) lists = loaded;
        } catch (Exception e) { e.printStackTrace(); }
    }
}
