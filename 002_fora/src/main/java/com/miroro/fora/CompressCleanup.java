/*
 * Removes a compression task's id from DictZip's active list, under its shared lock.
 */
package com.miroro.fora;

final class CompressCleanup implements Runnable {
	private long taskId;
	
	CompressCleanup(DictZipCompressor arg1, long arg2) {
		taskId = arg2;
	}
	public final void run() {
		synchronized(DictZip.lock) {
			DictZip.activeTasks.remove(new Long(taskId));
		}
	}
}
