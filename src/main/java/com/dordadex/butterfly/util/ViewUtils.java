/*
 * Colours the activity's entry in the recent apps screen, and does nothing below Lollipop, where
 * this call is not available.
 */
package com.dordadex.butterfly.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;

public class ViewUtils {

    /**
     * Sets the colour of the activity's task in the recent apps (Lollipop and later). The colour
     * must be opaque.
     */
    public static void setTaskDescriptionColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Label and icon are passed as null; only the colour is set.
            activity.setTaskDescription(new ActivityManager.TaskDescription(null, null, color));
        }
    }
}
