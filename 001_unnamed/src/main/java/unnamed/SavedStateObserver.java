/*
 * Ties a registered result callback to a lifecycle. On ON_START it maps the key to the callback
 * and its parsing contract in the registry, then hands over any result already waiting for that
 * key: first an already parsed one, then a raw ActivityResult parsed through the contract. On
 * ON_STOP only the key-to-callback mapping is dropped, and ON_DESTROY unregisters the key from the
 * registry; all other events are ignored.
 */
package unnamed;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SavedStateObserver implements LifecycleEventObserver {
    public final ActivityResultRegistry owner;
    public final String key;
    public final ActivityResultCallback callback;
    public final DictionaryBase restorer;

    public SavedStateObserver(ActivityResultRegistry registry, String key, ActivityResultCallback callback, DictionaryBase restorer) {
        super();
        this.owner = registry;
        this.key = key;
        this.callback = callback;
        this.restorer = restorer;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, LifecycleEvent event) {
        LifecycleEvent startEvent = LifecycleEvent.ON_START;
        ActivityResultRegistry registry = this.owner;
        String key = this.key;
        if(startEvent == event) {
            Map callbacks = registry.keyToCallback;
            Bundle pendingResults = registry.pendingResults;
            LinkedHashMap parsedResults = registry.parsedPendingResults;
            ActivityResultCallback callback = this.callback;
            DictionaryBase restorer = this.restorer;
            // The callback is mapped before the waiting results are delivered, so it is already in
            // place while they are handed over.
            callbacks.put(key, new CallbackAndContract(callback, restorer));
            // Deliver a result that arrived while no callback was registered.
            if(parsedResults.containsKey(key)) {
                Object parsed = parsedResults.get(key);
                // Removed before the callback runs so the same parsed result is never delivered
                // twice.
                parsedResults.remove(key);
                callback.onActivityResult(parsed);
            }
            // The second store holds raw results in a Bundle; a null read means nothing is pending
            // for this key and the method ends here.
            ActivityResult activityResult = (ActivityResult)DictionaryBase.readResult(key, pendingResults);
            if(activityResult == null) {
                return;
            }
            // Dropped from the Bundle before parsing, so a later ON_START does not deliver it
            // again.
            pendingResults.remove(key);
            int resultCode = activityResult.resultCode;
            // The raw intent data and result code go through the contract's parseResult, and the
            // callback receives the parsed value rather than the raw ActivityResult.
            callback.onActivityResult(restorer.parseResult(activityResult.data, resultCode));
            return;
        }
        if(LifecycleEvent.ON_STOP == event) {
            // Only the callback mapping goes; the key itself stays registered until ON_DESTROY,
            // and the next ON_START maps it again.
            registry.keyToCallback.remove(key);
            return;
        }
        if(LifecycleEvent.ON_DESTROY == event) {
            registry.unregister(key);
        }
    }
}
