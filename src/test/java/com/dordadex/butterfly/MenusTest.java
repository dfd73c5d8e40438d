/*
 * Checks the toolbar menu items that both pager pages carry (changelog, FAQ, privacy policy and
 * terms), and the Config values those screens read. onPage starts MainActivity, selects a page and
 * asserts the menu fits that page, so every menu test first confirms where it stands. Menu actions
 * are fired with performIdentifierAction. Their effects are read from the latest dialog shadow or
 * from the next intent the application started. The Config test shows Config.get giving resource
 * values while an activity lives and fixed fallbacks once it has finished.
 */
package com.dordadex.butterfly;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dordadex.butterfly.activities.FaqActivity;
import com.dordadex.butterfly.activities.MainActivity;
import com.dordadex.butterfly.config.Config;
import com.dordadex.butterfly.config.IConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The menu items that both pages share, and the settings that they read.
 */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    /**
     * Activities started from any MainActivity are recorded on this application's shadow, which is
     * where the intent assertions read them back.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * MainActivity on the page, with that page's menu in the toolbar.
     */
    private static MainActivity onPage(int page) throws Exception {
        MainActivity activity = TestApp.start();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page);
        // A condition that is already true still idles the looper once, so the menu is rebuilt for
        // the new page before it is checked.
        TestApp.waitFor(() -> true);
        // only the widgets page has the view item
        assertEquals(page == 0, activity.getToolbar().getMenu().findItem(R.id.menu_view) != null);
        return activity;
    }

    @Test
    public void changelogShowsItsEntriesAndAcceptClosesIt() throws Exception {
        // The changelog dialog is not shown synchronously, so the test polls until a dialog
        // exists.
        onPage(0).getToolbar().getMenu().performIdentifierAction(R.id.menu_changelog, 0);
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String[] entries = mApp.getResources().getStringArray(R.array.changelog);
        RecyclerView list = (RecyclerView) dialog.findViewById(android.R.id.list);
        assertEquals(entries.length, list.getAdapter().getItemCount());
        // Only the first entry is compared: findViewHolderForAdapterPosition has no holder for a
        // row that has not been laid out.
        assertEquals(entries[0], ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        assertEquals("Accept", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // One looper idle lets the dismissal run before isShowing is read.
        TestApp.waitFor(() -> true);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void faqStartsTheFaq() throws Exception {
        onPage(1).getToolbar().getMenu().performIdentifierAction(R.id.menu_faq, 0);

        // getNextStartedActivity removes the intent it returns, so each later call sees only
        // intents started after this one.
        assertEquals(FaqActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyPolicyAndTermsOpenTheirLinks() throws Exception {
        onPage(0).getToolbar().getMenu().performIdentifierAction(R.id.menu_privacy_policy, 0);
        assertView(mApp.getString(R.string.privacy_policy_link), shadowOf(mApp).getNextStartedActivity());

        // Policy is tried from the widgets page and terms from the wallpapers page, which covers
        // the shared items on both pages. The first intent was already consumed above, so the next
        // one is the terms link.
        onPage(1).getToolbar().getMenu().performIdentifierAction(R.id.menu_terms_conditions, 0);
        assertView(mApp.getString(R.string.terms_conditions_link), shadowOf(mApp).getNextStartedActivity());
    }

    private static void assertView(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Both sides are parsed Uris, so the comparison is on the parsed link and not on the raw
        // string.
        assertEquals(Uri.parse(url), intent.getData());
    }

    @Test
    public void configGivesTheResourcesWhileAnActivityLivesAndItsFallbacksOtherwise() {
        // Clearing first makes the test start from fallbacks, whatever earlier tests left behind.
        Config.deinit();
        assertFallbacks(Config.get());

        // Setting up any activity fills Config from its resources.
        ActivityController<FaqActivity> controller = Robolectric.buildActivity(FaqActivity.class).setup();
        IConfig config = Config.get();
        assertEquals(mApp.getString(R.string.contact_email), config.contactEmail());
        assertEquals(mApp.getString(R.string.community_url), config.communityGooglePlus());
        assertEquals(mApp.getString(R.string.privacy_policy_link), config.privacyPolicy());
        assertEquals(mApp.getString(R.string.terms_conditions_link), config.termsConditions());
        // persistSelectedPage is true here and also in the fallbacks, while initChangelogEnabled
        // flips from true to false. Only the strings and that flag show which source is active.
        assertTrue(config.persistSelectedPage());
        assertTrue(config.initChangelogEnabled());
        assertFalse(config.enabledAppsRecommended());

        // a pause that doesn't finish keeps it
        controller.pause();
        assertEquals(mApp.getString(R.string.contact_email), Config.get().contactEmail());

        controller.resume();
        // The activity is resumed and then finished before pausing, so this pause is a finishing
        // one, and that is the case that drops Config back to fallbacks.
        controller.get().finish();
        controller.pause();
        assertFallbacks(Config.get());
    }

    /**
     * The fallback set: every string is null, persistSelectedPage is true, and the other two flags
     * are false.
     */
    private static void assertFallbacks(IConfig config) {
        assertNull(config.contactEmail());
        assertNull(config.communityGooglePlus());
        assertNull(config.privacyPolicy());
        assertNull(config.termsConditions());
        assertTrue(config.persistSelectedPage());
        assertFalse(config.initChangelogEnabled());
        assertFalse(config.enabledAppsRecommended());
    }
}
