/*
 * Starts MainActivity and FaqActivity under Robolectric, with native graphics and a tall screen,
 * and checks what each first screen shows. Each MainActivity test starts through TestApp.start,
 * which returns only once both pager pages have loaded. The tests then read the toolbar, the
 * pager's titles and fragments, the list child counts and the background image. The background
 * tests set a solid system wallpaper through WallpaperManager before starting, then poll until the
 * background image leaves its placeholder colour. The FAQ test builds FaqActivity directly and
 * pairs each list row with the question and answer at the same index.
 */
package com.dordadex.butterfly;

import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordadex.butterfly.activities.FaqActivity;
import com.dordadex.butterfly.activities.MainActivity;
import com.dordadex.butterfly.fragments.KustomWallpaperFragment;
import com.dordadex.butterfly.fragments.KustomWidgetFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The start: MainActivity as the launcher opens it, and the FAQ.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1000dp")
public class MainActivityTest {

    @Test
    public void startShowsBothPagesWithTheShippedPresets() throws Exception {
        // TestApp.start waits until both pages' progress views are gone, so the child counts read
        // below are final and not still growing.
        MainActivity activity = TestApp.start();

        assertSame(activity.getToolbar(), activity.findViewById(R.id.toolbar));
        assertTrue(activity.getSupportActionBar().isShowing());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals("Widgets", pager.getAdapter().getPageTitle(0));
        assertEquals("Wallpapers", pager.getAdapter().getPageTitle(1));
        assertTrue(TestApp.page(activity, 0) instanceof KustomWidgetFragment);
        assertTrue(TestApp.page(activity, 1) instanceof KustomWallpaperFragment);
        // the install header and the presets of each folder
        assertEquals(4, TestApp.list(TestApp.page(activity, 0)).getChildCount());
        assertEquals(3, TestApp.list(TestApp.page(activity, 1)).getChildCount());

        // The task description is read from Activity's private field by reflection, so the check
        // sees the colour the activity itself set for its recents entry.
        ActivityManager.TaskDescription task = ReflectionHelpers.getField(activity, "mTaskDescription");
        assertEquals(activity.getResources().getColor(R.color.colorWindowsBackground), task.getPrimaryColor());
    }

    @Test
    public void backgroundIsTheWallpaperGreyAndTinted() throws Exception {
        // Each call swaps the wallpaper and then starts a fresh MainActivity, so the two samples
        // come from separate activities.
        int red = backgroundOver(Color.RED);
        int white = backgroundOver(Color.WHITE);

        for (int colour : new int[]{red, white}) {
            // Equal red, green and blue channels mean grey, so even a pure red wallpaper has to
            // come out as a grey background.
            assertEquals(Color.red(colour), Color.green(colour));
            assertEquals(Color.green(colour), Color.blue(colour));
        }
        // the picture shows through the tint: a lighter picture gives a lighter background, and
        // white is darkened by it
        assertTrue(Color.red(red) < Color.red(white));
        assertTrue(Color.red(white) < 0xFF);
    }

    private static int backgroundOver(int colour) throws Exception {
        // A small solid bitmap is enough, because only the centre pixel of the resulting
        // background is sampled.
        Bitmap wallpaper = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(colour);
        WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).setBitmap(wallpaper);
        // start waits only for the lists, so the background may still show its placeholder at this
        // point.
        final ImageView background = (ImageView) TestApp.start().findViewById(R.id.background);
        final int placeholder = 0xFF455A64;
        // The wait ends on any change from the placeholder. TestApp.centre returns 0 for a
        // drawable that is not a bitmap, so such a drawable also ends the wait, and 0 is then
        // returned.
        TestApp.waitFor(() -> TestApp.centre(background.getDrawable()) != placeholder);
        return TestApp.centre(background.getDrawable());
    }

    @Test
    public void withoutWallpaperTheBackgroundKeepsItsImage() throws Exception {
        // the wallpaper is read before the lists (AsyncTask runs its tasks in turn), so its
        // answer has come once they show
        MainActivity activity = TestApp.start();

        ImageView background = (ImageView) activity.findViewById(R.id.background);
        assertEquals(0xFF455A64, TestApp.centre(background.getDrawable()));
    }

    @Test
    public void faqListsTheQuestionsWithTheirAnswers() {
        FaqActivity activity = Robolectric.buildActivity(FaqActivity.class).setup().get();

        String[] questions = activity.getResources().getStringArray(R.array.faq_questions);
        String[] answers = activity.getResources().getStringArray(R.array.faq_answers);
        LinearLayout list = (LinearLayout) activity.findViewById(R.id.faq_list);
        assertEquals(questions.length, list.getChildCount());
        for (int i = 0; i < questions.length; i++) {
            // TestApp.text gives null for a hidden view, so a hidden title or description fails
            // the comparison instead of matching by its stale text.
            assertEquals(questions[i], TestApp.text(list.getChildAt(i), R.id.title));
            assertEquals(answers[i], TestApp.text(list.getChildAt(i), R.id.description));
        }
        assertEquals("FAQ", activity.getSupportActionBar().getTitle());
        assertNotEquals(null, activity.getToolbar().getNavigationIcon());
    }
}
