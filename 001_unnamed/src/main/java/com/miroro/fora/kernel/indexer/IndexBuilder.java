/*
 * Base for index builders that feed a DictionaryWriter and report to a DictionaryTask5 listener.
 * Callers add consumed bytes through advanceProgress, which turns bytesDone over bytesTotal into a
 * percentage and throws CancelledException once the listener is cancelled. writeDatabaseInfo ends
 * a build: it forces a 100 percent report, lets the writer process its articles, then optionally
 * stores the metadata fields as an XML properties file and returns the output directory path.
 * setError records a message and flushes the writer, while tryCommit flushes only once the writer
 * is no longer open. Two static helpers convert between longs and base-64 digit strings.
 */
package com.miroro.fora.kernel.indexer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

import com.miroro.fora.DictionaryWriter;
import unnamed.DictionaryTask5;
import unnamed.ForaDispatcher;
import unnamed.LocalDictionary;

public abstract class IndexBuilder
{
   public final DictionaryTask5 listener;
   public String errorMessage;
   /**
    * Bytes consumed so far, divided by bytesTotal to give the reported percentage.
    */
   public long bytesDone;
   public long bytesTotal;
   /**
    * Counts advanceProgress calls so that only every 32nd one reaches the listener.
    */
   public int updateCounter;
   public final String directory;
   public final String fileName;
   public final DictionaryWriter index;
   public String dbName;
   public String dbDescription;
   public Locale sourceLocale;
   public Locale targetLocale;
   public String dataFormat;
   public int sortMode;

   public final void setError(String error) {
      this.errorMessage = error;
      this.index.flush();
   }

   public final void advanceProgress(int bytes, boolean forceUpdate) {
      this.bytesDone += (long)bytes;
      // Reports on the first call and every 32nd after it, or whenever forceUpdate is set; e.g.
      // bytesDone 500 of bytesTotal 2000 reports 25.
      if (forceUpdate || this.updateCounter++ % 32 == 0) {
         // Math.max keeps a bytesTotal of 0 from dividing by zero.
         this.listener.reportProgress((int)(100L * this.bytesDone / Math.max(1L, this.bytesTotal)), null);
         // The exception leaves through the caller's loop, ending the build.
         if (this.listener.isCancelled()) throw new CancelledException("Cancelled");
      }
   }

   /**
    * Returns the absolute path of directory/fileName, or null after setError when the properties
    * file cannot be written.
    */
   public final String writeDatabaseInfo() throws IOException {
      // Setting bytesDone to the total makes the forced report show exactly 100.
      this.bytesDone = this.bytesTotal;
      this.advanceProgress(0, true);
      this.listener.reportProgress(100, "Sorting articles");
      if (this.listener.isCancelled()) throw new CancelledException("Cancelled");
      // Progress during the writer's processing goes through a ForaDispatcher bound to this
      // builder.
      this.index.process(new ForaDispatcher(13, this)::onProgress);
      File dbRoot = new File(this.directory, this.fileName);
      // index.definition names the metadata file inside the output directory; when it is null, no
      // metadata is written and the path is returned directly.
      if (this.index.definition != null) {
         LocalDictionary info = new LocalDictionary();
         info.name = this.dbName;
         info.description = this.dbDescription;
         info.sourceLanguage = this.sourceLocale;
         info.targetLanguage = this.targetLocale;
         info.contentFormat = this.dataFormat;
         info.articleCount = this.sortMode;
         info.createdOn = System.currentTimeMillis();
         // The id is taken from hashCode only after every field above is filled in.
         info.id = info.hashCode();
         Properties props = info.toProperties();
         FileOutputStream fileOutputStream = null;
         try {
            fileOutputStream = new FileOutputStream(new File(dbRoot, this.index.definition));
            props.storeToXML(fileOutputStream,"Local Database Information: " + this.dbName);
            fileOutputStream.close();
            // Success returns here; an exception falls through to the null return below.
            return dbRoot.getAbsolutePath();
         } catch (Exception e) {
            this.setError(e.toString());
         } finally {
            if (fileOutputStream != null) {
               try {
                  fileOutputStream.close();
               } catch (Exception ignored) {}
            }

         }

         return null;
      } else {
         return dbRoot.getAbsolutePath();
      }
   }

   /**
    * Returns false while the writer is still open; otherwise it flushes the writer and returns
    * true.
    */
   public final boolean tryCommit() {
      if (this.index.isOpen()) {
         return false;
      } else {
         this.index.flush();
         return true;
      }
   }

   // Parses a number written in base 64 digits
   public static long decodeBase64(String sequence) {
      char[] characters = sequence.toCharArray();
      long result = 0L;

      for(int i = 0; i < characters.length; ++i) {
         // Each character's position in the alphabet is its digit value, weighted by 64 to the
         // power of its distance from the end; e.g. "BA" is 1*64 + 0 = 64.
         double digit = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".indexOf(characters[i]);
         result += (long)(Math.pow(64.0, (double)(characters.length - 1 - i)) * digit);
      }

      return result;
   }

   // Writes a number in base 64 digits
   public static String encodeBase64(long value) {
      StringBuilder builder = new StringBuilder();

      // Takes the lowest digit each pass and prepends it, so 64 yields "BA"; the do-while makes 0
      // encode as "A".
      do {
         long i = value % 64L;
         value = (value - i) / 64L;
         builder.insert(0, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt((int)i));
      } while(value != 0L);

      return builder.toString();
   }

   /**
    * Metadata starts as empty names, English locales, the "Plain" format and sort mode 0 until
    * callers set the public fields.
    */
   public IndexBuilder(String directory, String file, DictionaryWriter source, DictionaryTask5 broker) {
      this.errorMessage = null;
      this.bytesDone = 0L;
      this.bytesTotal = 0L;
      this.updateCounter = 0;
      this.dbName = "";
      this.dbDescription = "";
      this.sourceLocale = Locale.ENGLISH;
      this.targetLocale = Locale.ENGLISH;
      this.dataFormat = "Plain";
      this.sortMode = 0;
      this.directory = directory;
      this.fileName = file;
      this.listener = broker;
      this.index = source;
   }
}
