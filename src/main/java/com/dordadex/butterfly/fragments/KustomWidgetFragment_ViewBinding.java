/*
 * Assigns KustomWidgetFragment's five view fields from an inflated layout and sets them back to
 * null on unbind; the target fragment is referenced only between the two calls.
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

public class KustomWidgetFragment_ViewBinding implements Unbinder {
  private KustomWidgetFragment target;

  @UiThread
  public KustomWidgetFragment_ViewBinding(KustomWidgetFragment target, View source) {
    this.target = target;

    // Each field is filled by id with a type check; a view that is missing or of the wrong class
    // fails with an error naming the field.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.kustom_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'mProgress'", LinearLayout.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mEmpty'", CustomTextView.class);
    target.mTextError = Utils.findRequiredViewAsType(source, R.id.text_error, "field 'mTextError'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KustomWidgetFragment target = this.target;
    // Unbinding twice throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the old views be released while the fragment object survives.
    target.mRoot = null;
    target.mRecyclerView = null;
    target.mProgress = null;
    target.mEmpty = null;
    target.mTextError = null;
  }
}
