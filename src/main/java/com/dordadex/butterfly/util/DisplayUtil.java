/*
 * Scales dp by the screen density and rounds, so 3 dp at density 1.5 gives 4.5 and then 5 px.
 */
package com.dordadex.butterfly.util;

import android.content.Context;

public class DisplayUtil {

    /**
     * Converts density-independent pixels to pixels for this context's screen.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
