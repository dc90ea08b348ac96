/*
 * Shows the pages of one brochure as a thumbnail grid and forwards a tapped page to the parent
 * BrochureFragment. The brochure arrives through setBrochure into a BehaviorSubject, which keeps
 * the latest value, so a brochure set before the view exists is replayed when onViewCreated
 * subscribes. Each emission installs a new adapter and scrolls to currentPage. currentPage
 * survives recreation through the saved instance state.
 */
package com.brivitro.android.brochure;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brivitro.android.R;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.tracking.Tracker;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import javax.inject.Inject;

public class BrochureOverview extends Fragment {
    private static final String CURRENT_PAGE = "CURRENT_PAGE";

    /**
     * A BehaviorSubject keeps only the latest brochure, and every new view subscription receives
     * it at once.
     */
    private final Subject<Brochure> brochure = BehaviorSubject.create();

    @BindView(R.id.brochure_pages)
    RecyclerView pages;
    @BindView(R.id.progress)
    View progress;

    private int currentPage;
    @Nullable
    private Disposable disposable;
    private Unbinder unbinder;

    @Inject
    Tracker tracker;

    public void setBrochure(Brochure brochure) {
        this.brochure.onNext(brochure);
    }

    /**
     * The page is stored even when no view exists and is applied when showPages later scrolls.
     */
    public void setCurrentPage(int page) {
        this.currentPage = page;
        scrollToCurrentPage();
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so tracker is set before onResume reports the
        // screen view.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_brochure_overview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);

        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt(CURRENT_PAGE);
        }

        // The column count comes from a resource, so it can vary with the device configuration.
        pages.setLayoutManager(new GridLayoutManager(getContext(), getResources().getInteger(R.integer.grid_offers_column_count)));

        disposable = brochure
                .subscribe(this::showPages);
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.screenView("brochurepages");
    }

    @Override
    public void onDestroyView() {
        // Disposed before unbinding so that no later brochure reaches showPages after pages and
        // progress have been nulled.
        if (disposable != null) disposable.dispose();
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(CURRENT_PAGE, currentPage);
        super.onSaveInstanceState(outState);
    }

    private void showPages(Brochure brochure) {
        pages.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        // A fresh adapter is made for each brochure, and its listener routes taps to
        // onPageSelected.
        pages.setAdapter(new BrochureOverviewAdapter(brochure, this::onPageSelected));

        scrollToCurrentPage();
    }

    /**
     * Posts a scroll to the current page on every call while the grid view exists.
     */
    private void scrollToCurrentPage(){
        if(pages != null) {
            // Defer the scroll to a later message loop iteration
            new Handler().post(() -> pages.scrollToPosition(currentPage));
        }
    }

    private void onPageSelected(Brochure.PageList.Page selectedPage) {
        BrochureFragment.findAsParent(this).focusPage(selectedPage);
    }
}
