/*
 * When run, removes one indexer id from ZipIndex.runningIds under ZipIndex.LOCK; the IndexTask
 * argument is ignored.
 */
package com.miroro.fora;

final class IndexTaskCleanup implements Runnable {


	private long id;

	IndexTaskCleanup(IndexTask runnee, long id){
		this.id = id;
	}

	public final void run() {
		synchronized (ZipIndex.LOCK) {
			ZipIndex.runningIds.remove(new Long(id));
		}
	}

}
