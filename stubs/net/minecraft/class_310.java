package net.minecraft;

/** Stand-in for Minecraft's MinecraftClient (class_310): one client, joined to a world with its player, a 640x360 scaled window, and the open screen. */
public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public class_746 field_1724 = new class_746();
    public class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    private final class_634 networkHandler = new class_634();

    public static class_310 method_1551() { return INSTANCE; }

    public class_634 method_1562() { return networkHandler; }

    public void method_1507(class_437 screen) {
        // The game calls removed() on the old screen first.
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, 640, 360);
        System.out.println("[screen] " + (screen == null ? "closed" : "opened " + screen.field_22785.getString()));
    }
}
