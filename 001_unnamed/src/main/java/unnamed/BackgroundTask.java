/*
 * A Runnable with two jobs, chosen by mode. Mode 0 comes from the first constructor: it updates a
 * dictionary's metadata in a DictionaryStore, writes the matching properties file and persists the
 * store. Mode 1 comes from the second constructor: it streams a Cursor's "word" column into a
 * BufferedWriter, closes the writer, cursor and database, and then notifies the application. The
 * generic Object fields mean different things in each mode.
 */
package unnamed;

import android.database.Cursor;

import com.miroro.fora.ForaApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.util.Locale;

public final class BackgroundTask implements Runnable {
    public final Object owner;
    public final long dictId;
    public final Object value;
    public final Object extra;
    public final Object extra2;
    public final Object extra3;
    public final int mode;

    /**
     * Mode 0: value, extra, extra2 and extra3 hold the new name, the description, and the source
     * and target language tags.
     */
    public BackgroundTask(DictionaryStore owner, long dictId, String name, String description, String sourceLanguage, String targetLanguage) {
        super();
        this.mode = 0;
        this.owner = owner;
        this.dictId = dictId;
        this.value = name;
        this.extra = description;
        this.extra2 = sourceLanguage;
        this.extra3 = targetLanguage;
    }

    /**
     * Mode 1: value is the cursor, extra is the writer, extra2 is the database, extra3 is a File,
     * and dictId is passed to postDeferredTask.
     */
    public BackgroundTask(ViewHelper owner, Cursor value, BufferedWriter extra, HistoryDatabaseHelper extra2, long dictId, File extra3) {
        this.mode = 1;
        this.owner = owner;
        this.value = value;
        this.extra = extra;
        this.extra2 = extra2;
        this.dictId = dictId;
        this.extra3 = extra3;
    }

    @Override
    public void run() {
        BufferedWriter writer;
        switch(this.mode) {
            case 0: {
                Object store = this.owner;
                long id = this.dictId;
                String name = (String)this.value;
                String description = (String)this.extra;
                String sourceTag = (String)this.extra2;
                String targetTag = (String)this.extra3;
                // If the store has no entry for this id, nothing is changed and persist is not
                // called.
                if(((DictionaryStore)store).findEntry(id) != null) {
                    DictionaryEntry entry = ((DictionaryStore)store).getEntry(id);
                    // Local dictionaries take all four values, and each tag is parsed with
                    // Locale.forLanguageTag, for example "en-US".
                    if((entry instanceof LocalDictionary)) {
                        ((LocalDictionary)entry).name = name;
                        ((LocalDictionary)entry).description = description;
                        ((LocalDictionary)entry).sourceLanguage = Locale.forLanguageTag(sourceTag);
                        ((LocalDictionary)entry).targetLanguage = Locale.forLanguageTag(targetTag);
                        // Local dictionaries save name, description and both language tags to
                        // fdblite.properties in the dictionary's folder.
                        FileUtils.writeProperties(((LocalDictionary)entry).toProperties(), new File(((LocalDictionary)entry).getDirectory(), "fdblite.properties"), "");
                    }

                    // Network dictionaries take only the new name. An entry of neither type still
                    // reaches persist unchanged.
                    if((entry instanceof NetworkDictionary)) {
                        ((NetworkDictionary)entry).name = name;
                        FileUtils.writeProperties(((NetworkDictionary)entry).toProperties(), new File(((DictionaryEntry)entry).getDirectory(), "dict.properties"), "");
                    }

                    ((DictionaryStore)store).persist();
                    return;
                }
                break;
            }
            default: {
                // The application is reached through the ViewHelper's owner.
                ForaApplication application = (ForaApplication)((ViewHelper)this.owner).owner;
                Cursor cursor = (Cursor)this.value;
                HistoryDatabaseHelper database = (HistoryDatabaseHelper)this.extra2;
                long id = this.dictId;
                writer = (BufferedWriter)this.extra;
                try {
                    // Each word is written on its own line with CRLF endings. A write error stops
                    // the loop, but the writer is still closed below.
                    while(cursor.moveToNext()) {
                        writer.write(cursor.getString(cursor.getColumnIndex("word")));
                        writer.write("\r\n");
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Closing flushes whatever the BufferedWriter still holds.
                    writer.close();
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

                // The cursor and database are closed after the writer, and these closes run even
                // when a write or close failed above.
                cursor.close();
                database.close();
                // Both notifications are sent only after all resources are closed: first
                // postDeferredTask with the id, then a TaskRunner posted to the main thread.
                application.postDeferredTask(id);
                application.postToMain(new TaskRunner(28, this));
                break;
            }
        }
    }
}
