package net.minecraft;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/** Stand-in for Minecraft's DefaultedRegistry (class_7922): entries by id in the minecraft namespace; what it lacks maps to its default entry. */
public class class_7922<T> {
    private final class_2960 defaultId;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    class_7922(String defaultPath, Function<class_2960, T> factory, String... paths) {
        this.defaultId = class_2960.method_60655("minecraft", defaultPath);
        for (String path : paths) {
            class_2960 id = class_2960.method_60655("minecraft", path);
            T entry = factory.apply(id);
            byId.put(id, entry);
            ids.put(entry, id);
        }
    }

    public boolean method_10250(class_2960 id) { return byId.containsKey(id); }

    public T method_63535(class_2960 id) { return byId.getOrDefault(id, byId.get(defaultId)); }

    public class_2960 method_10221(T entry) { return ids.getOrDefault(entry, defaultId); }
}
