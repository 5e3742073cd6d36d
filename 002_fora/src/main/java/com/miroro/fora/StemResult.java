/*
 * Holds a word's stem and its variant forms. The build task indexes the stem as the headword and
 * passes the variants to the article format's convert.
 */
package com.miroro.fora;

public final class StemResult
{
	public String stem;
	public String[] variants;

	public StemResult(String stem, String[] variants)
	{
		this.stem = stem;
		this.variants = variants;
	}
}
