package net.minecraft;

/** Stand-in for Minecraft's CommandRegistryAccess (class_7157): only passed through. */
public interface class_7157 {
}
