/*
 * Unchecked exception that carries only a message string.
 */
package com.miroro.fora.kernel.db;

public class FTSMatch$FTSException extends RuntimeException
{
  public FTSMatch$FTSException(String string) {
    super(string);
  }
}
