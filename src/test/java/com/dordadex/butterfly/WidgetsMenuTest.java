/*
 * Tests the two menu items that only the widgets page adds. The view item switches the list
 * between two columns and one, and the wallpaper switch shows the system wallpaper behind each
 * preview. The layout choice outlives the activity: a second MainActivity starts in the layout the
 * first one chose, and the item's title and icon offer the other layout. The wallpaper test sets a
 * solid blue system wallpaper and waits for a preview to show the placeholder colour. It then
 * flips the switch both ways, checking the saved preference and waiting for the preview to follow.
 */
package com.dordadex.butterfly;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.widget.ImageView;

import com.dordadex.butterfly.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The widgets page's own menu items: grid or list, and the system wallpaper behind the previews.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1000dp")
public class WidgetsMenuTest {

    private static int columns(MainActivity activity) {
        // The layout is read as the StaggeredGridLayoutManager's span count: 2 in grid mode, 1 in
        // list mode.
        return ((StaggeredGridLayoutManager) TestApp.list(TestApp.page(activity, 0)).getLayoutManager()).getSpanCount();
    }

    @Test
    public void viewSwitchesBetweenGridAndListAndIsSaved() throws Exception {
        MainActivity activity = TestApp.start();
        Menu menu = activity.getToolbar().getMenu();
        assertEquals(2, columns(activity));
        // The title always offers the layout that is not showing, so a two-column grid reads "View
        // in list".
        assertEquals("View in list", menu.findItem(R.id.menu_view).getTitle());

        menu.performIdentifierAction(R.id.menu_view, 0);

        assertEquals(1, columns(activity));
        assertEquals("View in grid", menu.findItem(R.id.menu_view).getTitle());
        // Drawable instances differ, so the icon is matched by the resource id each drawable was
        // created from.
        assertEquals(shadowOf(activity.getResources().getDrawable(R.drawable.ic_action_view_grid)).getCreatedFromResId(),
                shadowOf(menu.findItem(R.id.menu_view).getIcon()).getCreatedFromResId());

        // A new activity reads the saved choice and so opens with one column.
        MainActivity again = TestApp.start();
        assertEquals(1, columns(again));
        assertEquals("View in grid", again.getToolbar().getMenu().findItem(R.id.menu_view).getTitle());

        again.getToolbar().getMenu().performIdentifierAction(R.id.menu_view, 0);
        assertEquals(2, columns(again));
        assertEquals("View in list", again.getToolbar().getMenu().findItem(R.id.menu_view).getTitle());
    }

    @Test
    public void theSwitchShowsTheSystemWallpaperBehindThePreviews() throws Exception {
        Bitmap wallpaper = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.BLUE);
        WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).setBitmap(wallpaper);
        MainActivity activity = TestApp.start();
        Fragment widgets = TestApp.page(activity, 0);
        // Row 0 is the install header, so row 1 is the first preset preview.
        final ImageView background = (ImageView) TestApp.row(widgets, 1).findViewById(R.id.background);
        // Before the switch is turned on, the preview must settle on the placeholder and not on
        // the blue wallpaper.
        TestApp.waitFor(() -> TestApp.centre(background.getDrawable()) == 0xFF455A64);
        SwitchCompat wallpaperSwitch = (SwitchCompat) activity.getToolbar().getMenu().findItem(R.id.menu_wallpaper).getActionView();
        assertFalse(wallpaperSwitch.isChecked());

        // setChecked runs the switch's listener at once, so the preference is already written when
        // the next line reads it.
        wallpaperSwitch.setChecked(true);

        // The default false means a missing key fails this check. The later check uses the default
        // true for the same reason.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("wallpaper_system_widgets", false));
        // The view is looked up again on every poll, because the row may be rebound after the
        // switch and the old reference could be stale.
        TestApp.waitFor(() -> TestApp.centre(((ImageView) TestApp.row(widgets, 1).findViewById(R.id.background)).getDrawable()) == Color.BLUE);

        wallpaperSwitch.setChecked(false);

        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("wallpaper_system_widgets", true));
        TestApp.waitFor(() -> TestApp.centre(((ImageView) TestApp.row(widgets, 1).findViewById(R.id.background)).getDrawable()) == 0xFF455A64);
    }
}
