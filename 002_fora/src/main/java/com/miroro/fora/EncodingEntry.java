/*
 * Pairs a name shown to the user with the Java charset name used for decoding.
 */
package com.miroro.fora;

public final class EncodingEntry {
    public String displayName;
    public String charsetName;

    public EncodingEntry(String displayName2, String charsetName2) {
        this.displayName = displayName2;
        this.charsetName = charsetName2;
    }
}
