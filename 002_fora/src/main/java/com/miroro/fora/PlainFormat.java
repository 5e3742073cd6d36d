package com.miroro.fora;

/**
 * Class for 'converting' articles into the plain text (i.e. without any
 * extra effort and doing with the text as it is)
 * 
 */
public final class PlainFormat extends ArticleFormat {
	/**
	 * INTERFACE METHOD: {@inheritDoc}
	 */	
	@Override
	public final String getFormatName(){
		return "Plain";
	}
	/**
	 * INTERFACE METHOD: {@inheritDoc}
	 */
	@Override
	public final String convert(String word, String[] texts) {
		return convertAuto(texts);
	}
}
