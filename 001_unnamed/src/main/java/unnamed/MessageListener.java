package unnamed;

public interface MessageListener
{
	/**
	 * Takes one text message per call.
	 */
	void logMessage(String message);
}
