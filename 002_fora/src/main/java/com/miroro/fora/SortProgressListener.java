package com.miroro.fora;

/**
 * Passes each sort progress value to the build task's listener. accept returns true, meaning stop,
 * once the task's token is no longer active.
 */
final class SortProgressListener implements IntFilter
{
	private long token;
	private com.miroro.fora.IndexBuildTask buildTask;

	SortProgressListener(com.miroro.fora.IndexBuildTask buildTask, long token)
	{
		this.buildTask = buildTask;
		this.token = token;
	}

	// returns true when the task has been aborted
	public final boolean accept(int i)
	{
		buildTask.listener.notifyProgress(null, i);
		return !DictionaryHelper.isActive(token);
	}
}
