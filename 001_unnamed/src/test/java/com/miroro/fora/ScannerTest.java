/*
 * Runs the clipboard scanner end to end with SDK_INT forced to 28. The scanner is picked from the
 * main screen's menu, and its one notification is checked. Copied text then opens a main screen
 * that shows the lookup, and a tap on the notification leads to a confirmation whose OK stops the
 * service. The real SDK level is kept in sdk and written back in the finally block, because the
 * static field is shared by every later test in the same process.
 */
package com.miroro.fora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The clipboard scanner (Android before 10): it looks up what is copied, with its notification, until it is stopped. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = AppHost.PageEngine.class)
public class ScannerTest {
    @Test
    public void scannerLooksUpCopiedTextUntilStoppedFromItsNotification() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // Level 28 is below Android 10, the case named in the class comment. Setting SDK_INT by
        // reflection changes what every reader of Build.VERSION sees until the finally block
        // restores it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            // Granted before AppHost.start, so the app already holds write access to external
            // storage when it starts.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
            AppHost host = AppHost.start();
            host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            host.choose("Clipboard Scanner");
            ServiceController<?> scanner = AppHost.startedService();
            NotificationManager notifications = (NotificationManager) host.activity.getSystemService(Context.NOTIFICATION_SERVICE);
            List<Notification> shown = shadowOf(notifications).getAllNotifications();
            assertEquals(1, shown.size());
            assertEquals("Copy word to the clipboard to lookup.", shadowOf(shown.get(0)).getContentText().toString());

            ((ClipboardManager) host.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "  xyzzy. "));
            // The clip has surrounding spaces and ends with a full stop, yet the page must name
            // plain xyzzy. So the lookup works on the bare word.
            host.run(1500);
            AppHost main = host.startedActivity();
            assertTrue(main.articleHtml(), main.articleHtml().contains("No results found for <b>xyzzy</b>"));

            // a tap on the notification asks to stop the scanner
            shown.get(0).contentIntent.send();
            AppHost asked = host.startedActivity();
            asked.run(1500);
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Stop Clipboard Scanner?", shadowOf(confirm).getMessage().toString());
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            asked.run(200);
            // isStoppedBySelf is true only if the service stopped itself. destroy then ends it,
            // and no notification may remain afterwards.
            assertTrue(shadowOf(scanner.get()).isStoppedBySelf());
            scanner.destroy();
            assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
