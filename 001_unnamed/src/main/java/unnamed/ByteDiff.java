/*
 * Records a differing byte field for the commons-lang3 diff framework, returning each side boxed
 * as a Byte.
 */
package unnamed;

import org.apache.commons.lang3.builder.Diff;

public final class ByteDiff extends Diff {
	
	public final byte left;
	
	public final byte right;
	
	public ByteDiff(String fieldName, byte left, byte right) {
		super(fieldName);
		this.left = left;
		this.right = right;
	}
	
	@Override
	public final Object getLeft() {
		return left;
	}
	
	@Override
	public final Object getRight() {
		return right;
	}
}
