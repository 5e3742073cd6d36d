/*
 * Prepares the given InsetsCompat's implementation right after the superclass constructor, ignores
 * onApplyInsets, and leaves applyInsetsAt to the superclass.
 */
package unnamed;

public class InsetsConsumerImpl extends TypedValueSetter {

	public InsetsConsumerImpl(InsetsCompat compat) {
		super(compat);
		compat.impl.prepare();
	}

	@Override
	public void onApplyInsets(InsetsCompat compat) {
	}

	@Override
	public void applyInsetsAt(int field, ContentItem content) {
		super.applyInsetsAt(field, content);
	}

	public InsetsConsumerImpl() {
	}
}
