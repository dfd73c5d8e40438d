/*
 * Base activity that ties the shared Config to the activity lifecycle and paints a filtered copy
 * of the current wallpaper into a background view supplied by the subclass. Config is initialised
 * in onCreate before super.onCreate, pointed at this activity again on every onResume, and torn
 * down in onPause only when the activity is finishing. Each onStart asks the subclass for its
 * toolbar and background ImageView, styles the toolbar popup and, when a background view exists,
 * starts the wallpaper load whose callback filters the bitmap and puts it in that view.
 */
package com.dordadex.butterfly.activities.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ImageView;

import com.dordadex.butterfly.R;
import com.dordadex.butterfly.config.Config;
import com.dordadex.butterfly.util.BitmapFilter;
import com.dordadex.butterfly.util.ViewUtils;
import com.dordadex.butterfly.util.WallpaperUtils;

public abstract class BaseThemedActivity extends AppCompatActivity {

    /**
     * Filtered wallpaper last produced by the callback; null when both filtering attempts failed.
     */
    private Bitmap mBitmapSuccess;

    /**
     * Fetched again from the subclass on each onStart and read later by the wallpaper callback.
     */
    private ImageView mImgBackground;

    @Override
    public void onCreate(@Nullable Bundle saveInstanceState) {
        // Runs before super.onCreate, so Config already holds this context while the superclass's
        // onCreate runs.
        Config.init(this);
        super.onCreate(saveInstanceState);

        ViewUtils.setTaskDescriptionColor(this, this.getResources().getColor(R.color.colorWindowsBackground));
    }

    @Override
    protected void onStart() {
        super.onStart();

        Toolbar toolbar = getToolbar();

        if (toolbar != null)
            toolbar.setPopupTheme(R.style.Widget_InsWall_PopupMenu_Primary);

        mImgBackground = getImageViewBackground();

        if (mImgBackground != null)
            processWallpaperInBackgroundView();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Called on every resume, not only once, so Config refers to whichever activity called it
        // last.
        Config.setContext(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // A pause for rotation or for another activity on top does not finish the activity, so
        // Config is left in place then.
        if (this.isFinishing())
            Config.deinit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * May return null, in which case onStart skips the popup theme.
     */
    public abstract Toolbar getToolbar();

    /**
     * May return null, in which case onStart never starts the wallpaper load.
     */
    public abstract ImageView getImageViewBackground();

    /**
     * Does nothing once the activity is finishing. A successful load runs through changeStyle with
     * style 1 and then createBitmapFilter with the window background colour; any failure,
     * OutOfMemoryError included, gets one identical retry. A load that reports no success leaves
     * the view untouched.
     */
    public void processWallpaperInBackgroundView() {
        if (!this.isFinishing()) {
            WallpaperUtils.getWallpaperCurrent(this, new WallpaperUtils.OnGetWallpaperCallback() {
                @Override
                public void onPostExecute(Bitmap result, boolean success) {
                    if (success) {

                        try {
                            Bitmap bitmapMono = BitmapFilter.changeStyle(BaseThemedActivity.this, result, 1);
                            mBitmapSuccess = BitmapFilter.createBitmapFilter(bitmapMono, BaseThemedActivity.this.getResources().getColor(R.color.colorWindowsBackground));
                        } catch (OutOfMemoryError | Exception e ) {
                            e.printStackTrace();
                            // retry once before giving up on the background
                            try {
                                Bitmap bitmapMono = BitmapFilter.changeStyle(BaseThemedActivity.this, result, 1);
                                mBitmapSuccess = BitmapFilter.createBitmapFilter(bitmapMono, BaseThemedActivity.this.getResources().getColor(R.color.colorWindowsBackground));
                            } catch (OutOfMemoryError | Exception e1) {
                                e1.printStackTrace();
                                mBitmapSuccess = null;
                            }
                        }

                        // Sets the view even when mBitmapSuccess is null, which clears any image
                        // shown before.
                        mImgBackground.setImageBitmap(mBitmapSuccess);
                    }
                }
            });
        }
    }

}
