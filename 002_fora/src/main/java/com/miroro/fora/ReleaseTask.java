package com.miroro.fora;

/**
 * Marks the build token inactive when run, which makes the build task and its sort stop at their
 * next check.
 */
final class ReleaseTask implements Runnable
{
	private long token;

	ReleaseTask(IndexBuildTask buildTask, long token)
	{
		this.token = token;
	}

	public final void run()
	{
		DictionaryHelper.markInactive(token);
	}
}
