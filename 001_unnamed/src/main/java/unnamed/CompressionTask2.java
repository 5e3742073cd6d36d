/*
 * Runs one file job chosen by mode: mode 0 compresses the context writer's file into a gzip file
 * with a dictzip-style random-access extra field, and any other mode decompresses a .dz or .gz
 * file next to itself. Each run picks a random offset, adds it to
 * DictionaryDataWriter.activeOffsets under its LOCK, registers it with the listener, and removes
 * it at the end; the loops poll that offset to detect cancellation. Compression writes chunk sizes
 * and deflate output to two temp files, then merges them behind a header it writes itself. The
 * source file is deleted only when the job ends without error.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;

public final class CompressionTask2 implements Runnable
{
	/**
	 * 0 selects compression; every other value falls to the default branch and decompresses.
	 */
	public final int mode;
	/**
	 * Writer whose file, buffers, streams and counters both branches read, and which compression
	 * overwrites.
	 */
	public final DictionaryDataWriter context;
	public final ProgressListener listener;

	public CompressionTask2(final DictionaryDataWriter $this, final ProgressListener listener, final int mode)
	{
		this.mode = mode;
		this.context = $this;
		this.listener = listener;
	}

	@Override
	public final void run()
	{
        switch(mode)
        {
            case 0:
		{
			// declare vars
			final DictionaryDataWriter $this = context;
			// A random long identifies this job both to the listener and in the shared active
			// list.
			final long offset = Preconditions.getRandom().nextLong();

			// lock offset and add to active list
			synchronized(DictionaryDataWriter.LOCK)
			{
				DictionaryDataWriter.activeOffsets.add(Long.valueOf(offset));
			}

			// register the task
			listener.addTask(offset, new IdRunnable(0, offset));
			listener.updateProgress(0, "Initializing");

			// reset previous vars
			$this.dataOut = null;
			$this.bufferedOut = null;
			final CRC32 crc = new CRC32();
			crc.reset();

			// compress the file
			BufferedInputStream in = null;
			DictionaryDataWriter writer = $this; // cached var
			final ProgressListener $listener = listener;
			BufferedOutputStream out = null;
			DataInputStream dataIn = null;
			BufferedInputStream fileIn = null;
			File dataTemp = null, fileTemp = null;
			File outFile = null;
			String error = null;
			Deflater deflater = null;
			try
			{
				// check size (chunk size times the maximum chunk count)
				if(writer.file.length() > 1910690975L)
				{
					// The chunk count is later written as a 16-bit header field, so the input is
					// capped before any temp file is created.
					throw new RuntimeException("Too big file (max ~= 1.7GB)");
				}
				
				// store temp files
				dataTemp = new File(writer.file.getParentFile(), "extra.tmp");
				// The temp names are fixed, so both files sit in the source directory and are
				// overwritten by each run.
				fileTemp = new File(writer.file.getParentFile(), "deflate.tmp");

				// create streams and stuff
				in = new BufferedInputStream(new FileInputStream(writer.file), 65536);
				
				writer.dataOut =
					new DataOutputStream(
						new BufferedOutputStream(
							new FileOutputStream(dataTemp), 65536));
				writer.bufferedOut = new BufferedOutputStream(
					new FileOutputStream(fileTemp, false), 65536);
				
				writer.count = 0;

				// zerofy
				writer.indexOffset = 0L;
				// Used only as the progress denominator; the floor of 1 prevents division by zero
				// on an empty source. Example: a 1,000,000-byte file has 583,150 bytes read after
				// 10 chunks, which reports 58%.
				writer.dataOffset = Math.max(1L, writer.file.length());

				// create the compressor
				deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);

				// isolate loops
				{
					// update progress
					$listener.updateProgress(0, "Compressing");

					// temp var
					int read;

					// go trough the file.
					while((read = in.read(writer.buffer1, 0, 58315)) != -1)
					{
						// update crc
						crc.update(writer.buffer1, 0, read);

						// set compressor data
						deflater.setInput(writer.buffer1, 0, read);

						// compress
						int compressed = deflater.deflate(writer.buffer2, 0, writer.buffer2.length, Deflater.FULL_FLUSH);
						// FULL_FLUSH ends each chunk on a byte boundary with a reset dictionary,
						// so a reader can inflate any chunk on its own; the chunk's compressed
						// size goes to the extra temp file for the header index.
						writer.bufferedOut.write(writer.buffer2, 0, compressed);
						writer.dataOut.writeInt(compressed);

						// increase the count
						writer.count++;
						// Here indexOffset holds the running total of uncompressed bytes read.
						writer.indexOffset += read;
						
						// send progress each 10 frames
						if(writer.count % 10 == 0)
						{
							$listener.updateProgress((int) (writer.indexOffset * 100L / writer.dataOffset), null);
							// Once isOffsetFree reports this offset, the job counts as cancelled
							// and aborts through the catch below.
							if(DictionaryDataWriter.isOffsetFree(offset))
							{
								throw new RuntimeException("Cancelled");
							}
						}
					}
				}

				// finish compression and write
				deflater.finish();
				{
					int bytes;
					// Output produced after finish is appended to the stream but is not counted as
					// a chunk or recorded in the index.
					while(!deflater.finished())
					{
						bytes = deflater.deflate(writer.buffer2, 0, writer.buffer2.length);
						writer.bufferedOut.write(writer.buffer2, 0, bytes);
					}
				}
				deflater.end();

				// close the temp files, and initialize new files
				in.close();
				writer.dataOut.close();
				writer.bufferedOut.close();
				// The nested try makes merge failures set error the same way, and the outer
				// finally still closes and deletes everything.
				try
				{
					$listener.updateProgress(100, "Merging");

					// Create a final file
					outFile = new File(writer.file.getParentFile(), writer.file.getName() + ".dz");

					// read from during compression files
					dataIn = new DataInputStream(new BufferedInputStream(new FileInputStream(dataTemp), 65536));
					fileIn = new BufferedInputStream(new FileInputStream(fileTemp), 65536);
					
					// write data
					out = new BufferedOutputStream(new FileOutputStream(outFile, false), 65536);

					// write header
					DictionaryDataWriter.writeShortLittleEndian(out, 0x8B1F);
					out.write(0x08);
					out.write(0x04);
					DictionaryDataWriter.writeIntLittleEndian(out, 0L);
					// extra flags and OS id (Unix)
					out.write(0x02);
					out.write(0x03);

					// write additional header
					DictionaryDataWriter.writeShortLittleEndian(out, 6 + 4 + writer.count * 2);
					out.write(0x52);
					out.write(0x41);
					DictionaryDataWriter.writeShortLittleEndian(out, 6 + writer.count * 2);
					DictionaryDataWriter.writeShortLittleEndian(out, 1);
					// Must match the read size in the compression loop, or readers will locate
					// chunks wrongly.
					DictionaryDataWriter.writeShortLittleEndian(out, 58315);
					DictionaryDataWriter.writeShortLittleEndian(out, writer.count);
					for(int a = 0; a < writer.count; a++)
					{
						// Each chunk size was staged as an int and is narrowed to 16 bits here, in
						// chunk order.
						DictionaryDataWriter.writeShortLittleEndian(out, dataIn.readInt());
					}
					
					// write file
					int bytes;
					while((bytes = fileIn.read(writer.buffer1, 0, writer.buffer1.length)) != -1)
					{
						out.write(writer.buffer1, 0, bytes);
					}
					
					// write file footer
					DictionaryDataWriter.writeIntLittleEndian(out, crc.getValue());
					DictionaryDataWriter.writeIntLittleEndian(out, writer.file.length());
				}
				catch(final Exception e)
				{
					e.printStackTrace();
					error = e.getMessage() != null ? e.getMessage() : e.toString();
				}
				
			}
			catch (final Exception e)
			{
				e.printStackTrace();
				error = e.getMessage() != null ? e.getMessage() : e.toString();
			}
			finally
			{
				// Cleanup runs on success, failure and cancellation alike; close errors are
				// ignored except on the final output, where buffered bytes are flushed.
				if (deflater != null)
				{
					deflater.end();
				}

				if (in != null)
				{
					try
					{
						in.close();
					}
					catch (Exception e) { }
				}
				
				if (writer.dataOut != null)
				{
					try
					{
						writer.dataOut.close();
					}
					catch (Exception e) { }
				}

				if (writer.bufferedOut != null)
				{
					try
					{
						writer.bufferedOut.close();
					}
					catch (Exception e) { }
				}

				if (dataIn != null)
				{
					try
					{
						dataIn.close();
					}
					catch (Exception e) { }
				}
				
				if (fileIn != null)
				{
					try
					{
						fileIn.close();
					}
					catch (Exception e) { }
				}
				
				if (out != null)
				{
					try
					{
						out.close();
					}
					catch (Exception e) { if (error == null) { error = e.getMessage() != null ? e.getMessage() : e.toString(); } }
				}
				
				// Temp files are removed in every outcome, and a failed run also removes the
				// partial .dz.
				if (dataTemp != null)
				{
					FileUtils.delete(dataTemp);
				}
				
				if (fileTemp != null)
				{
					FileUtils.delete(fileTemp);
				}

				// remove the partial output on failure
				if(error != null && outFile != null)
				{
					FileUtils.delete(outFile);
				}
			}

			// The source is deleted only after a merge without error, which leaves the .dz in its
			// place.
			if(error == null)
			{
				FileUtils.delete(writer.file);
			}

			if (error == null)
			{
				listener.onSuccess(offset);
			}
			else
			{
				listener.onFailure(offset, error);
			}
			
			// Deregisters the offset whatever the outcome.
			DictionaryDataWriter.removeOffset(offset);
		} break;

		default:
		{
			// offset
			final long offset = Preconditions.getRandom().nextLong();
			
			// lock offset and add to active list
			synchronized(DictionaryDataWriter.LOCK)
			{
				DictionaryDataWriter.activeOffsets.add(Long.valueOf(offset));
			}
			
			// register the task
			final ProgressListener listener = this.listener;
			// Registered with 1, where the compression branch passes 0.
			listener.addTask(offset, new IdRunnable(1, offset));
			listener.updateProgress(0, "Initializing");

			// check the extension
			final DictionaryDataWriter $this = context;
			// The file is rejected before any stream opens, so nothing needs cleanup, but the
			// early return still reports failure and deregisters.
			if(!$this.file.getName().toLowerCase(Locale.ENGLISH).endsWith(".dz") && !$this.file.getName().toLowerCase(Locale.ENGLISH).endsWith(".gz"))
			{
				Log2.print("Not an DZ or GZ file");
				listener.onFailure(offset, "Not an DZ or GZ file");
				DictionaryDataWriter.removeOffset(offset);
				return;
			}
			
			// get filename without extension
			final String name = $this.file.getName();
			// Strips only the last extension, so words.dict.dz becomes words.dict in the same
			// directory.
			final String outFilePath = name.substring(0, name.lastIndexOf("."));
			final File outFile = new File($this.file.getParentFile(), outFilePath);

			// create buffer
			String error = null;
			byte[] buffer = new byte[16 * 1024];
			
			GZIPInputStream in = null;
			BufferedOutputStream out = null;
			
			try
			{
				in = new GZIPInputStream(new BufferedInputStream(new FileInputStream($this.file), 32768));
				// An existing file with the target name is truncated.
				out = new BufferedOutputStream(new FileOutputStream(outFile, false), 32768);

				listener.updateProgress(0, "Decompressing");
				int bytes;
				int di = 0;
				while((bytes = in.read(buffer, 0, buffer.length)) != -1)
				{
					out.write(buffer, 0, bytes);
					
					// update progress
					if(di++ % 25 == 0)
					{
						// Runs every 25 reads (di is 1, 26, 51, ... after the increment); because
						// the total is unknown, the reported value cycles 20, 40, 60, 80, 100, 0.
						listener.updateProgress((di % 6) * 20, null);

						if(DictionaryDataWriter.isOffsetFree(offset))
						{
							throw new RuntimeException("Cancelled");
						}
					}
				}
				
				listener.updateProgress(100, "Finishing");
			}
			catch(Exception e)
			{
				e.printStackTrace();
				error = e.getMessage() != null ? e.getMessage() : e.toString();
			}
			finally
			{
				if(in != null)
				{
					try
					{
						in.close();
					}
					catch(Exception e) { }
				}

				if(out != null)
				{
					try
					{
						out.close();
					}
					catch(Exception e) { if(error == null) { error = e.getMessage() != null ? e.getMessage() : e.toString(); } }
				}

				// isFile covers the case where opening the output failed before the file existed.
				if(error != null && outFile.isFile())
				{
					FileUtils.delete(outFile);
				}
			}
			
			if(error == null)
			{
				// The compressed source is deleted only after decompression finishes without
				// error.
				FileUtils.delete($this.file);
			}

			if(error == null)
			{
				listener.onSuccess(offset);
			}
			else
			{
				listener.onFailure(offset, error);
			}

			// remove
			DictionaryDataWriter.removeOffset(offset);
		} break;
        }
	}
}
