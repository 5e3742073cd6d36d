/*
 * Drives the colour picker from two screens, the settings' page colours and the dictionary
 * manager's Set Color, and checks what the app keeps after each pick. Helpers tap the picker's hue
 * strip and saturation square, find a ListView anywhere in a view tree, and read the settings file
 * straight from disk, so the assertions see what was written rather than what is held in memory.
 * Each pick is first cancelled and checked unchanged, then repeated and confirmed, so the order of
 * the steps carries the test.
 */
package com.miroro.fora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The colour picker as the settings and the dictionary manager open it: a picked colour is saved, Cancel keeps the old one. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = AppHost.PageEngine.class)
public class ColorPickerTest {
    /**
     * Sends DOWN and then UP at the same point and time, which the view treats as a tap rather
     * than a drag; x and y are relative to the view itself.
     */
    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** In the picker shown, touches the bottom of the hue strip (red) and the top right of the saturation square. */
    private static void pickRed() {
        View picker = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        View hue = picker.findViewById(R.id.ambilwarna_viewHue);
        View square = picker.findViewById(R.id.ambilwarna_viewSatBri);
        // An x of 1 keeps the touch inside the narrow strip, and a y equal to the height lands on
        // its bottom edge.
        touch(hue, 1, hue.getHeight());
        // With the red hue already chosen, the top right corner gives pure red, which later checks
        // compare with Color.RED and "255,0,0".
        touch(square, square.getWidth(), 0);
    }

    /**
     * Depth-first search that returns the view itself if it is a ListView, else the first one
     * among its descendants, or null if there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The instanceof test inside the loop condition stops leaves from ever being cast to
        // ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Properties saved(Activity screen) throws Exception {
        Properties file = new Properties();
        // Properties.loadFromXML expects the XML properties format, so the settings file must be
        // stored that way for this read to work.
        file.loadFromXML(Files.newInputStream(new File(((ForaApplication) screen.getApplication()).getSettingsDir(), "settings.properties").toPath()));
        return file;
    }

    /** The saved key of a dictionary's colour (DC and its id), null while none is saved. */
    private static String colourKey(Activity screen) throws Exception {
        // Returns the first key starting with DC in the key set's order; only the first dictionary
        // is coloured here, so at most one such key is expected.
        for (Object name : saved(screen).keySet()) {
            if (String.valueOf(name).startsWith("DC")) {
                return String.valueOf(name);
            }
        }
        return null;
    }

    @Test
    public void pickedColourIsSavedAndCancelKeepsTheOldOne() throws Exception {
        AppHost app = AppHost.start(AppHost.sample("english"));
        app.menu("Open Settings");
        ActivityController<SettingsActivity> settings = AppHost.follow(app.activity, SettingsActivity.class);
        SettingsActivity screen = settings.get();
        ((Spinner) screen.findViewById(R.id.sPageStyleSpinner)).setSelection(1);
        app.run(200);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sPageColorsLayout).getVisibility());
        screen.findViewById(R.id.sPageBackgroundColorButton).performClick();
        app.run(200);
        app.choose("Palette..");
        pickRed();
        // Cancel comes first, so the background must still read "0,0,0"; that same value is the
        // fallback, so an absent key passes too.
        app.press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("0,0,0", screen.app.getSettings().getString("pageStyleBackground", "0,0,0"));
        screen.findViewById(R.id.sPageBackgroundColorButton).performClick();
        app.run(200);
        app.choose("Palette..");
        pickRed();
        app.press(DialogInterface.BUTTON_POSITIVE);
        // The sample view's background takes the picked colour as soon as OK is pressed.
        assertEquals(Color.RED, ((ColorDrawable) screen.findViewById(R.id.sPageColorsSample).getBackground()).getColor());
        screen.findViewById(R.id.sPageForegroundColorButton).performClick();
        app.run(200);
        app.choose("Palette..");
        pickRed();
        app.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.RED, ((TextView) screen.findViewById(R.id.sPageColorsSample)).getCurrentTextColor());
        // A long click restores the default text colour, 204,204,204, and reports it with a toast.
        screen.findViewById(R.id.sPageForegroundColorButton).performLongClick();
        app.run(200);
        assertEquals("Color reset to default", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.rgb(204, 204, 204), ((TextView) screen.findViewById(R.id.sPageColorsSample)).getCurrentTextColor());
        // The file is read only after pausing the settings screen and letting the app run, the
        // point at which the test expects the settings to be written.
        settings.pause();
        app.run(1000);
        assertEquals("255,0,0", saved(screen).getProperty("pageStyleBackground"));

        app.menu("Manage Dictionaries");
        DictManActivity manager = AppHost.follow(app.activity, DictManActivity.class).get();
        app.run(1000);
        ListView list = findList(manager.getWindow().getDecorView());
        // Clicks the first dictionary row, handing the adapter's view for row 0 to the list as the
        // clicked view.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        app.run(200);
        app.choose("Set Color");
        app.choose("Palette..");
        pickRed();
        app.press(DialogInterface.BUTTON_NEGATIVE);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        app.run(200);
        // After Cancel the file must hold no DC key at all, so the dictionary still has no colour
        // of its own.
        assertNull(colourKey(manager));
        app.choose("Set Color");
        app.choose("Palette..");
        pickRed();
        app.press(DialogInterface.BUTTON_POSITIVE);
        // The app is given time to write the file before the saved colour is read back under the
        // key found by colourKey.
        app.run(1000);
        assertEquals("255,0,0", saved(manager).getProperty(colourKey(manager)));
    }
}
