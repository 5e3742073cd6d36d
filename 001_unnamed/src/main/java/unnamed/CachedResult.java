package unnamed;

public final class CachedResult
{
	/**
	 * Both shared instances are null when FlagsHolder.disabled is set at class load, so callers
	 * must allow null.
	 */
	public static CachedResult ABSENT;
	static {
		if (FlagsHolder.disabled) {
			ABSENT = null;
		} else {
			ABSENT = new CachedResult(null, false);
		}
	}

	public static CachedResult PRESENT;
	static {
		if (FlagsHolder.disabled) {
			PRESENT = null;
		} else {
			PRESENT = new CachedResult(null, true);
		}
	}

	public final boolean present;

	public final Throwable error;

	public CachedResult(Throwable error, boolean present)
	{
		this.present = present;
		this.error = error;
	}
}
