/*
 * Makes recoloured copies of a bitmap and leaves the source untouched. changeStyle redraws it
 * through a colour matrix onto a new ARGB_8888 bitmap of the same size. createBitmapFilter paints
 * a translucent colour over a mutable copy.
 */
package com.dordadex.butterfly.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class BitmapFilter {

    /**
     * A copy of the bitmap in the style; style 1 gives a monochrome copy, another style an
     * unchanged one.
     */
    public static Bitmap changeStyle(Context context, Bitmap bitmap, int style) {
        ColorMatrix matrix = new ColorMatrix();
        // Zero saturation maps each pixel to its grey level; otherwise the matrix stays the
        // identity.
        if (style == 1)
            matrix.setSaturation(0);

        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    /**
     * A copy of the bitmap with the colour laid over it, translucent, so the picture still shows
     * through.
     */
    public static Bitmap createBitmapFilter(Bitmap bitmap, int color) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // An opaque colour is drawn at alpha round(255 × 0.7) = 179.
        new Canvas(result).drawColor(ColorUtils.adjustAlpha(color, 0.7f));
        return result;
    }
}
