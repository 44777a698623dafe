package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Brigadier's CommandDispatcher: follows the registered tree along the input, word by word, and runs the command of the node it ends on. */
public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) { root.then(command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = root;
        while (reader.canRead()) {
            if (node != root && reader.read() != ' ') {
                throw new CommandSyntaxException("Expected whitespace to end one argument at position " + (reader.getCursor() - 1) + ": " + input);
            }
            ArgumentBuilder<S, ?> parent = node;
            // Children are tried in registration order, first match winning, without backtracking;
            // Brigadier prefers a matching literal and tries other branches when one fails.
            for (ArgumentBuilder<S, ?> child : parent.getArguments()) {
                if (child.parse(reader, arguments)) { node = child; break; }
            }
            if (node == parent) throw new CommandSyntaxException("Unknown or incomplete command at position " + reader.getCursor() + ": " + input);
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
