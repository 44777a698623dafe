package net.minecraft;

/** Stand-in for Minecraft's BlockPos (class_2338): a block position, only passed through. */
public class class_2338 {
}
