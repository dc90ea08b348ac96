/*
 * Keeps the brochure and the current page index in fields while there is no view, and defers to
 * the ViewPager's current item once there is one; onSaveInstanceState preserves both. onPageShown
 * is the shared step after setBrochure, a page selection and onResume: it starts the page view at
 * the parent BrochureFragment and replaces the bookmark subscription that drives the menu icon.
 * PageAdapter inflates one BrochurePageLayout per position and tags it with that position, so a
 * selection can reset zoom on the other pages; it also wires clickouts to onClickout. The menu and
 * subtitle callbacks are called from BrochureFragment.
 */
package com.brivitro.android.brochure;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brivitro.android.R;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.shoppinglist.ShoppingListManager;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.uri_matching.AppUriMatcher;
import com.brivitro.android.widget.LockableViewPager;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Pager over the pages of one brochure (page 0 of BrochureViewSegmentPager). Each page is a
 * BrochurePageLayout; a selected page is reported to the BrochureFragment for its page view tracking,
 * a tapped link opens as a clickout (or a video clickout). Taps, zooms and drags on the pages go to the
 * interaction listener. The toolbar shows the page number and offers to bookmark the page to the shopping
 * list and to share the brochure.
 * <p>
 * Setters may be called before the view exists; their values are applied once it does.
 */
public class BrochurePager extends Fragment implements BrochureFragment.MenuCallbacks, BrochureFragment.ToolbarCallbacks {
    /**
     * The start page's image is named for the shared element transition from the brochure's preview: this
     * name plus the brochure id, as ActivityLauncher names the preview view.
     */
    public static final String PREVIEW_TRANSITION_NAME = "brochure_preview";

    private static final String STATE_BROCHURE = "brochure";
    private static final String STATE_CURRENT_PAGE = "current_page";

    @Inject Tracker tracker;
    @Inject ShoppingListManager shoppingListManager;
    @Inject AppUriMatcher appUriMatcher;
    @Inject Toaster toaster;

    private LockableViewPager viewPager;
    private final PageAdapter adapter = new PageAdapter();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The current page's bookmark subscription. It is replaced on each onPageShown and also held
     * in disposables, so onDestroyView ends it.
     */
    private Disposable bookmarkStatus;

    private Brochure brochure;
    private int currentPage;
    /**
     * Applied to the pager when its view is created, and immediately if the view already exists.
     */
    private boolean swipeable = true;
    private BrochureViewSegmentPager.OnInteractionListener interactionListener;
    /**
     * Set to null once the start page has used it, so later page builds load without a preview.
     */
    private String previewImageUrl;
    private boolean waitForSharedElement;
    private long previewBrochureId;
    /**
     * Null when the menu was built without a brochure; the bookmark subscription checks for this
     * before setting the icon.
     */
    private MenuItem bookmarkItem;
    /**
     * The last bookmark state seen, so a menu built later starts with the right icon.
     */
    private boolean pageBookmarked;

    public void setInteractionListener(BrochureViewSegmentPager.OnInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
        if (viewPager != null) {
            // Only page views that already exist are updated; pages created later get the listener
            // in instantiateItem.
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                ((BrochurePageLayout) viewPager.getChildAt(i)).setInteractionListener(interactionListener);
            }
        }
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
        if (viewPager != null) {
            viewPager.setUserSwipeable(swipeable);
        }
    }

    public void setBrochure(Brochure brochure, int page) {
        this.brochure = brochure;
        this.currentPage = page;
        // The adapter reads the brochure field, so the field is set before the change is
        // announced.
        adapter.notifyDataSetChanged();
        if (viewPager != null) {
            viewPager.setCurrentItem(page, false);
        }
        // This does nothing unless the fragment is resumed; a brochure set earlier is reported by
        // onResume.
        onPageShown();
    }

    /**
     * Unlike setBrochure, this does not call onPageShown directly. With a view, setCurrentItem
     * reaches onPageSelected, which calls it only if the page actually changes.
     */
    public void focusPage(int page) {
        currentPage = page;
        if (viewPager != null) {
            viewPager.setCurrentItem(page, false);
        }
    }

    public void focusPage(Brochure.PageList.Page page) {
        if (brochure == null) return;
        final List<Brochure.PageList.Page> pages = brochure.getPages().getList();
        for (int i = 0; i < pages.size(); i++) {
            // Pages are matched by number, not by identity. The first match wins, and an unknown
            // number leaves the current page unchanged.
            if (pages.get(i).getNumber() == page.getNumber()) {
                focusPage(i);
                return;
            }
        }
    }

    /**
     * The preview (the image the brochure was opened from) shows on the start page until its own image has
     * loaded. When the brochure was opened with a shared element transition, the start page's image takes the
     * preview's place in it; the activity's postponed enter transition starts once the page is laid out.
     */
    public void setPreviewImageUrl(String url, boolean waitForSharedElement, long brochureId) {
        this.previewImageUrl = url;
        this.waitForSharedElement = waitForSharedElement;
        this.previewBrochureId = brochureId;
    }

    public int getCurrentPage() {
        // Before the view exists, or after it is destroyed, the stored index is returned instead.
        return viewPager != null ? viewPager.getCurrentItem() : currentPage;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Injection happens before super.onAttach, so the @Inject fields are set before any later
        // callback uses them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A brochure set before onCreate takes precedence over the saved one. The saved page
            // replaces the field only when the key is present, since the current value is the
            // default.
            if (brochure == null) brochure = savedInstanceState.getParcelable(STATE_BROCHURE);
            currentPage = savedInstanceState.getInt(STATE_CURRENT_PAGE, currentPage);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_brochure_pager, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The inflated layout's root is the pager itself.
        viewPager = (LockableViewPager) view;
        viewPager.setUserSwipeable(swipeable);
        viewPager.setAdapter(adapter);
        // Applies the page and swipe state that may have been set before the view existed.
        viewPager.setCurrentItem(currentPage, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // a page left zoomed would come back zoomed
                for (int i = 0; i < viewPager.getChildCount(); i++) {
                    final BrochurePageLayout page = (BrochurePageLayout) viewPager.getChildAt(i);
                    if (!Integer.valueOf(position).equals(page.getTag())) page.resetZoom();
                }
                onPageShown();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Starting to swipe between pages is reported as a drag, the same as panning
                // inside a page.
                if (state == ViewPager.SCROLL_STATE_DRAGGING && interactionListener != null) {
                    interactionListener.onDrag();
                }
            }
        });

        // Runs once, just before the first draw, and then removes itself, so the postponed
        // transition starts only after the pages are laid out.
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                // Guards against a fragment no longer attached to an activity, where
                // requireActivity would throw.
                if (getActivity() != null) {
                    requireActivity().startPostponedEnterTransition();
                }
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls made while not resumed were dropped, so the shown page is reported again on every
        // resume.
        onPageShown();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_BROCHURE, brochure);
        outState.putInt(STATE_CURRENT_PAGE, getCurrentPage());
    }

    @Override
    public void onDestroyView() {
        // clear disposes the subscriptions but leaves the container usable for a new view.
        disposables.clear();
        // Nulling the pager sends the setters and getCurrentPage back to the stored fields.
        viewPager = null;
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(MenuInflater menuInflater, Menu menu) {
        // Reset first, so a menu built without a brochure leaves no stale item for the bookmark
        // subscription to update.
        bookmarkItem = null;
        if (brochure == null) return;

        bookmarkItem = menu.add(Menu.NONE, R.id.toggle_bookmark, Menu.NONE, R.string.brochure_bookmark_page)
                .setIcon(pageBookmarked ? R.drawable.ic_bookmark_white_24dp : R.drawable.ic_bookmark_outline_white_24dp);
        bookmarkItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, R.id.action_share, Menu.NONE, R.string.brochure_share)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    }

    @Override
    public boolean onOptionsMenuItemSelected(MenuItem menuItem) {
        // The page is null without a brochure or for an out-of-range index; in that case the
        // bookmark item does nothing and is not consumed.
        final Brochure.PageList.Page page = getPage(getCurrentPage());
        if (menuItem.getItemId() == R.id.toggle_bookmark && page != null) {
            // The toast shows the state the toggle emits. Errors are logged and shown to the user,
            // and the subscription lives in disposables, so it ends with the view.
            disposables.add(shoppingListManager.toggleBookmark(brochure, page)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bookmarked -> toaster.showShort(bookmarked ? R.string.shopping_list_toast_marked : R.string.shopping_list_toast_unmarked),
                            error -> {
                                Timber.e(error, "Failed to toggle bookmark");
                                toaster.informUserOfRequestError(error);
                            }));
            return true;
        } else if (menuItem.getItemId() == R.id.action_share && brochure != null) {
            final Intent share = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, brochure.getTitle())
                    .putExtra(Intent.EXTRA_TEXT, appUriMatcher.getBrochureShareUrl(brochure.getId()));
            startActivity(Intent.createChooser(share, getString(R.string.brochure_share)));
            return true;
        }
        return false;
    }

    @Override
    public void onSetToolbarSubtitle(BrochureFragment brochureFragment) {
        // may be asked before this pager is attached, so the text comes from the brochure fragment
        brochureFragment.setToolbarSubtitle(brochure != null ? brochureFragment.getString(R.string.brochure_page_number, getCurrentPage() + 1) : null);
    }

    @Nullable
    private Brochure.PageList.Page getPage(int position) {
        // The bounds check turns a stale index into null instead of an exception.
        if (brochure == null || position < 0 || position >= brochure.getPages().getList().size()) return null;
        return brochure.getPages().getList().get(position);
    }

    /**
     * The shown page starts its page view at the brochure fragment and its bookmark state is followed for the
     * menu; only while this pager is the resumed one.
     */
    private void onPageShown() {
        final Brochure.PageList.Page page = getPage(getCurrentPage());
        // Calls while not resumed are dropped, not queued; onResume repeats the call.
        if (!isResumed() || page == null) return;

        final BrochureFragment brochureFragment = BrochureFragment.findAsParent(this);
        // Without a parent BrochureFragment, nothing is tracked or subscribed.
        if (brochureFragment == null) return;
        brochureFragment.startNextBrochurePageShow(brochure, page);

        // Only one bookmark subscription is active at a time; the previous page's is disposed
        // before the new one starts.
        if (bookmarkStatus != null) bookmarkStatus.dispose();
        bookmarkStatus = shoppingListManager.isBookmarked(brochure, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bookmarked -> {
                    pageBookmarked = bookmarked;
                    if (bookmarkItem != null) {
                        bookmarkItem.setIcon(bookmarked ? R.drawable.ic_bookmark_white_24dp : R.drawable.ic_bookmark_outline_white_24dp);
                    }
                }, error -> Timber.e(error, "Failed to read bookmark"));
        disposables.add(bookmarkStatus);

        // Runs last, after the page view for this page has started.
        brochureFragment.runCurrentPageCallbacks();
    }

    private void onClickout(Brochure.PageList.Page page, Brochure.PageList.Page.Link link) {
        final BrochureFragment brochureFragment = BrochureFragment.findAsParent(this);
        if (brochureFragment == null || brochure == null) return;

        // Tracking happens before either kind of clickout opens, using the link's url for both.
        tracker.brochurePageClickout(brochure, page, link.getUrl());
        if (link.isVideo()) {
            brochureFragment.showVideoClickout(link.getUrl());
        } else {
            brochureFragment.showClickout(link.getUrl());
        }
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Zero pages until a brochure is set, so the pager builds nothing before then.
            return brochure != null ? brochure.getPages().getList().size() : 0;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Only called for positions below getCount, so the brochure is set here.
            final Brochure.PageList.Page page = brochure.getPages().getList().get(position);
            final BrochurePageLayout layout = (BrochurePageLayout) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.brochure_page, container, false);
            layout.setTag(position);
            layout.setInteractionListener(interactionListener);
            layout.setClickoutClickListener(link -> onClickout(page, link));

            // the image is asked for in the size of the screen
            final int width = container.getResources().getDisplayMetrics().widthPixels;
            final int height = container.getResources().getDisplayMetrics().heightPixels;
            // The start page is the one current at creation while a preview url is still pending.
            final boolean startPage = position == currentPage && previewImageUrl != null;
            // Example: on a 1080 by 1920 screen the page image is requested at 1080 by 1920. Only
            // the start page gets the preview as its low-resolution image.
            layout.setPage(page, page.getImage().getUrl(width, height), startPage ? previewImageUrl : null);
            if (startPage) {
                if (waitForSharedElement) {
                    // The name is the constant followed by the brochure id, so id 42 gives
                    // brochure_preview42.
                    ViewCompat.setTransitionName(layout.getImageView(), PREVIEW_TRANSITION_NAME + previewBrochureId);
                }
                // the preview serves the first show only
                previewImageUrl = null;
            }

            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page is reported as gone on notifyDataSetChanged, so setBrochure rebuilds all
            // pages instead of keeping views of the old brochure.
            return POSITION_NONE;
        }
    }
}
