package com.miroro.fora;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.CRC32;

import com.jcraft.jzlib.Deflater;
import com.jcraft.jzlib.JZlib;

final class DictZipCompressor implements Runnable {
	private DictZip owner;
	private ProgressListener listener;
	
	DictZipCompressor(DictZip arg1, ProgressListener arg2) {
		owner = arg1;
		listener = arg2;
	}

	public final void run() {
		long taskId = TextUtils.getRandom().nextLong();
		synchronized(DictZip.lock) {
			DictZip.activeTasks.add(new Long(taskId));
		}
		listener.runLater(new CompressCleanup(this, taskId));
		
		listener.notifyProgress("Initializing..", 0);
		byte[] buf = new byte[65536];
		byte[] buf2 = new byte[65536];
		File extraFile = null;
		File deflateFile = null;
		BufferedInputStream in1 = null;
		DataOutputStream out = null;
		BufferedOutputStream deflateOut = null;
		CRC32 crc32 = new CRC32();
		crc32.reset();
		File dzFile = null;
		DataInputStream extraIn = null;
		BufferedInputStream dataIn = null;
		BufferedOutputStream finalOut = null;
		String errorString = null;
		 
		try {
			if(owner.file.length() > 1910690975L) {
				throw new RuntimeException("Too big file (max ~= 1.7GB)");
			}
			
			extraFile = new File(owner.file.getParentFile(), "extra.tmp");
			deflateFile = new File(owner.file.getParentFile(), "deflate.tmp");
			in1 = new BufferedInputStream(new FileInputStream(owner.file), 65536);
			out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(extraFile), 65536));
			deflateOut = new BufferedOutputStream(new FileOutputStream(deflateFile, false), 65536);
			int readCount = -1;
			int chunkCount = 0;
			long offset = 0;
			long size = Math.max(1, owner.file.length());
			//compression level 9, raw deflate without zlib header
			Deflater deflater = new Deflater(9, 15, true);
			listener.notifyProgress("Compressing..", 0);
			//Compress.
			//get chunk
			while((readCount = in1.read(buf, 0, 58315)) != -1) {
				//crc
				crc32.update(buf, 0, readCount);
				//compress
				deflater.next_in = buf;
				deflater.next_in_index = 0;
				deflater.avail_in = readCount;
				deflater.next_out = buf2;
				deflater.next_out_index = 0;
				deflater.avail_out = buf2.length;
				//full flush, so every chunk can be decompressed on its own
				if(deflater.deflate(JZlib.Z_FULL_FLUSH) != JZlib.Z_OK) {
					throw new RuntimeException("ZLib Error: " + deflater.msg);
				}
				int compressedCount = buf2.length - deflater.avail_out;
				//write out data and lengths.
				deflateOut.write(buf2, 0, compressedCount);
				out.writeInt(compressedCount);
				chunkCount += 1;
				offset += readCount;
				
				//chunk is ready...display progress.
				if(chunkCount % 10 == 0) {
					listener.notifyProgress(null, (int)((offset * 100) / size));
					//check whether "Abort" was thrown
					if(!DictZip.isTaskActive(taskId)) {
						throw new RuntimeException("Aborted by User");
					}
				}
			}
			//Complete the deflate stream.
			deflater.next_in = buf;
			deflater.next_in_index = 0;
			deflater.avail_in = 0;
			deflater.next_out = buf2;
			deflater.next_out_index = 0;
			deflater.avail_out = buf2.length;
			
			//finish
			if(deflater.deflate(JZlib.Z_FINISH) != JZlib.Z_STREAM_END) {
				throw new RuntimeException("ZLib Error: " + deflater.msg);
			}
			deflateOut.write(buf2, 0, (buf2.length - deflater.avail_out));
			//We have compressed the data. Clean up.
			in1.close();
			in1 = null;
			out.close();
			out = null;
			deflateOut.close();
			deflateOut = null;
			//Gather the compressed data, create dz file and get done.
			listener.notifyProgress("Merging..", 100);
			dzFile = new File(owner.file.getParentFile(), owner.file.getName()+".dz");
			extraIn = new DataInputStream(new BufferedInputStream(new FileInputStream(extraFile), 65536));
			dataIn = new BufferedInputStream(new FileInputStream(deflateFile), 65536);
			finalOut = new BufferedOutputStream(new FileOutputStream(dzFile, false), 65536);
			
			//See GZIP file format for how the gzip components are written.
			finalOut.write((35615 & 0xff));//magic int16
			finalOut.write(((35615 >> 8) & 0xff));//magic int16
			finalOut.write(8);//compression method: deflate
			//The FEXTRA bit is set and the rest all are 0		//flags
			finalOut.write(4);//flags
			finalOut.write(0);									//modification time int32
			finalOut.write(0);									//modification time int32
			finalOut.write(0);									//modification time int32
			finalOut.write(0);									//modification time int32
			finalOut.write(2);//xflags
			finalOut.write(5);//os type
			
			finalOut.write((10 + (chunkCount * 2)) & 0xff);			//xlen int16
			finalOut.write(((10 + (chunkCount * 2)) >> 8) & 0xff);	//xlen int16
			
			finalOut.write('R');//subfield id = 'RA'
			finalOut.write('A');
			finalOut.write((6 + (chunkCount * 2)) & 0xff);			//subfield length int16
			finalOut.write(((6 + (chunkCount * 2)) >> 8) & 0xff);	//subfield length int16
			finalOut.write(1);										//dictzip version int16
			finalOut.write(0);										//dictzip version int16
			finalOut.write(58315 & 0xff);								//chunk length int16
			finalOut.write((58315 >> 8) & 0xff);						//chunk length int16
			finalOut.write(chunkCount & 0xff);						//chunk count int16
			finalOut.write((chunkCount >> 8) & 0xff);				//chunk count int16
			
			for(int i = 0; i < chunkCount; i++) {
				int write = extraIn.readInt();
				finalOut.write(write & 0xff);
				finalOut.write((write >> 8) & 0xff);
			}
			//copy from the temp file.
			while((readCount = dataIn.read(buf, 0, buf.length)) != -1) {
				finalOut.write(buf, 0, readCount);
			}
			//GZIP footer
			finalOut.write((int)(crc32.getValue() & 0xff)); //footer crc int32
			finalOut.write((int)((crc32.getValue() >> 8) & 0xff)); //int32
			finalOut.write((int)((crc32.getValue() >> 16) & 0xff)); //int32
			finalOut.write((int)((crc32.getValue() >>> 24) & 0xff)); //int32
			finalOut.write((int)(owner.file.length() & 0xff));					//uncompressed size int32
			finalOut.write((int)((owner.file.length() >> 8) & 0xff));			//uncompressed size int32
			finalOut.write((int)((owner.file.length() >> 16) & 0xff));			//uncompressed size int32
			finalOut.write((int)((owner.file.length() >>> 24) & 0xff));			//uncompressed size int32
			
			errorString = null;
		} catch(Exception e) {
			System.err.println(e.toString());
			errorString = e.getMessage() != null ? e.getMessage() : e.toString();
		} finally {
			//clean up.
			if(in1 != null) try{ in1.close(); } catch(Exception e) {}
			if(out != null) try{ out.close(); } catch(Exception e) {}
			if(deflateOut != null) try{ deflateOut.close(); } catch(Exception e) {}
			if(extraIn != null) try{ extraIn.close(); } catch(Exception e) {}
			if(dataIn != null) try{ dataIn.close(); } catch(Exception e) {}
			if(finalOut != null) try{ finalOut.close(); } catch(Exception e) { if(errorString == null) errorString = e.toString(); }
			
			if(extraFile != null)	if(!extraFile.delete()) extraFile.deleteOnExit();
			if(deflateFile != null)	if(!deflateFile.delete()) deflateFile.deleteOnExit();
			if(errorString != null)	if(dzFile != null) if(!dzFile.delete()) dzFile.deleteOnExit();
		}	
		
		if((errorString == null) && (owner.deleteSource)) {
			if(!owner.file.delete()) {
				owner.file.deleteOnExit();
			}
		}
		
		if(errorString == null) {
			listener.complete();
		} else {
			listener.notifyStatus(errorString);
		}
		synchronized(DictZip.lock) {
			DictZip.activeTasks.remove(new Long(taskId));
		}
	}	
}
