/*
 * Holds the output buffer and how many bytes have been written into it.
 */
package com.miroro.fora;

abstract class Coder
{
    public byte[] buffer;
    public int position;
}
