/*
 * Decompresses a .dz or .gz file on a background thread into a sibling file named without that
 * last extension. At start it registers a random task id in DictZip.activeTasks and hands the
 * listener a DecompressCleanup that removes the id. Removing the id aborts the copy at its next
 * check. On failure the partial output is deleted. On success the source may be deleted, and the
 * listener then gets complete() or an error status.
 */
package com.miroro.fora;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;

final class DictZipDecompressor implements Runnable {
	
	private DictZip owner;
	private ProgressListener listener;
	
	DictZipDecompressor(DictZip arg1, ProgressListener arg2) {
		owner = arg1;
		listener = arg2;
	}

	public final void run() {
		long taskId = TextUtils.getRandom().nextLong();
		synchronized(DictZip.lock) {
			DictZip.activeTasks.add(new Long(taskId));
		}
		listener.runLater(new DecompressCleanup(this, taskId));
		
		listener.notifyProgress("Initializing..", 0);
		// Lower-casing with Locale.ENGLISH keeps the suffix test independent of the default
		// locale.
		String lower = owner.file.getName().toLowerCase(Locale.ENGLISH);
		if((!lower.endsWith(".dz")) && (!lower.endsWith(".gz"))) {
			listener.notifyStatus("Not an DZ or GZ file.");
			return;
		}
		String filename = owner.file.getName();
		// The suffix check guarantees a dot exists, so "words.dict.dz" becomes "words.dict".
		filename = filename.substring(0, filename.lastIndexOf("."));
		File newFile = new File(owner.file.getParentFile(), filename);
		String errorText = null;
		byte[] buffer = new byte[(16 * 1024)];
		int read = 0;
		int freq = 0;
		GzipInputStream gzip = null;
		BufferedOutputStream out = null;
		
		//Decompress.
		try {
			gzip = new GzipInputStream(new BufferedInputStream(new FileInputStream(owner.file), 32768));
			out = new BufferedOutputStream(new FileOutputStream(newFile, false), 32768);
			listener.notifyProgress("Decompressing..", 0);
			while((read = gzip.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, read);
				// Because freq is post-incremented, the check runs on the first buffer and then on
				// every 25th.
				if(freq++ % 25 == 0) {
					// The total output size is unknown here, so progress just cycles: freq 1 gives
					// 20, freq 26 gives 40 and freq 51 gives 60, wrapping through 0 to 100.
					listener.notifyProgress(null, ((freq % 6) * 20));
					if(!DictZip.isTaskActive(taskId)) {
						throw new RuntimeException("Aborted by User");
					}
				}
			}
			listener.notifyProgress("Finishing..", 100);
			errorText = null;
		} catch (Exception e) {
			System.err.println(e.toString());
			errorText = e.getMessage() != null ? e.getMessage() : e.toString();
		} finally {
			if(gzip != null) try {gzip.close();} catch(Exception e) {}
			if(out != null) try {out.close();} catch(Exception e) { if(errorText == null) errorText = e.toString(); }
			// Partial output is removed only when an error was recorded and the output exists as a
			// regular file.
			if(errorText != null) if(newFile.isFile()) if(!newFile.delete()) {
				newFile.deleteOnExit();
			}
		}
		// The source is removed only after a fully successful decompression.
		if((errorText == null) && (owner.deleteSource)) {
			if(!owner.file.delete()) {
				owner.file.deleteOnExit();
			}
		}
		
		if(errorText == null) {
			listener.complete();
		} else {
			listener.notifyStatus(errorText);
		}
		
		synchronized(DictZip.lock) {
			DictZip.activeTasks.remove(new Long(taskId));
		}
	}
}
