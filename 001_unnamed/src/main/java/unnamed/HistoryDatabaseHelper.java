/*
 * Creates and maintains a History table of word and time rows in History.db at schema version 10.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** A helper that manages the {@link SQLiteDatabase}. */
public final class HistoryDatabaseHelper extends SQLiteOpenHelper {

  private static final String TABLE_NAME = "History";

  private static final String CREATE_TABLE =
      "CREATE TABLE "
          + TABLE_NAME
          + " (word TEXT, time INTEGER);";

  private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

  public HistoryDatabaseHelper(Context context) {
    // A null factory means the default cursor; when the stored version differs from 10, onUpgrade
    // or onDowngrade runs.
    super(context, "History.db", null, 10);
  }

  @Override
  public final void onCreate(SQLiteDatabase db) {
    db.execSQL(CREATE_TABLE);
  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // For our case, upgrade and downgrade - drop + recreate
    db.execSQL(DROP_TABLE);
    // Any version change drops the table and recreates it empty, so stored history is lost.
    db.execSQL(CREATE_TABLE);
  }

  @Override
  public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // SQLiteOpenHelper's default onDowngrade throws, and this override instead discards the data
    // just as an upgrade does.
    db.execSQL(DROP_TABLE);
    db.execSQL(CREATE_TABLE);
  }
}
