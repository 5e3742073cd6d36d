/*
 * Handles the start-up callback of the TextToSpeech engine held as a ReflectiveBridge's target. On
 * success it gathers the engine's locales and publishes them, under ReflectiveBridge.lock, into a
 * static array shared by every bridge. With a null owner the bridge stays in use and is flagged
 * initialized. With a non-null owner the bridge is not flagged, and the engine is shut down
 * whatever the status.
 */
package unnamed;

import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

/**
 * Marks a speech bridge ready once its engine has started and records the engine's languages in
 * ReflectiveBridge.languages. With a non-null owner the engine was only started to read those
 * languages and is shut down afterwards.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final ReflectiveBridge bridge;
    public final Object owner;

    public TtsInitListener(ReflectiveBridge bridge, Object owner) {
        this.bridge = bridge;
        this.owner = owner;
    }

    @Override
    public void onInit(int status) {
        // With no engine in the target, nothing is recorded and nothing is shut down.
        TextToSpeech tts = (TextToSpeech) this.bridge.target;
        if (status == TextToSpeech.SUCCESS && tts != null) {
            Locale[] found = listLanguages(tts);
            synchronized (ReflectiveBridge.lock) {
                // An empty result only replaces an empty array, so an engine that lists nothing
                // cannot wipe out languages that an earlier engine found.
                if (found.length != 0 || ReflectiveBridge.languages.length == 0) {
                    ReflectiveBridge.languages = found;
                }
            }
            // This is true only for a bridge kept in use; an engine started just to read its
            // languages is shut down below and must not be marked ready.
            this.bridge.initialized = this.owner == null;
        }
        if (this.owner != null && tts != null) {
            try {
                tts.shutdown();
            } catch (Throwable t) {
                System.err.println(t);
            }
        }
    }

    public static Locale[] listLanguages(TextToSpeech tts) {
        ArrayList<Locale> list = new ArrayList<>();
        try {
            Set<Locale> available = tts.getAvailableLanguages();
            if (available != null) {
                list.addAll(available);
            }
        } catch (Throwable t) {
            // older engines do not list their languages
        }
        // As a fallback, every platform locale is asked about one by one. Only plain
        // language-country locales, with no variant or script, that the engine supports at least
        // at country level are kept. For example, en_US is checked, while a bare en is skipped.
        if (list.isEmpty()) {
            for (Locale locale : Locale.getAvailableLocales()) {
                try {
                    if (locale.getCountry().length() != 0 && locale.getVariant().length() == 0 && locale.getScript().length() == 0
                            && tts.isLanguageAvailable(locale) >= TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                        list.add(locale);
                    }
                } catch (Throwable t) {
                    // The first failing query ends the scan, and the locales collected so far are
                    // kept.
                    break;
                }
            }
        }
        return list.toArray(new Locale[0]);
    }
}
