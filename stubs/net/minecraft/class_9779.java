package net.minecraft;

/** Stand-in for Minecraft's RenderTickCounter (class_9779): only passed through. */
public interface class_9779 {
}
