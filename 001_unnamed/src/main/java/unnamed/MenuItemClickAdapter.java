/*
 * Handles menu clicks in one of two ways chosen by the constructor. After the no-argument form
 * (type 0), target must be set to a Method and listener to its receiver, which is invoked
 * reflectively with the item. The other form wraps the item through the MenuWrapper held in target
 * and forwards it to the wrapped listener.
 */
package unnamed;

import android.view.MenuItem;

import java.lang.reflect.Method;

/**
 * Menu item click listener that either invokes a method reflectively or forwards to another listener.
 */
public final class MenuItemClickAdapter implements MenuItem.OnMenuItemClickListener {
    public static final Class[] PARAM_TYPES = new Class[]{MenuItem.class};
    public final int type;
    public Object target;
    public Object listener;

    public MenuItemClickAdapter(MenuWrapper tracker, MenuItem.OnMenuItemClickListener listener) {
        type = 1;
        target = tracker;
        this.listener = listener;
    }

    public MenuItemClickAdapter() {
        type = 0;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (type) {
            case 0: {
                // reflective mode: target holds the method, listener the object it is invoked on
                Object receiver = listener;
                Method method = (Method) target;
                boolean ret = false;
                try {
                    // Boolean methods report their own result and other methods count as handled;
                    // any failure is reported and yields false.
                    if (method.getReturnType() == Boolean.TYPE)
                        ret = (Boolean) method.invoke(receiver, item);
                    else {
                        method.invoke(receiver, item);
                        ret = true;
                    }
                } catch (Exception x) {
                    ErrorReporter.report(x);
                }
                return ret;
            }
            default:
                return ((MenuItem.OnMenuItemClickListener) listener)
                        .onMenuItemClick(((MenuWrapper) target).wrapMenuItem(item));
        }
    }
}
