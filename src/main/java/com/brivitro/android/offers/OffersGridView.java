/*
 * Shows an offers adapter in a RecyclerView grid, with a progress bar and an empty-offers hint,
 * and turns brochure and product clicks into activity launches. The constructor inflates the
 * layout, injects activityLauncher, binds the views and starts in a loading state with the bar at
 * the top. setOfferAdapter must run before setOffers, reset or the click-listener setters, because
 * those all dereference adapter. After the first offers arrive the bar moves to the bottom. From
 * then on the scroll listener shows it only near the end, and an adapter data observer hides it
 * and toggles the hint once offers count as loaded.
 */
package com.brivitro.android.offers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;
import com.brivitro.android.activity.startscreen.BrochurestreamAdapter;
import com.brivitro.android.activity.startscreen.ForYouViewHolder;
import com.brivitro.android.activity.startscreen.TopDealSectionViewHolder;
import com.brivitro.android.brochure.NextBrochureModel;
import com.brivitro.android.brochure.SharedBrochurePreview;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.entity.Product;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.misc.BrochureBadgeType;
import com.brivitro.android.misc.NextBrochureUtils;
import com.brivitro.android.misc.TaggedBrochureUtils;
import com.brivitro.android.startup.ActivityLauncher;

import javax.inject.Inject;

public class OffersGridView extends FrameLayout implements OffersGridViewPresenter.View {
    @Inject ActivityLauncher activityLauncher;
    /**
     * Copied from the adapter in setOfferAdapter. When true, startBrochureActivity asks
     * TaggedBrochureUtils for a badge type; when false the badge stays VOID.
     */
    private boolean hasTaggedBrochures = false;

    @BindView(R.id.offers) RecyclerView recyclerView;

    @BindView(R.id.progress_bar) View progressBar;
    @BindView(R.id.hint_no_offers) CardView hintNoOffers;

    public OffersAdapter adapter;
    /**
     * The progress bar's own params object is kept so setOffers can change its gravity in place
     * and reapply it.
     */
    private final FrameLayout.LayoutParams progressBarLayoutParams;

    /**
     * The last list passed to setOffers, used to find a brochure's position for the next-brochure
     * model; it is null until setOffers runs.
     */
    private OfferList offers;
    /**
     * Measured once, on the first scroll, and reused for every slider-state update after that.
     */
    private Rect windowFrame;
    private NextBrochureModel nextBrochureModel;

    public OffersGridView(Context context) {
        this(context, null);
    }

    public OffersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.offers_grid_view, this);
        ComponentProvider.injectView(context, this);
        ButterKnife.bind(this);

        // A plain grid is the default. To get a staggered grid, call setUseStaggeredGrid(true)
        // before setOfferAdapter, because the adapter wiring reads whichever layout manager is
        // installed at that moment.
        setUseStaggeredGrid(false);
        recyclerView.setVisibility(View.GONE);
        hintNoOffers.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        progressBarLayoutParams = (LayoutParams) progressBar.getLayoutParams();
        // TOP places the first-load spinner above the still-hidden list.
        progressBarLayoutParams.gravity = Gravity.TOP;
        progressBar.setLayoutParams(progressBarLayoutParams);
    }

    /**
     * Both kinds of layout manager use the same column-count resource. The span lookup and the
     * scroll listener from setOfferAdapter keep a reference to the manager that was current when
     * that method ran.
     */
    public void setUseStaggeredGrid(boolean useStaggeredGrid){
        if (useStaggeredGrid) {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(getResources().getInteger(R.integer.grid_offers_column_count), StaggeredGridLayoutManager.VERTICAL));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), getResources().getInteger(R.integer.grid_offers_column_count)));
        }
    }


    public void setOfferAdapter(OffersAdapter adapter) {
        this.adapter = adapter;
        hasTaggedBrochures = adapter.hasTaggedBrochures;
        recyclerView.setAdapter(adapter);

        // hook up span sizes etc
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // Only GridLayoutManager takes a span-size lookup, so per-item spans are delegated to the
        // adapter. The staggered manager only passes on its span count.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridlayoutManager = (GridLayoutManager) layoutManager;
            adapter.setSpanCount(gridlayoutManager.getSpanCount());
            gridlayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return adapter.getSpanSize(position);
                }
            });
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredlayoutManager = (StaggeredGridLayoutManager) layoutManager;
            adapter.setSpanCount(staggeredlayoutManager.getSpanCount());
        }


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (windowFrame == null) {
                    windowFrame = new Rect();
                    recyclerView.getWindowVisibleDisplayFrame(windowFrame);
                }

                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = 0;
                if (layoutManager instanceof GridLayoutManager) {
                    lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    // A staggered grid reports one last-visible position per span, and only the
                    // first span's value is used here.
                    lastVisibleItem = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)[0];
                } else {
                    // Reached only if some other layout manager was installed, for example through
                    // getRecyclerView().
                    throw new RuntimeException("unreachable");
                }

                // Example: with 60 items, the bar shows only when position 59 is the last visible
                // item and the adapter reports more offers; scrolling back up hides it again.
                boolean showProgressBar = lastVisibleItem == totalItemCount - 1
                        && adapter.hasMoreOffers();
                progressBar.setVisibility(showProgressBar ? VISIBLE : GONE);
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View child = recyclerView.getChildAt(i);
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                    updateSliderStates(holder, child);
                }
            }
        });

        // A full change, an insert or a range change ends the loading state, but only once the
        // adapter reports its offers as loaded. Removals and moves are not observed.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                stopLoading();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                stopLoading();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                stopLoading();
            }

            private void stopLoading() {
                if (!adapter.areOffersLoaded()) return;
                progressBar.setVisibility(GONE);
                hintNoOffers.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });

    }

    /**
     * Acts only when the adapter is a BrochurestreamAdapter. For-you rows and top-deal rows that
     * have offers report their id, the window frame and the row view to the adapter's slider
     * listener, each tagged with its section.
     */
    private void updateSliderStates(RecyclerView.ViewHolder holder, View child) {
        if(adapter != null && adapter instanceof BrochurestreamAdapter) {
            if (holder instanceof ForYouViewHolder ) {
                if(((ForYouViewHolder) holder).getHasOffers()) {
                    final Integer id = ((ForYouViewHolder) holder).getId();
                    ((BrochurestreamAdapter) adapter).getSliderStateUpdateListener().onSliderStateUpdate(id, windowFrame, child, RuntimeToggles.NewStartScreen.FOR_YOU);
                }
            }
            if (holder instanceof TopDealSectionViewHolder ) {
                if(((TopDealSectionViewHolder) holder).getHasOffers()) {
                    final Integer id = ((TopDealSectionViewHolder) holder).getId();
                    ((BrochurestreamAdapter) adapter).getSliderStateUpdateListener().onSliderStateUpdate(id, windowFrame, child, RuntimeToggles.NewStartScreen.TOP_DEALS);
                }
            }
        }
    }

    public boolean hasOffers() {
        return adapter != null && !adapter.isEmpty();
    }

    public boolean hasAdapter() {
        return adapter != null;
    }

    /**
     * After the first result, the gravity switches to BOTTOM, so later spinners appear as a footer
     * below the grid.
     */
    public void setOffers(OfferList offers) {
        this.offers = offers;

        adapter.setOffers(offers);

        recyclerView.setVisibility(VISIBLE);

        progressBar.setVisibility(GONE);
        progressBarLayoutParams.gravity = Gravity.BOTTOM;
        progressBar.setLayoutParams(progressBarLayoutParams);
    }

    /**
     * The BOTTOM gravity set by setOffers is kept, so the spinner reappears at the bottom. The
     * offers field is not cleared.
     */
    public void reset() {
        adapter.setOffers(null);

        hintNoOffers.setVisibility(View.GONE);

        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Page numbers are 1-based, so page 3 opens at index 2. When a next-brochure model is set, its
     * current position comes from the brochure's place in the last offers. The cast requires
     * getContext() to be an Activity.
     */
    @Override
    public void startBrochureActivity(Brochure brochure, Brochure.PageList.Page page, SharedBrochurePreview brochurePreview) {
        BrochureBadgeType badgeType = BrochureBadgeType.VOID;
        if(hasTaggedBrochures){
            badgeType = TaggedBrochureUtils.INSTANCE.brochureBadgeType(brochure);
        }
        if(nextBrochureModel != null) {
            nextBrochureModel.setCurrentPosition(NextBrochureUtils.getBrochurePosition(brochure, offers));
            activityLauncher.brochureActivity(brochure, page.getNumber() - 1, brochurePreview, nextBrochureModel, (Activity) getContext(), badgeType).start();
        } else {
            activityLauncher.brochureActivity(brochure, page.getNumber() - 1, brochurePreview, (Activity) getContext(), badgeType).start();
        }
    }

    /**
     * Optional. While it is null, brochures open without next-brochure navigation.
     */
    public void setNextBrochureModal(NextBrochureModel nextBrochureModel) {
        this.nextBrochureModel = nextBrochureModel;
    }

    @Override
    public void startProductActivity(Product product) {
        activityLauncher.productActivity(product).start();
    }

    /**
     * Both listener setters dereference adapter, so the presenter must be attached after
     * setOfferAdapter.
     */
    @Override
    public void setBrochureClickListener(OffersAdapter.OnBrochureClickListener listener) {
        adapter.setBrochureClickListener(listener);
    }

    @Override
    public void setProductClickListener(OffersAdapter.OnProductClickListener listener) {
        adapter.setProductClickListener(listener);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        this.recyclerView.addOnScrollListener(listener);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
