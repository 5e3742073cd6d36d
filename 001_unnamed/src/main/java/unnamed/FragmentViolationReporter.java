/*
 * Handles fragment strict-mode violations. Each violation is logged at debug level when level 3
 * logging is enabled. findPolicy walks up the parent chain and calls checkPolicy on every ancestor
 * that has a host and is added, then returns NO_OP_POLICY in every case. reportFragmentReuse
 * builds a message from the fragment and its previous ID, logs it and then runs that walk.
 */
package unnamed;

import android.util.Log;

import androidx.fragment.app.strictmode.FragmentReuseViolation;
import androidx.fragment.app.strictmode.Violation;

public abstract class FragmentViolationReporter {
	public static final StrictModePolicy NO_OP_POLICY;

	static {
		NO_OP_POLICY = StrictModePolicy.NO_OP;
	}

	public static StrictModePolicy findPolicy(ListenerTarget listenerTarget) {
		while (listenerTarget != null) {
			if (listenerTarget.host != null && listenerTarget.added) {
				listenerTarget.checkPolicy();
			}
			listenerTarget = listenerTarget.parent;
		}
		return NO_OP_POLICY;
	}

	public static void logViolation(final Violation violation) {
		if (FragmentSupervisor.isLoggingEnabled(3)) {
			Log.d("FragmentManager", "StrictMode violation in " + violation.a.getClass().getName(), violation);
		}
	}

	public static final void reportFragmentReuse(ListenerTarget fragment, String reuseParam) {
		final StringBuilder sb = new StringBuilder();
		sb.append("Attempting to reuse fragment ");
		sb.append(fragment);
		sb.append(" with previous ID ");
		sb.append(reuseParam);
		logViolation(new FragmentReuseViolation(fragment, sb.toString()));
		findPolicy(fragment);
	}
}
