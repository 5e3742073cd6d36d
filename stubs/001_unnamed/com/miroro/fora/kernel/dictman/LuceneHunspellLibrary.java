// Stands in for the native Hunspell library that DictionaryStore loads through JNA (DictionaryManager$HunspellLibrary), where none can be loaded. It takes and gives the same data (native Memory holding Base64 of UTF-8 text; results are NUL-terminated Base64 char* that the caller frees with Native.free) and hands the spelling to Lucene's Hunspell on the real .aff and .dic files.
package com.miroro.fora.kernel.dictman;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import org.apache.lucene.analysis.hunspell.Dictionary;
import org.apache.lucene.analysis.hunspell.Hunspell;
import org.apache.lucene.store.ByteBuffersDirectory;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

public final class LuceneHunspellLibrary implements DictionaryManager$HunspellLibrary {
    // the loaded dictionaries by the path of their .aff file
    private final HashMap<String, Hunspell> dictionaries = new HashMap<>();

    @Override
    public synchronized void loadDictionary(Memory affixFile, Memory dictionaryFile) {
        String aff = read(affixFile);
        try (InputStream affix = new FileInputStream(aff); InputStream words = new FileInputStream(read(dictionaryFile))) {
            dictionaries.put(aff, new Hunspell(new Dictionary(new ByteBuffersDirectory(), "hunspell", affix, words)));
        } catch (Exception e) {
            System.err.println("Hunspell dictionary not loaded: " + aff + ": " + e);
        }
    }

    @Override
    public synchronized void unloadDictionary(Memory dictPtr) {
        dictionaries.remove(read(dictPtr));
    }

    /** "true" or "false"; "false" also where the dictionary is not loaded. */
    @Override
    public synchronized Pointer spell(Memory dictPtr, Memory word) {
        Hunspell hunspell = dictionaries.get(read(dictPtr));
        return write(String.valueOf(hunspell != null && hunspell.spell(read(word))));
    }

    /** The suggestions, one a line. */
    @Override
    public synchronized Pointer suggest(Memory dictPtr, Memory word) {
        Hunspell hunspell = dictionaries.get(read(dictPtr));
        return write(hunspell != null ? lines(hunspell.suggest(read(word))) : "");
    }

    /** The stems (roots) of the word, one a line. */
    @Override
    public synchronized Pointer stem(Memory dictPtr, Memory word) {
        Hunspell hunspell = dictionaries.get(read(dictPtr));
        return write(hunspell != null ? lines(hunspell.getRoots(read(word))) : "");
    }

    private static String lines(List<String> words) {
        return String.join("\n", words);
    }

    private static String read(Memory text) {
        return new String(Base64.getDecoder().decode(text.getString(0, "US-ASCII")), StandardCharsets.UTF_8);
    }

    /** Native memory the caller frees: Base64 of the UTF-8 text, NUL-terminated. */
    private static Pointer write(String text) {
        byte[] b64 = Base64.getEncoder().encode(text.getBytes(StandardCharsets.UTF_8));
        Pointer result = new Pointer(Native.malloc(b64.length + 1));
        result.write(0, b64, 0, b64.length);
        result.setByte(b64.length, (byte) 0);
        return result;
    }
}
