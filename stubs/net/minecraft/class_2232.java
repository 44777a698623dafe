package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for Minecraft's IdentifierArgumentType (class_2232): one identifier, in the minecraft namespace when none is typed. */
public class class_2232 implements ArgumentType<class_2960> {
    public static class_2232 method_9441() { return new class_2232(); }

    @Override
    public class_2960 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.read();
        String text = reader.getString().substring(start, reader.getCursor());
        class_2960 id = class_2960.method_12829(text);
        if (id == null) throw new CommandSyntaxException("Invalid ID: " + text);
        return id;
    }
}
