package unnamed;

import com.miroro.fora.ForaDictionary;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Speaks text once speech is ready: in the language assigned to the dictionary of the first
 * result shown, else in the language of the settings.
 */
public final class SpeakRunnable implements Runnable {
    public final ForaDictionary dictionary;
    public final String text;
    public final int kind;

    public SpeakRunnable(ForaDictionary dictionary, String text, int kind) {
        this.dictionary = dictionary;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public void run() {
        ForaDictionary dictionary = this.dictionary;
        if (dictionary.destroyed) {
            return;
        }
        AppSettings settings = dictionary.app.getSettings();
        Locale locale = null;
        ResultPage entry = dictionary.getCurrentEntry();
        if (ForaDictionary.hasResults(entry)) {
            ArrayList results = entry.results;
            locale = settings.getTtsLocale(((ContentPosition) results.get(0)).id);
        }
        if (locale == null) {
            locale = settings.getSpeakLocale();
        }
        dictionary.speakText(this.text, locale, true);
    }
}
