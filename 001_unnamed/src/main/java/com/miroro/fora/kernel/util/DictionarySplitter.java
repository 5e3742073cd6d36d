/*
 * Splits a dictionary made of an index file (.idx, optionally gzipped), a data file (.dict or
 * .dict.dz) and an .ifo info file into numbered parts, each in its own directory under a
 * "-splitted" sibling of the source's folder. run opens the streams, then calls copyNextEntry
 * until the index ends; each call copies one index record and its article into the current part,
 * opening a new part whenever chunkBytes is zero. closeOutputs ends the current part and resets
 * chunkBytes, which is how both the size limit and the final close are applied. The run registers
 * a random id in FileDirPolicy.activeIds and stops with CancelledException once
 * FileDirPolicy.isActive no longer reports that id.
 */
package com.miroro.fora.kernel.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;

import unnamed.CountingInputStream;
import unnamed.DictionaryBase;
import unnamed.FileDirPolicy;
import unnamed.FileUtils;
import unnamed.ForaDispatcher;
import unnamed.IdRunnable;
import com.miroro.fora.SeekableSource;
import unnamed.MultiWrapper;
import unnamed.Preconditions;
import com.miroro.fora.DictZipInputStream;

public final class DictionarySplitter implements Runnable
{
   public final MultiWrapper listener;
   public final File source;
   /**
    * Byte count after which the current part is closed; a part can pass it by the last entry
    * written.
    */
   public final long chunkLimit;
   public File indexFile;
   public File dictFile;
   public DataInputStream input;
   public SeekableSource dictReader;
   public boolean endReached;
   /**
    * Reusable 16384-byte buffer holding one zero-terminated key.
    */
   public byte[] articleKey;
   /**
    * Reusable article buffer, grown in 16384-byte steps when a larger article appears.
    */
   public byte[] definition;
   public int partNumber;
   public DataOutputStream indexOut;
   public BufferedOutputStream dictOut;
   /**
    * Write position in the current part's data file; it restarts at 0 for each part, so the index
    * offsets are local to that part.
    */
   public long dictOffset;
   /**
    * Bytes written to the current part; zero means no part is open.
    */
   public long chunkBytes;
   public File outputDir;

   /**
    * Has no effect when no part is open, so calling it again or before the first entry changes
    * nothing.
    */
   public final void closeOutputs() throws IOException {
      if (this.chunkBytes != 0L) {
         if (this.indexOut != null) {
            this.indexOut.close();
            this.indexOut = null;
         }

         if (this.dictOut != null) {
            this.dictOut.close();
            this.dictOut = null;
         }

         this.chunkBytes = 0L;
      }

   }

   /**
    * Copies one index record and its article into the current part, or sets endReached when the
    * index stream ends where a key should start.
    */
   public final void copyNextEntry() throws IOException {
      int keyLength;
      int b;
      // Read the zero-terminated key
      for(keyLength = 0; (b = this.input.read()) > 0; this.articleKey[keyLength++] = (byte)b) {
         // A key longer than the buffer aborts the split instead of overrunning the array.
         if (keyLength >= this.articleKey.length) {
            throw new IOException("Index entry key too long");
         }
      }

      // read returns -1 only at end of stream; a 0 byte ends the key normally.
      if (b == -1) {
         this.endReached = true;
      } else {
         // Each record continues with a big-endian offset and size into the data file.
         int articleOffset = this.input.readInt();
         int articleSize = this.input.readInt();
         // Negative sizes are rejected; the file-length bound is checked only when the plain .dict
         // is read through ForaDispatcher.
         if (articleSize < 0 || (this.dictReader instanceof ForaDispatcher && articleSize > this.dictFile.length())) {
            throw new IOException("Invalid article size: " + articleSize);
         }

         if (this.definition.length < articleSize) {
            // Grows in 16384-byte steps until the article fits; e.g. a 16384-byte buffer and a
            // 40000-byte article give 49152.
            long newSize; for(newSize = this.definition.length; newSize < articleSize; newSize += 16384) {
               ;
            }

            // Capped at Integer.MAX_VALUE because array lengths are ints.
            this.definition = new byte[(int)Math.min(newSize, (long)Integer.MAX_VALUE)];
         }

         // Articles are fetched by seeking, so the index order decides the order of the data in
         // each part.
         this.dictReader.seek(articleOffset);
         int bytesRead = this.dictReader.read(this.definition, 0, articleSize);
         File dirFile2;
         // Start a new part
         if (this.chunkBytes == 0L) {
            ++this.partNumber;
            // Part directories are named after the source's folder plus -p and the part number,
            // e.g. foo-p1, foo-p2.
            dirFile2 = new File(this.outputDir, this.source.getParentFile().getName() + "-p" + this.partNumber);
            FileUtils.makeDirs(dirFile2);
            // The output index and data files drop the .gz and .dz suffixes because they are
            // written uncompressed.
            File ifoFile = new File(dirFile2, this.source.getName().toLowerCase(Locale.ENGLISH).endsWith(".gz") ? FileUtils.stripExtension(this.source.getName()) : this.source.getName());
            this.indexOut = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(ifoFile)));
            File dictFile2 = new File(dirFile2, this.dictFile.getName().toLowerCase(Locale.ENGLISH).endsWith(".dz") ? FileUtils.stripExtension(this.dictFile.getName()) : this.dictFile.getName());
            this.dictOut = new BufferedOutputStream(new FileOutputStream(dictFile2));
            this.dictOffset = 0L;
            File ifoCopy = new File(dirFile2, this.indexFile.getName());
            // The .ifo copy gets -N appended to its bookname line, e.g. bookname=Foo becomes
            // bookname=Foo-2 in part 2; without a bookname line the suffix lands at the end of the
            // first line.
            String content = FileUtils.readText(this.indexFile);
            if (content != null) {
               try {
                  int firstLine = content.indexOf("bookname=");
                  int lineEnd = content.indexOf("\n", firstLine);
                  if (lineEnd < 0) {
                     lineEnd = content.length();
                  }
                  content = content.substring(0, lineEnd) + "-" + this.partNumber + content.substring(lineEnd);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

            FileUtils.writeText(ifoCopy, content);
         }

         // Records keep the source layout: key, a 0 terminator, then the offset into this part's
         // data file and the article size.
         this.indexOut.write(this.articleKey, 0, keyLength);
         this.indexOut.write(0);
         this.indexOut.writeInt((int)this.dictOffset);
         this.indexOut.writeInt(articleSize);
         this.dictOut.write(this.definition, 0, bytesRead);
         this.dictOffset += bytesRead;
         // Counts the key, the terminator, two 4-byte ints and the article bytes; e.g. a 5-byte
         // key and a 100-byte article add 114.
         this.chunkBytes += keyLength + 1 + 8 + bytesRead;
      }
   }

   @Override
   public final void run() {
      // A random id registered under FileDirPolicy.lock marks this split as running, and
      // cancellation shows up as that id no longer being active.
      long threadId = Preconditions.getRandom().nextLong();

      synchronized(FileDirPolicy.lock) {
         FileDirPolicy.activeIds.add(threadId);
      }

      String errorMessage = null;

      try {
         this.listener.onTaskStarted(threadId, new IdRunnable(5, threadId));
         this.listener.onRankerError(0, "Preparing");
         this.partNumber = 0;
         String fileName = this.source.getName();
         // Passes 2 for names ending in .idx.gz and 1 otherwise, giving the base name used to find
         // the .ifo and .dict files.
         String dictionaryId = DictionaryBase.stripExtensions(fileName.toLowerCase(Locale.ENGLISH).endsWith(".idx.gz") ? 2 : 1, fileName);
         this.indexFile = new File(this.source.getParentFile(), dictionaryId + ".ifo");
         // Output goes beside the source's folder, not inside it, and any earlier split there is
         // deleted first.
         File splitPrefixDir = this.source.getParentFile().getParentFile();
         String durationId = this.source.getParentFile().getName() + "-splitted";
         this.outputDir = new File(splitPrefixDir, durationId);
         FileUtils.deleteRecursively(this.outputDir);
         FileUtils.makeDirs(this.outputDir);
         // Counting sits beneath any gzip layer, so progress compares compressed bytes read with
         // the file's length on disk.
         CountingInputStream counter = new CountingInputStream(new FileInputStream(this.source));
         long indexLengthBytes = this.source.length();
         Object indexInput = new BufferedInputStream(counter);
         if (this.source.getName().toLowerCase(Locale.ENGLISH).endsWith(".gz")) {
            try {
               indexInput = new GzipCompressorInputStream((InputStream)indexInput);
            } catch (IOException e) {
               ((InputStream)indexInput).close();
               throw e;
            }
         }

         this.input = new DataInputStream((InputStream)indexInput);
         this.dictFile = new File(this.source.getParentFile(), dictionaryId + ".dict");
         // Prefers the plain .dict file and falls back to .dict.dz; with neither present, the
         // split fails with a message naming the .dz path.
         if (this.dictFile.exists()) {
            this.dictReader = new ForaDispatcher(this.dictFile);
         } else {
            this.dictFile = new File(this.source.getParentFile(), dictionaryId + ".dict.dz");
            if (!this.dictFile.exists()) {
               throw new RuntimeException("Can't find file: " + this.dictFile.getAbsolutePath());
            }

            this.dictReader = new DictZipInputStream(this.dictFile);
         }

         this.articleKey = new byte[16384];
         this.definition = new byte[16384];
         this.listener.onRankerError(-1, "Splitting");
         int recordsProcessed = 0;
         // With chunkBytes zeroed, this closeOutputs call does nothing and the first entry opens
         // part 1.
         this.chunkBytes = 0L;
         this.closeOutputs();
         this.endReached = false;

         while(true) {
            this.copyNextEntry();
            if (this.endReached) {
               this.closeOutputs();
               this.listener.onRankerError(100, "Finalizing");
               break;
            }

            // Checked after each entry, so a part can pass chunkLimit by one entry and is never
            // empty.
            if (this.chunkBytes >= this.chunkLimit) {
               this.closeOutputs();
            }

            // Reports progress and checks for cancellation on the first record and every 10000th
            // after it.
            if (recordsProcessed++ % 10000 == 0) {
               this.listener.onRankerError((int)(100L * counter.bytesRead / Math.max(1L, indexLengthBytes)), "Splitting (" + this.partNumber + ")");
               if (!FileDirPolicy.isActive(threadId)) {
                  throw new CancelledException("Cancelled");
               }
            }
         }
      } catch (Exception error) {
         // Runtime exceptions, cancellation included, are not printed; every failure becomes
         // errorMessage, falling back to toString when there is no message.
         if (!(error instanceof RuntimeException)) {
            error.printStackTrace();
         }

         errorMessage = error.getMessage() != null ? error.getMessage() : error.toString();
      } finally {
         // Every stream is closed here whether the split finished or failed, and close errors are
         // ignored.
         if (this.input != null) {
            try {
               this.input.close();
            } catch (Exception ignored) {
            }
         }

         if (this.dictReader != null) {
            try {
               this.dictReader.close();
            } catch (Exception ignored) {
            }
         }

         if (this.indexOut != null) {
            try {
               this.indexOut.close();
            } catch (Exception ignored) {
            }
         }

         if (this.dictOut != null) {
            try {
               this.dictOut.close();
            } catch (Exception ignored) {
            }
         }
      }

      // A failed or cancelled split leaves no partial output directory behind.
      if (errorMessage != null && this.outputDir != null) {
         FileUtils.deleteRecursively(this.outputDir);
      }

      // The listener learns of success by id alone, or of failure with the message.
      if (errorMessage == null) {
         this.listener.updateDurationReceived(threadId);
      } else {
         this.listener.onInitialized(threadId, errorMessage);
      }

      // The id is removed only after the listener has been notified.
      synchronized(FileDirPolicy.lock) {
         FileDirPolicy.activeIds.remove(threadId);
      }
   }

   /**
    * chunkLimit is the per-part byte threshold; streams and buffers stay null until run opens
    * them.
    */
   public DictionarySplitter(MultiWrapper listener, File source, long chunkLimit) {
      this.indexFile = null;
      this.dictFile = null;
      this.input = null;
      this.dictReader = null;
      this.endReached = false;
      this.articleKey = null;
      this.definition = null;
      this.partNumber = 0;
      this.indexOut = null;
      this.dictOut = null;
      this.dictOffset = 0L;
      this.chunkBytes = 0L;
      this.outputDir = null;
      this.listener = listener;
      this.source = source;
      this.chunkLimit = chunkLimit;
   }
}
