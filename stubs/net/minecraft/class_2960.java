package net.minecraft;

/** Stand-in for Minecraft's Identifier (class_2960): a namespace and a path, checked against the characters the game allows in each. */
public record class_2960(String namespace, String path) {
    public class_2960 {
        if (!namespace.matches("[a-z0-9_.-]*") || !path.matches("[a-z0-9/._-]*")) {
            // The game throws InvalidIdentifierException here.
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in identifier: " + namespace + ":" + path);
        }
    }

    public static class_2960 method_60655(String namespace, String path) { return new class_2960(namespace, path); }

    /** "namespace:path", or a path alone in the minecraft namespace. */
    public static class_2960 method_60654(String id) {
        int colon = id.indexOf(':');
        return new class_2960(colon > 0 ? id.substring(0, colon) : "minecraft", id.substring(colon + 1));
    }

    public static class_2960 method_12829(String id) {
        try {
            return method_60654(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String toString() { return namespace + ":" + path; }
}
