/*
 * Handles a choice from a list of action labels for one dictionary. With kind 0, a matching label
 * queues a DictUpgradeTask on the app's dictionary store. With any other kind, it opens a
 * text-input dialog prefilled with one of four fields of the entry at the owner's position. A
 * FieldEditCallback receives the three fields that are not being edited plus a field number from 0
 * to 3.
 */
package unnamed;

import com.miroro.fora.DictManActivity;

public final class DictionaryItemClickListener implements OnIndexSelectedListener {
  public final int kind;
  public final DictionaryMenuListener owner;
  public final String[] labels;

  /**
   * The labels array is the list the user chose from, so an index given to onIndexSelected must be
   * valid in it.
   */
  public DictionaryItemClickListener(DictionaryMenuListener feature, String[] actions, int kind) {
    this.kind = kind;
    this.owner = feature;
    this.labels = actions;
  }

  @Override
  public final void onIndexSelected(int i) {
    final int kind = this.kind;
    final String[] actions = this.labels;
    DictionaryMenuListener feature = this.owner;
    switch (kind) {
      case 0: {
        long id = feature.dictId;
        DictionaryListHolder dm = feature.holder;
        // An index of -1 means nothing was chosen, and nothing happens; any other index is read
        // from labels without a bounds check.
        if (i != -1) {
          String action = actions[i];
          // Built before the labels are compared, so it is created even when no label matches;
          // both upgrade modes share this one wrapper.
          MultiWrapper task = new MultiWrapper(14, this);
          if ("For enhanced matching".equals(action)) {
            DictionaryStore dictionaryStore = dm.activity.app.dictionaryLoader;
            // The final argument selects the upgrade: 0 for enhanced matching, 1 for full-text
            // search.
            dictionaryStore.enqueue(new DictUpgradeTask(dictionaryStore, id, task, 0));
          }
          if ("For full-text search".equals(action)) {
            DictionaryStore dictionaryStore = dm.activity.app.dictionaryLoader;
            dictionaryStore.enqueue(new DictUpgradeTask(dictionaryStore, id, task, 1));
          }
        }
        break;
      }
      default: {
        DictionaryListHolder dm = feature.holder;
        if (i != -1) {
          String action = actions[i];
          LocaleFileIndex m = dm.fileIndex;
          // The owner's position indexes four arrays of the file index: names, tags, aliases and
          // paths; all four must hold that position.
          String name = m.names[feature.position];
          String description = m.tags[feature.position];
          String source = m.aliases[feature.position];
          String target = m.paths[feature.position];
          String newName = name;
          String newDescription = description;
          String newSource = source;
          String newTarget = target;
          if ("Edit Name".equals(action)) {
            DictManActivity a = dm.activity;
            // The callback carries the other three current values and field number 0, so the
            // edited name can be saved with the rest unchanged. Each following branch works the
            // same way with numbers 1, 2 and 3; only the description dialog passes true as its
            // last argument.
            a.app.showTextInputDialog(a, new FieldEditCallback(this, newDescription, newSource, newTarget, 0), "Edit Name", "Enter new name: ", newName, false);
          }
          if ("Edit Description".equals(action)) {
            DictManActivity a = dm.activity;
            a.app.showTextInputDialog(a, new FieldEditCallback(this, newName, newSource, newTarget, 1), "Edit Description", "Enter new description: ", newDescription, true);
          }
          if ("Edit Source Language".equals(action)) {
            DictManActivity a = dm.activity;
            a.app.showTextInputDialog(a, new FieldEditCallback(this, newName, newDescription, newTarget, 2), "Edit Source Language", "Enter language code: ", newSource, false);
          }
          if ("Edit Target Language".equals(action)) {
            DictManActivity a = dm.activity;
            a.app.showTextInputDialog(a, new FieldEditCallback(this, newName, newDescription, newSource, 3), "Edit Target Language", "Enter language code: ", newTarget, false);
          }
        }
      }
    }
  }
}
