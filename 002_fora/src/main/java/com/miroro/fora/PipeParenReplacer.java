/*
 * Formats nihongo parameters as text followed by parenthesized extras: "A|B|C" gives "A (B C)",
 * "|B|C" gives "C (B)", "A|B" gives "A (B)", and any parts after the third are dropped.
 */
package com.miroro.fora;

public final class PipeParenReplacer implements TagHandler
{
    public final String format(final String[] m) {
        final String[] parts = m[1].split("\\|");
        if (parts.length > 2) {
            if (parts[0].trim().length() != 0) {
                return new StringBuilder().append(parts[0]).append(" (").append(parts[1]).append(" ").append(parts[2]).append(")").toString();
            }
            return new StringBuilder().append(parts[2]).append(" (").append(parts[1]).append(")").toString();
        }
        else if (parts.length > 1) {
            return new StringBuilder().append(parts[0]).append(" (").append(parts[1]).append(")").toString();
        }
        if (parts.length == 1) {
            return parts[0];
        }
        // Reached only for input made of pipes alone, which split turns into no parts; that input
        // is returned unchanged.
        return m[1];
    }
}
