/*
 * Removes a decompression task's id from DictZip's active list, under its shared lock.
 */
package com.miroro.fora;

final class DecompressCleanup implements Runnable {
	private long taskId;
	
	DecompressCleanup(DictZipDecompressor arg1, long arg2) {
		taskId = arg2;
	}
	public final void run() {
		synchronized(DictZip.lock) {
			DictZip.activeTasks.remove(new Long(taskId));
		}
	}
}
