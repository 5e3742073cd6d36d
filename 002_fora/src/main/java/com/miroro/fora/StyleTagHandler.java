/*
 * Turns a style tag into HTML. strings[1] names the style and strings[2] is the text, which is cut
 * after its first '|' and then after its first '='.
 */
package com.miroro.fora;

/**
 * Tag formatter implementation which can process these tags:
 * <ul>
 * <li>bold</li>
 * <li>italic</li>
 * <li>underline</li>
 * <li>small</li>
 * <li>big</li>
 * <li>huge -> big</li>
 * <li>sub</li>
 * <li>sup</li>
 * <li>invisible</li>
 * </ul>
 */
public final class StyleTagHandler implements TagHandler {
    public final String format(String[] strings) {
        String tag = strings[1];
        String text = strings[2];
        int i = text.indexOf("|");
        if (i != -1) {
            text = text.substring(i + 1);
        }
        int j = text.indexOf("=");
        if (j != -1) {
            text = text.substring(j + 1);
        }
        // Lowercasing makes the tag match regardless of case. For example, "Bold" with text
        // "x|y=z" yields "<b>z</b>". Unknown tags return the cut text unwrapped.
        tag = tag.toLowerCase();
        if ("small".equals(tag)) {
            text = "<small>" + text + "</small>";
        } else if ("big".equals(tag) || "huge".equals(tag)) {
            text = "<big>" + text + "</big>";
        } else if ("bold".equals(tag)) {
            text = "<b>" + text + "</b>";
        } else if ("italic".equals(tag)) {
            text = "<i>" + text + "</i>";
        } else if ("underline".equals(tag)) {
            text = "<u>" + text + "</u>";
        } else if ("invisible".equals(tag)) {
            // This turns each character except line terminators into a space, so the length is
            // kept.
            text = text.replaceAll(".", " ");
        } else if ("sub".equals(tag)) {
            text = "<sub>" + text + "</sub>";
        } else if ("sup".equals(tag)) {
            text = "<sup>" + text + "</sup>";
        }
        return text;
    }
}
