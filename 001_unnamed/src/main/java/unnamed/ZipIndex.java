/*
 * Locates deflated entries inside a ZIP archive, either by parsing its central directory or
 * through a sidecar .rndx index of sorted name hashes. The constructor turns the wanted names into
 * bytes. When an index file exists, the constructor keeps it only if its stored value matches the
 * CRC-32 field of the archive's first local file header. openEntry then binary-searches the index,
 * or on first use scans the central directory and resolves data offsets, and wraps the raw deflate
 * data in an InflaterInputStream. writeIndex builds the index file from a full central-directory
 * scan, sorted so that search works.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public final class ZipIndex {

    /**
     * For each requested name, the offset of the entry's compressed data, or of its local header
     * before resolveLocalOffsets runs. It stays -1 until the name is found.
     */
    public final long[] entryOffsets;
    public final ArrayList entryNames;
    /**
     * Compressed size of each requested entry, -1 while unknown.
     */
    public final long[] entrySizes;
    /**
     * Set once openEntry has scanned the central directory, so that scan runs at most once per
     * instance.
     */
    public boolean initialized;
    public final File zipFile;
    public final RandomAccessFile zipAccess;
    /**
     * Size of buffer, which holds the current central-directory file name and is grown when a name
     * is longer.
     */
    public int bufferSize;
    public byte[] buffer;

    /**
     * Open reader on the sidecar index. It is null when there is no index or when it was discarded
     * as stale, and openEntry uses it whenever it is present.
     */
    public RandomAccessFile indexFile;
    public static final byte centralDirSignature[] =
        ByteOrderUtil.toLeBytes(0x02014b50L);

    public static final byte endOfCentralDirSignature[] =
        ByteOrderUtil.toLeBytes(0x06054b50L);

    public ZipIndex(File zip, String[] names,
            ArchiveErrorContext ctx) throws IOException {
        
        bufferSize = 2048;
        buffer = new byte[bufferSize];
        indexFile = null;
        zipFile = zip;
        entryNames = new ArrayList(names.length);

        // Names are encoded with IBM437, or with UTF-8 if that charset is unavailable. This lets
        // them be compared byte for byte with the raw names in the central directory.
        for (String name : names) {
            byte entryBytes[] = null;
            try {
                entryBytes = name.getBytes("IBM437");
            } catch (Exception ex) {
                entryBytes = name.getBytes("UTF-8");
            }
            entryNames.add(entryBytes);
        }
        entryOffsets = new long[names.length];
        Arrays.fill(entryOffsets, -1);
        entrySizes = new long[names.length];
        Arrays.fill(entrySizes, -1);
        initialized = false;
        zipAccess = new RandomAccessFile(zipFile, "r");

        // Without an index file, the instance stays in central-directory mode.
        File indexFile = getIndexFile();
        if (!indexFile.isFile()) {
            return;
        }

        this.indexFile = new RandomAccessFile(indexFile, "r");
        byte header[] = new byte[32];
        this.indexFile.read(header, 0, header.length);
        // Bytes 28 to 31 of the 32-byte index header hold the value writeIndex copied from the
        // archive.
        long zipHash = ByteOrderUtil.readUnsignedInt(header, 28);

        zipAccess.seek(0L);
        byte localHeader[] = new byte[42];
        zipAccess.read(localHeader, 0, localHeader.length);

        // Offset 14 of a ZIP local file header is its CRC-32, so the index is tied to the
        // archive's first entry.
        long zipHash2 = ByteOrderUtil.readUnsignedInt(localHeader, 14);
        boolean isModified = zipHash2 != zipHash;
        // A mismatch posts the same warning for every ctx.kind, then closes and deletes the stale
        // index, so lookups fall back to the central directory. With a null ctx, the index is
        // dropped without a warning.
        if (isModified) {
            if (ctx != null) {
                switch (ctx.kind) {
                    case 0: {
                        ctx.owner.dictionary.postWarning(zipFile.getName() + " was modified");
                        break;
                    }
                    default: {
                        ctx.owner.dictionary.postWarning(zipFile.getName() + " was modified");
                        break;
                    }
                }
            }
            this.indexFile.close();
            FileUtils.delete(indexFile);
            this.indexFile = null;
        }
    }

    public final File getIndexFile() {
        // The index sits next to the archive and is named after it with .rndx appended.
        File indexFile = new File(zipFile.getParent(), (zipFile.getName() + ".rndx"));
        return indexFile;
    }

    public final void close() throws IOException {
        zipAccess.close();
        // Errors while closing the index are ignored, so close still completes after the archive
        // has been closed.
        if (indexFile != null) {
            try {
                indexFile.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Returns a stream of inflated data for the entry at idx, or null when it is not in the index
     * or was not found in the archive. Inflater(true) expects raw deflate data without a zlib
     * header, as stored in ZIP entries.
     */
    public final InflaterInputStream openEntry(int idx) throws IOException {
        SourceInputStream in;
        if (indexFile != null) {
            byte key[] = (byte[]) entryNames.get(idx);
            Md5Hash keyHash = Md5Hash.digest(key, key.length);
            // After a 32-byte header come 32-byte records: a 16-byte key, an 8-byte offset and an
            // 8-byte size. Record numbers therefore run from 1 to length / 32 - 1, so a 3232-byte
            // file holds records 1 to 100.
            int lo = 1, hi = (int) (indexFile.length() / 32L - 1L);

            while (lo <= hi) {
                // Addition binds tighter than the shift, so this computes (lo + hi) / 2.
                int m = lo + hi >> 1;

                indexFile.seek(m * 32L);
                byte keyBuf[] = new byte[16];
                indexFile.read(keyBuf, 0, keyBuf.length);

                // compare to the current key
                Md5Hash mKey = new Md5Hash(1, keyBuf);
                int cmp = mKey.compareTo(keyHash);

                // A key below the target moves the search right, an equal key reads the offset and
                // size that follow it, and a greater key moves it left.
                if (cmp < 0) {
                    lo = m + 1;
                    continue;
                }

                if (cmp <= 0) {
                    long offset = indexFile.readLong();
                    long size = indexFile.readLong();
                    in = new SourceInputStream(this, offset, size, 0);
                    in.eofPending = true;
                    return new InflaterInputStream(in, new Inflater(true));
                }

                hi = m - 1;
            }
        } else {
            // On first use only, scans the central directory for the requested names and converts
            // their header offsets to data offsets.
            if (!initialized) {
                readCentralDirectory(null);
                resolveLocalOffsets(null);
                initialized = true;
            }

            long offset = entryOffsets[idx];
            // A name never seen in the central directory keeps offset -1 and yields null.
            if (offset != -1L) {
                in = new SourceInputStream(this, offset, entrySizes[idx], 0);
                in.eofPending = true;
                return new InflaterInputStream(in, new Inflater(true));
            }
        }
        return null;
    }

    /**
     * With entries null, records the local header offset and compressed size of each requested
     * name. Otherwise it appends a TimedValue for every central-directory entry, holding the name
     * hash, the local header offset in timestamp and the compressed size in expiry.
     */
    public final void readCentralDirectory(ArrayList entries) throws IOException {
        // search file from the end
        long eocdPos = zipAccess.length() - 22;
        byte fileHeader[] = null;
        int nameLen = 0;
        int extraLen = 0;
        int commentLen = 0;
        long localHeader = 0L;

        // 22 is the size of the end-of-central-directory record without its comment. The scan
        // steps back one byte at a time down to searchMin, which allows for the largest possible
        // comment of 0xFFFF bytes.
        long searchMin = Math.max(0, zipAccess.length() - 0xFFFF - 22);
        boolean searchStatus = false;

        if (eocdPos >= 0) {
            zipAccess.seek(eocdPos);
            int c = zipAccess.read();
            while (eocdPos >= searchMin && c != -1) {
                // A partial match is abandoned, and because eocdPos is re-seeked on every step,
                // the scan resumes one byte earlier.
                if (c == endOfCentralDirSignature[0]) {
                    // yep, sounds like a good candidate...
                    c = zipAccess.read();
                    if (c == endOfCentralDirSignature[1]) {
                        c = zipAccess.read();
                        if (c == endOfCentralDirSignature[2]) {
                            c = zipAccess.read();
                            if (c == endOfCentralDirSignature[3]) {
                                searchStatus = true;
                                break;
                            }
                        }
                    }
                }
                eocdPos -= 1;
                zipAccess.seek(eocdPos);
                c = zipAccess.read();
            }
        }

        // When no signature is found in range, an error is logged and every offset stays -1.
        if (!searchStatus) {
            Log2.error("archive is not a ZIP archive");
            return;
        }

        // seek to the offset given by the "EOCD" data
        {
            // Offset 16 of the end record holds the start offset of the central directory.
            zipAccess.seek((eocdPos + 16));
            byte foffBytes[] = new byte[4];
            zipAccess.read(foffBytes, 0, 4);
            long fileOffset = ByteOrderUtil.readUnsignedInt(foffBytes, 0);
            zipAccess.seek(fileOffset);

            // A central-directory file header has 46 fixed bytes, and 42 remain after its 4-byte
            // signature. The field offsets below are relative to that point.
            fileHeader = new byte[42];
            byte header_sig[] = new byte[4];
            zipAccess.read(header_sig, 0, 4);
            long sig = ByteOrderUtil.readUnsignedInt(header_sig, 0);
            long dir_sig = ByteOrderUtil.readUnsignedInt(centralDirSignature, 0);

            // If the recorded offset does not land on a central-directory header but the file
            // begins with a local header, the archive is reported as corrupt. Either way, the loop
            // below does not run.
            if (sig != dir_sig) {
                // looks like this isn't really pointing to a central directory entry...
                // check whether the archive starts with a local file header
                zipAccess.seek(0);
                byte fhsig_check[] = new byte[4];
                zipAccess.read(fhsig_check, 0, 4);
                boolean valid_lhdr = true;
                for (int i = 0; i < 4; ++i) {
                    if (fhsig_check[i] != localHeaderSignature[i]) {
                        valid_lhdr = false;
                        break;
                    }
                }
                if (valid_lhdr) {
                    Log2.warn("central directory is empty, can't expand corrupt archive.");
                    return;
                }
            }

            int pos = 0;
            while (sig == dir_sig) {
                int i;
                zipAccess.read(fileHeader, 0, fileHeader.length);
                // Reads the compressed size at 16, the name, extra and comment lengths at 24, 26
                // and 28, and the local header offset at 38.
                long sizeComp = ByteOrderUtil.readUnsignedInt(fileHeader, 16);
                nameLen = ByteOrderUtil.readUnsignedShort(fileHeader, 24);
                extraLen = ByteOrderUtil.readUnsignedShort(fileHeader, 26);
                commentLen = ByteOrderUtil.readUnsignedShort(fileHeader, 28);

                // For a 3000-byte name with the default 2048-byte buffer, the buffer grows to 6000
                // bytes.
                if (nameLen > bufferSize) {
                    bufferSize = nameLen * 2;
                    buffer = new byte[bufferSize];
                }
                zipAccess.read(buffer, 0, nameLen);
                localHeader = ByteOrderUtil.readUnsignedInt(fileHeader, 38);
                if (entries == null) {
                    i = 0;
                    // Linear search for a requested name with the same bytes. The first match
                    // wins, and no match gives -1.
                    while (i < entryNames.size()) {
                        byte entryName[] = (byte[]) entryNames.get(i);
                        boolean nameMatches = true;
                        if (entryName.length == nameLen) {
                            for (int k = 0; k < nameLen; ++k) {
                                if (buffer[k] != entryName[k]) {
                                    nameMatches = false;
                                    break;
                                }
                            }
                        } else {
                            nameMatches = false;
                        }
                        if (nameMatches) {
                            break;
                        }
                        ++i;
                    }
                    if (i == entryNames.size()) {
                        i = -1;
                    }
                    if (i != -1) {
                        entryOffsets[i] = localHeader;
                        entrySizes[i] = sizeComp;
                        // After each new match, all found offsets are recounted. Once every
                        // requested name has one, the scan stops early.
                        pos = 0;
                        for (i = 0; i < entryOffsets.length; ++i) {
                            if (entryOffsets[i] != -1L) {
                                ++pos;
                            }
                        }
                        if (entryNames.size() == pos) {
                            return;
                        }
                    }
                } else {
                    // In index mode, every entry is collected, keyed by the hash of its raw name
                    // bytes.
                    Md5Hash keyHash = Md5Hash.digest(buffer, nameLen);
                    TimedValue e = new TimedValue();
                    e.value = keyHash;
                    e.timestamp = localHeader;
                    e.expiry = sizeComp;
                    entries.add(e);
                }

                // skip extra / comment data (so we can read the next entry)
                zipAccess.skipBytes(extraLen + commentLen);
                // Reading the next signature ends the loop at the first record that is not a
                // central-directory header, normally the end record.
                zipAccess.read(header_sig, 0, 4);
                sig = ByteOrderUtil.readUnsignedInt(header_sig, 0);
            }
        }
    }

    /**
     * Turns local header offsets into data offsets. This is done either in entryOffsets, skipping
     * entries at -1, or in the timestamp of each collected entry.
     */
    public final void resolveLocalOffsets(ArrayList entries) throws IOException {
        if (entries == null) {
            for (int idx = 0; idx < entryOffsets.length; ++idx) {
                long offset = entryOffsets[idx];
                if (offset != -1L) {
                    entryOffsets[idx] = localDataOffset(offset);
                }
            }
        } else {
            int idx = 0;
            for (int sz = entries.size(); idx < sz; ++idx) {
                TimedValue e = (TimedValue) entries.get(idx);
                e.timestamp = localDataOffset(e.timestamp);
            }
        }
    }

    /**
     * Reads the name and extra lengths at offsets 26 and 28 of the local header, whose fixed part
     * is 30 bytes. For example, a header at 1000 with a 10-byte name and no extra field gives data
     * at 1040. Returns 0 if the name cannot be skipped.
     */
    public final long localDataOffset(long offset)
            throws IOException {
        zipAccess.seek(offset + 26);
        byte header_lengths[] = new byte[2];
        zipAccess.read(header_lengths, 0, 2);
        int nameLen = ByteOrderUtil.readUnsignedShort(header_lengths, 0);
        zipAccess.read(header_lengths, 0, 2);
        int extraLen = ByteOrderUtil.readUnsignedShort(header_lengths, 0);
        int remaining = nameLen;
        while (remaining > 0) {
            int n = zipAccess.skipBytes(remaining);
            if (n <= 0) {
                Log2.error("failed to skip file name in local file header");
                return 0L;
            }
            remaining -= n;
        }
        zipAccess.skipBytes(extraLen);
        return offset + 30 + nameLen + extraLen;
    }

    public static final byte localHeaderSignature[] =
        ByteOrderUtil.toLeBytes(0x04034b50L);

    /** Ids of the running index builds; removing an id cancels its build. */
    public static final ArrayList cancelLock = new ArrayList(4);
    public static final Object runningLock = new Object();

    /**
     * Reads under runningLock. The id is boxed to a Long, so only Long entries in the list can
     * match.
     */
    public static boolean isCancelled(long id) {
        synchronized (runningLock) {
            return !cancelLock.contains(id);
        }
    }

    /**
     * Builds the index file for the archive. It reports progress to listener, collects and sorts
     * every central-directory entry, and writes 32-byte records after a zeroed header, then writes
     * the final header. Any exception, including cancellation, deletes the partial file and logs
     * the error.
     */
    public static void writeIndex(ZipIndex index, MultiWrapper listener, long taskId) {
        File zipFile = index.zipFile;
        File indexFile = index.getIndexFile();

        DataOutputStream out = null;
        RandomAccessFile ndxFile = null;

        String error = null;

        try {
            File parentDir = zipFile.getParentFile();
            if (parentDir != null) {
                listener.onRankerError(-1, "Indexing " + File.separator + parentDir.getName()+File.separator+zipFile.getName());
            }
            listener.onRankerError(0, null);
            // onRankerError is called with -1 to pass a message, or with a percentage from 0 to
            // 100.
            ArrayList v = new ArrayList(65536);
            index.readCentralDirectory(v);
            
            index.resolveLocalOffsets(v);
            
            TimedValue keys[] = (TimedValue[]) v.toArray(new TimedValue[0]);
            
            // openEntry's binary search relies on the records being written in the same order that
            // Md5Hash.compareTo defines.
            Arrays.sort(keys, new MultiComparator(15));
            byte header[] = new byte[32];
            Arrays.fill(header, (byte) 0);

            // The header is first reserved as zeros and only rewritten in place after every record
            // has been written.
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(indexFile, false), 16384));
            
            out.write(header);
            int i = 0, sz = keys.length;
            
            while (i < sz) {
                TimedValue k = keys[i];
                byte hbuf[] = k.value.toByteArray();
                out.write(hbuf, 0, hbuf.length);
                out.writeLong(k.timestamp);
                out.writeLong(k.expiry);
                // Every 1000 records, progress is reported and cancellation is checked. With 4000
                // records, i = 1000 reports 1001 * 100 / 4000 = 25.
                if (i % 1000 == 0) {
                    listener.onRankerError((i + 1) * 100 / sz, null);
                    if (isCancelled(taskId)) {
                        throw new RuntimeException("Cancelled");
                    }
                }
                ++i;
            }
            out.close();
            out = null;

            // write header for the index file
            header[0] = 82;
            header[1] = 78;
            header[2] = 68;
            header[3] = 88;
            RandomAccessFile zipAccess = index.zipAccess;
            zipAccess.seek(0L);
            byte fileHeader[] = new byte[42];
            zipAccess.read(fileHeader, 0, fileHeader.length);
            long hash = ByteOrderUtil.readUnsignedInt(fileHeader, 14);
            byte hashBuf[] = ByteOrderUtil.toLeBytes(hash);
            System.arraycopy(hashBuf, 0, header, 28, 4);

            // Opened in rw mode, so the header overwrites the first 32 bytes without truncating
            // the records.
            ndxFile = new RandomAccessFile(indexFile, "rw");
            ndxFile.seek(0L);
            ndxFile.write(header, 0, header.length);
            ndxFile.close();
            ndxFile = null;
            listener.onRankerError(-1, "Completed indexing " + indexFile.getAbsolutePath());
            listener.onRankerError(100, null);
        } catch (Exception ex) {
            error = ex.toString();
            ex.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ex2) {
            }
            try {
                if (ndxFile != null) {
                    ndxFile.close();
                }
            } catch (Exception ex2) {
            }
            // Any failure, including a cancellation, removes the incomplete index, so a later
            // constructor does not load it.
            if (error != null) {
                FileUtils.delete(indexFile);
            }
        }
        if (error != null) {
            Log2.error(error);
        }
    } // end writeIndex
}
