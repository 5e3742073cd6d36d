package unnamed;

import com.miroro.fora.DictManActivity;

/**
 * Takes the new text of one dictionary property (field 0 name, 1 description, 2 source language,
 * 3 target language) and stores it with the other three unchanged.
 */
public final class FieldEditCallback implements MessageListener {
    public final DictionaryItemClickListener owner;
    public final String first;
    public final String second;
    public final String third;
    public final int field;

    public FieldEditCallback(DictionaryItemClickListener owner, String first, String second, String third, int field) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.field = field;
    }

    @Override
    public final void logMessage(String text) {
        DictionaryMenuListener menu = this.owner.owner;
        DictManActivity activity = menu.holder.activity;
        // A cancelled dialog gives null; a dictionary keeps a name.
        if (activity.finished || text == null || (this.field == 0 && text.trim().length() == 0)) {
            return;
        }
        String[] others = {this.first, this.second, this.third};
        String[] values = new String[4];
        for (int i = 0, j = 0; i < 4; i++) {
            values[i] = i == this.field ? text.trim() : others[j++];
        }
        DictionaryStore store = activity.app.dictionaryLoader;
        store.submit(new BackgroundTask(store, menu.dictId, values[0], values[1], values[2], values[3]));
        // Queued after the edit, so the screens show the new values.
        store.submit(store::refresh);
    }
}
