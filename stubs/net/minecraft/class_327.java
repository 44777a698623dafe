package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's TextRenderer (class_327): glyph widths near the default font's, and word wrap to a width. */
public class class_327 {
    public final int field_2000 = 9;

    public int method_1727(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A § formatting code takes no room
            if (c == '§') i++;
            else width += c == ' ' ? 4 : "il.,:;!|'".indexOf(c) >= 0 ? 2 : "tI[]".indexOf(c) >= 0 ? 4 : 6;
        }
        return width;
    }

    /** Breaks between words; a word wider than the width is broken between its characters. */
    public List<class_5481> method_1728(class_2561 text, int maxWidth) {
        List<class_5481> lines = new ArrayList<>();
        String line = null;
        for (String word : text.getString().split(" ", -1)) {
            if (line != null && method_1727(line + " " + word) <= maxWidth) {
                line += " " + word;
                continue;
            }
            if (line != null) lines.add(new class_5481(line));
            while (method_1727(word) > maxWidth) {
                int end = 1;
                while (method_1727(word.substring(0, end + 1)) <= maxWidth) end++;
                lines.add(new class_5481(word.substring(0, end)));
                word = word.substring(end);
            }
            line = word;
        }
        lines.add(new class_5481(line));
        return lines;
    }
}
