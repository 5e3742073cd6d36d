package unnamed;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;

public final class AppCompatInitializer implements ContextCallback {
    public final AppCompatActivity activity;

    public AppCompatInitializer(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * The argument is ignored; setup runs on the activity given at construction.
     */
    @Override
    public final void onContextAvailable(ComponentActivity context) {
        AppCompatActivity activity = this.activity;
        AppCompatDelegate delegate = activity.l();
        delegate.a();
        // Consume the state saved under the appcompat key before the delegate is created
        ((r2) activity.f.e).c("androidx:appcompat");
        delegate.c();
    }
}
