package com.miroro.fora;

/**
 * Forwards sorting progress to the load callback; returns true when the user cancelled.
 */
final class ProgressAdapter2 implements IntFilter {
	private LoadCallback progress;

	ProgressAdapter2(DictionaryBuilder dictionaryBuilder, LoadCallback progress) {
		this.progress = progress;
	}

	/**
	 * A null callback never cancels, so sorting always runs to completion.
	 */
	public final boolean accept(int i){
		if (progress != null) {
			progress.onEntry(null, i);
			return progress.isCancelled();
		}
		return false;
	}
}
