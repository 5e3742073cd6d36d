/*
 * One class plays four roles, chosen by the constructor and recorded in mKind, and mPrimary,
 * mSecondary and mExtra are read differently in each role. As a model provider (kind 1),
 * getOrCreate finds or builds a StoredModel in a ModelStore. As a word menu (kind 2),
 * onIndexSelected acts on the chosen entry for a TimestampedString shown in a WordListActivity. As
 * a toString helper (kind 3), it prints a name and a linked list of values. Each method casts the
 * fields to its own role's types, so calling it on another role throws ClassCastException.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.widget.TextView;

import com.miroro.fora.ForaApplication;
import com.miroro.fora.WordListActivity;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;

public final class WordListMenuListener implements OnIndexSelectedListener {
  public static WordListMenuListener sInstance;
  /** Role of this instance: 0 location, 1 model provider, 2 word menu, 3 toString helper. */
  public int mKind;
  public Object mExtra;
  public final Object mPrimary;
  public final Object mSecondary;

  /**
   * In the toString-helper role, mSecondary is a head LinkedValue whose own value is never
   * printed, and mExtra starts out pointing at that head.
   */
  public WordListMenuListener(String name) {
    mKind = 3;
    mSecondary = new LinkedValue(26, false);
    mExtra = mSecondary;
    mPrimary = name;
  }

  public StoredModel getOrCreate(Class cls, String key) {
    final ModelFactory factory = (ModelFactory) mSecondary;
    final ModelStore store = (ModelStore) mPrimary;
    final LinkedHashMap map = store.map;
    StoredModel existing = (StoredModel) map.get(key);
    // An existing model of the requested class is reused. A missing key gives null, which
    // isInstance rejects, so a new model is built.
    if (cls.isInstance(existing)) {
      return existing;
    }
    // The factory receives the key under ModelNameKey in a MutableCreationData built from mExtra.
    MutableCreationData extras = new MutableCreationData((CreationData) mExtra);
    ((LinkedHashMap) extras.map).put(ModelNameKey.INSTANCE, key);
    StoredModel viewModel;
    // A factory without the two-argument create throws AbstractMethodError, so the one-argument
    // form is used instead.
    try {
      viewModel = factory.create(cls, extras);
    } catch (AbstractMethodError e) {
      viewModel = factory.create(cls);
    }
    // Storing the new model replaces any model of another class under the same key, and that old
    // model is cleared.
    StoredModel oldViewModel = (StoredModel) map.put(key, viewModel);
    if (oldViewModel != null) {
      oldViewModel.clear();
    }
    return viewModel;
  }

  @Override
  public void onIndexSelected(int index) {
    TimestampedString w = (TimestampedString) mSecondary;
    WordListActivity activity = (WordListActivity) ((HostActivityHolder) mExtra).activity;
    // Index -1 means nothing was chosen and does nothing. Any other index picks a label from
    // mPrimary, and each label is checked on its own.
    if (index != -1) {
      String tag = ((String[]) mPrimary)[index];
      if ("Go".equals(tag)) {
        // Go passes the word to the activity through pendingWord and then closes the activity.
        activity.pendingWord = w.value;
        activity.finish();
      }
      if ("View".equals(tag)) {
        final String value = w.value;
        final StringBuilder sb = new StringBuilder();

        sb.append(w.value);
        sb.append("\n");
        sb.append(WordListActivity.dateFormat.format(new Date(w.timestamp)));
        String s = w.tag;
        // The tag line is added only when the tag is non-empty. For example the message is
        // "cat\n<date>", or "cat\n<date>\nnoun" when there is a tag.
        if (s.length() != 0) {
          sb.append("\n");
          sb.append(s);
        }
        String msg = sb.toString();

        // The dialog appears only if ForaApplication.canShowDialog allows it for this activity.
        if (ForaApplication.canShowDialog(activity)) {
          final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

          if (value != null) {
            builder.setTitle(value);
          }
          builder.setCancelable(true);

          TextView view = new TextView(activity);
          view.setTextSize(16);
          view.setText(msg);
          builder.setView(view);

          builder.setNeutralButton("Close", new CancelClickListener(3));

          Dialog z = builder.create();
          z.setOwnerActivity(activity);
          z.show();
        }
      }

      if ("Edit".equals(tag)) {
        DateFormat dateFormat = WordListActivity.dateFormat;
        // The edit dialog gets a new record stamped with the current time but carrying the word's
        // value and tag. Its WordEditListener wraps this listener.
        TimestampedString data = new TimestampedString(System.currentTimeMillis(), "");
        data.value = w.value; data.tag = w.tag;
        activity.showWordDialog(new WordEditListener(this), data, "Edit");
      }
      if ("Delete".equals(tag)) {
        WordEditListener listener = new WordEditListener(this);
        // Delete first asks for confirmation, and the answer goes to a WordEditListener built from
        // this listener.
        String message = "'" + w.value + "'\n\nAre you you want to delete this item?";
        ForaApplication.showConfirmDialog(activity, listener, "Delete", message);
      }
    }
  }

  @Override
  public String toString() {
    switch (mKind) {
      case 3:
        {
          StringBuilder builder = new StringBuilder(32);
          builder.append((String) mPrimary);
          builder.append('{');
          // Printing starts at the node after the head, and items are joined with ", ", as in
          // name{1, 2}.
          LinkedValue node = (LinkedValue) ((LinkedValue) mSecondary).next;
          String separator = "";
          while (node != null) {
            Object value = node.value;
            builder.append(separator);
            // An array is wrapped in a one-element array for deepToString, then the outer brackets
            // are cut. For example, int[]{1,2} gives "[[1, 2]]", which becomes [1, 2] instead of
            // an identity string.
            if (value != null && value.getClass().isArray()) {
              // print array contents without the surrounding brackets
              String text = Arrays.deepToString(new Object[] {value});
              builder.append(text, 1, text.length() - 1);
            } else {
              builder.append(value);
            }
            node = (LinkedValue) node.next;
            separator = ", ";
          }
          return builder.append('}').toString();
        }
      default:
        // The other roles use Object.toString.
        return super.toString();
    }
  }

  public WordListMenuListener(ModelStore viewModelStore, ModelFactory factory, CreationData creationExtras) {
    mKind = 1;
    mPrimary = viewModelStore;
    mSecondary = factory;
    mExtra = creationExtras;
  }

  /**
   * Uses EmptyCreationData.INSTANCE as the creation extras.
   */
  public WordListMenuListener(ModelStore store, ModelFactory factory) {
    this(store, factory, EmptyCreationData.INSTANCE);
  }

  /**
   * The location role, with a new LocationState in mExtra.
   */
  public WordListMenuListener(Context ctx, LocationManager lm) {
    mKind = 0;
    mExtra = new LocationState();
    mPrimary = ctx;
    mSecondary = lm;
  }

  /**
   * The word-menu role: items are the menu labels that onIndexSelected indexes into, and item is
   * the word being acted on.
   */
  public WordListMenuListener(HostActivityHolder owner, String[] items, TimestampedString item) {
    mKind = 2;
    mExtra = owner;
    mPrimary = items;
    mSecondary = item;
  }
}
