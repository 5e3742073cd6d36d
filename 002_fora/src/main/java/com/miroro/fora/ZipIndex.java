package com.miroro.fora;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * Locates entries of a ZIP archive through its central directory. It also checks a sibling ".rndx"
 * index file against the CRC of the archive's first entry.
 */
public final class ZipIndex {

	/**
	 * Name of the target ZIP-file object.
	 */
	File file;

	/**
	 * Storage for the entry names in the order in which they should be found.
	 * The individual entry names are stored as encoded byte-arrays.
	 */
	private ArrayList entryNames;

	/**
	 * Offsets of the individual entries in the bulk data of the archive in
	 * the order of definition in the name-table. This array has always the
	 * same size as the table of entry names.
	 */
	private long[] offsets;

	/**
	 * The compressed sizes of the entries as read from the central directory
	 * of this archive. The size of this field corresponds always to the
	 * size of the entry name table.
	 */
	private long[] crcs;

	/**
	 * The current size of the buffer used for reading entry names from the
	 * central directory of the archive file. Initially 2048 bytes.
	 */
	private int bufferSize = 0x0800; // 2K

	/**
	 * The buffer for reading the currently parsed entry name from the archive.
	 */
	private byte[] buffer = new byte[bufferSize];

	/**
	 * Handle to the current index file or <code>null</code>, if there is
	 * none or its stored CRC doesn't match the archive.
	 */
	private RandomAccessFile indexFile = null; //'rndx'

	/**
	 * This is only a lock object for anonymous synchronization on it.
	 */
	static Object LOCK = new Object();

	/**
	 * The ids of all currently running indexer tasks or an empty list if no
	 * tasks are running at the moment. Actions on this field should be
	 * synchronized on the static field {@link #LOCK}
	 */
	static ArrayList runningIds = new ArrayList(4);

	/**
	 * The handle to the currently opened archive file.
	 */
	private RandomAccessFile dataFile;

	/**
	 * Stored as 4 little-endian bytes, so they can be compared directly with bytes read from the
	 * archive.
	 */
	private static final byte[] centralDirSignature = UInt32.toLittleEndianBytes(0x2014B50L);
	private static final byte[] endSignature = UInt32.toLittleEndianBytes(0x6054B50L);
	private static final byte[] localHeaderSignature = UInt32.toLittleEndianBytes(0x4034b50L);

	public ZipIndex(File zipFile, String[] entryNames, Marker shouldCancel)
		throws IOException {

		this.file = zipFile;

		/*
		 * Store the names as encoded byte arrays.
		 */
		this.entryNames = new ArrayList(entryNames.length);
		for (String name : entryNames) {
			byte[] rawName;
			// ZIP entry names default to IBM437. UTF-8 is used only if that charset is
			// unavailable. Matching is byte-wise, so this encoding must equal the archive's.
			try { rawName = name.getBytes("IBM437"); }
			catch (Exception e) { rawName = name.getBytes("UTF-8"); }
			this.entryNames.add(rawName);
		}
		
		// -1 marks a requested name that has not been found yet.
		this.offsets = filledArray(entryNames.length, -1);
		this.crcs = filledArray(entryNames.length, -1);
		
		/*
		 * Open the archive file and check the auxiliary index against it.
		 */
		this.dataFile = new RandomAccessFile(file, "r");
		try {
		File indexFile = getIndexFile();
		if (indexFile.isFile()) {
			this.indexFile = new RandomAccessFile(indexFile, "r");
			byte[] rawStart = new byte[32];
			// The index header is 32 bytes, with the archive CRC little-endian at offset 28. A
			// shorter file makes readFully throw EOFException.
			this.indexFile.readFully(rawStart);
			long extractedCrc = UInt32.readLittleEndianAt(rawStart, 28);
			
			/* Compare the CRC of the first entry of the ZIP-file with the CRC
			 * stored in the index file. */
			long zipFileCrc = readArchiveCrc();
			// A mismatch means the archive changed after indexing. The file is deleted, or deleted
			// on exit if it is still locked.
			if ( zipFileCrc != extractedCrc ) {
				this.indexFile.close();
				
				/* If the stored CRC is wrong, the index file is obsolete. */	
				if (!indexFile.delete())
					indexFile.deleteOnExit();
				
				/* Forget about the existence of the index file. */
				this.indexFile = null;
			}
		}
		} catch (IOException e) {
			try { close(); } catch (IOException ignored) { }
			throw e;
		}
	}

	/**
	 * Closes all resources allocated by the current ZipIndex instance.
	 *
	 * @throws IOException if an I/O-error occurs during file close
	 */
	public final void close() throws IOException {
		// Errors closing the archive propagate. Errors closing the index file are swallowed.
		dataFile.close();
		if (indexFile != null)
			try { indexFile.close(); } catch (Exception e) { }
	}

	
	public static final void startIndexing(File zipFile, ProgressListener listener) {
		// Absolute form gives getIndexFile() a real parent directory and the thread a full-path
		// name.
		zipFile = new File(zipFile.getAbsolutePath());
		IndexTask indexer = new IndexTask(listener, zipFile);
		TextUtils.startThread(indexer, "Zip-Indexer for "+zipFile.getAbsolutePath());
	}



	/**
	 * Scans the whole list while holding LOCK, so it never sees a half-updated list.
	 */
	private static boolean containsRunningId(long id) {
		boolean found = false;
		synchronized (LOCK) {
			for (Long testId : (ArrayList<Long>)runningIds)
				found = found || testId.longValue() == id;
		}
		return found;
	}

	
	/**
	 * Offset 14 of the first local header holds that entry's CRC-32. Archives shorter than 42
	 * bytes throw EOFException.
	 */
	final long readArchiveCrc() throws IOException {
		dataFile.seek(0L);
		byte[] localRaw = new byte[42];
		dataFile.readFully(localRaw);
		return UInt32.readLittleEndianAt(localRaw, 14);
	}
	
	final File getIndexFile() {
		return new File(file.getParent(), file.getName()+".rndx");
	}
	
	/**
	 * With a null resultList, fills offsets and crcs for the requested names. Otherwise it appends
	 * one CentralEntry per central directory record. Offsets found here point at local headers.
	 */
	final void readEntries(ArrayList resultList) throws IOException {
		long absoluteEndOffset = -1;
		{
			// 22 is the minimum end-record size, and 65557 is 22 plus the largest comment of 65535
			// bytes. The search steps back one byte at a time through that window.
			long eocdOffset = dataFile.length() - 22;
			long eocdLows = Math.max(0, dataFile.length() - 65557);
			boolean foundBlock = false;
			if ( 0 <= eocdOffset ) {
				dataFile.seek(eocdOffset);
				byte[] check = endSignature;
				for ( int c = dataFile.read();
					  ( eocdOffset >= eocdLows ) && ( c != -1 );
					  c = dataFile.read() ) {

					// A partial match consumes up to four bytes, so the seek below restores the
					// position before the next try.
					if ( ( c == check[0] ) &&
						 ( dataFile.read() == check[1] ) &&
						 ( dataFile.read() == check[2] ) &&
						 ( dataFile.read() == check[3] ) ) {
						foundBlock = true;
						break;
					}
					eocdOffset--;
					dataFile.seek(eocdOffset);
				}
			}
			if (!foundBlock)
				throw new RuntimeException("archive is not a ZIP archive");
			absoluteEndOffset = eocdOffset;
		}

		
		/*
		 * Skip to the begin of the central directory and read the entry names.
		 * Skip to the next entry of the central directory and put the results
		 * in the offset table or add them to the resultList.
		 */
		dataFile.seek(absoluteEndOffset+16);
		long cdfOffset;
		{
			byte[] longRaw = new byte[4];
			dataFile.readFully(longRaw);
			// The central directory offset lies 16 bytes into the end record.
			cdfOffset = UInt32.readLittleEndian(longRaw);  //offset of cd
		}
		dataFile.seek(cdfOffset);

		
		// 42 bytes is the rest of the 46-byte central header after its signature. Relative to it,
		// 16 is the compressed size, 24/26/28 are the name, extra and comment lengths, and 38 is
		// the local header offset.
		byte[] localRaw = new byte[42];
		byte[] entryNameRaw = new byte[4];
		dataFile.readFully(entryNameRaw);
		long centralHeader = UInt32.readLittleEndian(entryNameRaw);
		long centralHeaderBlock = UInt32.readLittleEndian(centralDirSignature); 
		// If the file does not start with a local header either, no exception is thrown and no
		// entries are read.
		if (( centralHeader != centralHeaderBlock ) && isZipFile())
			throw new IOException("central directory is empty, can't expand corrupt archive.");

		
		while ( centralHeader == centralHeaderBlock ) {
			dataFile.readFully(localRaw);
			
			long centralCrc = UInt32.readLittleEndianAt(localRaw, 16);
			int entryNameLength = UInt16.readAt(localRaw, 24);
			int extraFieldLength = UInt16.readAt(localRaw, 26);
			int fileCommentLength = UInt16.readAt(localRaw, 28);

			// Grows to twice the needed length, e.g. 3000 becomes 6000 bytes. It never shrinks.
			if (entryNameLength > bufferSize) {
				bufferSize = entryNameLength << 1;
				buffer = new byte[bufferSize];
			}
			dataFile.read(buffer, 0, entryNameLength);
			long absoluteEntryOffset = UInt32.readLittleEndianAt(localRaw, 38);

			if ( resultList == null ) {
				/* Search for entry name in the name list to assign the
				 * header offset and the compressed size. */
				int entryIndex = -1;
				for (int index=0; index<entryNames.size(); index++) {
					byte[] name = (byte[])entryNames.get(index);
					if (namesMatch(buffer, entryNameLength, name)) {
						entryIndex = index;
						break;
					}
				}
	
				// A later duplicate name overwrites the earlier offset. Reading stops once every
				// requested name has an offset. With no names requested it runs to the end.
				if ( entryIndex != -1 ) {
					offsets[entryIndex] = absoluteEntryOffset;
					crcs[entryIndex] = centralCrc;
					int foundCount = 0;
					for ( long offset : offsets) if ( offset != -1 )
						foundCount++;
					if ( entryNames.size() == foundCount )
						return;
				}
			} else resultList.add( new CentralEntry( HashDigest.hash( buffer, 0, entryNameLength ), absoluteEntryOffset, centralCrc ) );

			//skip to the next central directory header
			dataFile.skipBytes(extraFieldLength + fileCommentLength);
			dataFile.readFully(entryNameRaw);
			centralHeader = UInt32.readLittleEndian(entryNameRaw);
		}
	}

	private boolean isZipFile() throws IOException {
		dataFile.seek(0L);
		byte[] localHeaderRaw = new byte[4];
		dataFile.readFully(localHeaderRaw);
		for ( int i=0; i<localHeaderRaw.length; i++)
			if ( localHeaderRaw[i] != localHeaderSignature[i] )
				return false;
		return true;
	}

	/**
	 * Call exactly once after readEntries. A second pass would treat data offsets as header
	 * offsets. -1 entries are left alone.
	 */
	final void resolveDataOffsets(ArrayList resultList) throws IOException {
		if ( resultList != null )
			for ( CentralEntry entry : (ArrayList<CentralEntry>)resultList )
				entry.offset = localDataOffset(entry.offset);
		else for ( int i=0; i<offsets.length; i++) {
			long offset = offsets[i];
			if ( offset != -1 )
				offsets[i] = localDataOffset(offset);
		}
	}

	/**
	 * Example: header at 100, name 10, extra 4 gives 100 + 30 + 10 + 4 = 144. The result is
	 * computed from the lengths, not from the file position.
	 */
	private long localDataOffset(long headerOffset) throws IOException {
		dataFile.seek(headerOffset + 26);
		byte[] rawLength = new byte[2];
		dataFile.readFully(rawLength);
		int fileNameLength = UInt16.read(rawLength);

		dataFile.readFully(rawLength);
		int extraFieldLength = UInt16.read(rawLength);
	
		for (int skipSize = fileNameLength; skipSize > 0;) {
			int skippedBytes = dataFile.skipBytes(skipSize);
			if ( skippedBytes <= 0 )
				throw new RuntimeException("failed to skip file name "
										   +"in local file header");
			skipSize -= skippedBytes;
		}
	
		dataFile.skipBytes(extraFieldLength);

		/* 26 bytes up to the length fields + 2 bytes name length
		 + 2 bytes extra length + name + extra field */
		return headerOffset + 26 + 2 + 2 + fileNameLength + extraFieldLength;
	}
	
	/**
	 * Compares two PKZIP entry names, given as byte-arrays and returns the result
	 * as boolean value.
	 *
	 * @param name the freshly read name as section of a byte-buffer
	 * @param length the length of the name section
	 * @param rawCanonical the name to compare with as byte-array
	 */
	private static boolean namesMatch(byte[] name, int length, byte[] rawCanonical) {
		// Exact byte comparison: case and encoding must match.
		if ( rawCanonical.length != length) return false;
		for (int i=0; i<length; i++)
			if (name[i] != rawCanonical[i]) return false;
		return true;
	}


	
	/**
	 * Returns an array with the size <tt>length</tt>, where each element is
	 * set to -1. The parameter <tt>fill</tt> is not used. 
	 */
	private static long[] filledArray(int length, long fill) {
		long array[] = new long[length];
		for (int i=0; i<array.length; i++) array[i] = -1;
		return array;
	}

	
	public static boolean isRunning(long id) {
		return containsRunningId(id);
	}
	
}
