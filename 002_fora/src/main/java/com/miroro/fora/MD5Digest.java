/*
 * Implements MD5 compression over 64-byte blocks. compressBlock packs four bytes at a time,
 * little-endian, into a 16-word buffer; when the buffer is full, emitDigest mixes it into the four
 * public state words and zeroes it. appendLength writes a 64-bit length into words 14 and 15.
 * writeIntLE writes any int as four little-endian bytes.
 */
package com.miroro.fora;

public final class MD5Digest extends BlockDigest {

	private int[] blockWords = new int[16]; // 64 bytes, 16 words
	/**
	 * Next free word, 0 to 15; reaching 16 triggers processing, which resets it to 0.
	 */
	private int blockIndex;
	/**
	 * Chaining state carried between blocks; reset sets it and each emitDigest adds to it.
	 */
	public int stateA;
	public int stateB;
	public int stateC;
	public int stateD;

	public MD5Digest() {
		reset();
	}


	@Override
	protected final void compressBlock(byte[] input, int offset) {
		// The byte at offset becomes the lowest byte, so bytes 01 02 03 04 give 0x04030201; & 255
		// stops negative bytes from sign-extending.
		blockWords[blockIndex++] = (input[offset] & 255) | ((input[offset+1] & 255) << 8)
		 | ((input[offset+2] & 255) << 16) | ((input[offset+3] & 255) << 24);

		if (blockIndex == 16) {
			this.emitDigest();
		}
	}


	@Override
	protected final void appendLength(long inputLen) {
		// Words 14 and 15 must be free: at blockIndex 15, word 14 already holds data, so that
		// block is processed first and the length goes into a fresh zeroed block.
		if (blockIndex > 14) {
			this.emitDigest();
		}

		// Low 32 bits go to word 14 and high to word 15, so 0x100000008 gives 8 and 1.
		blockWords[14] = (int)(inputLen);
		blockWords[15] = (int)(inputLen >>> 32);
	}


	/**
	 * 0x12345678 becomes bytes 78 56 34 12; >> versus >>> in the top byte is the same after the
	 * byte cast.
	 */
	public static void writeIntLE(int value, byte[] dest, int outOffset) {
		dest[outOffset] = (byte)(value);
		dest[outOffset+1] = (byte)(value >>> 8);
		dest[outOffset+2] = (byte)(value >>> 16);
		dest[outOffset+3] = (byte)(value >> 24);
	}


	@Override
	public final void reset() {
		super.reset();

		stateA = 0x67452301;
		stateB = 0xefcdab89;
		stateC = 0x98badcfe;
		stateD = 0x10325476;

		blockIndex = 0;

		for (int i = 0; i != blockWords.length; i++) {
			blockWords[i] = 0;
		}
	}


	/**
	 * Valid for n from 1 to 31 (callers pass 4 to 23); rotateLeft(0x80000001, 1) is 3.
	 */
	private static int rotateLeft(int x, int n)
	{
		return (x << n) | (x >>> (32-n));
	}


	/**
	 * Bitwise choose: each bit comes from v where u is 1, else from w; u=1100, v=1010, w=0110 give
	 * 1010.
	 */
	private static int funcF(int u, int v, int w) {
		return (u & v) | ((~u) & w);
	}


	/**
	 * Same choose with w as selector: bits of u where w is 1, else bits of v.
	 */
	private static int funcG(int u, int v, int w) {
		return (u & w) | (v & (~w));
	}


	@Override
	protected final void emitDigest() {
        // Works on copies so all 64 steps finish before the results are added back to the state.
        // Int adds wrap mod 2^32, so the negative literals are the same 32-bit constants written
        // signed.
        int a = stateA;
        int b = stateB;
        int c = stateC;
        int d = stateD;

		//---- Round 1 ----

        a = b + rotateLeft(a + funcF(b, c, d) + blockWords[0] - 680876936, 7);
        // Each step adds a mixing function of the other three registers, one word and a constant,
        // rotates, then adds a neighbour; round 1 uses funcF, words 0 to 15 in order, and
        // rotations 7, 12, 17, 22.
        d = a + rotateLeft(d + funcF(a, b, c) + blockWords[1] - 389564586, 12);
        c = d + rotateLeft(c + funcF(d, a, b) + blockWords[2] + 606105819, 17);
        b = c + rotateLeft(b + funcF(c, d, a) + blockWords[3] - 1044525330, 22);
        a = b + rotateLeft(a + funcF(b, c, d) + blockWords[4] - 176418897, 7);
        d = a + rotateLeft(d + funcF(a, b, c) + blockWords[5] + 1200080426, 12);
        c = d + rotateLeft(c + funcF(d, a, b) + blockWords[6] - 1473231341, 17);
        b = c + rotateLeft(b + funcF(c, d, a) + blockWords[7] - 45705983, 22);
        a = b + rotateLeft(a + funcF(b, c, d) + blockWords[8] + 1770035416, 7);
        d = a + rotateLeft(d + funcF(a, b, c) + blockWords[9] - 1958414417, 12);
        c = d + rotateLeft(c + funcF(d, a, b) + blockWords[10] - 42063, 17);
        b = c + rotateLeft(b + funcF(c, d, a) + blockWords[11] - 1990404162, 22);
        a = b + rotateLeft(a + funcF(b, c, d) + blockWords[12] + 1804603682, 7);
        d = a + rotateLeft(d + funcF(a, b, c) + blockWords[13] - 40341101, 12);
        c = d + rotateLeft(c + funcF(d, a, b) + blockWords[14] - 1502002290, 17);
        b = c + rotateLeft(b + funcF(c, d, a) + blockWords[15] + 1236535329, 22);

		//---- Round 2 ----

        a = b + rotateLeft(a + funcG(b, c, d) + blockWords[1] - 165796510, 5);
        // Round 2 uses funcG, word (1 + 5k) mod 16 at step k (1, 6, 11, 0, ...), and rotations 5,
        // 9, 14, 20.
        d = a + rotateLeft(d + funcG(a, b, c) + blockWords[6] - 1069501632, 9);
        c = d + rotateLeft(c + funcG(d, a, b) + blockWords[11] + 643717713, 14);
        b = c + rotateLeft(b + funcG(c, d, a) + blockWords[0] - 373897302, 20);
        a = b + rotateLeft(a + funcG(b, c, d) + blockWords[5] - 701558691, 5);
        d = a + rotateLeft(d + funcG(a, b, c) + blockWords[10] + 38016083, 9);
        c = d + rotateLeft(c + funcG(d, a, b) + blockWords[15] - 660478335, 14);
        b = c + rotateLeft(b + funcG(c, d, a) + blockWords[4] - 405537848, 20);
        a = b + rotateLeft(a + funcG(b, c, d) + blockWords[9] + 568446438, 5);
        d = a + rotateLeft(d + funcG(a, b, c) + blockWords[14] - 1019803690, 9);
        c = d + rotateLeft(c + funcG(d, a, b) + blockWords[3] - 187363961, 14);
        b = c + rotateLeft(b + funcG(c, d, a) + blockWords[8] + 1163531501, 20);
        a = b + rotateLeft(a + funcG(b, c, d) + blockWords[13] - 1444681467, 5);
        d = a + rotateLeft(d + funcG(a, b, c) + blockWords[2] - 51403784, 9);
        c = d + rotateLeft(c + funcG(d, a, b) + blockWords[7] + 1735328473, 14);
        b = c + rotateLeft(b + funcG(c, d, a) + blockWords[12] - 1926607734, 20);

		//---- Round 3 ----

        a = b + rotateLeft(a + (b ^ c ^ d) + blockWords[5] - 378558, 4);
        // Round 3 XORs all three registers, uses word (5 + 3k) mod 16, and rotations 4, 11, 16,
        // 23.
        d = a + rotateLeft(d + (a ^ b ^ c) + blockWords[8] - 2022574463, 11);
        c = d + rotateLeft(c + (d ^ a ^ b) + blockWords[11] + 1839030562, 16);
        b = c + rotateLeft(b + (c ^ d ^ a) + blockWords[14] - 35309556, 23);
        a = b + rotateLeft(a + (b ^ c ^ d) + blockWords[1] - 1530992060, 4);
        d = a + rotateLeft(d + (a ^ b ^ c) + blockWords[4] + 1272893353, 11);
        c = d + rotateLeft(c + (d ^ a ^ b) + blockWords[7] - 155497632, 16);
        b = c + rotateLeft(b + (c ^ d ^ a) + blockWords[10] - 1094730640, 23);
        a = b + rotateLeft(a + (b ^ c ^ d) + blockWords[13] + 681279174, 4);
        d = a + rotateLeft(d + (a ^ b ^ c) + blockWords[0] - 358537222, 11);
        c = d + rotateLeft(c + (d ^ a ^ b) + blockWords[3] - 722521979, 16);
        b = c + rotateLeft(b + (c ^ d ^ a) + blockWords[6] + 76029189, 23);
        a = b + rotateLeft(a + (b ^ c ^ d) + blockWords[9] - 640364487, 4);
        d = a + rotateLeft(d + (a ^ b ^ c) + blockWords[12] - 421815835, 11);
        c = d + rotateLeft(c + (d ^ a ^ b) + blockWords[15] + 530742520, 16);
        b = c + rotateLeft(b + (c ^ d ^ a) + blockWords[2] - 995338651, 23);

		//---- Round 4 ----

        a = b + rotateLeft(a + (c ^ (b | ~d)) + blockWords[0] - 198630844, 6);
        // Round 4 uses x ^ (y | ~z), word 7k mod 16, and rotations 6, 10, 15, 21.
        d = a + rotateLeft(d + (b ^ (a | ~c)) + blockWords[7] + 1126891415, 10);
        c = d + rotateLeft(c + (a ^ (d | ~b)) + blockWords[14] - 1416354905, 15);
        b = c + rotateLeft(b + (d ^ (c | ~a)) + blockWords[5] - 57434055, 21);
        a = b + rotateLeft(a + (c ^ (b | ~d)) + blockWords[12] + 1700485571, 6);
        d = a + rotateLeft(d + (b ^ (a | ~c)) + blockWords[3] - 1894986606, 10);
        c = d + rotateLeft(c + (a ^ (d | ~b)) + blockWords[10] - 1051523, 15);
        b = c + rotateLeft(b + (d ^ (c | ~a)) + blockWords[1] - 2054922799, 21);
        a = b + rotateLeft(a + (c ^ (b | ~d)) + blockWords[8] + 1873313359, 6);
        d = a + rotateLeft(d + (b ^ (a | ~c)) + blockWords[15] - 30611744, 10);
        c = d + rotateLeft(c + (a ^ (d | ~b)) + blockWords[6] - 1560198380, 15);
        b = c + rotateLeft(b + (d ^ (c | ~a)) + blockWords[13] + 1309151649, 21);
        a = b + rotateLeft(a + (c ^ (b | ~d)) + blockWords[4] - 145523070, 6);
        d = a + rotateLeft(d + (b ^ (a | ~c)) + blockWords[11] - 1120210379, 10);
        c = d + rotateLeft(c + (a ^ (d | ~b)) + blockWords[2] + 718787259, 15);
        b = c + rotateLeft(b + (d ^ (c | ~a)) + blockWords[9] - 343485551, 21);

		// Update state

		stateA += a;
		stateB += b;
		stateC += c;
		stateD += d;

		// Reset the block

		blockIndex = 0;
		// Zeroing keeps old words out of a later, partly filled block, such as the one
		// appendLength writes into.
		for (int i = 0; i != blockWords.length; i++) {
			blockWords[i] = 0;
		}
    }
}
