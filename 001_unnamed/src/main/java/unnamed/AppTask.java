package unnamed;

import android.os.Process;
import android.speech.tts.TextToSpeech;

import com.miroro.fora.ForaApplication;
import com.miroro.fora.ForaDictionary;

/**
 * Application-level jobs. Kind 0 refreshes the main screen after the premium edition was
 * unlocked, 1 (on the "TTS Helper Initializer" thread) lists the languages of the speech engine,
 * 2 connects billing, 3 exits the application.
 */
public final class AppTask implements Runnable {
    public final ForaApplication app;
    public final int kind;

    public AppTask(ForaApplication app, int kind) {
        this.app = app;
        this.kind = kind;
    }

    @Override
    public void run() {
        ForaApplication app = this.app;
        switch (this.kind) {
            case 0: {
                ForaDictionary dictionary = app.getActiveDictionary();
                if (dictionary != null) {
                    dictionary.initCustomizations();
                }
                return;
            }
            case 1: {
                // The engine only serves to read its languages; TtsInitListener shuts it down.
                ReflectiveBridge bridge = new ReflectiveBridge(app);
                try {
                    bridge.target = new TextToSpeech(app, new TtsInitListener(bridge, app));
                } catch (Throwable t) {
                    System.err.println(t);
                }
                return;
            }
            case 2:
                app.initBilling();
                return;
            default: {
                app.setClipboardScanning(false);
                app.updateScannerNotification(false, false);
                ForaDictionary dictionary = app.getActiveDictionary();
                if (dictionary != null) {
                    dictionary.finish();
                }
                if (app.dictManActivity != null) {
                    app.dictManActivity.finish();
                }
                if (app.settingsActivity != null) {
                    app.settingsActivity.finish();
                }
                if (app.wordListActivity != null) {
                    app.wordListActivity.finish();
                }
                Process.killProcess(Process.myPid());
                return;
            }
        }
    }
}
