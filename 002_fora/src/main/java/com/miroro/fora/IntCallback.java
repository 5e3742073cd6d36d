/*
 * Callback interface with a single method, onSelected, which receives an int value.
 */
package com.miroro.fora;

public abstract interface IntCallback
{
  public abstract void onSelected(int value);
}
