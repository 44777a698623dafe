package net.minecraft;

import java.util.Arrays;

/** Stand-in for Minecraft's PlayerInventory (class_1661): 36 slots holding stacks of up to 64. */
public class class_1661 {
    private final class_1799[] slots = new class_1799[36];

    public class_1661() { Arrays.fill(slots, class_1799.field_8037); }

    public int method_5439() { return slots.length; }

    public class_1799 method_5438(int slot) { return slots[slot]; }

    /** Fills stacks of the same item first, then empty slots; false when not all of it fits. */
    public boolean method_7394(class_1799 stack) {
        int left = stack.method_7947();
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < slots.length && left > 0; i++) {
                if (pass == 0 ? slots[i].method_7909() != stack.method_7909() : !slots[i].method_7960()) continue;
                // Caps at 64; the game uses each item's own limit.
                int moved = Math.min(64 - slots[i].method_7947(), left);
                slots[i] = new class_1799(stack.method_7909(), slots[i].method_7947() + moved);
                left -= moved;
            }
        }
        return left == 0;
    }
}
