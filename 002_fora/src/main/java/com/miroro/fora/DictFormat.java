package com.miroro.fora;

/**
 * Class for convert articles of DICT format.
 * 
 */
public final class DictFormat extends ArticleFormat {
	/**
	 * INTERFACE METHOD: {@inheritDoc}
	 */
	@Override
	public final String getFormatName(){
		return "DICT";
	}
	/**
	 * INTERFACE METHOD: {@inheritDoc}
	 */
	@Override
	public final String convert(String word, String[] texts) {
		return join(escapeAll(texts));
	}
}
