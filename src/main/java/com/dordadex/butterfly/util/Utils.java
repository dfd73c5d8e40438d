/*
 * Small helpers for the package manager, toasts and view intents. openMarket builds a market link
 * and hands it to openLink, which starts an ACTION_VIEW activity.
 */
package com.dordadex.butterfly.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

public class Utils {

    /**
     * Whether the package manager knows the package.
     */
    public static boolean isPkgInstalled(Context context, String pkg) {
        // getPackageInfo throws NameNotFoundException for an unknown package, and that is read as
        // not installed.
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the package's page in the store app. Throws ActivityNotFoundException when no store
     * app can take it.
     */
    public static void openMarket(Context context, String pkg) {
        openLink(context, "market://details?id=" + pkg);
    }

    /**
     * Opens the url in the app that views it.
     */
    public static void openLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an activity start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
