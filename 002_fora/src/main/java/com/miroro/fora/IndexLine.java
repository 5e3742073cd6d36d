/*
 * Parses one index line of the form word, tab, base64 offset, tab, base64 length. Equality,
 * hashing and the cached digest key depend on the word alone.
 */
package com.miroro.fora;

import java.util.ArrayList;

public final class IndexLine
{
	public String word;

	public long offset;

	public long length;
	public ArrayList positions = new ArrayList(8);
	public ArrayList suffixes = new ArrayList(8);
	private HashDigest cachedKey = null;

	public IndexLine(String str)
	{
		// A string with fewer than two tabs makes substring throw, so every input line must have
		// both fields.
		int p = str.indexOf("\t"), pp = str.indexOf("\t", p + 1);
		this.word = str.substring(0, p);
		this.offset = ArticleDictionaryBuilder.decodeBase64(str.substring(p + 1, pp));
		this.length = ArticleDictionaryBuilder.decodeBase64(str.substring(pp + 1));
	}

	/**
	 * The digest of the word's UTF-8 bytes is computed on first call and reused. An encoding
	 * failure hashes zero bytes instead.
	 */
	public final HashDigest toKey()
	{
		if (cachedKey == null)
		{
			byte[] b;

			try
			{
				b = word.getBytes("UTF-8");
			}
			catch (Exception e)
			{
				b = new byte[0];
			}

			cachedKey = HashDigest.hash(b, 0, b.length);
		}

		return cachedKey;
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		IndexLine keyword = (IndexLine) o;

		if (word != null ? !word.equals(keyword.word) : keyword.word != null)
			return false;

		return true;
	}

	public int hashCode()
	{
		return word != null ? word.hashCode() : 0;
	}
}
