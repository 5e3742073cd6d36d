/*
 * Writes two lookups into the History table of HistoryDatabaseHelper's database, as word and time
 * columns, under a plain Application. It then reads them back ordered by time, newest first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The lookup history table, written and read as the app's history does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistoryDatabaseHelperTest {
    @Test
    public void keepsLookedUpWordsNewestFirst() {
        SQLiteDatabase db = new HistoryDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (Object[] row : new Object[][] {{"apple", 1L}, {"book", 2L}}) {
            ContentValues values = new ContentValues();
            values.put("word", (String) row[0]);
            values.put("time", (Long) row[1]);
            db.insert("History", null, values);
        }
        // "time DESC" puts "book" (time 2) before "apple" (time 1); the order comes from the
        // query, not from insertion order.
        Cursor cursor = db.query("History", new String[] {"word", "time"}, null, null, null, null, "time DESC");
        cursor.moveToFirst();
        assertEquals("book", cursor.getString(0));
        cursor.moveToNext();
        assertEquals("apple", cursor.getString(0));
        cursor.close();
    }
}
