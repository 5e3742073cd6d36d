/*
 * Bundles several unrelated roles behind four untyped Object fields, and each constructor or
 * method casts those fields to the types its role needs. The roles are an emoji lookup built from
 * an offset-based binary metadata table, an active map and added list of fragments, a set-backed
 * registry of back callbacks, a directory browser for picking files, an HTML exporter, support
 * action-mode wrapping, and a Provider that builds new instances. Data flows only within one role,
 * so an instance works only with the methods whose casts match how its fields were filled.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.appcompat.view.menu.MenuWrapperICS;
import androidx.collection.SimpleArrayMap;
import androidx.core.internal.view.SupportMenuItem;

import com.miroro.fora.DictManActivity;
import com.miroro.fora.ForaApplication;

import java.io.File;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class FragmentHost implements OnIndexSelectedListener, MessageListener, Provider {
   public Object host;
   public Object activeFragments;
   public Object layoutSet;
   public Object addedFragments;

   /**
    * In this role host keeps the typeface, activeFragments the metadata list and layoutSet a trie
    * root. addedFragments is a char array with two slots per entry, holding the entry's id as
    * UTF-16.
    */
   public FragmentHost(Typeface typeface, EmojiMetadataList metadataList) {
      this.host = typeface;
      this.activeFragments = metadataList;
      this.layoutSet = new EmojiTrieNode(1024);
      // Length of the metadata vector stored in field 6 of the list.
      int listOffset = metadataList.fieldOffset(6);
      int listLength;
      // A zero offset marks the field as absent, which gives zero entries and an empty char array.
      if (listOffset != 0) {
         int fieldPosition = listOffset + metadataList.position;
         // The field stores a relative offset: the vector starts that many bytes after the field,
         // and its first int is the element count. For example, a field at byte 40 that holds 12
         // puts the count at byte 52.
         int vectorPosition = ((ByteBuffer) metadataList.buffer).getInt(fieldPosition) + fieldPosition;
         listLength = ((ByteBuffer) metadataList.buffer).getInt(vectorPosition);
      } else {
         listLength = 0;
      }

      // Two chars per entry because Character.toChars writes a surrogate pair for ids above
      // U+FFFF. For other ids only the first slot is written and the second stays zero.
      this.addedFragments = new char[listLength * 2];
      int countOffset = metadataList.fieldOffset(6);
      int count;
      if (countOffset != 0) {
         int fieldPosition = countOffset + metadataList.position;
         int vectorPosition = ((ByteBuffer) metadataList.buffer).getInt(fieldPosition) + fieldPosition;
         count = ((ByteBuffer) metadataList.buffer).getInt(vectorPosition);
      } else {
         count = 0;
      }

      for (int index = 0; index < count; index++) {
         EmojiMetadata metadata = new EmojiMetadata(this, index);
         // The item's id (field 4) is the emoji codepoint.
         EmojiMetadataItem idItem = metadata.getMetadataItem();
         int idOffset = idItem.fieldOffset(4);
         Character.toChars(idOffset != 0 ? ((ByteBuffer) idItem.buffer).getInt(idOffset + idItem.position) : 0,
               (char[]) this.addedFragments, index * 2);
         // Length of the codepoints vector in field 16 of the item.
         EmojiMetadataItem lengthItem = metadata.getMetadataItem();
         int lengthOffset = lengthItem.fieldOffset(16);
         int codepointsLength;
         if (lengthOffset != 0) {
            int fieldPosition = lengthOffset + lengthItem.position;
            int vectorPosition = ((ByteBuffer) lengthItem.buffer).getInt(fieldPosition) + fieldPosition;
            codepointsLength = ((ByteBuffer) lengthItem.buffer).getInt(vectorPosition);
         } else {
            codepointsLength = 0;
         }

         // Entries with no codepoints are rejected before they reach the trie.
         if (codepointsLength <= 0) {
            Log2.invalidArgument("invalid metadata codepoint length");
            throw null;
         }

         EmojiTrieNode root = (EmojiTrieNode) this.layoutSet;
         EmojiMetadataItem putItem = metadata.getMetadataItem();
         int putOffset = putItem.fieldOffset(16);
         int putLength;
         if (putOffset != 0) {
            int fieldPosition = putOffset + putItem.position;
            int vectorPosition = ((ByteBuffer) putItem.buffer).getInt(fieldPosition) + fieldPosition;
            putLength = ((ByteBuffer) putItem.buffer).getInt(vectorPosition);
         } else {
            putLength = 0;
         }

         // The entry is inserted over codepoint indices 0 to length-1, so a two-codepoint sequence
         // is put with end index 1.
         root.put(metadata, 0, putLength - 1);
      }
   }

   /**
    * In the fragment-list role addedFragments is an ArrayList, changed under its own lock. A
    * fragment already in the list is reported through Log2.invalidState, and its added flag is not
    * set.
    */
   public void addFragment(ListenerTarget fragment) {
      if (!((ArrayList) this.addedFragments).contains(fragment)) {
         synchronized ((ArrayList) this.addedFragments) {
            ((ArrayList) this.addedFragments).add(fragment);
         }
         fragment.added = true;
         return;
      }
      Log2.invalidState(fragment, "Fragment already added: ");
   }

   /**
    * layoutSet is a LinkedHashSet that keeps only the first add of each document, so a repeated
    * call registers nothing. Documents are registered with priority -1.
    */
   public void addOperation(BaseDocument document) {
      if (((LinkedHashSet) this.layoutSet).add(document)) {
         ((CallbackRegistry) this.addedFragments).register(this, document, -1);
      }
   }

   /**
    * Only 0 and 1 pass; for example, priority 2 throws with the message "Unsupported priority
    * value: 2". As in addOperation, each registration object is registered once.
    */
   public void scheduleOperation(BackCallbackRegistration registration, int priority) {
      if (priority != 1 && priority != 0) {
         String message = MathUtils.concat("Unsupported priority value: ", String.valueOf(priority));
         throw new IllegalArgumentException(message.toString());
      } else {
         if (((LinkedHashSet) this.layoutSet).add(registration)) {
            ((CallbackRegistry) this.addedFragments).register(this, registration, priority);
         }
      }
   }

   /**
    * Acts only while the registry state is 0. It stores the entry found for -1 as current, sets
    * state to -1 and records the document as owner, so a second call returns at once. A
    * CompletionTask for a non-null callback is posted on the registry dispatcher.
    */
   public void dispatchDestroy(BaseDocument document, CompletionCallback callback) {
      CallbackRegistry registry = (CallbackRegistry) this.addedFragments;
      if (registry.state != 0) {
         return;
      }

      RegistryEntry entry = registry.findEntry(-1);
      registry.current = entry;
      registry.state = -1;
      registry.owner = document;
      if (callback == null) {
         return;
      }

      if (entry != null) {
         entry.callback.getClass();
      }

      registry.dispatcher.post(new CompletionTask(callback));
   }

   /**
    * An unknown who gives null, and so does one whose entry makeInactive set to null.
    */
   public ListenerTarget findFragmentByWho(String who) {
      HashMap active = (HashMap) this.activeFragments;
      androidx.fragment.app.b stateManager = (androidx.fragment.app.b) active.get(who);
      ListenerTarget fragment;
      if (stateManager != null) {
         fragment = stateManager.c;
      } else {
         fragment = null;
      }

      return fragment;
   }

   /**
    * Searches depth-first: each active fragment is returned if its who matches, otherwise its
    * child manager's store is searched the same way. Null entries are skipped, and null is
    * returned when nothing matches.
    */
   public ListenerTarget findFragmentDeep(String who) {
      for (androidx.fragment.app.b stateManager : (Collection<androidx.fragment.app.b>) ((HashMap) this.activeFragments).values()) {
         if (stateManager != null) {
            ListenerTarget fragment = stateManager.c;
            if (!who.equals(fragment.who)) {
               fragment = fragment.childFragmentManager.fragmentStore.findFragmentDeep(who);
            }

            if (fragment != null) {
               return fragment;
            }
         }
      }

      return null;
   }

   /**
    * In the directory-picker role activeFragments is the current directory and host a
    * DictionaryTask4 holding the activity, the callbacks and a payload path. layoutSet holds the
    * listed names and addedFragments an optional root. Index -1 does nothing, 0 goes up, and any
    * other index opens that name.
    */
   @Override
   public void onIndexSelected(int index) {
      File directory = (File) this.activeFragments;
      DictionaryTask4 task = (DictionaryTask4) this.host;
      DictManCallbacks callbacks = (DictManCallbacks) task.extra;
      DictManActivity activity = (DictManActivity) task.owner;
      if (index == -1) {
         return;
      }

      if (index == 0) {
         String[] roots = activity.app.getStorageRoots();
         // When the payload path is itself one of the storage roots, going up offers the list of
         // roots instead.
         if (roots != null && Arrays.asList(roots).contains((String) task.payload)) {
            ForaApplication application = activity.app;
            ViewHelper choice = new ViewHelper(9, this, roots);
            application.getClass();
            ForaApplication.showChoiceList(activity, choice, "Storage Devices", roots);
            return;
         }

         // delayed stays true only when going up is refused, so the unchanged directory is listed
         // again after 1000 ms rather than at once.
         boolean delayed = true;
         File parentFile = directory.getParentFile();
         boolean canBrowseUp = false;
         if (parentFile != null && parentFile.canRead()) {
            File root = (File) this.addedFragments;
            canBrowseUp = true;
            if (root != null) {
               // Browsing up is only allowed while the parent stays inside the root directory.
               canBrowseUp = false;
               File file = parentFile;
               // For example, with root /sdcard and parent /sdcard/dicts the walk reaches /sdcard
               // and allows the move. A parent such as /storage never meets the root and is
               // refused, as is one whose chain reaches a file that does not exist.
               while (file != null && file.exists()) {
                  if (file.equals(root)) {
                     canBrowseUp = true;
                     break;
                  }
                  file = file.getParentFile();
               }
            }
         }

         if (canBrowseUp) {
            directory = parentFile;
            delayed = false;
         } else {
            activity.app.showToast("Can't browse up", false);
         }

         File current = new File(directory.getAbsolutePath());
         // The listing runs through DictionaryTask2 kind 8 on a File rebuilt from the absolute
         // path.
         DictionaryTask2 listTask = new DictionaryTask2(this, current, 8, false);
         if (delayed) {
            activity.app.postDelayed(1000L, listTask);
            return;
         }

         listTask.run();
         return;
      }

      File file = new File(directory, ((String[]) this.layoutSet)[index]);
      if (file.isDirectory()) {
         File[] files = file.listFiles();
         // An empty directory goes to confirmDelete like a file. A non-empty one, or one whose
         // listFiles returns null, is opened by posting a DictionaryTask4 of kind 1 with its path.
         if (files != null && files.length == 0) {
            callbacks.confirmDelete(file);
            return;
         }

         String absolutePath = file.getAbsolutePath();
         activity.app.postToMain(new DictionaryTask4(activity, absolutePath, callbacks, 1));
         return;
      }

      callbacks.confirmDelete(file);
   }

   @Override
   public Object get() {
      // In the Provider role each field holds a Provider. Every call builds a fresh FragmentHost
      // from their current values, cast to Executor, SqliteStore, ChoiceListener and SqliteStore.
      return new FragmentHost((Executor)((Provider)this.activeFragments).get(), (SqliteStore)((Provider)this.addedFragments).get(), (ChoiceListener)((Provider)this.layoutSet).get(), (SqliteStore)((Provider)this.host).get());
   }

   /**
    * addedFragments is the record list here. A record is reused when it wraps the same mode by
    * identity; otherwise a new one is made with layoutSet as its Context and kept, so later
    * callbacks for that mode get the same wrapper.
    */
   public WrappedActionMode getRecord(androidx.appcompat.view.ActionMode mode) {
      ArrayList records = (ArrayList) this.addedFragments;
      int size = records.size();

      for (int i = 0; i < size; i++) {
         WrappedActionMode record = (WrappedActionMode) records.get(i);
         if (record != null && record.mode == mode) {
            return record;
         }
      }

      WrappedActionMode record = new WrappedActionMode((Context) this.layoutSet, mode);
      records.add(record);
      return record;
   }

   /**
    * In the export role name is the new folder under the export directory, activeFragments holds
    * titles and addedFragments the HTML bodies at matching indices. A null or empty name exports
    * nothing.
    */
   @Override
   public void logMessage(String name) {
      String[] titles = (String[]) this.activeFragments;
      ForaApplication application = (ForaApplication) this.host;
      if (name != null && name.length() != 0) {
         try {
            File directory = ForaApplication.uniqueFile(new File(application.getExportDir(), name), true);
            // A failed mkdirs throws into the catch below, which shows the same "Export failed"
            // toast as a failed write, so no success dialog appears.
            if (!directory.mkdirs()) {
               throw new RuntimeException("Can't create dir");
            }

            for (int i = 0; i < titles.length; i++) {
               String content = ((String[]) this.addedFragments)[i];
               // Each title becomes title.html holding the body at the same index; for example,
               // titles[2] is paired with addedFragments[2].
               FileUtils.writeText(ForaApplication.uniqueFile(new File(directory, titles[i] + ".html"), false), content);
            }

            ForaApplication.showMessage((Activity) this.layoutSet, null, "Success",
                  "Exported to directory:\n" + directory.getAbsolutePath());
            return;
         } catch (Exception e) {
            application.showToast("Export failed", false);
         }
      }
   }

   public ArrayList getActiveFragments() {
      ArrayList list = new ArrayList();

      // Keeps only non-null state managers, in HashMap iteration order.
      for (androidx.fragment.app.b stateManager : (Collection<androidx.fragment.app.b>) ((HashMap) this.activeFragments).values()) {
         if (stateManager != null) {
            list.add(stateManager);
         }
      }

      return list;
   }

   public ArrayList getActiveFragmentStates() {
      ArrayList list = new ArrayList();

      // Null placeholders are kept, so the list matches the map's size, entries cleared by
      // makeInactive included.
      for (androidx.fragment.app.b stateManager : (Collection<androidx.fragment.app.b>) ((HashMap) this.activeFragments).values()) {
         if (stateManager != null) {
            list.add(stateManager.c);
         } else {
            list.add(null);
         }
      }

      return list;
   }

   public List getAddedFragments() {
      // An empty list returns Collections.emptyList() without taking the lock. Otherwise a copy
      // made under the lock is returned, so later adds do not change what the caller holds.
      if (((ArrayList) this.addedFragments).isEmpty()) {
         return Collections.emptyList();
      }
      synchronized ((ArrayList) this.addedFragments) {
         return new ArrayList((ArrayList) this.addedFragments);
      }
   }

   public void makeActive(androidx.fragment.app.b stateManager) {
      ListenerTarget fragment = stateManager.c;
      String who = fragment.who;
      HashMap active = (HashMap) this.activeFragments;
      // An existing non-null entry for this who is kept, so the first state manager registered
      // wins. An entry that makeInactive set to null is replaced.
      if (active.get(who) != null) {
         return;
      }

      active.put(fragment.who, stateManager);
      if (FragmentManagerBase.isLoggingEnabled(2)) {
         Log.v("FragmentManager", "Added fragment to active set " + fragment);
      }
   }

   public void makeInactive(androidx.fragment.app.b stateManager) {
      ListenerTarget fragment = stateManager.c;
      if (fragment.retainInstance) {
         ((RetainedFragmentStore) this.host).removeRetainedFragment(fragment);
      }

      HashMap active = (HashMap) this.activeFragments;
      // Putting null keeps the who key with an empty value instead of removing it. Logging happens
      // only when a non-null entry was replaced.
      androidx.fragment.app.b removed = (androidx.fragment.app.b) active.put(fragment.who, null);
      if (removed != null && FragmentManagerBase.isLoggingEnabled(2)) {
         Log.v("FragmentManager", "Removed fragment from active set " + fragment);
      }
   }

   /**
    * Passes the click on with the support mode and the item wrapped as framework types.
    */
   public boolean onActionItemClicked2(androidx.appcompat.view.ActionMode mode, MenuItem item) {
      return ((ActionMode.Callback)this.activeFragments)
         .onActionItemClicked(this.getRecord(mode), new MenuItemWrapperICS((Context)this.layoutSet, (SupportMenuItem)item));
   }

   public boolean onCreateActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {
      ActionMode.Callback callback = (ActionMode.Callback)this.activeFragments;
      WrappedActionMode record = this.getRecord(mode);
      SimpleArrayMap menus = (SimpleArrayMap)this.host;
      Menu cached = (Menu)menus.get(menu);
      Menu wrapped = cached;
      // host caches one MenuWrapperICS per original menu, so repeated creation for the same menu
      // reuses its wrapper.
      if (cached == null) {
         wrapped = new MenuWrapperICS((Context)this.layoutSet, (MenuBuilder)menu);
         menus.put(menu, wrapped);
      }

      return callback.onCreateActionMode(record, wrapped);
   }

   public FragmentHost(Object activeFragments, Object addedFragments, Object layoutSet, Object host) {
      this.activeFragments = activeFragments;
      this.addedFragments = addedFragments;
      this.layoutSet = layoutSet;
      this.host = host;
   }

   /**
    * Differs from the constructor above only in its parameter types, so callers pick one by the
    * static types they pass. Here host comes first.
    */
   public FragmentHost(Object host, Serializable activeFragments, Serializable addedFragments, Object layoutSet) {
      this.host = host;
      this.activeFragments = activeFragments;
      this.addedFragments = addedFragments;
      this.layoutSet = layoutSet;
   }

   // A colour customization: its name (layoutSet), settings key and CSS template (host).
   public FragmentHost(String layoutSet, String activeFragments, String host) {
      this.host = host;
      this.activeFragments = activeFragments;
      this.addedFragments = "";
      this.layoutSet = layoutSet;
   }

   public FragmentHost() {}
}
