/*
 * Reads and writes 32-bit big-endian integers in byte arrays and ByteBufferView tables. It also
 * intersects tables of 6-byte records keyed by their first four bytes: mergeTables picks the
 * smallest table, binary-searches each of its keys in every other table through readInt, and marks
 * any key that is missing, in place.
 */
package unnamed;

import com.miroro.fora.ByteBufferView;
import java.io.IOException;

public abstract class BigEndianInt {

	public int value;

	public void writeInt(byte[] data, int index) {
		int val = this.value;

		// The most significant byte goes first, so value 0x01020304 is stored as 01 02 03 04 at
		// index through index+3.
		data[index] = (byte)((val >>> 24) & 0xFF);
		data[index+1] = (byte)((val >>> 16) & 0xFF);
		data[index+2] = (byte)((val >>> 8) & 0xFF);
		data[index+3] = (byte)(val & 0xFF);
	}

	// Keeps only the entries of the smallest table whose key occurs in every other table;
	// the rest are overwritten with 0xFF bytes.
	public static ByteBufferView mergeTables(ByteBufferView[] tables) throws IOException {
		int index = -1;
		int min = Integer.MAX_VALUE;
		int len=tables.length;
		// Strict less-than keeps the first table on ties; with an empty array index stays -1, and
		// tables[index] throws.
		for (int i = 0; i < len; i++) {
			int size = (int) tables[i].size;
			if (size < min) {
				index = i;
				min = size;
			}
		}

		ByteBufferView minTable = tables[index];
		for (int j = 0; j < len; j++) {
			if (j != index) {
				ByteBufferView table = tables[j];
				int spot0 = 0;
				while (spot0 < (int)minTable.size / 6) {
					int offset0 = spot0 * 6;
					int key = readInt(minTable, offset0);

					if (key != -1) {
						int down = 0;
						// The upper bound is the last record index, and each other table must be
						// sorted ascending by key; an empty table leaves found at -1, so the key
						// counts as missing.
						int offset1 = ((int)table.size) / 6 - 1;
						int found = -1;

						// binary search; a negative result means the key is missing
						while (down <= offset1) {
							found = (down + offset1) >> 1;
							int value = readInt(table, found*6);
							if (value < key) {
								down = found + 1;
							} else if (value > key) {
								offset1 = found - 1;
							} else {
								break;
							}
							// Reached only on a mismatch, this sets found to -(down+1), so a
							// search that ends without break leaves it negative: for keys 3,7,9
							// and key 8, found 1 gives down 2, then found 2 gives high 1, and the
							// result is -3.
							found = down + 1;
							found = -found;
						}

						if (found < 0) {
							minTable.writeByte(offset0, 255);
							minTable.writeByte(offset0 + 1, 255);
							minTable.writeByte(offset0 + 2, 255);
							minTable.writeByte(offset0 + 3, 255);
						}
					}
					spot0++;
				}
			}
		}
		return tables[index];
	}

	public static int readInt(ByteBufferView table, int index) throws IOException {
		return  (table.readByte(index) << 24)
			+((table.readByte(index+1)) <<16)
			+((table.readByte(index+2))<<8)
			+((table.readByte(index+3)));
	}

	public BigEndianInt(byte[] data, int index) {
		// Each byte is masked with 0xFF so a negative byte does not spread sign bits into the
		// higher positions.
		this.value = ((data[index] & 0xFF) << 24) + ((data[index+1] & 0xFF) << 16) + ((data[index+2] & 0xFF) << 8) + (data[index+3] & 0xFF);

	}

	public BigEndianInt() {
		this.value = -1;
	}
}
