package com.miroro.fora;

/**
 * offset starts as a local header offset and becomes a data offset after resolveDataOffsets. size
 * holds the central compressed size.
 */
final class CentralEntry {

	public   HashDigest name;
	public   long       offset;
	public   long       size;

	
	/**
	 * @param name the name of the local zip-file entity
	 * @param dataOffset the offset of the local zip-file entity's contents
	 *      in its local entry header of the ZIP-file or (during index building)
	 *      the offset of the entity's local header itself.
	 * @param size the compressed size read from the central directory
	 */
	CentralEntry(HashDigest name, long dataOffset, long size) {
		this.name = name;
		this.offset = dataOffset;
		this.size = size;
	}

}
