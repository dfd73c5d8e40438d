/*
 * Sets up the launcher as two swipeable pages. onCreate inflates the layout, makes the toolbar the
 * action bar and gives the pager an adapter. Page 0 of that adapter is a widget preset list for
 * the widgets folder, and page 1 is a wallpaper preset list for the wallpapers folder. The toolbar
 * and background view are kept for the base activity's getToolbar and getImageViewBackground.
 */
package com.dordadex.butterfly.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.dordadex.butterfly.R;
import com.dordadex.butterfly.activities.base.BaseThemedActivity;
import com.dordadex.butterfly.fragments.KustomWallpaperFragment;
import com.dordadex.butterfly.fragments.KustomWidgetFragment;

/**
 * The launcher: the widgets and the wallpapers, a page each, over the filtered wallpaper.
 */
public class MainActivity extends BaseThemedActivity {

    private Toolbar mToolbar;
    private ImageView mImgBackground;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mToolbar = findViewById(R.id.toolbar);
        mImgBackground = findViewById(R.id.background);
        setSupportActionBar(mToolbar);

        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the wallpapers page, and with getCount fixed at
                // 2 that is only position 1. The string passed to newInstance is the folder that
                // fragment lists.
                return position == 0
                        ? KustomWidgetFragment.newInstance("widgets")
                        : KustomWallpaperFragment.newInstance("wallpapers");
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.widgets : R.string.wallpapers);
            }
        });
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public ImageView getImageViewBackground() {
        return mImgBackground;
    }
}
