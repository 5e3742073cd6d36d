/*
 * Unchecked exception that carries only a message string.
 */
package com.miroro.fora.kernel.dictc;

public class ConnectionException extends RuntimeException
{
  public ConnectionException(String string) {
    super(string);
  }
}
