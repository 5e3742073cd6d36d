/*
 * Imports a StarDict-style dictionary. It reads an index file of tab-separated lines and fetches
 * each article's bytes from the matching .dict file or compressed .dict.dz file. The lowercased
 * headword and decoded text go to the processor. Progress follows the bytes of the index consumed;
 * finish stores the database, and fail records any error, including cancellation.
 */
package com.miroro.fora;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public final class StardictBuilder extends ArticleDictionaryBuilder {
    /**
     * Read buffer reused for every article; it grows in 16384-byte steps and never shrinks.
     */
    private byte[] buffer = new byte[16384];
    private int lastRead = 0;
    private SeekableSource dictSource;

    public StardictBuilder(String lDir, String databaseName, ArticleProcessor writer, boolean forceRebuild, LoadCallback listener) {
        super(lDir, databaseName, writer, forceRebuild, listener);
    }

    /**
     * Returns the database path on success. Returns null when the processor is closed or any step
     * throws; in the second case getError holds the message.
     */
    public final String load(File ifoFile, String sourceEncoding, DictionaryInfo dictInfo) {
        if (!canProceed()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            this.title = dictInfo.name;
            this.description = dictInfo.description;
            this.indexLocale = dictInfo.sourceLocale;
            this.contentsLocale = dictInfo.targetLocale;
            // Data files share the index file's name up to its last dot; a name without a dot is
            // used whole.
            String name = ifoFile.getName();
            int index = name.lastIndexOf(".");
            String base = index != -1 ? name.substring(0, index) : name;
            File dictFile = new File(ifoFile.getParentFile(), base + ".dict");
            // An uncompressed .dict is preferred and .dict.dz is tried next; if neither exists,
            // the error names the .dz path.
            if (dictFile.exists()) {
                this.dictSource = new RandomFileReader(dictFile);
            } else {
                File dzFile = new File(ifoFile.getParentFile(), base + ".dict.dz");
                if (dzFile.exists()) {
                    this.dictSource = new DictZipInputStream(dzFile);
                } else {
                    String file = dzFile.getAbsolutePath();
                    StringBuilder sb = new StringBuilder();
                    sb.append("Unable to find: ");
                    sb.append(file);
                    return fail(sb.toString());
                }
            }
            // The index lines are decoded with sourceEncoding, while article bytes use
            // dictInfo.encoding.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(ifoFile), sourceEncoding), 8192);
            int articleCount2 = 0;
            this.totalSize = ifoFile.length();
            while (true) {
                String line = reader.readLine();
                String line2 = line;
                if (line == null) {
                    break;
                }
                // each line: word, tab, base64 offset, tab, base64 size
                int lastTab = line2.lastIndexOf(9);
                // Searching backwards from the last tab lets the headword itself contain tabs:
                // "a\tb\tBk\tC" gives word "a\tb", offset 100 and size 2. A line with no tab makes
                // substring throw, ending the load through fail.
                int firstTab = line2.lastIndexOf(9, lastTab - 1);
                String word = line2.substring(0, firstTab);
                this.dictSource.seek(decodeBase64(line2.substring(firstTab + 1, lastTab)));
                int size = (int) decodeBase64(line2.substring(lastTab + 1));
                if (this.buffer.length < size) {
                    int newSize = this.buffer.length;
                    // Grows to the next multiple of the step, so a 20000-byte article on a
                    // 16384-byte buffer yields 32768.
                    while (newSize < size) {
                        newSize += 16384;
                    }
                    this.buffer = new byte[newSize];
                }
                int read = this.dictSource.read(this.buffer, 0, size);
                this.lastRead = read;
                ArticleProcessor articleProcessor = this.writer;
                String lowerCase = word.toLowerCase(this.indexLocale);
                // Only the bytes actually read are decoded, so a short read yields a shorter
                // article.
                String str = new String(this.buffer, 0, this.lastRead, dictInfo.encoding);
                articleProcessor.writeText(lowerCase, str);
                articleCount2++;
                // Counts the line's bytes in the default charset plus one for the newline,
                // tracking position in the file whose length is totalSize.
                advance(line2.getBytes().length + 1, false);
            }
            reader.close();
            this.articleCount = articleCount2;
            // Records that the stored articles are plain text for later formatting.
            this.sourceType = new PlainFormat().getFormatName();
            return finish();
        } catch (Exception e) {
            return fail(e.toString());
        } finally {
            // Closes the data source and the reader whatever the outcome; close errors are
            // ignored.
            try {
                if (this.dictSource != null) {
                    this.dictSource.close();
                }
            } catch (Exception e2) {
            }
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e3) {
            }
        }
    }
}
