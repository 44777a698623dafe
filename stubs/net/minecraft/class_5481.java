package net.minecraft;

/** Stand-in for Minecraft's OrderedText (class_5481): one wrapped line of text. */
public record class_5481(String string) {
}
