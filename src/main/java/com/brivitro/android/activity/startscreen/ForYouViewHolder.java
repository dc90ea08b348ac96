/*
 * Shows the "for you" offers slider as one row of the offers list and acts as the view for a
 * ForYouSectionOffersSliderPresenter. The constructor binds the inner slider's views, creates the
 * slider adapter, attaches itself to the presenter and routes tile clicks to the presenter. The
 * presenter calls back to switch between spinner, filled list and hidden section. It also calls
 * startBrochureActivity or startProductActivity, which forward to the listeners given to init.
 * When offers arrive, the slider reports its list and the parent's visible frame to the outer
 * adapter's slider-state listener.
 */
package com.brivitro.android.activity.startscreen;

import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;
import com.brivitro.android.brochure.SharedBrochurePreview;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.entity.Product;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.offers.OffersAdapter;
import com.brivitro.android.slider.ForYouSectionOffersSliderAdapter;
import com.brivitro.android.slider.ForYouSectionOffersSliderPresenter;
import com.brivitro.android.slider.SliderSnapHelper;

public class ForYouViewHolder
    extends OffersAdapter.ViewHolder
    implements ForYouSectionOffersSliderPresenter.View {
  public RecyclerView parentRecyclerView;
  private OffersAdapter.OnBrochureClickListener brochureClickListener;
  private OffersAdapter.OnProductClickListener productClickListener;
  private final ForYouSectionOfferSlider forYouSectionOfferSlider;
  /**
   * False until offers arrive, true after updateForYouSectionOffers, and false again once the
   * presenter reports there are none.
   */
  private Boolean hasOffers;
  private BrochurestreamAdapter adapter;
  private final ForYouSectionOffersSliderAdapter forYouSectionOffersSliderAdapter;

  public ForYouViewHolder(
      final View view,
      final ForYouSectionOffersSliderPresenter presenter,
      final RecyclerView parentRecyclerView,
      final BrochurestreamAdapter adapter) {
    super(view);
    forYouSectionOfferSlider = new ForYouSectionOfferSlider(view);
    this.parentRecyclerView = parentRecyclerView;
    this.hasOffers = false;
    this.adapter = adapter;
    forYouSectionOffersSliderAdapter = new ForYouSectionOffersSliderAdapter(
        presenter.databaseHelper
    );
    presenter.attachView(this);
    forYouSectionOffersSliderAdapter.setBrochureClickListener(
        (brochure, page, preview) -> presenter.onBrochureClick(brochure, page, preview));
    // A tile click goes to the presenter, and the presenter may answer through
    // startBrochureActivity or startProductActivity below.
    forYouSectionOffersSliderAdapter.setProductClickListener(presenter::onProductClick);
  }

  public Boolean getHasOffers() {
    return hasOffers;
  }

  public int getId() {
    // Every instance returns the same value, the hash of the FOR_YOU toggle constant, which is
    // also the id sent with each slider-state update.
    return RuntimeToggles.NewStartScreen.FOR_YOU.hashCode();
  }

  public void init(
      OffersAdapter.OnBrochureClickListener brochureClickListener,
      OffersAdapter.OnProductClickListener productClickListener
  ) {
    this.brochureClickListener = brochureClickListener;
    this.productClickListener = productClickListener;
    // The slider list has no adapter until init runs, so offers set earlier are not displayed.
    this.forYouSectionOfferSlider.setAdapter(forYouSectionOffersSliderAdapter);
    this.forYouSectionOffersSliderAdapter.setItemMinimum(5);
    this.forYouSectionOffersSliderAdapter.setUseNewTiles(true, true);
  }

  @Override
  public void updateForYouSectionOffers(final OfferList offers) {
    hasOffers = true;
    forYouSectionOffersSliderAdapter.setOffers(offers);
    forYouSectionOfferSlider.setLoaded();
  }

  @Override
  public void startBrochureActivity(
      Brochure brochure,
      Brochure.PageList.Page page,
      SharedBrochurePreview sharedBrochurePreview) {
    // brochureClickListener is null until init has run, so a presenter callback before then throws
    // a NullPointerException.
    brochureClickListener.onBrochureClick(brochure, page, sharedBrochurePreview);
  }

  @Override
  public void startProductActivity(Product product) {
    // Depends on init in the same way, since productClickListener is also null before it.
    productClickListener.onProductClick(product);
  }

  @Override
  public void setNoForYouSectionOffers() {
    hasOffers = false;
    forYouSectionOfferSlider.hideForYouSection();
  }

  @Override
  public void setForYouSectionOffersLoading() {
    forYouSectionOfferSlider.setLoading();
  }

  /**
   * Non-static so that updateSliderState can read the outer parentRecyclerView, adapter and getId.
   */
  class ForYouSectionOfferSlider {

    @BindView(R.id.header_offers) TextView header;
    @BindView(R.id.progress_offers) View progress;
    @BindView(R.id.preview_offers_rv) RecyclerView recyclerView;
    @BindView(R.id.preview_offers) LinearLayout preview_offers;

    ForYouSectionOfferSlider(View view) {
      ButterKnife.bind(this, view);
      // Keeps the horizontal slider out of nested scrolling with the parent list.
      recyclerView.setNestedScrollingEnabled(false);
      SliderSnapHelper.setupRecyclerViewAsSlider(recyclerView);
    }

    public void hideForYouSection() {
      // Hides the whole section, including the header. setLoading only switches the spinner and
      // the list, so it does not make the section visible again; setLoaded does.
      preview_offers.setVisibility(View.GONE);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
      recyclerView.setAdapter(adapter);
    }

    /**
     * Leaves preview_offers as it is, so a hidden section stays hidden while loading.
     */
    public void setLoading() {
      recyclerView.setVisibility(View.GONE);
      progress.setVisibility(View.VISIBLE);
    }

    public void setLoaded() {
      // Reports the state before the list is made visible, using the current window frame of the
      // parent list.
      updateSliderState();
      preview_offers.setVisibility(View.VISIBLE);
      progress.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
    }

    private void updateSliderState() {
      Rect rect = new Rect();
      // Fills rect with the part of the parent list's window that is currently visible.
      parentRecyclerView.getWindowVisibleDisplayFrame(rect);
      adapter.getSliderStateUpdateListener().onSliderStateUpdate(
          getId(),
          rect,
          recyclerView,
          RuntimeToggles.NewStartScreen.FOR_YOU
      );
    }

    public void scrollToStart() {
      // Jumps to the first tile without animation.
      recyclerView.scrollToPosition(0);
    }
  }
}
