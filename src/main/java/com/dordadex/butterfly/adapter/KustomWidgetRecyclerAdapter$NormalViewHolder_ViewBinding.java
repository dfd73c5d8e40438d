/*
 * Fills the view fields of a KustomWidgetRecyclerAdapter.NormalViewHolder from an inflated row and
 * clears them again. The constructor looks up each id inside the given source view and stores the
 * typed result on the target holder. unbind nulls the same fields and drops the target reference,
 * so the pair must be called once each, in that order.
 */
package com.dordadex.butterfly.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordadex.butterfly.R;

public class KustomWidgetRecyclerAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder being filled until unbind runs; null afterwards marks the binding as cleared.
   */
  private KustomWidgetRecyclerAdapter.NormalViewHolder target;

  @UiThread
  public KustomWidgetRecyclerAdapter$NormalViewHolder_ViewBinding(
      KustomWidgetRecyclerAdapter.NormalViewHolder target, View source) {
    this.target = target;

    // Every lookup is optional: when the source layout lacks an id, the field is left null instead
    // of failing. The same holder class can therefore serve both the header layout and the widget
    // layout. Note that card_install_zooper is read from R.id.card_header.
    target.card_install_zooper = Utils.findOptionalViewAsType(source, R.id.card_header, "field 'card_install_zooper'", CardView.class);
    target.card = Utils.findOptionalViewAsType(source, R.id.card_widget, "field 'card'", CardView.class);
    target.title = Utils.findOptionalViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findOptionalViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.label = Utils.findOptionalViewAsType(source, R.id.label, "field 'label'", TextView.class);
    target.background = Utils.findOptionalViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.progress = Utils.findOptionalViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.preview = Utils.findOptionalViewAsType(source, R.id.preview, "field 'preview'", ImageView.class);
    target.colorFrame = Utils.findOptionalViewAsType(source, R.id.colorFrame, "field 'colorFrame'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KustomWidgetRecyclerAdapter.NormalViewHolder target = this.target;
    // A second unbind finds the target already null and throws here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.card_install_zooper = null;
    target.card = null;
    target.title = null;
    target.description = null;
    target.label = null;
    target.background = null;
    target.progress = null;
    target.preview = null;
    target.colorFrame = null;
  }
}
