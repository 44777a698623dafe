package net.minecraft;

/** Stand-in for Minecraft's Item (class_1792): its display name and its default stack of one. */
public class class_1792 {
    private final class_2561 name;

    public class_1792(class_2561 name) { this.name = name; }

    public class_2561 method_63680() { return name; }

    public class_1799 method_7854() { return new class_1799(this, 1); }
}
