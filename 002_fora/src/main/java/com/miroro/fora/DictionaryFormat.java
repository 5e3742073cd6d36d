/*
 * Contract for a dictionary format: a numeric type code, a display name and a file test.
 */
package com.miroro.fora;

import java.io.File;

public interface DictionaryFormat {
    int getType();

    String getDisplayName();

    boolean accepts(final File file);
}
