/*
 * Test-only shim: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its
 * method signatures, and SDK 35's android-all lacks it, so WallpaperManager can't load under
 * Robolectric without it. Nothing calls it.
 */
package android.app.wallpaper;

/**
 * Being under src/test, this type is on the test classpath only and never ships in the app.
 */
public final class WallpaperDescription {
}
