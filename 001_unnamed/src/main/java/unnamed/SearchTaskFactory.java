/*
 * Builds a new Config on every get call from seven injected sources, plus two Clock instances made
 * here. The fields are typed Object and cast at use, so each must hold the type it is cast to.
 * sessionProvider is cast to ChoiceListener rather than Provider. Its own get must therefore
 * return a ChoiceListener.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class SearchTaskFactory implements ObjectSupplier {

    public Object contextProvider;
    public Object settingsProvider;
    public Object dictionaryProvider;
    public Object sessionProvider;
    public Object executorProvider;
    public Object cacheProvider;
    public Object resultProvider;

    @Override
    public final Object get() {
        Context app = (Context) ((Provider) this.contextProvider).get();
        BackendProvider backend = (BackendProvider) ((Provider) this.settingsProvider).get();
        SqliteStore dictionaryStore = (SqliteStore) ((Provider) this.dictionaryProvider).get();
        ChoiceListener session = (ChoiceListener) ((ChoiceListener) this.sessionProvider).get();
        Executor executor = (Executor) ((Provider) this.executorProvider).get();
        SqliteStore cacheStore = (SqliteStore) ((Provider) this.cacheProvider).get();
        Clock clock = new Clock(5);
        Clock clock2 = new Clock(4);
        SqliteStore resultStore = (SqliteStore) ((Provider) this.resultProvider).get();
        Config config = new Config(app, backend, dictionaryStore, session, executor, cacheStore, clock, clock2, resultStore);
        return config;
    }
}
