/*
 * An onboarding step view that shows a grid of company stores and guides the user to favor at
 * least three. onSelected reports loading progress and attaches itself to the presenter, which
 * later calls displayStores or skip. displayStores fills the adapter and subscribes to the favored
 * ids, so the subheader and step progress update as favorites change. Scrolling shrinks the header
 * text and lifts the header card once the content leaves the top. Detaching from the window clears
 * the subscriptions, removes the adapter and detaches the presenter.
 */
package com.brivitro.android.activity.onboarding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.entity.StoreList;
import com.brivitro.android.misc.FavoritesManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

@SuppressLint("ViewConstructor")
public class OnboardingCompaniesView extends LinearLayout implements OnboardingCompaniesPresenter.View {
    /**
     * With 6 stores or fewer, the three-favorite goal is dropped: every emission of favored ids
     * calls onCompleted.
     */
    public static final int STORE_COUNT_THRESHOLD = 6;

    // header stuff
    private static final int FAVORITE_STORES_MIN_COUNT = 3;
    private static final float HEADER_ELEVATION = 15f;
    /**
     * Header text starts at 28 sp and shrinks by up to 8, reaching 20 once scrolled one subheader
     * height.
     */
    private static final int HEADER_TEXT_SIZE_BIG = 28;
    private static final int HEADER_TEXT_SIZE_REDUCTION = 8;

    private final OnboardingCompaniesPresenter presenter;
    private final OnboardingCompaniesStoreAdapter onboardingCompaniesAdapter;
    private final FavoritesManager favoriteManager;
    private final CompaniesLoadedListener companiesLoadedListener;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @BindView(R.id.favorite_companies_header_container) CardView headerContainer;
    @BindView(R.id.favorite_companies_header) TextView headerText;
    @BindView(R.id.favorite_companies_subheader) TextView subheaderText;

    @BindView(R.id.nested_scroll_view) NestedScrollView nestedScrollView;
    @BindView(R.id.progress) ProgressBar progressBar;
    @BindView(R.id.companies) RecyclerView recyclerView;

    /**
     * onSelected, displayStores and skip call this without a null check, so it has to be set
     * before onSelected.
     */
    private OnStepProgressListener stepProgressListener;

    public OnboardingCompaniesView(Context context, FavoritesManager favoritesManager, OnboardingCompaniesPresenter presenter, CompaniesLoadedListener companiesLoadedListener) {
        this(context, null, favoritesManager, presenter, companiesLoadedListener);
    }

    public OnboardingCompaniesView(Context context, AttributeSet attrs,
                                   FavoritesManager favoritesManager, OnboardingCompaniesPresenter presenter, CompaniesLoadedListener companiesLoadedListener) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);

        ComponentProvider.injectView(context, this);

        LinearLayout.inflate(getContext(), R.layout.onboarding_companies_view, this);
        ButterKnife.bind(this);

        this.presenter = presenter;
        this.favoriteManager = favoritesManager;
        this.companiesLoadedListener = companiesLoadedListener;
        this.onboardingCompaniesAdapter = new OnboardingCompaniesStoreAdapter(favoritesManager);
        // Heart taps go straight to the presenter, which flips the store's favorite state.
        this.onboardingCompaniesAdapter.setFavoriteStoreClickListener(presenter::onStoreCompanyClick);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), getResources().getInteger(R.integer.grid_companies_count)));
        recyclerView.setAdapter(onboardingCompaniesAdapter);
        // With nested scrolling off, the enclosing NestedScrollView handles the scrolling.
        recyclerView.setNestedScrollingEnabled(false);

        setFocusableInTouchMode(true);
        setFocusable(true);

        // The header starts flat and square; the scroll listener adds elevation once the content
        // moves.
        headerContainer.setCardElevation(0);
        headerContainer.setRadius(0);
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            headerContainer.setElevation(
                    // no header elevation while scrolled to the top
                    nestedScrollView.getTop() == scrollY ? 0 : HEADER_ELEVATION);

            // yScroll is scrollY as a fraction of the subheader height, capped at 1. Example: with
            // a 100 px subheader and scrollY 50, yScroll is 0.5 and the size is 28 - 0.5*8 = 24;
            // at scrollY 100 or more it stays at 20.
            float yScroll = Math.min((float)scrollY / subheaderText.getMeasuredHeight(), 1);
            float newTextSize = HEADER_TEXT_SIZE_BIG - yScroll*HEADER_TEXT_SIZE_REDUCTION;
            headerText.setTextSize(newTextSize);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // the adapter is removed on detach, so set it again here
        recyclerView.setAdapter(onboardingCompaniesAdapter);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Subscriptions go first so no emission touches the views, then the adapter, then the
        // presenter, whose detachView cancels pending loads.
        disposables.clear();
        recyclerView.setAdapter(null);
        presenter.detachView();

        super.onDetachedFromWindow();
    }

    @Override
    public void displayStores(StoreList storeList) {

        if (companiesLoadedListener != null) {
            companiesLoadedListener.companiesLoaded(storeList.size());
        }

        // This text shows only until the favored ids first emit, because every branch below
        // replaces the subheader.
        if(storeList.size() <= STORE_COUNT_THRESHOLD) {
            subheaderText.setText((R.string.heart_your_favorite_stores));
        }

        stepProgressListener.onProgress(getResources().getString(R.string.favor_three_companies));
        disposables.add(
                favoriteManager.favoredStoresIds()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(favoredStores -> {
                            // Example: with 10 stores and 1 favored id, diff is 2 and the plural
                            // strings get quantity 2. With 0 favored, diff is 3 and the fixed
                            // three-companies text is used. The count covers every favored id and
                            // is not matched against storeList.
                            int favoriteCountDiff = FAVORITE_STORES_MIN_COUNT - favoredStores.size();
                            if(favoriteCountDiff > 0 && storeList.size() > STORE_COUNT_THRESHOLD){
                                if(favoriteCountDiff == FAVORITE_STORES_MIN_COUNT) { // user didn't favor a company yet
                                    stepProgressListener.onProgress(getResources().getString(R.string.favor_three_companies));
                                    subheaderText.setText((R.string.favor_three_or_more_of_your_companies));
                                } else {
                                    stepProgressListener.onProgress(getResources().getQuantityString(R.plurals.favor_more_companies,
                                            favoriteCountDiff, favoriteCountDiff));
                                    subheaderText.setText(getResources().getQuantityString(R.plurals.favor_three_or_more_of_your_companies,
                                            favoriteCountDiff, favoriteCountDiff));
                                }
                            } else {
                                // Runs again on each emission for as long as the goal stays met.
                                stepProgressListener.onCompleted();
                                subheaderText.setText(R.string.favor_your_companies);
                            }
                        })
        );
        progressBar.setVisibility(GONE);
        nestedScrollView.setVisibility(VISIBLE);

        onboardingCompaniesAdapter.setStores(storeList);
    }

    @Override
    public void skip() {
        stepProgressListener.skip();
    }

    /**
     * Entry point when the step is shown; attachView starts the fetch at once, so a location and
     * the step listener must already be available.
     */
    public void onSelected() {
        stepProgressListener.onProgress(getResources().getString(R.string.loading_companies));
        presenter.attachView(this);
    }

    public void setStepProgressListener(OnStepProgressListener stepProgressListener) {
        this.stepProgressListener = stepProgressListener;
    }

    public interface CompaniesLoadedListener {
        void companiesLoaded(int count);
    }

    public interface OnStepProgressListener {
        void onProgress(String message);

        void onCompleted();

        void skip();
    }
}
