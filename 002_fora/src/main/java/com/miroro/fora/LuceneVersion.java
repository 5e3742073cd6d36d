/*
 * Named version constants, of which DictionaryBuilder's constructor refers to LUCENE_41.
 */
package com.miroro.fora;

public enum LuceneVersion {
	
	LUCENE_30,
	LUCENE_31,
	LUCENE_32,
	LUCENE_33,
	LUCENE_34,
	LUCENE_35,
	LUCENE_36,
	LUCENE_40,
	LUCENE_41,
	LUCENE_CURRENT;
}
