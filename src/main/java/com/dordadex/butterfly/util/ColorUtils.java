/*
 * Scales a colour's alpha and keeps its red, green and blue; for example, 0xFF673AB7 at 0.3 gets
 * alpha round(76.5) = 77.
 */
package com.dordadex.butterfly.util;

import android.graphics.Color;

public class ColorUtils {

    /**
     * Returns the colour with its alpha multiplied by factor (0 to 1).
     */
    public static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
