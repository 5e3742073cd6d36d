/*
 * Key whose equality and hash depend on name alone, and two null names count as equal. Priority,
 * order and aliases never affect equality, so keys differing only in those collide.
 */
package unnamed;

public final class LookupKey
{
	public static final MultiComparator POOL = new MultiComparator(12);

	public int priority;

	public int order;

	public String name;

	public String[] aliases;

	@Override
	public boolean equals(Object object)
	{
		return this == object || object != null && LookupKey.class == object.getClass()
			&& !(this.name != null ? !this.name.equals(
				((LookupKey) object).name) : ((LookupKey) object).name != null);
	}

	@Override
	public int hashCode()
	{
		return this.name != null ? this.name.hashCode() : 0;
	}
}
