package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;

import java.util.Map;

/** Stand-in for Brigadier's LiteralArgumentBuilder: a node matched by one fixed word. */
public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) { this.literal = literal; }

    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }

    @Override
    protected LiteralArgumentBuilder<S> getThis() { return this; }

    @Override
    public boolean parse(StringReader reader, Map<String, Object> values) {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.read();
        if (reader.getString().substring(start, reader.getCursor()).equals(literal)) return true;
        reader.setCursor(start);
        return false;
    }
}
