/*
 * Connects KustomWallpaperFragment's view fields to the views of an inflated layout, and clears
 * them again on unbind; the target fragment is held only between those two calls.
 */
package com.dordadex.butterfly.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordadex.butterfly.R;
import com.dordadex.butterfly.widgets.CustomTextView;

public class KustomWallpaperFragment_ViewBinding implements Unbinder {
    private KustomWallpaperFragment target;

    @UiThread
    public KustomWallpaperFragment_ViewBinding(KustomWallpaperFragment target, View source) {
        this.target = target;

        // Each lookup finds the view by id, checks its type, and fails with an error naming the
        // field if the view is absent or of another class.
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.kustom_recycler, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'mProgress'", LinearLayout.class);
        target.mEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mEmpty'", CustomTextView.class);
        target.mTextError = Utils.findRequiredViewAsType(source, R.id.text_error, "field 'mTextError'", CustomTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        KustomWallpaperFragment target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the old view hierarchy be released while the fragment itself
        // lives on.
        target.mRoot = null;
        target.mRecyclerView = null;
        target.mProgress = null;
        target.mEmpty = null;
        target.mTextError = null;
    }
}
