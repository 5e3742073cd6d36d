/*
 * Holds a static, lock-guarded array of available speech languages and serves three callers. speak
 * checks the requested locale's language against that array. On a match it drives the TextToSpeech
 * in target with the locale, a listener wrapping the runnable and an utterance id; on no match it
 * shows a toast and runs the runnable at once. Either way, a Runnable comes back. logPurchase
 * forwards an Event2 to the ChoiceListener in target unless initialized is set, and onFile posts a
 * DictionaryTask2 for a non-null file.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import com.miroro.fora.DictManActivity;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;

/**
 * target and initialized change meaning with the constructor used: parameter types and the varargs
 * flag, a TextToSpeech for speak, a ChoiceListener for logPurchase, or a DictManActivity for
 * onFile.
 */
public final class ReflectiveBridge implements FileCallback3 {
    public static final Object lock = new Object();
    public static Locale[] languages = new Locale[0];

    public Object target;
    public boolean initialized;

    public ReflectiveBridge(Constructor c) {
        target = c.getParameterTypes();
        initialized = c.isVarArgs();
    }

    public ReflectiveBridge(Context context) {
        target = null;
        initialized = false;
    }

    public ReflectiveBridge(Method m) {
        target = m.getParameterTypes();
        initialized = m.isVarArgs();
    }

    public ReflectiveBridge(Object target, boolean initialized) {
        this.target = target;
        this.initialized = initialized;
    }

    public ReflectiveBridge() {}

    /**
     * Returns a clone made under the lock, so callers iterate a snapshot that later changes to the
     * field cannot touch.
     */
    public static Locale[] getLanguages() {
        synchronized(lock) {
            return languages.clone();
        }
    }

    @Override
    public void onFile(File file) {
        if(file != null) {
            ((DictManActivity)target).app.postToMain(new DictionaryTask2(file, this, 29, false));
            return;
        }
    }

    public Runnable speak(Activity activity, String text, Locale lang, final Runnable runnable) {
        for(Locale identifier : getLanguages()) {
            // Only the language part is compared, so en-GB matches a listed en-US.
            if(identifier.getLanguage().equals(lang.getLanguage())) {
                try {
                    // Both this throw and any TTS failure land in the catch, which runs the
                    // runnable straight away.
                    if(!initialized) {
                        throw new IllegalStateException("Not initialized");
                    }
                    ((TextToSpeech)target).setLanguage(lang);
                    ((TextToSpeech)target).setOnUtteranceProgressListener(new RunnableUtteranceListener(runnable));
                    final HashMap<String, String> map = new HashMap<String, String>();
                    // An utteranceId entry is needed for the progress listener to get callbacks.
                    // The 0 passed to speak next is QUEUE_FLUSH, which drops any queued speech.
                    map.put("utteranceId", "dummy");
                    ((TextToSpeech)target).speak(text, 0, (HashMap)map);
                }
                catch(Throwable ex) {
                    System.err.println(ex.toString());
                    runnable.run();
                }
                return new BoundRunnable(this, 1);
            }
        }

        Toast.makeText(activity, "TTS language not available", 0).show();
        runnable.run();
        return new SimpleRunnable(2);
    }

    public void logPurchase(final Payload values) {
        if(initialized) {
            BillingLogger.warn("BillingLogger", "Skipping logging since initialization failed.");
            return;
        }
        try {
            ((ChoiceListener)target).logEvent(new Event2(values));
        }
        catch(Throwable t) {
            BillingLogger.warn("BillingLogger", "logging failed.");
        }
    }
}
