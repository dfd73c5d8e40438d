/*
 * Helpers shared by the Robolectric tests. start builds MainActivity and waits until both pager
 * pages have loaded. waitFor polls a condition while moving the paused main looper's clock
 * forward. The rest find the pager's fragments by the tag FragmentPagerAdapter gives them, then
 * their recycler view and rows, and read text visibility and centre pixels. Each lookup after page
 * depends on that tag form, and on the fragment's view already existing.
 */
package com.dordadex.butterfly;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dordadex.butterfly.activities.MainActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does and reaches into what it shows. Background work
 * (AsyncTask, Picasso) runs on real threads, so the tests wait for it with waitFor.
 */
final class TestApp {

    private TestApp() {
    }

    /**
     * MainActivity, resumed and laid out, once both lists have loaded.
     */
    static MainActivity start() throws Exception {
        // setup creates, starts, resumes and shows the activity. The lists load in the background,
        // so they are not ready when it returns.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> loaded(page(activity, 0)) && loaded(page(activity, 1)));
        return activity;
    }

    /**
     * Idles the main looper until the condition holds, for at most ten seconds.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round moves the looper 50 ms, checks the condition, then sleeps 10 ms of real time
        // so background threads can progress. The limit is ten real seconds. The condition is only
        // checked after an idle, so waitFor(() -> true) works as a single idle step.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            // Android's clock stands still here unless moved on: Picasso batches its results
            // after a delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call())
                return;
        }
        fail("timed out waiting");
    }

    /**
     * The loading progress is gone: the list, its empty text or its error shows.
     */
    static boolean loaded(Fragment fragment) {
        // The fragment must already have its view. A null view throws a NullPointerException
        // rather than reading as not loaded.
        return fragment.getView().findViewById(android.R.id.progress).getVisibility() == View.GONE;
    }

    /**
     * The fragment of the pager's page: 0 widgets, 1 wallpapers.
     */
    static Fragment page(MainActivity activity, int position) {
        // An unknown position gives null, and every helper that then calls getView on it throws.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    static RecyclerView list(Fragment fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.kustom_recycler);
    }

    static View row(Fragment fragment, int position) {
        // A row that has not been laid out has no holder, and this then throws a
        // NullPointerException.
        return list(fragment).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The text of a view in the row, or null when it is hidden.
     */
    static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /**
     * The colour in the middle of a bitmap drawable, or 0 for another drawable.
     */
    static int centre(Drawable drawable) {
        // 0 is fully transparent, so it never equals the opaque colours the tests wait for.
        if (!(drawable instanceof BitmapDrawable))
            return 0;
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // For the 40 by 60 wallpaper bitmaps used in the tests, this samples the pixel at (20,
        // 30).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
