/*
 * Converts a StarDict dictionary into the indexer's format. load reads metadata from the .ifo
 * file, opens the plain or dictzip article file as a seekable source, then calls readEntry
 * repeatedly over the possibly gzipped index until end of data. readEntry parses one index record,
 * fetches its article by offset and size, and writes the lowercased word with the article text to
 * the index. The buffer, offset, entryLength and endOfData fields carry state between these calls,
 * and load's finally block closes the streams and deletes the temporary files.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;

import com.miroro.fora.kernel.indexer.IndexBuilder;
import com.miroro.fora.DictZipInputStream;
import com.miroro.fora.SeekableSource;

/**
 * Reads a StarDict .idx or .idx.gz file with its sibling .ifo and .dict or .dict.dz, and passes
 * each entry to the index writer.
 */
public final class StarDictReader extends IndexBuilder {
  public int wordCount, sameTypeSequence, entryLength, offset;
  public String bookName, description;
  public byte[] buffer;
  public File workFile;
  public SeekableSource dictionary;
  public boolean endOfData;
  public DataOutputStream dataOutput;
  public DataInputStream dataInput;
  public RandomAccessFile randomFileA, randomFileB;
  public BufferedOutputStream bufferedOut;
  public BufferedInputStream bufferedIn, bufferedInB;
  public File tempFile;

  static {
    Pattern.compile("/", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
    Matcher.quoteReplacement("$$");
  }

  public StarDictReader(String input, String output, com.miroro.fora.DictionaryWriter listener,
      DictionaryTask5 options) {
    super(input, output, listener, options);
  }

  /**
   * Finds key= anywhere in the text and returns the rest of that line; for "bookname=Foo\n",
   * index2 points just past the '=' and the result is "Foo". It returns null if the key is missing
   * or its line has no trailing newline.
   */
  public static String readInfoValue(String input, String key) {
    int index = input.indexOf(key.concat("="));
    if (index != -1) {
      int index2 = key.length() + index + 1;
      index = input.indexOf("\n", index2);
      if (index != -1) return input.substring(index2, index);
    }
    return null;
  }

  /**
   * The two ints after the word are read big-endian by DataInputStream. Words with no letter or
   * digit write nothing to the index, but still advance progress, offset and wordCount.
   */
  public final void readEntry() throws IOException {
    byte[] b = buffer;
    DataOutputStream out = dataOutput;
    // When an output stream is set, this records each entry's start offset before it is read,
    // including on the final call that finds end of data.
    if (out != null) out.writeInt(offset);
    DataInputStream in = dataInput;
    // Each entry: NUL-terminated word, then 32-bit data offset and data size
    int i, k = entryLength = 0;
    do {
      i = in.read();
      // A zero byte ends the word and -1 ends the stream; both stop the loop, and the value left
      // in i tells them apart afterwards.
      if (i <= 0) break;
      b[k++] = (byte) i;
      entryLength = k;
    } while (true);
    if (i == -1) {
      endOfData = true;
      return;
    } else {
      String w = new String(b, 0, k, "UTF-8");
      int dataOffset = dataInput.readInt();
      int dataSize = dataInput.readInt();
      int cp = Character.codePointCount(w, 0,
          w.length());
      // k is reused here as the count of letters or digits in the word.
      k = 0;
      for (int i2 = 0; i2 < cp; i2++)
        if (Character.isLetterOrDigit(Character.codePointAt(w, i2))) ++k;
      if (k != 0) {
        byte[] bb = b;
        // Grows the buffer in 16384-byte steps until it fits the article; e.g. a 16384 buffer and
        // size 40000 go to 32768, then 49152. The new array replaces buffer for later entries.
        if (bb.length < dataSize) {
          k = bb.length;
          while (k < dataSize) k += 16384;
          b = new byte[k];
          buffer = b;
        }
        dictionary.seek(dataOffset);
        // The count actually read replaces dataSize, so only bytes really read are decoded.
        dataSize = dictionary.read(b, 0, dataSize);
        index.writeText(w.toLowerCase(sourceLocale),
            new String(b, 0, dataSize, "UTF-8"));
      }
      // 9 covers the NUL terminator plus the two 4-byte ints, so offset follows the record's
      // position in the uncompressed index; e.g. a 5-byte word advances it by 14.
      advanceProgress(entryLength + 9, false);
      ++wordCount;
      offset = offset + entryLength + 9;
    }
  }

  /**
   * Returns writeDatabaseInfo's result on success, and null if tryCommit returns true, if no
   * article file exists, or after setError on any exception.
   */
  public final String load(File file, com.miroro.fora.DictionaryInfo info) {
    if (tryCommit()) return null;
    try {
      String name = file.getName();
      // The count passed is 2 for .idx.gz and 1 otherwise, giving the base name to which .ifo,
      // .dict and .dict.dz are appended.
      String fileName = DictionaryBase.stripExtensions(name.endsWith(".idx.gz")
          ? 2 : 1, name);
      File parent = file.getParentFile();
      StringBuilder sb = new StringBuilder();
      sb.append(fileName);
      sb.append(".ifo");
      File infoFile = new File(parent, sb.toString());
      if (infoFile.exists()) {
        String infoContent = FileUtils.readText(infoFile);
        String value;
        if ((value = readInfoValue(infoContent, "bookname")) != null)
          bookName = value;
        if ((value = readInfoValue(infoContent, "sametypesequence")) != null)
          sameTypeSequence = (value.length() == 1) ? (int) value.charAt(0)
              : 104;
        String text = "";
        if ((value = readInfoValue(infoContent, "description")) != null)
          text = value.replaceAll("<br>", "\n") + "\n";
        if ((value = readInfoValue(infoContent, "date")) != null)
          text = text + "date: " + value + "\n";
        if ((value = readInfoValue(infoContent, "author")) != null)
          text = text + "author: " + value + "\n";
        if ((value = readInfoValue(infoContent, "website")) != null)
          text = text + "website: " + value + "\n";
        if ((value = readInfoValue(infoContent, "email")) != null)
          text = text + "email: " + value + "\n";
        text = text.trim();
        if (text.length() != 0) description = text;
      }
      parent = file.getParentFile();
      sb = new StringBuilder();
      sb.append(fileName);
      sb.append(".dict");
      File dictFile = new File(parent, sb.toString());
      // An uncompressed .dict is preferred; .dict.dz is tried only when it is absent, and if both
      // are missing an error is set and null returned.
      if (dictFile.exists()) dictionary = new ForaDispatcher(dictFile);
      else {
        parent = file.getParentFile();
        sb = new StringBuilder();
        sb.append(fileName);
        sb.append(".dict.dz");
        dictFile = new File(parent, sb.toString());
        if (!dictFile.exists()) {
          setError("Can\'t find file: " + dictFile.getAbsolutePath());
          return null;
        }
        dictionary = new DictZipInputStream(dictFile);
      }
      // The .ifo name and description take precedence over those in info; with neither name, "No
      // Name" is used.
      dbName = (bookName != null) ? bookName : (info.name != null ? (String) info.name : "No Name");
      dbDescription = (description != null) ? description : (String) info.description;
      sourceLocale = (Locale) info.sourceLocale;
      targetLocale = (Locale) info.targetLocale;
      wordCount = 0;
      boolean gzip = (file.getName().toLowerCase(Locale.ENGLISH).endsWith(".gz"));
      FileInputStream fis = new FileInputStream(file);
      InputStream sourceInput = new BufferedInputStream(fis);
      InputStream input;
      // If the gzip header cannot be read, the file stream is closed here, since dataInput is not
      // yet set and the finally block would not reach it.
      try {
        input = gzip ? new GzipCompressorInputStream(sourceInput) : sourceInput;
      } catch (IOException e) {
        sourceInput.close();
        throw e;
      }
      dataInput = new DataInputStream(input);
      parent = file.getParentFile();
      sb = new StringBuilder();
      sb.append(fileName);
      sb.append(".syn");
      new File(parent, sb.toString());
      // A gzipped index's size is estimated at five times its file length for progress; e.g. a 2
      // MB .idx.gz gives a total of 10 MB.
      long n = gzip ? (5L * file.length()) : file.length();
      bytesTotal = n;
      buffer = new byte[16384];
      offset = 0;
      endOfData = false;
      // readEntry sets endOfData when the stream ends between records; a record cut short makes
      // readInt throw, and the catch handles it.
      do readEntry();
      while (!endOfData);
      DataOutputStream out = dataOutput;
      if (out != null) out.close();
      // wordCount includes entries skipped for having no letter or digit.
      sortMode = wordCount;
      StringBuilder sb2 = new StringBuilder();
      sb2.append("StarDict-");
      // The format tag is "StarDict-" followed by the mode character that HtmlMediaFormatter
      // derives from sameTypeSequence.
      sb2.append((char) new HtmlMediaFormatter(sameTypeSequence).mode);
      dataFormat = sb2.toString();
      fileName = writeDatabaseInfo();
      return fileName;
    } catch (Exception e) {
      e.printStackTrace();
      setError(e.toString());
      return null;
    } finally {
      // Each close has its own try, so one failure does not stop the rest; dataOutput may be
      // closed again here after the close in the main path.
      try {
        DataInputStream in3 = dataInput;
        if (in3 != null) in3.close();
      } catch (Exception e2) {
        e2.printStackTrace();
      }
      try {
        SeekableSource indexReader = dictionary;
        if (indexReader != null) indexReader.close();
      } catch (Exception e2) {
        e2.printStackTrace();
      }
      try {
        DataOutputStream out = dataOutput;
        if (out != null) out.close();
      } catch (Exception e2) {
        e2.printStackTrace();
      }
      try {
        BufferedInputStream bis = bufferedIn;
        if (bis != null) bis.close();
      } catch (Exception e2) {
        e2.printStackTrace();
      }
      try {
        RandomAccessFile raf = randomFileA;
        if (raf != null) raf.close();
      } catch (Exception e2) {
        e2.printStackTrace();
      }
      try {
        RandomAccessFile raf = randomFileB;
        if (raf != null) raf.close();
      } catch (Exception e2) {
        e2.printStackTrace();
      }
      try {
        BufferedInputStream bis = bufferedInB;
        if (bis != null) bis.close();
      } catch (Exception e2) {
        e2.printStackTrace();
      }
      try {
        BufferedOutputStream bos = bufferedOut;
        if (bos != null) bos.close();
      } catch (Exception e2) {
        e2.printStackTrace();
      }
      File tmp = tempFile;
      if (tmp != null) Preconditions.deleteFile(tmp);
      if (workFile != null) Preconditions.deleteFile(workFile);
    }
  }
}
