/*
 * Interface constants computed on first access. NONE is 0. Computing actionsRegistered logs three
 * action strings through BillingLogger.log, and its value is always true.
 */
package unnamed;

public interface BillingActions {
	public static final int NONE = createNone();
	public static final boolean actionsRegistered = registerActions();

	static int createNone() {
		return 0;
	}

	static boolean registerActions() {
		// Slots alternate: each literal action string is followed by its BillingConstants
		// counterpart, giving six slots for three actions.
		Object[] actions = new Object[6];
		actions[0] = "com.android.vending.billing.PURCHASES_UPDATED";
		actions[1] = BillingConstants.PURCHASES_UPDATED_ACTION;
		actions[2] = "com.android.vending.billing.LOCAL_BROADCAST_PURCHASES_UPDATED";
		actions[3] = BillingConstants.LOCAL_PURCHASES_UPDATED_ACTION;
		actions[4] = "com.android.vending.billing.ALTERNATIVE_BILLING";
		actions[5] = BillingConstants.ALTERNATIVE_BILLING_ACTION;
		BillingLogger.log(3, actions, null);
		return true;
	}
}
