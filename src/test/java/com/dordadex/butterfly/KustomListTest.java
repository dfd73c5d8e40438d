/*
 * Robolectric tests that start MainActivity through the TestApp helpers, take the widget or
 * wallpaper page, and check the rendered rows, insets, palette colouring and the error and empty
 * states. Native graphics mode makes bitmaps and palettes real computations, and every test runs
 * on an h1000dp screen.
 */
package com.dordadex.butterfly;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dordadex.butterfly.activities.MainActivity;
import com.dordadex.butterfly.adapter.KustomWallpaperRecyclerAdapter;
import com.dordadex.butterfly.adapter.KustomWidgetRecyclerAdapter;
import com.dordadex.butterfly.fragments.KustomWallpaperFragment;
import com.dordadex.butterfly.models.KustomPreview;
import com.dordadex.butterfly.models.WidgetDataList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The preset lists: rows from the assets with the texts of the string arrays, and their empty and
 * error states.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1000dp")
public class KustomListTest {

    // Rows in descending order of the files' titles (Weather, Date, Clock); the given titles go
    // to the first files (Clock, Date), labels to the last ones backwards.
    @Test
    public void widgetsListTheirPresetsAfterTheInstallHeader() throws Exception {
        Fragment widgets = TestApp.page(TestApp.start(), 0);

        // Four rows: the install header and the three widget presets.
        assertEquals(4, TestApp.list(widgets).getAdapter().getItemCount());
        // The header text is getInstallMsgByPkg for the KWGT package.
        assertEquals("Tap here to install KWGT and apply these presets", TestApp.text(TestApp.row(widgets, 0), R.id.title));
        assertRow(TestApp.row(widgets, 1), "Weather", "Today's weather at a glance", "New");
        assertRow(TestApp.row(widgets, 2), "Butterfly Date", "The day and the month", null);
        assertRow(TestApp.row(widgets, 3), "Butterfly Clock", "Hours and minutes on wings", null);
    }

    @Test
    public void wallpapersListTheirPresetsAfterTheInstallHeader() throws Exception {
        Fragment wallpapers = TestApp.page(TestApp.start(), 1);

        // The header and the two wallpaper presets; the header names KLWP because the folder is
        // wallpapers.
        assertEquals(3, TestApp.list(wallpapers).getAdapter().getItemCount());
        assertEquals("Tap here to install KLWP and apply these presets", TestApp.text(TestApp.row(wallpapers, 0), R.id.title));
        assertRow(TestApp.row(wallpapers, 1), "Dusk", "Deep evening colours", "New");
        assertRow(TestApp.row(wallpapers, 2), "Butterfly Dawn", "Warm morning light", null);
    }

    @Test
    public void moreLabelsAndFewerDescriptionsThanPresetsStillListThem() throws Exception {
        // Both pages come from one activity, so both adapters are swapped within the same screen.
        MainActivity activity = TestApp.start();
        Fragment widgets = TestApp.page(activity, 0);
        Fragment wallpapers = TestApp.page(activity, 1);

        ((KustomWidgetRecyclerAdapter) TestApp.list(widgets).getAdapter()).setPreviews(mismatched());
        ((KustomWallpaperRecyclerAdapter) TestApp.list(wallpapers).getAdapter()).setPreviews(mismatched());

        for (final Fragment page : Arrays.asList(widgets, wallpapers)) {
            // Waits until row 1 shows the new first preset before asserting, since rows may not
            // update at once.
            TestApp.waitFor(() -> "Zeta".equals(TestApp.text(TestApp.row(page, 1), R.id.title)));
            // labels from the last preset backwards, the one too many is dropped
            assertRow(TestApp.row(page, 1), "Zeta", "First", "L2");
            // With titles null, each title comes from the file name, so Yota.kwgt gives Yota; with
            // only one description, the second row has none.
            assertRow(TestApp.row(page, 2), "Yota", null, "L1");
        }
    }

    private static WidgetDataList mismatched() {
        // No titles, one description and three labels against two previews whose thumbnail paths
        // don't exist, so every array size differs from the preset count.
        WidgetDataList data = new WidgetDataList(null, new String[]{"First"}, new String[]{"L1", "L2", "L3"});
        data.setPreviews(new ArrayList<>(Arrays.asList(new KustomPreview("Zeta.kwgt", "missing.jpg"),
                new KustomPreview("Yota.kwgt", "missing.jpg"))));
        return data;
    }

    @Test
    @Config(qualifiers = "+xhdpi")
    public void aWidgetCardKeepsItsInsetOnADenseScreen() throws Exception {
        MainActivity activity = TestApp.start();
        View preview = TestApp.row(TestApp.page(activity, 0), 1).findViewById(R.id.preview);

        // The inset is read in pixels at xhdpi, where the resource comes out as 4, and the
        // preview's left margin must match it exactly.
        int inset = activity.getResources().getDimensionPixelSize(R.dimen.content_inset_quarter);
        assertEquals(4, inset);
        assertEquals(inset, ((ViewGroup.MarginLayoutParams) preview.getLayoutParams()).leftMargin);
    }

    /**
     * A null expectation asserts that TestApp.text gives null for that view.
     */
    private static void assertRow(View row, String title, String description, String label) {
        assertEquals(title, TestApp.text(row, R.id.title));
        assertEquals(description, TestApp.text(row, R.id.description));
        assertEquals(label, TestApp.text(row, R.id.label));
    }

    @Test
    public void aPreviewShowsItsThumbnailWithTheColourOfItsPalette() throws Exception {
        // Dusk's thumbnail is a solid purple (#673AB7)
        final View row = TestApp.row(TestApp.page(TestApp.start(), 1), 1);
        TestApp.waitFor(() -> row.findViewById(R.id.colorFrame).getBackground() != null);

        int thumbnail = TestApp.centre(((ImageView) row.findViewById(R.id.preview)).getDrawable());
        int frame = ((ColorDrawable) row.findViewById(R.id.colorFrame).getBackground()).getColor();
        // The frame carries the palette colour at alpha round(255 × 0.3) = 77, and its red and
        // blue must stay within 10 of the thumbnail's.
        assertEquals(Math.round(0xFF * 0.3f), Color.alpha(frame));
        assertEquals(Color.rgb(0x67, 0x3A, 0xB7), thumbnail, 0x0A0A0A);
        assertTrue(Math.abs(Color.red(frame) - Color.red(thumbnail)) < 10);
        assertTrue(Math.abs(Color.blue(frame) - Color.blue(thumbnail)) < 10);
        // The progress view is gone once the preview has loaded.
        assertEquals(View.GONE, row.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void aPresetThatCantBeReadShowsItsError() throws Exception {
        // a file where the thumbnails of the widgets are to go
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "widgets").createNewFile());
        Fragment widgets = TestApp.page(TestApp.start(), 0);

        // The error names the thumbnail path that couldn't be written, so it carries the first
        // preset read, Clock.kwgt.
        String error = TestApp.text(widgets.getView(), R.id.text_error);
        assertTrue(error, error.contains("Clock.kwgt.jpg"));
        assertEquals(View.GONE, TestApp.list(widgets).getVisibility());
        // On an error the empty text stays unset and the list is hidden.
        assertNull(TestApp.text(widgets.getView(), android.R.id.empty));
        // the other list is not touched
        assertEquals(3, TestApp.list(TestApp.page(TestApp.start(), 1)).getAdapter().getItemCount());
    }

    @Test
    public void aFolderWithoutPresetsShowsTheEmptyText() throws Exception {
        MainActivity activity = TestApp.start();
        // none is not an asset folder, so there are no presets and the texts come back as null
        // arrays.
        final Fragment empty = KustomWallpaperFragment.newInstance("none");
        // commitNow attaches the fragment at once, so its view exists before the wait.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, empty).commitNow();
        TestApp.waitFor(() -> TestApp.loaded(empty));

        assertEquals("No presets here yet", TestApp.text(empty.getView(), android.R.id.empty));
        // Zero items: with no presets, not even the install header is added.
        assertEquals(0, TestApp.list(empty).getAdapter().getItemCount());
        // An empty folder is not an error, so no error text is set.
        assertNull(TestApp.text(empty.getView(), R.id.text_error));
    }
}
