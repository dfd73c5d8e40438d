/*
 * Fetches the current system wallpaper as a Bitmap on an AsyncTask and passes it to the callback
 * on the main thread, with success true only for a non-null bitmap. readWallpaper tries the
 * wallpaper file first on Android N and later, then falls back to the manager's drawable.
 */
package com.dordadex.butterfly.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.ParcelFileDescriptor;

public class WallpaperUtils {

    public interface OnGetWallpaperCallback {
        void onPostExecute(Bitmap result, boolean success);
    }

    /**
     * Reads the current system wallpaper off the main thread and answers on the main thread;
     * success is false when it can't be read.
     */
    public static void getWallpaperCurrent(Context context, final OnGetWallpaperCallback callback) {
        final WallpaperManager manager = WallpaperManager.getInstance(context);
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    return readWallpaper(manager);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                callback.onPostExecute(bitmap, bitmap != null);
            }
        }.execute();
    }

    private static Bitmap readWallpaper(WallpaperManager manager) throws Exception {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The descriptor is closed after decoding. A non-null file returns its decode result,
            // even null, without trying the drawable; a null file falls through to getDrawable.
            try (ParcelFileDescriptor file = manager.getWallpaperFile(WallpaperManager.FLAG_SYSTEM)) {
                if (file != null)
                    return BitmapFactory.decodeFileDescriptor(file.getFileDescriptor());
            }
        }
        Drawable drawable = manager.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }
}
