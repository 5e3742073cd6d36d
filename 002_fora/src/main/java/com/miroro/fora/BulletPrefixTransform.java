/*
 * Puts a bullet entity before a list line's content, so " item" becomes "&bull;  item".
 */
package com.miroro.fora;

public final class BulletPrefixTransform implements TextTransform
{
    public final String transform(final String text) {
        return new StringBuilder("&bull; ").append(text).toString();
    }
}
