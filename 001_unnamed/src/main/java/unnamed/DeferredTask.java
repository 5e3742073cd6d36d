/*
 * Runnable that applies one deferred change to a DictionaryStore for a given id, chosen by kind.
 * Kind 0 marks the entry for removal, and kinds 1 and 2 drop an active search under searchLock.
 * Kind 3 deletes a profile, renumbers the rest and always calls onProfileChanged. Any other kind
 * selects the profile and calls onProfileChanged only if the selection moved.
 */
package unnamed;

public final class DeferredTask implements Runnable {
    public final long id;
    public final DictionaryStore store;
    public final int kind;

    @Override
    public final void run() {
        switch (kind) {
	    case 0:
		store.markForRemoval(id);
		break;
	    case 1:
                synchronized (store.searchLock) {
                    store.activeSearches.remove(id);
                }
                break;
            case 2:
                synchronized (store.searchLock) {
                    store.activeSearches.remove(id);
                }
                break;
            case 3:
                DictionaryStore owner = store;
                // pos only tests whether the profile exists; the index used below comes from the
                // linear scan.
                int pos = owner.indexOfProfile(id);
                if (pos != -1) {
                    Profile[] oldprofiles = owner.getProfiles();
                    int index = -1;
                    for (int i = 0; i < oldprofiles.length; i++) {
                        if (oldprofiles[i].id == id) {
                            index = i;
                            break;
                        }
                    }
                    // Copies every profile except the one at index into an array one element
                    // shorter.
                    Profile[] newprofiles = new Profile[oldprofiles.length - 1];
                    System.arraycopy(oldprofiles, 0, newprofiles, 0, index);
                    System.arraycopy(oldprofiles, index + 1,  newprofiles, index, oldprofiles.length - index - 1);
                    owner.profiles = newprofiles;
                    // Each remaining profile's createdOn is rewritten to its new position.
                    for (int i = 0; i < owner.profiles.length; i++) {
                        owner.profiles[i].createdOn = i;
                    }
                    newprofiles = owner.getProfiles();
                    // Selects the profile before the removed one, clamped to the new range:
                    // removing index 2 of 4 selects 1, and removing index 0 selects 0.
                    owner.setProfileIndex(Math.max(0, Math.min(index - 1, newprofiles.length - 1)));
                }
                owner.onProfileChanged();
                break;
            default:
                owner = store;
                pos = owner.indexOfProfile(id);
                // Saves and shows the profile only when the selection really changes.
                if (pos != -1 && owner.profileIndex != pos) {
                    owner.setProfileIndex(pos);
                    owner.onProfileChanged();
                }
        }
    }
    public DeferredTask(DictionaryStore owner, long id, int kind) {
        this.kind = kind;
	store = owner;
        this.id = id;
    }
    
}
