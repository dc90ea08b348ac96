/*
 * Looks up the seven views the offers tab needs inside a source view, stores them in the tab's
 * fields, and clears them again in unbind. The required lookups throw if an id is missing from the
 * layout or a view has the wrong type, so a layout mismatch fails at binding time and not later.
 */
package com.brivitro.android.storemap;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;
import com.brivitro.android.widget.OfferCarouselView;

public class StorecardOffersTabView_ViewBinding implements Unbinder {
  private StorecardOffersTabView target;

  @UiThread
  public StorecardOffersTabView_ViewBinding(StorecardOffersTabView target) {
    // Uses the tab itself as the view to search, since the tab holds its own inflated layout.
    this(target, target);
  }

  @UiThread
  public StorecardOffersTabView_ViewBinding(StorecardOffersTabView target, View source) {
    this.target = target;

    target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
    target.brochures = Utils.findRequiredViewAsType(source, R.id.store_brochures, "field 'brochures'", OfferCarouselView.class);
    target.singleOffers = Utils.findRequiredViewAsType(source, R.id.single_offers, "field 'singleOffers'", RecyclerView.class);
    target.fallbackContent = Utils.findRequiredView(source, R.id.fallback_content, "field 'fallbackContent'");
    target.loadingScreen = Utils.findRequiredView(source, R.id.loading_screen, "field 'loadingScreen'");
    target.singleOffersHeader = Utils.findRequiredViewAsType(source, R.id.current_single_offers_header, "field 'singleOffersHeader'", TextView.class);
    target.brochuresHeader = Utils.findRequiredViewAsType(source, R.id.current_brochures_header, "field 'brochuresHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StorecardOffersTabView target = this.target;
    // unbind works only once, and a second call throws because target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this runs, the tab's view fields are null, which the null checks in removeOffers
    // tolerate.
    target.content = null;
    target.brochures = null;
    target.singleOffers = null;
    target.fallbackContent = null;
    target.loadingScreen = null;
    target.singleOffersHeader = null;
    target.brochuresHeader = null;
  }
}
