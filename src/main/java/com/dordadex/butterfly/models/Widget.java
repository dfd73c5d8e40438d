/*
 * Value object holding a row's title, description and label texts together with the KustomPreview
 * of its preset. Nothing changes it after construction.
 */
package com.dordadex.butterfly.models;

/**
 * One row of a preset list: the texts shown and the preset they belong to.
 */
public class Widget {

    private String mTitle;
    private String mDescription;
    private String mLabel;
    private KustomPreview mPreview;

    /**
     * Any of the texts may be null; nothing here checks them.
     */
    public Widget(String title, String description, String label, KustomPreview preview) {
        mTitle = title;
        mDescription = description;
        mLabel = label;
        mPreview = preview;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getLabel() {
        return mLabel;
    }

    public KustomPreview getPreview() {
        return mPreview;
    }
}
