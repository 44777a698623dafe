package net.minecraft;

/** Stand-in for Minecraft's ScreenHandler (class_1703): the player's, whose cursor holds nothing here. */
public class class_1703 {
    public class_1799 method_34255() { return class_1799.field_8037; }
}
