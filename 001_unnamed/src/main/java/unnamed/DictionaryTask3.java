/*
 * Runs one of three dictionary-store jobs for a path, selected by action. Action 0 shows an error
 * dialog that quotes the path. Action 1 loads a dictionary from the path and adds it to the store
 * and the active profile unless the profile already lists its id. Any other action hands the path
 * to handlePath. Actions other than 0 end with refresh.
 */
package unnamed;

import com.miroro.fora.ForaApplication;

import java.io.File;

public final class DictionaryTask3 implements Runnable {

    public final DictionaryStore owner;
    public final int action;
    public final String path;

    public DictionaryTask3(DictionaryStore owner, String path, int action) {
      this.action = action;
      this.owner = owner;
      this.path = path;
   }

   @Override
   public final void run() {
      int action = this.action;
      String path = this.path;
      DictionaryStore owner = this.owner;
      switch (action) {
         case 0:
            ForaApplication.showMessage(
                    owner.app.getActiveDictionary(),
                    new MultiWrapper(13, this),
                    "Fora Error",
                    MathUtils.concat(new StringBuilder(), path, "\n\nPlease restart and try again.")
            );
            return;
         case 1:
            DictionaryEntry entry = owner.loadDictionary(path);
            // A null entry from loadDictionary adds nothing, but refresh still runs below.
            if (entry != null) {
               Profile profile = owner.getActiveProfile();
               long id = entry.id;
               long[] ids = profile.dictionaryIds;
               int count = ids.length;

               // A matching id means the profile already has this dictionary, so the user is told,
               // the files at path are deleted recursively and the new entry is never added.
               for (int i = 0; i < count; i++) {
                  if (ids[i] == id) {
                     String title = entry.getTitle();
                     owner.app.showToast("Dictionary already exists: \n'" + title + "'", false);
                     FileUtils.deleteRecursively(new File(path));
                     owner.refresh();
                     return;
                  }
               }

               owner.addDictionary(entry);
               owner.addToProfile(entry.id);
            }

            owner.refresh();
            return;
         default:
            owner.handlePath(path);
            owner.refresh();
      }
   }
}
