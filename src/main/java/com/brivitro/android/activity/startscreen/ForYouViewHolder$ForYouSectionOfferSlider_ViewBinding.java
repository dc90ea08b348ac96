/*
 * Looks up the four views of a ForYouSectionOfferSlider by id in the source view and writes them
 * into the slider's fields. unbind clears those fields again.
 */
package com.brivitro.android.activity.startscreen;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

public class ForYouViewHolder$ForYouSectionOfferSlider_ViewBinding implements Unbinder {
  private ForYouViewHolder.ForYouSectionOfferSlider target;

  public ForYouViewHolder$ForYouSectionOfferSlider_ViewBinding(
      ForYouViewHolder.ForYouSectionOfferSlider target, View source) {
    this.target = target;

    // The quoted field description ends up in the exception message if the view with this id is
    // missing or has another type.
    target.header = Utils.findRequiredViewAsType(source, R.id.header_offers, "field 'header'", TextView.class);
    target.progress = Utils.findRequiredView(source, R.id.progress_offers, "field 'progress'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.preview_offers_rv, "field 'recyclerView'", RecyclerView.class);
    target.preview_offers = Utils.findRequiredViewAsType(source, R.id.preview_offers, "field 'preview_offers'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ForYouViewHolder.ForYouSectionOfferSlider target = this.target;
    // unbind works only once, because the next line nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.progress = null;
    target.recyclerView = null;
    target.preview_offers = null;
  }
}
