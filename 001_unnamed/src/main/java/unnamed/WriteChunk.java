/*
 * A unit of work that writes one slice of a byte array to an ArchiveWriter. The slice goes to the
 * buffered output when there is one, the same bytes update the writer's digest when there is one,
 * and bytesWritten always increases by the length.
 */
package unnamed;

import java.io.IOException;

import org.bouncycastle.crypto.digests.GeneralDigest;

public final class WriteChunk extends AbstractXmlReader {
    public final ArchiveWriter owner;
    public final byte[] buffer;
    public final int offset;
    public final int length;

    public WriteChunk(ArchiveWriter owner, byte[] buffer, int offset, int length) {
        super();
        this.owner = owner;
        this.buffer = buffer;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public void work() throws IOException {
        ArchiveWriter writer = this.owner;
        int offset = this.offset;
        byte[] buffer = this.buffer;
        int length = this.length;
        if(writer.bufferedOutput() != null) {
            writer.bufferedOutput().write(buffer, offset, length);
        }

        // The digest is updated with exactly the bytes that were written, so it covers the same
        // data as the output.
        GeneralDigest digest = writer.digest;
        if(digest != null) {
            digest.update(buffer, offset, length);
        }

        // The count grows even when there is no output stream. For example, writing offset 4 and
        // length 10 adds 10.
        writer.bytesWritten = writer.bytesWritten + ((long)length);
    }
}
