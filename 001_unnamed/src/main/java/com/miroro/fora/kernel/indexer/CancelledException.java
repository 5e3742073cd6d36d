/*
 * Unchecked exception whose toString returns only the message, without the class name.
 */
package com.miroro.fora.kernel.indexer;

class CancelledException extends RuntimeException
{
  @Override
  public final String toString() {
    return this.getMessage();
  }

  public CancelledException(String string) {
    super(string);
  }
}
