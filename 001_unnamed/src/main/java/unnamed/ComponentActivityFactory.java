/*
 * Supplies values tied to one ComponentActivity, chosen by mode. Mode 0 reports the activity fully
 * drawn and returns the unit constant. Mode 1 wraps a mode-0 factory in a ReportTask, so the
 * report can run later. Mode 2 registers a new DocumentStub and returns it. Any other mode returns
 * a Deferred and, on API 33 and up, also registers a BackCallbackObserver for it.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;

public final class ComponentActivityFactory implements ValueSupplier {
	public final int mode;
	public final ComponentActivity activity;

	public ComponentActivityFactory(ComponentActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final Object create() {
		switch (mode) {
			case 0: {
				int ignored = ComponentActivity.w_2;
				this.activity.reportFullyDrawn();
				return Constants.UNIT;
			}
			case 1: {
				return new ReportTask(this.activity.h, new ComponentActivityFactory(this.activity, 0));
			}
			case 2: {
				int ignored = ComponentActivity.w_2;
				DocumentStub stub = new DocumentStub();
				this.activity.h().b().b(stub);
				return stub;
			}
			default: {
				int ignored = ComponentActivity.w_2;
				Deferred deferred = new Deferred(new ActivityCallback(this.activity, 1));
				if (Build.VERSION.SDK_INT >= 33) {
					// Registration happens on the main looper; from another thread it is posted
					// there instead, so it may run after the Deferred has been returned.
					if (!Preconditions.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
						(new Handler(Looper.getMainLooper())).post(new PostTask(1, this.activity, deferred));
					} else {
						this.activity.a.a(new BackCallbackObserver(deferred, activity));
					}
				}
				return deferred;
			}
		}
	}
}
