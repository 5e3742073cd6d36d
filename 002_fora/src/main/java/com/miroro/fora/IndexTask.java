/*
 * Builds the .rndx index for one ZIP archive on a worker thread. It collects every
 * central-directory entry through ZipIndex, turns header offsets into data offsets, sorts the
 * entries and writes them after a 32-byte header that holds the archive's first CRC. While it
 * runs, its random id stays in ZipIndex.runningIds under ZipIndex.LOCK.
 */
package com.miroro.fora;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;

public final class IndexTask implements Runnable {


	private File file;
	private ProgressListener listener;

	IndexTask(ProgressListener listener, File zipFile) {
		this.listener = listener;
		this.file = zipFile;
	}

	public final void run() {
		long id;
		{
			// IndexTaskCleanup, handed to the listener, also removes this id, so a second removal
			// of the same id just finds nothing.
			id = TextUtils.getRandom().nextLong();
			synchronized (ZipIndex.LOCK) {
				ZipIndex.runningIds.add(id);
			}
		}
		listener.runLater(new IndexTaskCleanup(this, id));

		String errorMsg = null;
		ZipIndex zipIndex = null;
		try {
			// An empty name list means this ZipIndex only opens the archive, and its constructor
			// already deletes an existing index whose stored CRC no longer matches.
			zipIndex = new ZipIndex(file, new String[0], null);

			IndexOffset canceled = new IndexOffset(this, id);
			File indexFile = zipIndex.getIndexFile();
			DataOutputStream out = null;
			RandomAccessFile raf = null;
			try {
				listener.notifyProgress(
					"Indexing " + File.separator + 
					zipIndex.file.getParentFile().getName() + File.separator
					+ zipIndex.file.getName(), 0);
	
				ArrayList triplesList = new ArrayList(0x10000);
				zipIndex.readEntries(triplesList);
				// Rewrites each local header offset to the start of its data: the header offset
				// plus 30 bytes, the name and the extra field.
				zipIndex.resolveDataOffsets(triplesList);

				CentralEntry[] mappings = (CentralEntry[])triplesList.toArray(new CentralEntry[triplesList.size()]);
				/* Sort the entries by name. */
				Arrays.sort(mappings, new EntryNameComparator(zipIndex));					

				// The 32 zero bytes reserve the header, which gets its RNDX tag and CRC only after
				// every entry is written.
				byte[] buffer = new byte[32];	
				for (int i=0; i<buffer.length; i++) buffer[i] = 0x0;
				out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(indexFile, false), 0x4000));
				out.write(buffer);
				
				/* Write the index entries to the index file. */
				for (int i=0; i<mappings.length; i++) {
					CentralEntry triple = mappings[i];
					byte[] name = triple.name.toByteArray();
					out.write(name, 0, name.length);
					out.writeLong(triple.offset);
					out.writeLong(triple.size);
					// Every 1000th entry reports progress and checks for cancellation. With 5000
					// entries, i = 1000 reports 1001*100/5000 = 20.
					if ( ( i % 1000 ) == 0 ) {
						listener.notifyProgress(null, ( ( i+1 ) * 100 / Math.max( 1, mappings.length ) ));
						if ( canceled.isValid() )
							throw new RuntimeException("Aborted by User");
					}
				}
				/* Close before the header is rewritten through a second handle. */
				out.close();
	
				buffer[0] = 'R';
				buffer[1] = 'N';
				buffer[2] = 'D';
				buffer[3] = 'X';
				// The CRC of the archive's first local header goes little-endian into bytes 28-31,
				// where the ZipIndex constructor later compares it.
				UInt32 crc = new UInt32(zipIndex.readArchiveCrc());
				System.arraycopy(crc.toBytes(), 0, buffer, 28, 4);
				raf = new RandomAccessFile(indexFile, "rw");
				raf.seek(0L);
				raf.write(buffer);
				raf.close();
				
				errorMsg = null;
				listener.notifyProgress("Completed indexing "
										+ indexFile.getAbsolutePath(), 100);
			} catch (Exception e) {
				errorMsg = e.toString();
				System.err.println(errorMsg);
			} finally {
				if (out != null)
					try {
						out.close();
					} catch (Exception e) {
					}
				if (raf != null)
					try {
						raf.close();
					} catch (Exception e) {
					}
				if (errorMsg != null)
					/* If the index file can't be generated, delete it 
					 * immediately or on Java exit. */
					if (!indexFile.delete()) indexFile.deleteOnExit();
			}
			if (errorMsg != null)
				throw new RuntimeException(errorMsg);
		} catch (Exception e) {
			errorMsg = e.getMessage() != null ? e.getMessage() : e.toString();
			System.err.println(e.toString());
		} finally {
			if (zipIndex != null)
				try { zipIndex.close();
				} catch (Exception e) { }
		}
		if ( errorMsg == null )
			listener.complete();
		else listener.notifyStatus(errorMsg);
		synchronized (ZipIndex.LOCK) {
			ZipIndex.runningIds.remove(new Long(id));
		}
	};
	
}
