package net.minecraft;

/** Stand-in for Minecraft's ClientWorld (class_638): the world, only passed through. */
public class class_638 {
}
