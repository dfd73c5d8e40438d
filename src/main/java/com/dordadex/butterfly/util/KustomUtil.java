/*
 * Links the preset asset folders to the Kustom apps that open them. getPreviews reads an asset
 * folder's presets on an AsyncTask, unpacks each preset's thumbnail into a cache subfolder of the
 * same name and reports back on the main thread. getKustomStringArrayByFolder supplies the
 * matching texts. The other methods map a folder to a package, app name, editor activity or
 * message, treating wallpapers as KLWP and any other folder as KWGT.
 */
package com.dordadex.butterfly.util;

import android.content.Context;
import android.os.AsyncTask;

import com.dordadex.butterfly.R;
import com.dordadex.butterfly.models.KustomPreview;
import com.dordadex.butterfly.models.WidgetDataList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The presets in the assets, and the Kustom app (KWGT for widgets, KLWP for wallpapers) that
 * opens each folder.
 */
public class KustomUtil {

    private static final String FOLDER_WIDGETS = "widgets";
    private static final String FOLDER_WALLPAPERS = "wallpapers";
    private static final String PKG_KWGT = "org.kustom.widget";
    private static final String PKG_KLWP = "org.kustom.wallpaper";
    private static final String THUMBNAIL = "preset_thumb_portrait.jpg";

    /**
     * Receives either a list with a null exception or, after a read failure, a null list with the
     * exception.
     */
    public interface PreviewCallback {
        void onPreviewsLoaded(ArrayList<KustomPreview> previews, Exception e);
    }

    /**
     * Off the main thread, takes the thumbnail of each preset in assets/folder into the cache
     * folder; answers on the main thread with the previews, or with the exception when a preset
     * can't be read.
     */
    public static void getPreviews(final Context context, final String folder, final PreviewCallback callback) {
        new AsyncTask<Void, Void, ArrayList<KustomPreview>>() {
            // Set on the worker thread and read in onPostExecute; AsyncTask makes the write
            // visible there.
            private Exception mException;

            @Override
            protected ArrayList<KustomPreview> doInBackground(Void... params) {
                try {
                    return readPreviews(context, folder);
                } catch (IOException e) {
                    mException = e;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ArrayList<KustomPreview> previews) {
                callback.onPreviewsLoaded(previews, mException);
            }
        }.execute();
    }

    private static ArrayList<KustomPreview> readPreviews(Context context, String folder) throws IOException {
        ArrayList<KustomPreview> previews = new ArrayList<>();
        // If a plain file already has this name, the folder can't be made, and the first thumbnail
        // write then fails with an IOException naming its path.
        File cache = new File(context.getCacheDir(), folder);
        cache.mkdirs();
        byte[] buffer = new byte[8192];
        // A folder with no assets gives an empty list and no error.
        for (String file : context.getAssets().list(folder)) {
            // Named after the preset file, so Clock.kwgt becomes Clock.kwgt.jpg, and the file is
            // overwritten on each load.
            File thumbnail = new File(cache, file + ".jpg");
            // A preset is a zip archive; its thumbnail is one of the entries.
            try (ZipInputStream zip = new ZipInputStream(context.getAssets().open(folder + "/" + file))) {
                ZipEntry entry;
                // Skips entries until one is named exactly THUMBNAIL; null means the archive ended
                // without one.
                do {
                    entry = zip.getNextEntry();
                } while (entry != null && !THUMBNAIL.equals(entry.getName()));
                if (entry == null)
                    throw new IOException(file + " holds no " + THUMBNAIL);

                try (OutputStream out = new FileOutputStream(thumbnail)) {
                    int read;
                    // After getNextEntry, read returns only the current entry's bytes and -1 at
                    // its end, so only the thumbnail is copied, 8192 bytes at a time.
                    while ((read = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
            // A preview is added only after its thumbnail is written, and any IOException leaves
            // the loop, so one unreadable preset fails the whole folder.
            previews.add(new KustomPreview(file, thumbnail.getAbsolutePath()));
        }
        return previews;
    }

    /**
     * The folder's titles, descriptions and labels from the string arrays; none for another
     * folder.
     */
    public static WidgetDataList getKustomStringArrayByFolder(Context context, String folder) {
        switch (folder) {
            case FOLDER_WIDGETS:
                return new WidgetDataList(context.getResources().getStringArray(R.array.widgets_titles),
                        context.getResources().getStringArray(R.array.widgets_descriptions),
                        context.getResources().getStringArray(R.array.widgets_labels));
            case FOLDER_WALLPAPERS:
                return new WidgetDataList(context.getResources().getStringArray(R.array.wallpapers_titles),
                        context.getResources().getStringArray(R.array.wallpapers_descriptions),
                        context.getResources().getStringArray(R.array.wallpapers_labels));
            default:
                // WidgetDataList keeps these null arrays as they are.
                return new WidgetDataList(null, null, null);
        }
    }

    /**
     * KLWP for the wallpapers folder, KWGT for the others.
     */
    public static String getKustomNameByFolder(String folder) {
        return getKustomNameByPkg(getPkgByFolder(folder));
    }

    /**
     * Any folder other than wallpapers, including an unknown name, maps to the KWGT package.
     */
    public static String getPkgByFolder(String folder) {
        return FOLDER_WALLPAPERS.equals(folder) ? PKG_KLWP : PKG_KWGT;
    }

    /**
     * The class name of the editor activity of the folder's Kustom app.
     */
    public static String getEditorActivityByFolder(String folder) {
        return FOLDER_WALLPAPERS.equals(folder)
                ? "org.kustom.lib.editor.WpAdvancedEditorActivity"
                : "org.kustom.lib.editor.WidgetAdvancedEditorActivity";
    }

    /**
     * For org.kustom.widget this reads: Tap here to install KWGT and apply these presets.
     */
    public static String getInstallMsgByPkg(String pkg) {
        return "Tap here to install " + getKustomNameByPkg(pkg) + " and apply these presets";
    }

    public static String getKustomPackageAlreadyInstalledMsgByPkg(String pkg) {
        return getKustomNameByPkg(pkg) + " is already installed";
    }

    public static String getKustomPackageNotInstalledMsgByPkg(String pkg) {
        return getKustomNameByPkg(pkg) + " is not installed";
    }

    /**
     * Every package except KLWP's is named KWGT.
     */
    private static String getKustomNameByPkg(String pkg) {
        return PKG_KLWP.equals(pkg) ? "KLWP" : "KWGT";
    }
}
