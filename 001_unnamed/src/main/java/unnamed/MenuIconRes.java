/*
 * Static constants holding the drawable resource ids of the menu, toolbar and notification icons,
 * so other code can name those icons through this one class.
 */
package unnamed;

import com.miroro.fora.R;

/**
 * Drawables of the menu, toolbar and notification icons.
 */
public final class MenuIconRes {
    /**
     * Each field copies the matching R.drawable id, so renaming or removing a drawable breaks
     * compilation here as well.
     */
    public static final int clear_input = R.drawable.clear_input;
    public static final int ic_notification = R.drawable.ic_notification;
    public static final int ic_menu_add = R.drawable.ic_menu_add;
    public static final int ic_menu_export = R.drawable.ic_menu_export;
    public static final int ic_menu_statistics = R.drawable.ic_menu_statistics;
    public static final int ic_menu_remove = R.drawable.ic_menu_remove;
    public static final int ic_menu_add_profile = R.drawable.ic_menu_add_profile;
    public static final int ic_menu_delete_profile = R.drawable.ic_menu_delete_profile;
    public static final int ic_menu_help = R.drawable.ic_menu_help;
    public static final int ic_menu_restore_defaults = R.drawable.ic_menu_restore_defaults;
    public static final int ic_menu_list_add = R.drawable.ic_menu_list_add;
    public static final int ic_menu_list_delete = R.drawable.ic_menu_list_delete;
    public static final int ic_menu_list_search = R.drawable.ic_menu_list_search;
    public static final int ic_menu_list_sortdate = R.drawable.ic_menu_list_sortdate;
    public static final int ic_menu_list_sortalph = R.drawable.ic_menu_list_sortalph;
    public static final int ic_menu_list_help = R.drawable.ic_menu_list_help;

    /**
     * The private constructor keeps the class from being instantiated, since it only holds
     * constants.
     */
    private MenuIconRes() {
    }
}
