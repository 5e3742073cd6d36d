/*
 * Unchecked exception that carries only a message string.
 */
package com.miroro.fora.kernel.util;

public class ZipFile$UnsupportedFormatException extends RuntimeException
{
  public ZipFile$UnsupportedFormatException(String string) {
    super(string);
  }
}
