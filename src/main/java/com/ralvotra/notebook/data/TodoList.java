package com.ralvotra.notebook.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named list of tasks with their checked state, kept in the order they were added.
 */
public class TodoList {
    private String name;
    // Map of Task text -> Checked
    private Map<String, Boolean> tasks;

    public TodoList(String name) {
        this.name = name;
        this.tasks = new LinkedHashMap<>();
    }

    public String getName() { return name; }
    public Map<String, Boolean> getTasks() { return tasks; }
}
