/*
 * Pairs a value with a repeat count that starts at 1; toString repeats the value's text, so ab
 * with count 3 gives ababab.
 */
package unnamed;

import org.apache.commons.lang3.StringUtils;

public final class RepeatedValue
{
	public final Object value;
	public int count;

	public RepeatedValue(Object value)
	{
		this.value = value;
		count = 1;
	}

	/**
	 * Matches by identity, not by equals.
	 */
	public static boolean containsValue(RepeatedValue[] values, Object target)
	{
		for (int i = 0, l = values.length; i < l; i++)
		{
			if (values[i].value == target)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Equal only for the same value class and count. StringBuilders then compare by text, Numbers
	 * by equals, and anything else only when it is the same object.
	 */
	@Override
	public boolean equals(Object other)
	{
		if (other instanceof RepeatedValue)
		{
			RepeatedValue is = (RepeatedValue) other;
			Object val1 = value;
			Object val2 = is.value;
			if (val1.getClass() != val2.getClass())
			{
				return false;
			}
			if (count != is.count)
			{
				return false;
			}
			if (val1 instanceof StringBuilder)
			{
				return val1.toString().equals(val2.toString());
			}
			if (val1 instanceof Number)
			{
				return val1.equals(val2);
			}
			if (val1 == val2)
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		return value.hashCode();
	}

	@Override
	public String toString()
	{
		return StringUtils.repeat(value.toString(), count);
	}
}
