/*
 * Describes a file by path, modification time, size, kind and order. It derives an MD5 key from
 * the normalized last path segment and caches it on first use. compareByHash orders entries by
 * that key read as an unsigned number.
 */
package unnamed;

import com.ngcomputing.fora.kernel.FDLibrary;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;

import org.bouncycastle.crypto.digests.MD5Digest;

public final class FileEntry implements ArchiveConstants {

	public String path;
	public long lastModified;
	public long size;
	public int kind;
	public int order;

	public byte[] md5Key = null;
	public byte[] rawKey = null;

	public FileEntry(String name, long lastModified, long size,
			int section, int declarationOrder) {
		this.path = name;
		this.lastModified = lastModified;
		this.size = size;
		this.kind = section;
		this.order = declarationOrder;
	}

	public final static int compareByHash(FileEntry prof1, FileEntry prof2) {
		
		// Signum 1 reads the digest as a non-negative magnitude. A digest starting with byte 0xFF
		// therefore ranks above one starting with 0x01, rather than below it as a signed value
		// would.
		BigInteger prof1Bigint = new BigInteger(1, prof1.getKey()); // 1 means
																// the number is
																// positive
		BigInteger prof2Bigint = new BigInteger(1, prof2.getKey());
		return prof1Bigint.compareTo(prof2Bigint);
	}
	
	public static final MultiComparator cache = new MultiComparator(0b1011);

	public static final byte[] md5(String input) {
		byte[] digest = new byte[16];
		byte[] inputBytes = null;
		try {
			inputBytes = input.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			FDLibrary.logError(e, true);
		}
		MD5Digest md5 = new MD5Digest();
		md5.update(inputBytes, 0, inputBytes.length);
		md5.doFinal(digest, 0);
		return digest;
	}

	public final byte[] getKey() {
		if (this.md5Key == null) {
			// Only the text after the last '/' is hashed, so "a/x.txt" and "b/x.txt" share a key.
			// Once md5Key is set it is never recomputed, even if path changes later.
			String[] finalFileSplit = this.path.split("/");
			this.md5Key = md5(FileUtils
					.normalize(finalFileSplit[finalFileSplit.length - 1]));
		}
		return this.md5Key;
	}

	public FileEntry() {
	}

}
