package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

/** Stand-in for Fabric API's KeyBindingHelper. The stand-in KeyBinding already keeps every binding by its key, so there is nothing more to add. */
public final class KeyBindingHelper {
    public static class_304 registerKeyBinding(class_304 keyBinding) { return keyBinding; }
}
