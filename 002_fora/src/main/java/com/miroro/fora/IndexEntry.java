/*
 * Holds one parsed line of the sorted data file, with its offset and length still as base64 text.
 */
package com.miroro.fora;

public final class IndexEntry
{
	public String key;
	public String offset;
	public String length;

	public final String toString()
	{
		return key;
	}
}
