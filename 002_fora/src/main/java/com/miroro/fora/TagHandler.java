package com.miroro.fora;

/**
 * Interface for tag-translation.
 * Implementations define rules how some WIKI-tag should be formatted into HTML.
 */
public interface TagHandler {
    /**
     * Shown handlers read index 1 as the tag name and index 2 as its text.
     */
    String format(String[] arr);
}
