/*
 * Fills each view field of a NormalViewHolder from the inflated row and clears them again, in the
 * form ButterKnife's Unbinder expects. Every lookup is optional, so a layout without one of these
 * ids leaves that field null. The adapter relies on this when it tells header rows from wallpaper
 * rows by whether preview is null.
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

public class KustomWallpaperRecyclerAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are bound; unbind sets it to null, which marks the bindings as cleared.
   */
  private KustomWallpaperRecyclerAdapter.NormalViewHolder target;

  @UiThread
  public KustomWallpaperRecyclerAdapter$NormalViewHolder_ViewBinding(KustomWallpaperRecyclerAdapter.NormalViewHolder target,
      View source) {
    this.target = target;

    // The field names differ from the ids here: card_install_zooper comes from card_header and
    // card from card_widget. The quoted text names the field in lookup errors.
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
    KustomWallpaperRecyclerAdapter.NormalViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the holder no longer refers to the row's views.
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
