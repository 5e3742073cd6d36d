/*
 * Wraps group 1 of a center template in a div whose text is centered.
 */
package com.miroro.fora;

public final class CenterDivReplacer implements TagHandler
{
    public final String format(final String[] m) {
        return new StringBuilder("<div style=\"text-align:center;\">").append(m[1]).append("</div>").toString();
    }
}
