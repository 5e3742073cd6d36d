/*
 * Hands out a set for int arrays, obtained from StreamUtils.newSet.
 */
package unnamed;

import java.util.Set;

public abstract class IntArraySets {

	public static Set<int[]> getIntArraySet() {
		return StreamUtils.newSet(); 
	}

}
