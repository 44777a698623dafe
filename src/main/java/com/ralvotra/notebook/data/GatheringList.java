/*
 * Holds one named goal list as an insertion-ordered map from item id to a two-element array of
 * gathered count and target.
 */
package com.ralvotra.notebook.data;

import java.util.LinkedHashMap;
import java.util.Map;

public class GatheringList {
    private String name;
    // Map of Item ID -> [Currently Gathered, Target Goal]
    private Map<String, int[]> items;

    public GatheringList(String name) {
        this.name = name;
        this.items = new LinkedHashMap<>();
    }

    public String getName() { return name; }
    public Map<String, int[]> getItems() { return items; }

    /**
     * A new id starts at 0 gathered; a repeated id only raises its target.
     */
    public void addItem(String itemId, int targetQuantity) {
        if (!items.containsKey(itemId)) {
            items.put(itemId, new int[]{0, targetQuantity});
        } else {
            items.get(itemId)[1] += targetQuantity;
        }
    }
}
