/*
 * Holds one ResultSource, fixed when the holder is built.
 */
package unnamed;

public final class ValueHolder
{
	public final ResultSource source;

	public ValueHolder(ResultSource source)
	{
		this.source = source;
	}
}
