/*
 * JNA mapping of native functions that load and unload a dictionary and run spell, suggest and
 * stem queries, each passing native Memory buffers and returning a raw Pointer.
 */
package com.miroro.fora.kernel.dictman;

import com.sun.jna.Library;
import com.sun.jna.Memory;
import com.sun.jna.Pointer;

public interface DictionaryManager$HunspellLibrary extends Library
{
   void loadDictionary(Memory affixFile, Memory dictionaryFile);

   void unloadDictionary(Memory dictPtr);

   Pointer spell(Memory dictPtr, Memory word);

   Pointer suggest(Memory dictPtr, Memory word);

   Pointer stem(Memory dictPtr, Memory word);
}
