// Stands in for appcompat Toolbar's item click listener of its menu view: the toolbar (owner) and its menu host's providers.
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ToolbarItemClickListener {
    public static final class MenuHost {
        public final CopyOnWriteArrayList<ProviderEntry> providers = new CopyOnWriteArrayList<>();
    }

    public static final class Owner {
        public final MenuHost menuHost = new MenuHost();
    }

    public final Owner owner;

    public ToolbarItemClickListener(Owner owner) {
        this.owner = owner;
    }
}
