/*
 * Pairs Picasso loading with palette extraction. transform computes a Palette for each loaded
 * bitmap on Picasso's worker, stores it in a shared map keyed by that bitmap and passes the bitmap
 * on unchanged. The nested Callback, once Picasso reports success, reads the bitmap now shown in
 * its ImageView and looks up that bitmap's palette in the same map.
 */
package com.dordadex.butterfly.extras;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;
import android.widget.ImageView;

import com.squareup.picasso.Transformation;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Generates the Palette of each bitmap Picasso loads, and keeps it for that bitmap, so that the
 * Callback can hand it on once the bitmap is shown.
 */
public class PaletteGeneratorTransformation implements Transformation {

    /**
     * Weak keys drop a palette once its bitmap is no longer held elsewhere. The synchronized
     * wrapper matters because transform writes from a worker thread while onSuccess reads on the
     * main thread.
     */
    private static final Map<Bitmap, Palette> PALETTES = Collections.synchronizedMap(new WeakHashMap<Bitmap, Palette>());

    private final int mMaxColors;

    public PaletteGeneratorTransformation(int maxColors) {
        mMaxColors = maxColors;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        PALETTES.put(source, Palette.from(source).maximumColorCount(mMaxColors).generate());
        return source;
    }

    @Override
    public String key() {
        // This goes into Picasso's cache key, so requests with different colour counts are cached
        // apart.
        return "palette-" + mMaxColors;
    }

    /**
     * Hands the palette of the bitmap loaded into the ImageView to onPalette.
     */
    public static abstract class Callback implements com.squareup.picasso.Callback {

        private final ImageView mImageView;

        public Callback(ImageView imageView) {
            mImageView = imageView;
        }

        public abstract void onPalette(Palette palette);

        @Override
        public void onSuccess() {
            Drawable drawable = mImageView.getDrawable();
            // Nothing is reported when the drawable holds no bitmap; when the map has no entry for
            // the bitmap, onPalette gets null.
            if (drawable instanceof BitmapDrawable)
                onPalette(PALETTES.get(((BitmapDrawable) drawable).getBitmap()));
        }

        @Override
        public void onError() {
        }
    }
}
