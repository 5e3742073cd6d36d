/*
 * Runnable carrying a kind and a text that reaches the ForaDictionary through a chain of owner and
 * target casts, then either shows the text as a toast or handles a profile change.
 */
package unnamed;

import com.miroro.fora.ForaDictionary;

public final class DictionaryTask6
implements Runnable {
    public final ForaDispatcher owner;
    public final int kind;
    public final String text;

    public DictionaryTask6(ForaDispatcher owner, String text, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void run() {
        DictionaryTask6 dictionaryTask6;
        // Kind 0 takes the profile path below; every other kind only shows the text as a toast.
        switch (this.kind) {
            default: {
                dictionaryTask6 = this;
                ((ForaDictionary)((RequestCallback)((TaskDispatcher)((ForaDispatcher)dictionaryTask6.owner.target).target).owner).target).app.showToast(dictionaryTask6.text, false);
                return;
            }
            case 0: 
        }
        dictionaryTask6 = this;
        ForaDispatcher foraDispatcher = (ForaDispatcher)dictionaryTask6.owner.target;
        ForaDictionary dictionary = (ForaDictionary)((RequestCallback)((TaskDispatcher)foraDispatcher.target).owner).target;
        // Navigation and the profile toast are skipped once the dictionary is destroyed, but the
        // loader refresh after this block runs either way.
        if (!dictionary.destroyed) {
            dictionary.goBackOrHome();
            ((ForaDictionary)((RequestCallback)((TaskDispatcher)foraDispatcher.target).owner).target).app.showToast("Profile: " + dictionaryTask6.text, false);
        }
        ((ForaDictionary)((RequestCallback)((TaskDispatcher)foraDispatcher.target).owner).target).app.dictionaryLoader.refresh();
    }
}
