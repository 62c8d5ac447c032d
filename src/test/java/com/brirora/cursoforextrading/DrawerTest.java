/*
 * Drives the main screen's navigation drawer under Robolectric. Each test builds the activity,
 * lets its loads settle, and dismisses the dialog shown at startup. It then performs one drawer
 * item and checks the intent or dialog that item produced. Started intents come off the shadow's
 * queue in order, so each started() call consumes one. The web pages are checked twice: by the URL
 * each screen loaded, and by fetching that URL from the test content server.
 */
package com.brirora.cursoforextrading;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DrawerTest extends AppTestBase {

    /**
     * Replaced on each tap, so started() reads the activity from the latest tap.
     */
    private CourseMainActivity main;

    private CourseMainActivity tap(int itemId) throws Exception {
        main = Robolectric.buildActivity(CourseMainActivity.class).setup().get();
        settle();
        // Expects a dialog from startup; dismissing it leaves getLatestDialog free to return only
        // what the drawer item opens.
        ShadowDialog.getLatestDialog().dismiss();
        // Flag 0 performs the item the same way as choosing it in the drawer menu.
        main.mNavigationView.getMenu().performIdentifierAction(itemId, 0);
        return main;
    }

    private Intent started() {
        // Each call removes and returns the next started intent, or null once none are left.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void binanceDialogAcceptsOrCancels() throws Exception {
        tap(R.id.action_binance);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Accept starts a view of the referral link; the dialog is then checked to close on
        // cancel.
        dialog.findViewById(R.id.btn_accept).performClick();
        Intent referral = started();
        assertEquals(Intent.ACTION_VIEW, referral.getAction());
        assertTrue(referral.getDataString().startsWith("https://accounts.binance.com/es/register?ref="));
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void quotesTermsAndPolicyShowTheirServerPages() throws Exception {
        // Parallel arrays: index i pairs a menu item with the screen it opens and the page it must
        // load; for the terms item, the URL must be the base URL plus pages/terms.html.
        int[] items = {R.id.action_cotizaciones, R.id.action_term_of_conditional, R.id.action_privacy_policy};
        Class<?>[] screens = {CotizacionesActivity.class, TermsActivity.class, PolicyActivity.class};
        String[] pages = {"cotizaciones", "terms", "policy"};
        for (int i = 0; i < items.length; i++) {
            tap(items[i]);
            Intent intent = started();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // The screen is built from the exact intent the drawer produced, so it reads the same
            // extras the app would pass.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            String url = shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl();
            assertEquals(server.getBaseUrl() + "pages/" + pages[i] + ".html", url);
            // Fetches the page over HTTP to prove the server really serves it, not just that the
            // URL was formed.
            assertTrue(new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8").contains("<h1>"));
            // Back must finish the screen itself.
            screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void contactUsOpensTheMailChooser() throws Exception {
        tap(R.id.action_contact_us);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual mail intent in EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("message/rfc822", email.getType());
        assertArrayEquals(new String[] {"support@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Asunto", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void adsSettingsShowsWhereConsentApplies() throws Exception {
        tap(R.id.action_setting_ads);
        // The item is visible exactly when the consent library reports a location in the EEA or
        // unknown, so this holds whichever way it answers.
        assertEquals(ConsentInformation.getInstance(main).isRequestLocationInEeaOrUnknown(),
                main.mNavigationView.getMenu().findItem(R.id.action_setting_ads).isVisible());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rateMeOpensTheStorePage() throws Exception {
        tap(R.id.action_rate_me);
        assertEquals("https://play.google.com/store/apps/details?id=com.brirora.cursoforextrading", started().getDataString());
    }

    @Test
    public void shareOffersTheAppWithItsStoreLink() throws Exception {
        tap(R.id.action_share);
        // The share text also arrives wrapped inside a chooser.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.share_text)
                + "\n\nhttps://play.google.com/store/apps/details?id=com.brirora.cursoforextrading",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void headerAndToolbarMenu() throws Exception {
        // Any item would do; sharing only yields a built activity with its drawer header.
        tap(R.id.action_share);
        TextView version = main.mNavigationView.getHeaderView(0).findViewById(R.id.tv_version);
        assertEquals("Versión 1.0", version.getText().toString());
        // Runs posted work again before the toolbar menu is read.
        settle();
        Menu menu = ((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.my_toolbar)).getMenu();
        assertNotNull(menu.findItem(R.id.action_route_menu_item));
        // Drops the chooser from the drawer tap, so the next read sees only the toolbar item's
        // intent.
        started();
        main.onOptionsItemSelected(menu.findItem(R.id.action_share));
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());
    }
}
