package unnamed;

public final class CachedResult
{
	/**
	 * Both shared instances are null when the system property
	 * guava.concurrent.generate_cancellation_cause is true at class load, so callers must allow
	 * null.
	 */
	public static CachedResult ABSENT;
	static {
		if (Boolean.getBoolean("guava.concurrent.generate_cancellation_cause")) {
			ABSENT = null;
		} else {
			ABSENT = new CachedResult(null, false);
		}
	}

	public static CachedResult PRESENT;
	static {
		if (Boolean.getBoolean("guava.concurrent.generate_cancellation_cause")) {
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
