/*
 * Gives random access to the uncompressed content of a dictzip file, which is a gzip file split
 * into separately inflatable chunks. The constructor parses the gzip header through the inherited
 * stream, reading the chunk size, chunk count and compressed sizes from the extra field, and
 * derives each chunk's file offset. It then opens a RandomAccessFile for the actual data reads.
 * seek() sets a position in uncompressed bytes, and read() maps that position to chunk indexes,
 * inflates the needed chunks with the inherited raw Inflater and copies out the requested slice.
 * The last chunk inflated stays cached for repeated single-chunk reads.
 */
package com.miroro.fora;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * Class for accessing gzipped dictionary files. The dictionary must have
 * compressed chunks (dz gzip).
 * 
 */
public final class DictZipInputStream extends InflaterInputStream implements SeekableSource {
	//the size of chunk after uncompressing.
	private int chunkSize;
	//number of chunks this file is splitted in (for compression)
	private int chunkCount;
	//compressed size of the chunks	
	private int[] chunkCompressedSizes;	 
	//offset of chunks into the file
	private int[] chunkOffsets;	 
	
	private RandomAccessFile file;
	private long position;
	
	private byte[] compressedBuf;
	private byte[] decompressedBuf;
	//the index of the chunk that has already been decompressed before (for speed).
	private int cachedChunk = -1;
	//number of valid bytes in the cached decompressed chunk.
	private int cachedChunkLen;
	//shared buffer, for skipping bytes in init.
	private byte[] skipBuf = new byte[8];
	 
	public DictZipInputStream(File argFile) throws IOException{
		// The Inflater is created in raw mode, with no zlib header, because gzip members carry
		// bare deflate data. The FileInputStream is used only to parse the header.
		super(new FileInputStream(argFile), new Inflater(true));
		try {
			readHeader();
			// A file without the FEXTRA flag leaves chunkSize at 0, so it is rejected here.
			if(chunkSize <= 0) {
				throw new IOException("Invalid chunk size in dictzip header");
			}
			file = new RandomAccessFile(argFile, "r");
		} catch (IOException e) {
			// On any header failure the input stream is closed before rethrowing. The
			// RandomAccessFile is not open yet if readHeader failed.
			in.close();
			throw e;
		}
		compressedBuf = new byte[chunkSize];
		decompressedBuf = new byte[chunkSize];
		position = 0L;		
	} 
  
	/**
	 * No range check is made here. A negative position is rejected by the next read, and a
	 * position past the end makes the next read return -1.
	 */
	public void seek(long argPosition) {
		position = argPosition;
	} 
  
	@Override
	public int read() throws IOException {
		byte[] buf = new byte[1];
		int readCount = read(buf, 0, 1);
		if(readCount == -1) {
			return -1;
		}
		
		// A zero-length result is reported as end of stream.
		if(readCount == 0) {
			return -1;
		}
		return (buf[0] & 0xff);
	} 
  
	@Override
	public int read(byte[] buf, int offset, int readLen) throws IOException {
		if((offset < 0) || (readLen < 0) || (readLen > buf.length - offset)) {
			throw new IndexOutOfBoundsException();
		}
		if(position < 0) {
			throw new IOException("Negative position: " + position);
		}
		// Every chunk is counted at full size, so this is an upper bound. The real end inside a
		// short last chunk is caught later by the available check.
		long totalSize = (long)this.chunkCount * chunkSize;
		if(position >= totalSize) {
			return -1;
		}
		readLen = (int)Math.min((long)readLen, totalSize - position);
		int chunkPos = (int)(position / chunkSize);
		int chunkCount = 1;
  
		//calculate the chunks count of uncompressed data required.
		int dataInChunk = (int)(chunkSize - (position % chunkSize));
		while (dataInChunk < readLen) {
			dataInChunk += chunkSize;
			chunkCount++;
		} 
		
		// A single-chunk read inflates into decompressedBuf and copies the result into the reused
		// compressedBuf. A multi-chunk read needs a fresh buffer large enough for all its chunks.
		byte[] data = (chunkCount == 1) ? compressedBuf : new byte[chunkCount * chunkSize];
		int dataLen = 0;
  
		//decompress the nessesary chunks.
		if((chunkCount != 1) || (chunkPos != cachedChunk)) {
			try {
				for(int i = 0; i < chunkCount; i++) {
					// Each chunk is inflated on its own, so the inflater state is cleared first.
					inf.reset();
					//find the chunk offset.
					file.seek(chunkOffsets[chunkPos + i]);
					//read the compressed chunk
					int compressedSize = chunkCompressedSizes[chunkPos + i];
					// A compressed chunk can be larger than chunkSize, so the buffer grows to fit
					// it.
					if(compressedSize > compressedBuf.length) {
						compressedBuf = new byte[compressedSize];
					}
					int chunkBytes = file.read(compressedBuf, 0, compressedSize);
					if(chunkBytes < 0) {
						throw new EOFException();
					}
					inf.setInput(compressedBuf, 0, chunkBytes);
					int inflated = inf.inflate(decompressedBuf);
					System.arraycopy(decompressedBuf, 0, data, i * chunkSize, inflated);
					// decompressedBuf now holds this chunk, so the cache tracks the last chunk
					// inflated.
					cachedChunk = chunkPos + i;
					cachedChunkLen = inflated;
					dataLen = i * chunkSize + inflated;
				}
			} catch (DataFormatException e) {
				throw new IOException(e.toString());
			}	
		} else {
			data = decompressedBuf;
			dataLen = cachedChunkLen;
		}
		// Earlier chunks are assumed full, so only the last chunk's inflated length can shorten
		// dataLen.
		int available = dataLen - (int)(position % chunkSize);
		// The position lies beyond the real data in the last chunk.
		if(available <= 0) {
			return (readLen == 0) ? 0 : -1;
		}
		readLen = Math.min(readLen, available);
		
		System.arraycopy(data, (int)(position % chunkSize), buf, offset, readLen);
		position += readLen;
		
		return readLen;
	} 

	@Override
	public void close() throws IOException {
		super.close();
		file.close();
	}
	
	/**
	 * Follows the gzip header layout. The FEXTRA branch reads its first subfield as the dictzip
	 * one: it skips the id, length and version, then takes chunk length, chunk count and one
	 * compressed size per chunk.
	 */
	private void readHeader() throws IOException {
		int headerLen = 0;
		
		//gzip magic
		if(readUnsignedShort(in) != 35615) {
			throw new IOException("Not in GZIP format");
		}
		headerLen += 2;
		
		//compression method: deflate
		if(readUnsignedByte(in) != 8) {
			throw new IOException("Unsupported compression method");
		}
		headerLen += 1;
		
		int flags = readUnsignedByte(in);
		headerLen += 1;
		
		skipBytes(in, 6);
		headerLen += 6;
		//FEXTRA
		if((flags & 4) == 4) {
			headerLen = 1 + 1 + 4 + 1 + 1+ 2 + readUnsignedShort(in);
			headerLen += 2;
			
			skipBytes(in, 4);
			skipBytes(in, 2);
			chunkSize = readUnsignedShort(in);
			chunkCount = readUnsignedShort(in);
			chunkCompressedSizes = new int[chunkCount];
			
			for(int i = 0; i < chunkCompressedSizes.length; i++) {
				chunkCompressedSizes[i] = readUnsignedShort(in);
			}
		}
		
		//FNAME
		if((flags & 8) == 8) {
			int readCount;
			do {
				readCount = readUnsignedByte(in);
				headerLen += 1;
			} while(readCount != 0);
		}
			
		//FCOMMENT
		if((flags & 16) == 16) {
			int readCount;
			do {
				readCount = readUnsignedByte(in);
				headerLen += 1;
			} while(readCount != 0);
		}
		
		//FHCRC
		if((flags & 2) == 2) {
			readUnsignedShort(in);//crc read.
			headerLen += 2;
		}
		
		// Chunk data starts right after the header and the chunks are packed back to back. A
		// header of 30 bytes with sizes 100 and 80 gives offsets 30, 130 and 210.
		chunkOffsets = new int[chunkCount];
		if(chunkOffsets.length != 0) {
			chunkOffsets[0] = headerLen;
			for(int i = 1; i < chunkOffsets.length; i++) {
				chunkOffsets[i] = chunkOffsets[i-1] + chunkCompressedSizes[i-1];
			}
		}
	}
  
	/**
	 * Gzip fields are little-endian, so bytes 0x34 then 0x12 give 0x1234.
	 */
	private int readUnsignedShort(InputStream argIn) throws IOException {
		int b = readUnsignedByte(argIn);
		return b | (readUnsignedByte(argIn) << 8);
	} 

	/**
	 * End of stream throws instead of returning -1, so a truncated header fails at once.
	 */
	private static int readUnsignedByte(InputStream argIn) throws IOException {
		int b = argIn.read();
		if (b == -1) {
			throw new EOFException();
		}
		return b;
	} 

	/**
	 * Reads in pieces of at most skipBuf's 8 bytes and loops, since read may return fewer bytes
	 * than asked.
	 */
	private void skipBytes(InputStream argIn, int noOfBytes) throws IOException {
		int bytesRead, totalBytesRead = 0;
		while (totalBytesRead < noOfBytes) {
			bytesRead = argIn.read(skipBuf, 0, (noOfBytes - totalBytesRead) < skipBuf.length ? (noOfBytes - totalBytesRead) : skipBuf.length);
			if (bytesRead == -1) {
				throw new EOFException();
			}
			totalBytesRead += bytesRead;
		}
  	} 
}
