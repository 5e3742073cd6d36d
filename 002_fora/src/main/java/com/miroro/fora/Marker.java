package com.miroro.fora;

/**
 * Has no members; implementing it only tags a type.
 */
public interface Marker
{
}
