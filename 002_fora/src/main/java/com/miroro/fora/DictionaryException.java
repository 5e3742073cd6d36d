/*
 * IOException subtype for dictionary errors, with or without a message.
 */
package com.miroro.fora;

import java.io.IOException;

public final class DictionaryException extends IOException {
	public DictionaryException(){}
	public DictionaryException(String message){
		super(message);
	}
}
