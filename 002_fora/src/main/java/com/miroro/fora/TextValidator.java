/*
 * Accepts text exactly when WikiConverter.isPunctuationOnly returns true for it.
 */
package com.miroro.fora;

public class TextValidator {

	public boolean accepts(String text) {
		return WikiConverter.isPunctuationOnly(text);
		}

	TextValidator() {
		}
	}
