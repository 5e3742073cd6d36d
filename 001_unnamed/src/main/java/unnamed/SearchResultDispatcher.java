package unnamed;

import com.miroro.fora.ForaApplication;

import java.util.List;

public final class SearchResultDispatcher {
	public final BillingQueryHandler owner;

	public SearchResultDispatcher(BillingQueryHandler owner) {
		this.owner = owner;
	}

	public void dispatchResults(BillingResult result, List purchases) {
		if (result != null && result.responseCode == 0 && purchases != null) {
			ForaApplication.handlePurchases(this.owner.app, purchases, false);
		}
	}
}
