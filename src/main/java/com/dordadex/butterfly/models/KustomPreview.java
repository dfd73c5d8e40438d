/*
 * Holds a preset's asset file name and the path of its extracted thumbnail, and derives a display
 * title from the name.
 */
package com.dordadex.butterfly.models;

/**
 * A preset shipped in the app's assets, with its thumbnail taken out into the cache folder.
 */
public class KustomPreview {

    private String mFileName;
    private String mPreviewPath;

    public KustomPreview(String fileName, String previewPath) {
        mFileName = fileName;
        mPreviewPath = previewPath;
    }

    /**
     * The preset's name: its file name without the extension.
     */
    public String getTitle() {
        // Only a dot after the first character counts: clock.kwgt gives clock, while .kwgt and
        // clock stay whole.
        int dot = mFileName.lastIndexOf('.');
        return dot > 0 ? mFileName.substring(0, dot) : mFileName;
    }

    /**
     * The asset file's name, such as clock.kwgt.
     */
    public String getFileName() {
        return mFileName;
    }

    /**
     * The path of the thumbnail in the cache folder.
     */
    public String getPreviewPath() {
        return mPreviewPath;
    }
}
