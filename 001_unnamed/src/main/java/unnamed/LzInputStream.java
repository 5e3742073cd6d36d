/*
 * Each read decodes at most one literal or one back-reference into the ring buffer, but only once
 * all earlier output has been read, then returns the next buffered byte. The Huffman trees and the
 * little-endian BitReader are built on the first read, so their headers are taken from the input
 * at that point, not in the constructor. Two trees means literals are raw 8-bit values.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

/**
 * Decodes literals and back-references, read through Huffman trees, into a 32 KiB sliding window.
 */
public final class LzInputStream
extends InputStream
{
	public final int dictionarySize;

	public final int treeCount;

	public final int minMatchLength;

	public final InputStream input;

	public final RingBuffer window = new RingBuffer();

	public BitReader bitReader;

	public MultiWrapper literalTree;

	public MultiWrapper lengthTree;

	public MultiWrapper offsetTree;

	public LzInputStream(InputStream input, int dictionarySize, int treeCount)
	{
		this.window.data = new byte[0x8000];

		if (dictionarySize != 4096 && dictionarySize != 8192) {
			Log2.error("The dictionary size must be 4096 or 8192");
			// error() does not return normally
			throw null;
		}

		if (treeCount != 2 && treeCount != 3) {
			Log2.error("The number of trees must be 2 or 3");
			throw null;
		}

		this.dictionarySize = dictionarySize;
		this.treeCount = treeCount;
		// The minimum match equals the tree count, so length code 0 copies 2 or 3 bytes.
		this.minMatchLength = treeCount;
		this.input = input;
	}

	@Override
	public int read()
	throws IOException
	{
		RingBuffer window = this.window;
		int readPos = window.readPos;
		byte[] windowData = (byte[]) window.data;

		if (readPos == window.writePos)
		{
			if (this.bitReader == null)
			{
				InputStream input = this.input;
				if (this.treeCount == 3) {
					this.literalTree = MultiWrapper.readHuffmanTree(input, 0x100);
				}
				this.lengthTree = MultiWrapper.readHuffmanTree(input, 0x40);
				this.offsetTree = MultiWrapper.readHuffmanTree(input, 0x40);
				this.bitReader = new BitReader(input, ByteOrder.LITTLE_ENDIAN);
			}

			// Flag 1 selects a literal, flag 0 a back-reference.
			int flag = (int) this.bitReader.readBits(1);

			if (flag == 1)
			{
				int value;

				MultiWrapper literalTree = this.literalTree;
				BitReader bitReader = this.bitReader;

				if (literalTree != null) {
					value = literalTree.readTreeValue(bitReader);
				} else {
					value = (int) bitReader.readBits(8);
				}

				if (value != -1)
				{
					int writePos = window.writePos;
					windowData[writePos] = (byte) value;
					window.writePos = (writePos + 1) % 0x8000;
				}
			}
			else if (flag == 0)
			{
				int offsetLowBits;

				// A 4096 dictionary takes 6 low offset bits and an 8192 one takes 7. For example,
				// low bits 5 and tree value 3 with 6 low bits give offset 3<<6|5 = 197.
				if (this.dictionarySize == 4096) {
					offsetLowBits = 6;
				} else {
					offsetLowBits = 7;
				}

				int offsetLow = (int) this.bitReader.readBits(offsetLowBits);
				int offsetHigh = this.offsetTree.readTreeValue(this.bitReader);

				// Nothing is copied when the tree yields -1 and the low bits are zero.
				if (offsetHigh != -1 || offsetLow > 0)
				{
					int offset = (offsetHigh << offsetLowBits) | offsetLow;
					int lengthValue = this.lengthTree.readTreeValue(this.bitReader);

					int lengthWithoutMinMatch;
					// Code 63 is extended by 8 more bits, so with three trees lengths reach
					// 63+255+3 = 321.
					if (lengthValue == 63) {
						lengthWithoutMinMatch = (int) (this.bitReader.readBits(8) + lengthValue);
					} else {
						lengthWithoutMinMatch = lengthValue;
					}

					int length = lengthWithoutMinMatch + this.minMatchLength;
					// The copy starts offset+1 bytes behind the write position. Adding 0x8000
					// before the modulo wraps negative indices, and copying byte by byte lets a
					// match overlap the bytes it is producing.
					int index = window.writePos - (offset + 1);
					int targetIndex = index + length;

					while (index < targetIndex)
					{
						int writePos = window.writePos;
						windowData[writePos] = windowData[(index + 0x8000) % 0x8000];
						window.writePos = (writePos + 1) % 0x8000;
						index++;
					}
				}
			}
		}

		// If this call decoded nothing, -1 is returned and callers see end of stream.
		int readPos2 = window.readPos;
		if (readPos2 != window.writePos)
		{
			byte b = windowData[readPos2];
			window.readPos = (readPos2 + 1) % 0x8000;
			return b & 0xff;
		}

		return -1;
	}
}
