/*
 * Passes reads through to the wrapped stream and adds every byte returned to bytesRead; closing
 * this stream is ignored, as in CloseIgnoringInputStream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.tukaani.xz.CloseIgnoringInputStream;

public final class CountingInputStream2
extends CloseIgnoringInputStream
{
	public long bytesRead;

	public CountingInputStream2(InputStream in)
	{
		super(in);
	}

	@Override
	public int read()
	throws IOException
	{
		int b = this.in.read();
		// End of stream (-1) is never counted, and a negative bytesRead stops all further
		// counting.
		if (b != -1 && this.bytesRead >= 0L) {
			this.bytesRead++;
		}
		return b;
	}

	@Override
	public int read(byte[] b, int off, int len)
	throws IOException
	{
		int n = this.in.read(b, off, len);
		if (n > 0 && this.bytesRead >= 0L) {
			this.bytesRead += n;
		}
		return n;
	}
}
