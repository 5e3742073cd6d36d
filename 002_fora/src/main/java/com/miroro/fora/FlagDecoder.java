/*
 * Converts one flag field string into flag chars; DictionaryBuilder picks the subclass from the
 * FLAG line.
 */
package com.miroro.fora;

abstract class FlagDecoder {

	abstract char[] parseFlags(String str);
}
