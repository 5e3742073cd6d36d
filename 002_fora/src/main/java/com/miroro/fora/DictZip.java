package com.miroro.fora;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Class for compressing a dictionary file to the DICT Zip format
 * and uncompressing DICT Zip format to plain.
 * 
 */
public final /*others can't extend this class*/ class DictZip {
	
	//The file to be operated on.
	File file;
	//To delete the original file after operation?
	boolean deleteSource;
	
	//Locks used to synchronize...
	static final Object lock = new Object();
	//Status of running compression/decompression operations.
	static ArrayList activeTasks = new ArrayList(4);
	
	//Construct a new DICTZip object for the given file.
	public DictZip(File argFile, boolean argDeleteSource) {
		file = argFile;
		deleteSource = argDeleteSource;
	}
	
	//Compress the file.
	public final void compress(ProgressListener listener) {
		Runnable r = new DictZipCompressor(this, listener);
		TextUtils.startThread(r, "dictzip compressor for "+file.getAbsolutePath());
	}

	//Decompress the file.
	public final void decompress(ProgressListener listener) {
		Runnable r = new DictZipDecompressor(this, listener);
		TextUtils.startThread(r, "dictzip decompressor for "+file.getAbsolutePath());
	}
	
	//to find out whether a DZ compression or GZ decompression is pending...
	static boolean isTaskActive(long taskId) {
		boolean active = false;
		synchronized(lock) {
			for(Iterator i = activeTasks.iterator(); i.hasNext(); ) {
				active = active || (((Long)i.next()).longValue() == taskId);
			}
		}
		return active;
	}
}
