package com.miroro.fora.kernel.util;

/**
 * Unchecked exception whose toString gives only the message, without the class name.
 */
class StarDictUtils$2$2 extends RuntimeException
{
  @Override
  public final String toString() {
    return this.getMessage();
  }

  public  StarDictUtils$2$2(String string) {
    super(string);
  }
}
