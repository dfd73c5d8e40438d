/*
 * Carries a folder's title, description and label arrays, fixed at construction, plus a preview
 * list that setPreviews supplies once the presets have been read. The arrays may be null, as they
 * are for an unknown folder, and their lengths need not match the preview count.
 */
package com.dordadex.butterfly.models;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A folder's titles, descriptions and labels, and the previews they are laid on.
 */
public class WidgetDataList {

    private String[] mTitle;
    private String[] mDescription;
    private String[] mLabel;
    private ArrayList<KustomPreview> mPreviews;

    public WidgetDataList(String[] title, String[] description, String[] label) {
        mTitle = title;
        mDescription = description;
        mLabel = label;
    }

    public String[] getTitle() {
        return mTitle;
    }

    public String[] getDescription() {
        return mDescription;
    }

    public String[] getLabel() {
        return mLabel;
    }

    public ArrayList<KustomPreview> getPreviews() {
        return mPreviews;
    }

    public void setPreviews(ArrayList<KustomPreview> previews) {
        mPreviews = previews;
    }

    @Override
    public String toString() {
        // Prints each array, or null for a missing one, and only the number of previews, which is
        // 0 before setPreviews.
        return "WidgetDataList{title=" + Arrays.toString(mTitle)
                + ", description=" + Arrays.toString(mDescription)
                + ", label=" + Arrays.toString(mLabel)
                + ", previews=" + (mPreviews == null ? 0 : mPreviews.size()) + "}";
    }
}
