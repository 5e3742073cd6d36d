/*
 * Renders date-template parameters as at most three hyphen-joined parts, prefixed with "c. " when
 * any part holds a question mark; "1950|5|3" gives "1950-5-3".
 */
package com.miroro.fora;

public final class PipeHyphenReplacer implements TagHandler
{
    public final String format(final String[] m) {
        final String prefix = m[1].contains("?") ? "c. " : "";
        final String[] parts = m[1].split("\\|");
        if (parts.length > 2) {
            return new StringBuilder().append(prefix).append(parts[0]).append("-").append(parts[1]).append("-").append(parts[2]).toString();
        }
        else if (parts.length > 1) {
            return new StringBuilder().append(prefix).append(parts[0]).append("-").append(parts[1]).toString();
        }
        if (parts.length == 1) {
            return new StringBuilder().append(prefix).append(parts[0]).toString();
        }
        // Split returns no parts only when group 1 consists of pipes alone, so "||" is returned as
        // it is.
        return new StringBuilder().append(prefix).append(m[1]).toString();
    }
}
