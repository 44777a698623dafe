/*
 * Named item list stored by ListManager and written as JSON by Gson; amounts are keyed by item id,
 * in insertion order.
 */
package com.ralvotra.notebook.data;

import java.util.LinkedHashMap;
import java.util.Map;

public class ItemList {
    private String name;
    // Map of Item ID -> Amount
    private Map<String, Integer> items;

    public ItemList(String name) {
        this.name = name;
        this.items = new LinkedHashMap<>();
    }

    public String getName() { return name; }
    public Map<String, Integer> getItems() { return items; }
}
