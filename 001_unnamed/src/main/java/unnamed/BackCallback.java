/*
 * Handles a system back gesture for one of two activities, chosen by kind. Kind 0 posts a
 * DictManRunnable for the DictManActivity and then finishes it. Any other kind lets the activity
 * handle the press and finishes it only when handleBackPress returns false.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import androidx.appcompat.app.AppCompatActivity;

import com.miroro.fora.DictManActivity;
import com.miroro.fora.ForaDictionary;

public final class BackCallback implements OnBackInvokedCallback {
        public final int kind;
        public final AppCompatActivity target;

        public BackCallback(AppCompatActivity activity, int kind) {
            this.kind = kind;
            this.target = activity;
        }

        @Override
        public final void onBackInvoked() {
            int kind = this.kind;
            AppCompatActivity target = this.target;
            switch (kind) {
                case 0:
                    DictManActivity dictActivity1 = (DictManActivity)target;
                    dictActivity1.app.postToMain(new DictManRunnable(dictActivity1, 5));
                    dictActivity1.finish();
                    break;
                case 1:
                // Every kind other than 0 lands here, so the target must be that activity type or
                // the cast fails.
                default:
                    ForaDictionary dictActivity = (ForaDictionary)target;

                    if(!dictActivity.handleBackPress())
                        ((ForaDictionary) this.target).finish();
            }
        }
    }
