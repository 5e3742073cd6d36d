/*
 * Opens the Premium menu with the menu key and checks both of its entries. Buy Now starts the
 * purchase of the premium product and leaves the edition locked until the store answers paid;
 * after that the flag and the saved preference are set and a thank-you dialog shows. Enter Legacy
 * Code refuses the typed code with a toast. Premium state is checked in two places, the
 * application's isPremium field and the "premiumEdition" preferences file.
 */
package com.miroro.fora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/** The Premium Edition menu: Buy Now (the store's purchase flow) and Enter Legacy Code. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = AppHost.PageEngine.class)
public class PremiumTest {
    /**
     * Starts with the english sample, sends a menu key press and picks the "Premium" item; both
     * tests begin here.
     */
    private static AppHost openPremiumMenu() throws Exception {
        AppHost host = AppHost.start(AppHost.sample("english"));
        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        host.choose("Premium");
        return host;
    }

    /**
     * Reads the stored flag straight from the preferences file; a missing key counts as false,
     * that is, locked.
     */
    private static boolean premiumSaved(AppHost host) {
        return host.activity.getSharedPreferences("premiumEdition", Context.MODE_PRIVATE).getBoolean("isPremium", false);
    }

    @Test
    public void buyNowLaunchesThePurchaseOfThePremiumEditionWhichStaysLockedUnlessPaid() throws Exception {
        AppHost host = openPremiumMenu();
        ForaApplication app = (ForaApplication) host.activity.getApplication();
        host.choose("Buy Now");
        // The wait lets the purchase flow load the product details whose id is checked next.
        host.run(2000);
        assertEquals("fora_dictionary_premium_edition", app.productDetails.productId);
        assertFalse(app.isPremium);
        assertFalse(premiumSaved(host));

        // the store answers paid this time: the app's own handlePurchases unlocks the premium edition
        host.storeAnswersPaid();
        assertTrue(app.isPremium);
        assertTrue(premiumSaved(host));
        assertEquals("Thank you for purchasing.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void legacyCodeIsRefused() throws Exception {
        AppHost host = openPremiumMenu();
        host.choose("Enter Legacy Code");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(prompt).getView()).setText("ABCD#1234#EFGH");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(500);
        assertEquals("Invalid license", ShadowToast.getTextOfLatestToast());
        assertFalse(((ForaApplication) host.activity.getApplication()).isPremium);
        // Like the field, the stored flag must stay false after the refusal.
        assertFalse(premiumSaved(host));
    }
}
