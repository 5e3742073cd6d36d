/*
 * Wraps a definition-term line's content in bold, so "term" becomes "<b>term</b>".
 */
package com.miroro.fora;

public final class IdentityWrapTransform implements TextTransform
{
    public final String transform(final String text) {
        return new StringBuilder("<b>").append(text).append("</b>").toString();
    }
}
