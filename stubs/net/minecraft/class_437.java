package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's Screen (class_437): holds its buttons, draws them, routes clicks to them, and closes on ESC. */
public class class_437 {
    public int field_22789, field_22790;
    protected class_310 field_22787;
    protected class_327 field_22793;
    protected final class_2561 field_22785;
    private final List<class_4185> children = new ArrayList<>();

    protected class_437(class_2561 title) { this.field_22785 = title; }

    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        method_25426();
    }

    protected void method_25426() {}

    protected <T extends class_4185> T method_37063(T child) {
        children.add(child);
        return child;
    }

    public void method_25393() {}

    /**
     * Draws nothing in this stub, unlike Minecraft, whose Screen draws a darkened or blurred
     * background.
     */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4185 child : children) child.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Returns false here, while Minecraft's Screen passes typed characters to its focused child.
     */
    public boolean method_25400(char chr, int modifiers) { return false; }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode != 256 || !method_25422()) return false;
        method_25419();
        return true;
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_4185 child : children) {
            if (child.method_25402(mouseX, mouseY, button)) return true;
        }
        return false;
    }

    public boolean method_25421() { return true; }

    public void method_25419() { field_22787.method_1507(null); }

    public boolean method_25422() { return true; }
}
