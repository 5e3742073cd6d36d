/*
 * Feeds list and spinner views from items, which holds either an ArrayList or an object array.
 * Kind 1 is the exception: it always has one row, and that row holds text. getCount and getItem
 * read the same shape, so they always agree on the rows. getView picks a row layout by kind, and
 * getDropDownView reuses getView for every kind except -1.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * List and spinner adapter. Built from a context and strings it shows one text per row. Built by
 * kind, owner and items are set afterwards: kind 0 history rows (HistoryEntry[]: word and time),
 * kind 1 a single row showing text, kind 3 suggestions (String[]), kind 4 word list rows
 * (TimestampedString list: word and note).
 */
public class StringSpinnerAdapter extends BaseAdapter {
    public final int kind;
    public Context context;
    public Activity owner;
    public Object items;
    public String text;

    public StringSpinnerAdapter(Context context, String[] items) {
        // Kind -1 marks the strings constructor: getView falls to the default plain row, and only
        // getDropDownView gives it the platform spinner drop-down layout.
        this.kind = -1;
        this.context = context;
        this.items = items;
    }

    public StringSpinnerAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * A set owner activity takes precedence over the context. The kind constructor sets neither,
     * so owner or context must be assigned before any row is built.
     */
    private Context getContext() {
        return this.owner != null ? this.owner : this.context;
    }

    @Override
    public int getCount() {
        // Kind 1 ignores items entirely and always reports exactly one row.
        if (this.kind == 1) {
            return 1;
        }
        if (this.items instanceof ArrayList) {
            return ((ArrayList) this.items).size();
        }
        // A null items gives no rows, and any other non-list value is read as an object array. For
        // example, a String[3] gives 3 rows.
        return this.items == null ? 0 : ((Object[]) this.items).length;
    }

    @Override
    public Object getItem(int position) {
        if (this.kind == 1) {
            return this.text;
        }
        if (this.items instanceof ArrayList) {
            return ((ArrayList) this.items).get(position);
        }
        return ((Object[]) this.items)[position];
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        switch (this.kind) {
            case 0: {
                // A recycled row is kept as it is and only its texts are rewritten, so convertView
                // must come from this same kind's layout.
                View row = convertView != null ? convertView : inflater.inflate(LayoutResources.history_item, parent, false);
                // entry.time is taken as milliseconds since the epoch by Date, then formatted in
                // the default locale's date and time style.
                HistoryEntry entry = (HistoryEntry) this.getItem(position);
                ((TextView) row.findViewById(ViewIds.historyItemWord)).setText(entry.word);
                ((TextView) row.findViewById(ViewIds.historyItemTime)).setText(DateFormat.getDateTimeInstance().format(new Date(entry.time)));
                return row;
            }
            case 3: {
                TextView row = (TextView) (convertView != null ? convertView : inflater.inflate(LayoutResources.suggest_item, parent, false));
                row.setText((String) this.getItem(position));
                return row;
            }
            case 4: {
                // Uses the platform two-line item: the word (value) goes in text1 and the note
                // (tag) in text2.
                View row = convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
                TimestampedString entry = (TimestampedString) this.getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(entry.value);
                ((TextView) row.findViewById(android.R.id.text2)).setText(entry.tag);
                return row;
            }
            default: {
                // Kinds -1 and 1, and any kind other than 0, 3 and 4, land here. String.valueOf
                // turns a null item, such as an unset text for kind 1, into the text "null".
                TextView row = (TextView) (convertView != null ? convertView : inflater.inflate(LayoutResources.list_item, parent, false));
                row.setText(String.valueOf(this.getItem(position)));
                return row;
            }
        }
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Every kind built by number shows its drop-down rows like its normal rows; only the
        // strings constructor gets the platform drop-down layout.
        if (this.kind != -1) {
            return this.getView(position, convertView, parent);
        }
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(this.getContext()).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false));
        row.setText(String.valueOf(this.getItem(position)));
        return row;
    }
}
