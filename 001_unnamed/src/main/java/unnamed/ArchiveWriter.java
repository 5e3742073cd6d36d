/*
 * OutputStream over a file that is opened for overwrite and wrapped in a BufferedOutputStream the
 * first time bufferedOutput is called. Single bytes and whole arrays all go through write(byte[],
 * int, int), which passes the chunk and this writer to WriteChunk. close and flush also go through
 * bufferedOutput, so they act on the same buffered stream as the writes.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.bouncycastle.crypto.digests.MD5Digest;

public final class ArchiveWriter extends OutputStream
{
    public static final int DEFAULT_FLAGS;
    public long          bytesWritten;
    public OutputStream out;
    public MD5Digest    digest;

    public ArchiveWriter(File targetFile) throws FileNotFoundException
    {
        super();
        // The append flag false truncates an existing file; a file that cannot be opened throws
        // FileNotFoundException here.
        FileOutputStream fis = new FileOutputStream(targetFile, false);
        this.digest = null;
        this.out = fis;
        this.bytesWritten = 0L;
    }

    /**
     * Leaves out null, so bufferedOutput returns null and close and flush do nothing.
     */
    public ArchiveWriter()
    {
    }

    public final OutputStream bufferedOutput()
    {
        if (this.out != null)
        {
            // Wraps only once; later calls find the BufferedOutputStream and return it unchanged.
            if (!(this.out instanceof BufferedOutputStream))
            {
                this.out = new BufferedOutputStream(this.out);
            }

            return this.out;
        }
        else
        {
            return null;
        }
    }

    @Override
    public final void close() throws IOException
    {
        // Closing through the buffered wrapper writes out buffered bytes before the file stream is
        // closed.
        if (this.bufferedOutput() != null)
        {
            this.bufferedOutput().close();
        }
    }

    @Override
    public final void flush()
    {
        try
        {
            if (this.bufferedOutput() != null)
            {
                this.bufferedOutput().flush();
            }
        }
        catch (Throwable thrown)
        {
            // Rethrows the original Throwable unchanged, so an IOException leaves flush although
            // flush declares none.
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public final void write(byte[] buffer, int offset, int count)
    {
        (new WriteChunk(this, buffer, offset, count)).execute();
    }

    @Override
    public final void write(byte[] buffer)
    {
        this.write(buffer, 0, buffer.length);
    }

    @Override
    public final void write(int b)
    {
        // Only the low 8 bits of b are kept.
        byte[] buffer = new byte[]{(byte) b};
        this.write(buffer, 0, 1);
    }

    // Lets a checked exception pass through a method that does not declare it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    static
    {
        DEFAULT_FLAGS = 0;
    }
}
