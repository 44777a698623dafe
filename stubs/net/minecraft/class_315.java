package net.minecraft;

/** Stand-in for Minecraft's GameOptions (class_315): the drop key, Q. */
public class class_315 {
    public final class_304 field_1869 = new class_304("key.drop", 81, "key.categories.inventory");
}
