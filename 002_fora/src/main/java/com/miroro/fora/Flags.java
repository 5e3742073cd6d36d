package com.miroro.fora;

/**
 * The flags attached to a dictionary word.
 */
public final class Flags {
	
	/**
	 * Null for unflagged words, and the builder then writes an empty flag string.
	 */
	char[] flags = null;


	/**
	 * Empty constructor.
	 */
	public Flags() {
		super();
	}

	public Flags(char[] aflags) {
		super();
		this.flags = aflags;
	}

}
