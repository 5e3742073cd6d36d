/*
 * Wraps group 1 in parentheses with all pipes removed, so {{q|a|b}} gives "(ab)".
 */
package com.miroro.fora;

public final class ParenthesizedReplacer implements TagHandler
{
    public final String format(final String[] m) {
        return new StringBuilder("(").append(m[1].replaceAll("\\|", "")).append(")").toString();
    }
}
