/*
 * Runs one of two database jobs against a SqliteStore, chosen by kind. Kind 0 reads the per-source
 * dropped-event counts from log_event_dropped, and any other kind purges events older than the
 * configured clean-up age. Each job runs inside its own transaction, which is marked successful
 * only after its work completes, so an exception thrown midway leaves it unmarked when
 * endTransaction runs.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public final class EventStoreJob implements ResultSupplier {
  public final int kind;
  public final SqliteStore store ;

  public EventStoreJob(SqliteStore store, int kind) {
    this.kind = kind;
    this.store = store;
  }

  @Override
  public final Object execute() {
    switch (kind) {
      case 0: {
        SqliteStore store = this.store;
        // getClass() throws NullPointerException here if the store is null, before any transaction
        // is started.
        store.getClass();
        int defaultCount = DroppedEvents.defaultCount;
        FragmentHost host = new FragmentHost();
        host.activeFragments = null;
        host.entries = new ArrayList<>();
        host.details = null;
        host.name = "";
        HashMap droppedEventsByTransport = new HashMap<>();
        SQLiteDatabase db = store.getDatabase();
        db.beginTransaction();
        try {
          DroppedEvents result =
              (DroppedEvents)
                  SqliteStore.processCursor(
                      db.rawQuery(
                          "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                          new String[] {}),
                      new DropEventReader(store, droppedEventsByTransport, host, 3));
          db.setTransactionSuccessful();
          return result;
        } finally {
          db.endTransaction();
        }
      }
      default: {
        SqliteStore store = this.store;
        // events older than this timestamp are dropped
        long cutoff = store.clock.getTime() - store.config.cleanUpAge;
        SQLiteDatabase db = store.getDatabase();
        db.beginTransaction();
        int deleted;
        try {
          String[] args = {String.valueOf(cutoff)};
          // Counts are read per transport before the delete, with the same cutoff argument, so
          // each purged row is first recorded as dropped for MESSAGE_TOO_OLD; for example clock
          // 1,000,000 and cleanUpAge 600,000 give cutoff 400,000.
          Cursor cursor = db.rawQuery(
              "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
              args);
          try {
            while (cursor.moveToNext()) {
              int count = cursor.getInt(0);
              String transportName = cursor.getString(1);
              store.recordDropped(count, DropReason.MESSAGE_TOO_OLD, transportName);
            }
          } finally {
            cursor.close();
          }
          // The result is the number of deleted rows; counting and deleting share one transaction,
          // so both commit or neither does.
          deleted = db.delete("events", "timestamp_ms < ?", args);
          db.setTransactionSuccessful();
        } finally {
          db.endTransaction();
        }
        return deleted;
      }
    }
  }
}
