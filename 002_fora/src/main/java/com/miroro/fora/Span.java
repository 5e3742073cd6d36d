/*
 * Plain record of start, end, offset, length and flags; the constructor takes offset and length
 * before flags.
 */
package com.miroro.fora;

final class Span {
    int start;
    int end;
    int flags;
    int offset;
    int length;

    Span(final int start, final int end, final int offset, final int length, final int flags) {
        this.start = start;
        this.end = end;
        this.offset = offset;
        this.length = length;
        this.flags = flags;
    }
}
