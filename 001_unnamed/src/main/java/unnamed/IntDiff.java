/*
 * Records one named difference between two int values; the getters box them with Integer.valueOf
 * because the Diff API returns objects.
 */
package unnamed;

import org.apache.commons.lang3.builder.Diff;

public final class IntDiff extends Diff {

	public final int left;
	public final int right;

	public IntDiff(String name, int left, int right) {
		super(name);
		this.left = left;
		this.right = right;
	}

	@Override
	public final Object getLeft() {
		return Integer.valueOf(this.left);
	}

	@Override
	public final Object getRight() {
		return Integer.valueOf(this.right);
	}

}
