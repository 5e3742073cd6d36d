/*
 * Runs one of two queries on the SqliteStore held by holder for the given request. Action 0
 * answers whether any event row exists for the request's context. Any other action returns the
 * rows of a ContextQuery as an Iterable.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class QueryTask implements ResultSupplier {
    final public int action;
    final public Config holder;
    final public JobBuilder request;

    public QueryTask(Config holder, JobBuilder request, int action) {
        this.action = action;
        this.holder = holder;
        this.request = request;
    }

    @Override  // unnamed.ResultSupplier
    public final Object execute() {
        switch(this.action) {
            case 0: {
                SqliteStore store = this.holder.store;
                SQLiteDatabase database = store.getDatabase();
                // The lookup runs inside a transaction. It is marked successful only when no
                // exception escaped, and endTransaction in finally always closes it.
                database.beginTransaction();
                Boolean hasEvents;
                try {
                    Long contextId = SqliteStore.findContextId(database, this.request);
                    if(contextId == null) {
                        hasEvents = Boolean.FALSE;
                    }
                    else {
                        // LIMIT 1 is enough because only existence matters: moveToNext is true
                        // when one row came back. A request with no context id yields FALSE
                        // without running this query.
                        Cursor cursor = store.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()});
                        try {
                            hasEvents = cursor.moveToNext();
                        }
                        finally {
                            cursor.close();
                        }
                    }

                    database.setTransactionSuccessful();
                }
                finally {
                    database.endTransaction();
                }

                return hasEvents;
            }
            default: {
                SqliteStore store = this.holder.store;
                store.getClass();
                return (Iterable) store.runQuery(new ContextQuery(0, store, this.request));
            }
        }
    }
}
