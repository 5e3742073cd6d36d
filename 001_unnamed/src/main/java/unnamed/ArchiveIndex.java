/*
 * Pairs a zip archive with a sidecar index file of fixed 56-byte records, where record 0 is a
 * header and each later record describes one entry. open either opens an existing index or, when
 * asked, builds one into a ".tmp" file, renames it into place and reopens it. extract
 * binary-searches the records by the target's name, then copies the matching zip entry's data into
 * the target file. open must succeed before extract, which reads through both indexAccess and zip.
 * close releases both handles.
 */
package unnamed;

import com.ngcomputing.fora.kernel.FDLibrary;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.compress.archivers.zip.ZipFileReader;
import org.bouncycastle.crypto.digests.MD5Digest;

public final class ArchiveIndex implements ByteConstants, Closeable {
   /**
    * Both handles stay null until open finds an index file; extract copies nothing while either is
    * missing.
    */
   public ZipFileReader zip = null;
   public RandomAccessFile indexAccess = null;
   public final File archive;
   public final File index;

   static {
      // Reading these static fields makes sure their classes are initialized.
      String[] names = ZipLibraryStrings.instance.values;
      int platform = PlatformInfo.current.platform;
   }

   public ArchiveIndex(File archive) {
      this.archive = archive;
      // For an archive "/sd/a.zip" the index is "/sd/a.zip.rdx" in the same folder.
      this.index = new File(archive.getParent(), archive.getName() + ".rdx");
   }

   public static void extract(ArchiveIndex archiveIndex, File target) throws IOException {
      String name = target.getName();
      RandomAccessFile indexAccess = archiveIndex.indexAccess;
      EntryInputStream stream = null;
      FileEntry[] entries;
      if (indexAccess != null) {
         // The lookup key carries only the target's file name; the -1 fields are placeholders that
         // compareByHash is expected to ignore.
         FileEntry key = new FileEntry(name, -1L, -1L, -1, -1);

         try {
            ArrayList<FileEntry> matches = new ArrayList<>(16);
            // Records are 56 bytes each; record 0 is the header.
            int high = (int)(archiveIndex.index.length() / 56L - 1L);
            int low = 1;

            while (low <= high) {
               // Because + binds tighter than >>, this computes (low + high) / 2.
               int mid = low + high >> 1;
               int comparison = FileEntry.compareByHash(key, archiveIndex.readEntry(mid));
               if (comparison < 0) {
                  high = mid - 1;
                  continue;
               }

               if (comparison > 0) {
                  low = mid + 1;
                  continue;
               }

               // Step back to the first record with the same hash, then collect all of them.
               while (FileEntry.compareByHash(key, archiveIndex.readEntry(mid)) == 0) {
                  --mid;
               }

               boolean same;
               do {
                  ++mid;
                  FileEntry entry = archiveIndex.readEntry(mid);
                  same = FileEntry.compareByHash(key, entry) == 0;
                  if (same) {
                     matches.add(entry);
                  }
               } while (same);
               break;
            }

            entries = matches.toArray(new FileEntry[0]);
         } catch (Exception e) {
            FDLibrary.logError(e, true);
            entries = null;
         }
      } else {
         entries = null;
      }

      if (entries != null && entries.length != 0) {
         // A single match is copied without checking its path.
         if (entries.length == 1) {
            FileEntry entry = entries[0];
            ZipFileReader zip = archiveIndex.zip;
            if (zip != null) {
               InputStream input = zip.getInputStream(entry);
               if (input != null) {
                  stream = new EntryInputStream(input);
               }
            }

            if (stream != null) {
               DictionaryBase.copyToFile(stream, target);
            }
         } else {
            // Several entries share the name: normalize the target path and match it by suffix.
            String absolutePath = target.getAbsolutePath();
            StringBuilder normalized = new StringBuilder();
            char[] chars = absolutePath.toCharArray();
            StringBuilder segment = new StringBuilder(absolutePath.length());

            for (int i = 0; i < chars.length; i++) {
               char c = chars[i];
               boolean separator = c == '/' || c == '\\';
               if (!separator) {
                  segment.append(c);
               }

               if ((separator || i == chars.length - 1) && segment.length() != 0) {
                  normalized.append("/");
                  normalized.append(segment);
                  segment.delete(0, segment.length());
               }
            }

            String[] parts = normalized.toString().split("/");

            for (int i = 0; i < entries.length; i++) {
               FileEntry entry = entries[i];

               // Tries suffixes from the shortest up. For the parts above, the candidates are
               // "c.txt", "b/c.txt", "a/b/c.txt" and, because of the leading empty part,
               // "/a/b/c.txt".
               for (int start = parts.length - 1; start >= 0; start--) {
                  StringBuilder suffix = new StringBuilder();

                  for (int j = parts.length - 1; j >= start; j--) {
                     if (j != parts.length - 1) {
                        suffix.insert(0, "/");
                     }

                     suffix.insert(0, parts[j]);
                  }

                  byte[] suffixHash = FileEntry.md5(suffix.toString());
                  // Records read from the index already carry rawKey, so the MD5 of path is
                  // computed only for an entry that lacks one.
                  if (entry.rawKey == null) {
                     entry.rawKey = FileEntry.md5(entry.path);
                  }

                  if (!Arrays.equals(suffixHash, entry.rawKey)) {
                     continue;
                  }

                  ZipFileReader zip = archiveIndex.zip;
                  InputStream input;
                  EntryInputStream entryStream;
                  // If the zip is closed or has no stream for the entry, the method still returns
                  // without trying other entries.
                  if (zip != null && (input = zip.getInputStream(entry)) != null) {
                     entryStream = new EntryInputStream(input);
                  } else {
                     entryStream = null;
                  }

                  if (entryStream != null) {
                     DictionaryBase.copyToFile(entryStream, target);
                  }
                  // Stops at the first entry with a matching suffix, so later entries do not
                  // overwrite the target.
                  return;
               }
            }
         }
      }
   }

   /**
    * Returns true only when an index file exists and both handles were opened. Building is
    * attempted only when build is true and no index file exists yet.
    */
   public final boolean open(boolean build) {
      try {
         File archive = this.archive;
         if (!archive.isFile()) {
            return false;
         }

         File index = this.index;
         if (index != null && index.isFile()) {
            this.zip = new ZipFileReader(archive);
            this.indexAccess = new RandomAccessFile(index, "r");
            this.indexAccess.seek(0L);
            byte[] header = new byte[56];
            // Reading the header moves past record 0; readEntry seeks absolutely, so later reads
            // do not depend on this position.
            this.indexAccess.read(header, 0, 56);
            return true;
         }

         if (build) {
            // The index is written under a temporary name and renamed only after a successful
            // build, so a failed build never leaves a partial file under the ".rdx" name.
            File temp = new File(index.getParent(), index.getName() + ".tmp");
            RandomAccessFile headerAccess = null;
            ArchiveWriter output = null;
            boolean written;

            try {
               FileEntry[] entries = (FileEntry[])new ZipEntryLoader().execute(archive);
               output = new ArchiveWriter(temp);
               // Reserve room for the header, which is filled in once all entries are written.
               byte[] header = new byte[56];
               output.write(header, 0, 56);
               MD5Digest digest = new MD5Digest();
               // Entries are sorted with FileEntry.cache before writing, because extract relies on
               // the records being in search order.
               Arrays.sort(entries, FileEntry.cache);

               for (FileEntry entry : entries) {
                  // Each entry goes through the shared digest, whose final value is stored in the
                  // header.
                  new Md5StreamWriter(entry, digest).execute(output);
               }

               // The writer is closed before the same file is reopened to fill in the header; the
               // second close in finally covers the failure path.
               DictionaryBase.closeQuietly(output);
               // Header bytes 0 to 3 take DATA, bytes 24 to 39 the archive's hash, and bytes 40 to
               // 55 the entry digest; bytes 4 to 23 remain zero.
               System.arraycopy(DATA, 0, header, 0, 4);
               System.arraycopy(ExtensionMatcher.hashFile(archive), 0, header, 24, 16);
               digest.doFinal(header, 40);
               headerAccess = new RandomAccessFile(temp, "rw");
               headerAccess.seek(0L);
               headerAccess.write(header);
               DictionaryBase.closeQuietly(headerAccess);
               written = true;
            } catch (Exception e) {
               FDLibrary.logError(e, true);
               written = false;
            } finally {
               DictionaryBase.closeQuietly(output);
               DictionaryBase.closeQuietly(headerAccess);
            }

            // The rename must succeed before the recursive call opens the new index without
            // building again.
            return written && temp.renameTo(index) && this.open(false);
         }

         return false;
      } catch (Exception e) {
         FDLibrary.logError(e, true);
         return false;
      }
   }

   /**
    * Record layout: bytes 0 to 15 md5Key, 16 to 31 rawKey, 32 to 39 lastModified, 40 to 47 size,
    * 48 to 51 kind, 52 to 55 order.
    */
   public final FileEntry readEntry(int position) throws IOException {
      // Multiplying by 56L keeps the offset in long arithmetic, so large positions do not overflow
      // int.
      this.indexAccess.seek(position * 56L);
      byte[] record = new byte[56];
      this.indexAccess.read(record, 0, 56);
      FileEntry entry = new FileEntry();
      entry.path = null;
      entry.lastModified = -1L;
      entry.size = -1L;
      entry.kind = -1;
      entry.order = -1;
      entry.md5Key = null;
      entry.rawKey = null;
      byte[] md5Key = new byte[16];
      System.arraycopy(record, 0, md5Key, 0, 16);
      entry.md5Key = md5Key;
      byte[] rawKey = new byte[16];
      System.arraycopy(record, 16, rawKey, 0, 16);
      entry.rawKey = rawKey;
      entry.lastModified = ByteReader64.readLong(record, 32);
      entry.size = ByteReader64.readLong(record, 40);
      entry.kind = ByteReader32.readInt(record, 48);
      entry.order = ByteReader32.readInt(record, 52);
      return entry;
   }

   @Override
   public final void close() {
      DictionaryBase.closeQuietly(this.zip);
      DictionaryBase.closeQuietly(this.indexAccess);
   }
}
