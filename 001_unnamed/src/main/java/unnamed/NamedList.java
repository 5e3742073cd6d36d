/*
 * Pairs a name with a list of items in final fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NamedList
{
	public static final int FLAG_NONE = 0;
	public final String name;
	public final List items;

	static
	{
		Collections.unmodifiableList(new ArrayList());
	}

	public NamedList(String category,
	                 List items)
	{
		// The category argument becomes the name; the list is kept as given, not copied.
		this.name = category;
		this.items = items;
	}
}
