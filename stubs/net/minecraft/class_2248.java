package net.minecraft;

/** Stand-in for Minecraft's Block (class_2248): a registered block. */
public class class_2248 {
}
