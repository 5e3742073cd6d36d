/*
 * Looks up three hidden list-view methods by reflection once, at class load, and makes them
 * accessible. The results are stored in static fields for other code to invoke. reflectionReady is
 * true only if all three lookups succeed.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.lang.reflect.Method;

public abstract class ListViewReflection {

    public static Method setNextSelectedPositionIntMethod;
    public static Method setSelectedPositionIntMethod;
    public static Method positionSelectorMethod;
    public static boolean reflectionReady;

    static {
        // Locals are filled first and copied to the statics at the end. If a later lookup throws
        // NoSuchMethodException, reflectionReady stays false, while methods found before the
        // failure are still stored. Callers should therefore check reflectionReady rather than
        // individual fields.
        boolean reflectionReady = false;
        Method positionSelectorMethod = null;
        Method setSelectedPositionIntMethod = null;
        Method setNextSelectedPositionIntMethod = null;
        try {
            positionSelectorMethod = AbsListView.class.getDeclaredMethod("positionSelector", int.class, View.class, boolean.class, float.class, float.class);
            positionSelectorMethod.setAccessible(true);

            setSelectedPositionIntMethod = AdapterView.class.getDeclaredMethod("setSelectedPositionInt", int.class);
            setSelectedPositionIntMethod.setAccessible(true);

            setNextSelectedPositionIntMethod = AdapterView.class.getDeclaredMethod("setNextSelectedPositionInt", int.class);
            setNextSelectedPositionIntMethod.setAccessible(true);

            reflectionReady = true;
        } catch (NoSuchMethodException exc) {
            exc.printStackTrace();
        }
        ListViewReflection.reflectionReady = reflectionReady;
        ListViewReflection.positionSelectorMethod = positionSelectorMethod;
        ListViewReflection.setSelectedPositionIntMethod = setSelectedPositionIntMethod;
        ListViewReflection.setNextSelectedPositionIntMethod = setNextSelectedPositionIntMethod;
    }
}
