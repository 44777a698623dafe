package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's DrawContext (class_332): draws nothing, but writes down each text, item and button drawn, with its position. Text in a colour with no alpha is invisible, as in the game. */
public class class_332 {
    public final List<String> drawn = new ArrayList<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {}

    public void method_25290(RenderPipeline pipeline, class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {}

    public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        if ((color >>> 24) != 0) drawn.add("text \"" + text + "\" at " + x + "," + y);
    }

    public void method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        method_51433(textRenderer, text.string(), x, y, color, shadow);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        drawn.add("item " + class_7923.field_41178.method_10221(stack.method_7909()) + " x" + stack.method_7947() + " at " + x + "," + y);
    }
}
