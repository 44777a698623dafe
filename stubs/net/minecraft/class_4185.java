package net.minecraft;

/** Stand-in for Minecraft's ButtonWidget (class_4185), with the ClickableWidget members the mod uses: a labelled box that runs its action on a left click while visible and active. */
public class class_4185 {
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    private final int x, y, width, height;
    private class_2561 message;
    private final class_4241 onPress;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
        this.onPress = onPress;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) { return new class_7840(message, onPress); }

    public void method_25355(class_2561 message) { this.message = message; }

    public boolean method_25405(double mouseX, double mouseY) {
        return field_22763 && field_22764 && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0 || !method_25405(mouseX, mouseY)) return false;
        // The game also plays the click sound here; this stub only runs the action.
        onPress.onPress(this);
        return true;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Records the button instead of drawing it; an invisible button leaves no entry.
        if (field_22764) context.drawn.add("button \"" + message.getString() + "\" at " + x + "," + y + " " + width + "x" + height + (field_22763 ? "" : " inactive"));
    }

    /** ButtonWidget.PressAction */
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /** ButtonWidget.Builder */
    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;

        private class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() { return new class_4185(x, y, width, height, message, onPress); }
    }
}
