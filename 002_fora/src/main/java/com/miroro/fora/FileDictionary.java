/*
 * Looks up article text in a dictionary stored in a directory, using three of the four files
 * listed by getFiles: a UTF-8 key text held whole in memory, an index file of tab-separated range
 * codes, and a data file of article bodies. isAvailable must run before open, because it loads the
 * key text and opens both random-access files. open finds every line for a key in the key text,
 * reads the index ranges those lines point to, and then reads each article range from the data
 * file. close drops the text and closes both files.
 */
package com.miroro.fora;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

public final class FileDictionary
  extends DictionarySource
{
  private String indexText;
  private RandomAccessFile indexFile;
  private RandomAccessFile dataFile;
  
  public FileDictionary(String path)
  {
    super(path);
  }
  
  /**
   * Returns false if the key text cannot be read or either file fails to open; exceptions are
   * printed, not thrown.
   */
  public final boolean isAvailable() {
    if (!loadIndex()) return false;
    try {
      this.indexFile = new RandomAccessFile(getFiles()[2], "r");
      this.dataFile = new RandomAccessFile(getFiles()[3], "r");
      return true;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }
  
  public final boolean canRead()
  {
    // True once loadIndex has filled indexText, until close clears it.
    return this.indexText != null;
  }
  
  /**
   * Tries the keys in order and returns a StemResult for the first key that yields any article.
   * Null and empty keys, and keys with no line, are skipped. The result is null when no key
   * matches or when keys is null or empty.
   */
  public final StemResult open(String[] keys, int mode)
  {
    if ((keys != null) && (keys.length != 0)) {
      int i = 0; for (int j = keys.length; i < j; i++) {
        String key;
        if (((key = keys[i]) != null) && (key.length() != 0)) {
          try {
            String[] articles = null;
            // ranges gathers the index text from every line for this key; searchFrom moves past
            // each match, so repeated lines for the same key are all collected.
            boolean done = false;int searchFrom = 0;String ranges = "";
            do
            {
              // The key must follow a newline and be followed by a tab, so only a whole first
              // field matches; e.g. key cat matches newline cat tab, but not newline catalog tab.
              int keyPos = this.indexText.indexOf("\n" + key + "\t", searchFrom);
              if (keyPos != -1) {
                // valueStart is the first char after the key's tab; for key cat found with its
                // newline at 10, it is 10 + 1 + 3 + 1 = 15.
                int valueStart = keyPos + 1 + key.length() + 1;
                // startTab is the last tab before this line, so startCode is the final field of
                // the previous line, and endCode is the field after the key; together they bound
                // this key's bytes in the index file.
                int startTab = this.indexText.lastIndexOf("\t", keyPos);
                int lineEnd = this.indexText.indexOf("\n", valueStart);
                String startCode = readText(startTab + 1, keyPos);
                String endCode = readText(valueStart, lineEnd);
                // "*" is replaced by the nearest value that is not "*", searching backwards
                if (startCode.equals("*"))
                {
                  boolean found = false;
                  // Each pass reads the last field of one line further back, and moving pos to
                  // just before prevTab makes the next search land on the line before that.
                  int pos = startTab;
                  do {
                    int prevLineEnd = this.indexText.lastIndexOf("\n", pos);
                    int prevTab = this.indexText.lastIndexOf("\t", prevLineEnd);
                    String code = readText(prevTab + 1, prevLineEnd);
                    if (!code.equals("*")) {
                      found = true;
                      startCode = code;
                    }
                    pos = prevTab - 1;
                  }
                  while (!found);
                }
                
                // "*" is replaced by the nearest value that is not "*", searching forwards
                if (endCode.equals("*"))
                {
                  boolean found = false;
                  // Each pass reads the field after the next tab, up to that line's newline, and
                  // then continues from the following line.
                  int pos = lineEnd;
                  do {
                    int nextTab = this.indexText.indexOf("\t", pos);
                    int nextLineEnd = this.indexText.indexOf("\n", nextTab);
                    String code = readText(nextTab + 1, nextLineEnd);
                    if (!code.equals("*")) {
                      found = true;
                      endCode = code;
                    }
                    pos = nextLineEnd + 1;
                  }
                  while (!found);
                }
                
                // Both codes decode to byte positions, and their difference is the length, so
                // endCode must decode to a value no smaller than startCode.
                long start = ArticleDictionaryBuilder.decodeBase64(startCode);
                long length = ArticleDictionaryBuilder.decodeBase64(endCode) - start;
                byte[] bytes = new byte[(int)length];
                this.indexFile.seek(start);
                this.indexFile.read(bytes, 0, (int)length);
                // The index bytes are UTF-8 text of tab-separated start and end codes; text from
                // several matching lines is appended in order.
                ranges = ranges + new String(bytes, "UTF-8");
                // The search resumes at this line's newline, which is also the leading newline the
                // next match needs.
                searchFrom = lineEnd;
              }
              else {
                done = true;
              }
            }
            while (!done);
            if (ranges.length() != 0) {
              StringTokenizer tokenizer;
              int tokenCount;
              // Tokens must pair up as start and end codes. An odd count throws a
              // RuntimeException, which the IOException handler below does not catch.
              if ((tokenCount = (tokenizer = new StringTokenizer(ranges, "\t", false)).countTokens()) % 2 != 0)
                throw new RuntimeException("Invalid Table: " + toString());
              articles = new String[tokenCount / 2];
              // Each pair is a byte range in the data file, decoded as one UTF-8 article; e.g.
              // four tokens give two articles in the order they appear.
              for (int k = 0; k < tokenCount / 2; k++) {
                String startCode = tokenizer.nextToken();
                String endCode = tokenizer.nextToken();
                long start = ArticleDictionaryBuilder.decodeBase64(startCode);
                long length = ArticleDictionaryBuilder.decodeBase64(endCode) - start;
                byte[] bytes = new byte[(int)length];
                this.dataFile.seek(start);
                this.dataFile.read(bytes, 0, (int)length);
                articles[k] = new String(bytes, "UTF-8");
              }
            }
            
            if (articles != null)
              return new StemResult(key, articles);
          } catch (IOException e) {
            e.printStackTrace();
          }
        } }
    }
    return null;
  }
  
  /**
   * Each file is closed in its own try block, so a failure on one does not stop the other from
   * closing.
   */
  public final void close()
  {
    this.indexText = null;
    try {
      if (this.indexFile != null)
        this.indexFile.close();
      this.indexFile = null;
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      if (this.dataFile != null)
        this.dataFile.close();
      this.dataFile = null;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Copies indexText from start up to, but not including, end into a new String.
   */
  private String readText(int start, int end) {
    char[] chars = new char[end - start];
    this.indexText.getChars(start, end, chars, 0);
    return new String(chars);
  }
  
  private boolean loadIndex() {
    File keyFile = getFiles()[1];

    InputStreamReader reader = null;
    try {
      // The buffer is sized by the file's byte length, which is never less than its UTF-8 char
      // count. For an empty file, read returns -1, the String constructor throws, and loadIndex
      // returns false.
      char[] chars = new char[(int)keyFile.length()];
      reader = new InputStreamReader(new FileInputStream(keyFile), "UTF-8");
      int read = reader.read(chars, 0, chars.length);
      this.indexText = new String(chars, 0, read);

    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    } finally {
      if (reader != null)
        try {
          reader.close();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
    }
    return true;
  }
  
  protected final File[] getFiles()
  {
    // isAvailable and loadIndex use entries 1 to 3: the key text, the index file and the data
    // file.
    return new File[] { new File(this.dir, "fdb.properties"), new File(this.dir, "dict.fdbkey"), new File(this.dir, "dict.fdbindex"), new File(this.dir, "dict.fdbdata") };
  }
}
