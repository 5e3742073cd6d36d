package com.miroro.fora.kernel.indexer;

/**
 * Unchecked exception whose toString gives only the message, without the class name.
 */
class Indexer$2 extends RuntimeException
{
  @Override
  public final String toString() {
    return this.getMessage();
  }

  public Indexer$2(String string) {
    super(string);
  }
}
