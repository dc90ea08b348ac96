/*
 * Finds thirteen required views by id inside a source view and stores each in a field of a
 * RelatedBrochures target. The lookups happen in the constructor, so the fields are filled as soon
 * as the binding exists. unbind later sets every one of those fields back to null. unbind is meant
 * to be called exactly once; a second call fails.
 */
package com.brivitro.android.brochure;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.R;

public class RelatedBrochures_ViewBinding implements Unbinder {
  private RelatedBrochures target;

  /**
   * Uses ButterKnife's Utils. findRequiredView fails with the quoted field description if the id
   * is absent from source. The AsType variant also casts the found view to the given class.
   */
  public RelatedBrochures_ViewBinding(RelatedBrochures target, View source) {
    this.target = target;

    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
    target.nextBrochureHeader = Utils.findRequiredView(source, R.id.next_brochure_header, "field 'nextBrochureHeader'");
    target.nextBrochurePreview = Utils.findRequiredView(source, R.id.next_brochure, "field 'nextBrochurePreview'");
    target.nextBrochureImage = Utils.findRequiredViewAsType(source, R.id.next_brochure_image, "field 'nextBrochureImage'", SimpleDraweeView.class);
    target.nextBrochureTileoutButton = Utils.findRequiredView(source, R.id.next_brochure_tileout_button, "field 'nextBrochureTileoutButton'");
    target.relatedBrochuresHeader = Utils.findRequiredView(source, R.id.related_brochures_header, "field 'relatedBrochuresHeader'");
    target.relatedBrochures = Utils.findRequiredViewAsType(source, R.id.related_brochures, "field 'relatedBrochures'", RecyclerView.class);
    target.autoplayOverlay = Utils.findRequiredView(source, R.id.autoplay_overlay, "field 'autoplayOverlay'");
    target.autoplayNextBrochurePreview = Utils.findRequiredView(source, R.id.autoplay_next_brochure, "field 'autoplayNextBrochurePreview'");
    target.autoplayNextBrochureImage = Utils.findRequiredViewAsType(source, R.id.autoplay_next_brochure_image, "field 'autoplayNextBrochureImage'", SimpleDraweeView.class);
    target.autoplaySkip = Utils.findRequiredView(source, R.id.autoplay_skip, "field 'autoplaySkip'");
    target.autoplayButton = Utils.findRequiredViewAsType(source, R.id.autoplay_button, "field 'autoplayButton'", ImageView.class);
    target.autoplayTileoutButton = Utils.findRequiredView(source, R.id.autoplay_tileout_button, "field 'autoplayTileoutButton'");
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the binding's own reference is cleared before the fields
    // are nulled. This makes a repeated unbind hit the "already cleared" error instead of touching
    // the fields again.
    RelatedBrochures target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the thirteen fields bound in the constructor, so the target keeps no
    // references to the views afterwards.
    target.progress = null;
    target.nextBrochureHeader = null;
    target.nextBrochurePreview = null;
    target.nextBrochureImage = null;
    target.nextBrochureTileoutButton = null;
    target.relatedBrochuresHeader = null;
    target.relatedBrochures = null;
    target.autoplayOverlay = null;
    target.autoplayNextBrochurePreview = null;
    target.autoplayNextBrochureImage = null;
    target.autoplaySkip = null;
    target.autoplayButton = null;
    target.autoplayTileoutButton = null;
  }
}
