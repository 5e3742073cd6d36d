/*
 * Runnable that sets the enabled flag for every slot holding one dictionary id in the store's
 * current profile, then notifies the store, but only while that profile still has the id captured
 * at construction.
 */
package unnamed;

public final class ColorUpdateTask implements Runnable {
    public final DictionaryStore parent;
    public final long profileId, id;
    public final boolean newState;

    public ColorUpdateTask(DictionaryStore parent, long profileId, long id, boolean newState) {
        this.parent = parent;
        this.profileId = profileId;
        this.id = id;
        this.newState = newState;
    }

    @Override
    public final void run() {
        DictionaryStore parent = this.parent;
        // A profile switched since the task was created is left untouched.
        if (parent.getProfile().id == profileId) {
            Profile profile = parent.getProfile();
            for (int z = 0; z < profile.dictionaryIds.length; ++z) {
                if (profile.dictionaryIds[z] == id)
                    profile.dictionaryEnabled[z] = newState;
            }
            parent.onProfileChanged();
        }
    }
}
