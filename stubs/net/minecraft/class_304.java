package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's KeyBinding (class_304): a key code, whether it is held, and the presses not yet handled. Every binding made is kept, as the game keeps them by key. */
public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    private final int code;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, int code, String category) {
        // Translation key and category are ignored here.
        this.code = code;
        ALL.add(this);
    }

    /** Presses or releases every binding on a key code; each press counts once for method_1436. */
    public static void method_1416(int code, boolean pressed) {
        for (class_304 binding : ALL) {
            if (binding.code != code) continue;
            if (pressed) binding.timesPressed++;
            binding.pressed = pressed;
        }
    }

    public boolean method_1434() { return pressed; }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }
}
