/*
 * Hosts a two-page ViewPager whose first page is a BrochurePager and whose second is a
 * RelatedBrochures list, both held as child fragments. Brochure data enters through setBrochure
 * and is passed to both children. Every page change runs runCurrentPageCallbacks, which refreshes
 * the tab bar, toolbar subtitle and options menu of the enclosing BrochureFragment for the visible
 * child, and triggerScreenView, which reports a tracking screen. The page index lives in
 * currentPage while no view exists and is applied by updateCurrentPage once the pager is inflated.
 * The child instances are saved and restored through the child FragmentManager so that the adapter
 * keeps using the same objects.
 */
package com.brivitro.android.brochure;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toolbar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brivitro.android.R;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.misc.BrochureBadgeType;
import com.brivitro.android.misc.TaggedBrochureUtils;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.widget.NestedViewPager;

import dagger.android.support.AndroidSupportInjection;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class BrochureViewSegmentPager extends Fragment implements BrochureFragment.MenuCallbacks, BrochureFragment.ToolbarCallbacks {
    /**
     * Argument key of the Brochure parcelable that the no-argument setBrochure reads.
     */
    public static final String KEY_BROCHURE = "key_brochure";

    private static final String STATE_CURRENT_PAGE = "current_page";
    private static final String STATE_BROCHURE_PAGER = "brochure_pager";
    private static final String STATE_RELATED = "related";

    @Inject Tracker tracker;
    @Inject RuntimeToggles runtimeToggles;

    private NestedViewPager viewPager;

    private Adapter adapter;
    private Brochure brochure;
    /**
     * Set after the user swipes onto the related page; the next showPager then scrolls the
     * brochure pager back to its first page and clears it.
     */
    private boolean resetPagerOnSwitch = false;

    /**
     * Item index to show, 0 for the pager and 1 for related, kept while the view is absent and
     * filled from saved state or onDestroyView.
     */
    private int currentPage;
    private OnInteractionListener interactionListener;

    private Menu menu;
    private MenuInflater menuInflater;
    private Toolbar.OnMenuItemClickListener menuItemClickListener;

    /**
     * Created eagerly so setters work before onCreate; onCreate swaps in the restored instance
     * when there is saved state.
     */
    public BrochurePager brochurePager = new BrochurePager();
    private RelatedBrochures relatedBrochures = new RelatedBrochures();

    /**
     * Walks up the parent chain starting at the fragment itself and returns null when no ancestor
     * is of this type.
     */
    public static BrochureViewSegmentPager findAsParent(Fragment fragment) {
        Fragment f = fragment;
        while (f != null && !(f instanceof BrochureViewSegmentPager)) {
            f = f.getParentFragment();
        }

        return (BrochureViewSegmentPager) f;
    }

    /**
     * Switches to the pager item without animation, and resets the brochure to page 0 only when a
     * swipe to related brochures happened earlier.
     */
    public void showPager() {
        currentPage = 0;
        updateCurrentPage();
        if (resetPagerOnSwitch) {
            brochurePager.focusPage(0);
            resetPagerOnSwitch = false;
        }
    }

    public void setInteractionListener(OnInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
        brochurePager.setInteractionListener(interactionListener);
    }

    public void setSwipeable(boolean isSwipeable) {
        viewPager.setUserSwipeable(isSwipeable);
        brochurePager.setSwipeable(isSwipeable);
    }

    public void showRelated() {
        currentPage = 1;
        updateCurrentPage();
    }

    /**
     * Both refresh calls do nothing until the view exists and the fragment is resumed, so calling
     * this early only stores the data.
     */
    public void setBrochure(Brochure brochure, int pageNumber) {
        this.brochure = brochure;
        brochurePager.setBrochure(brochure, pageNumber);
        relatedBrochures.setBrochure(brochure);
        runCurrentPageCallbacks();
        triggerScreenView();
    }


    /**
     * Loads the brochure from the arguments at page 0; without the key nothing changes.
     */
    public void setBrochure() {
        if (getArguments() != null && getArguments().containsKey(KEY_BROCHURE)) {
            this.brochure = requireArguments().getParcelable(KEY_BROCHURE);

            brochurePager.setBrochure(brochure, 0);
            relatedBrochures.setBrochure(brochure);
            runCurrentPageCallbacks();
            triggerScreenView();
        }
    }

    public void setUserSwipeable(boolean isSwipeable){
        if(this.viewPager != null){
            viewPager.setUserSwipeable(isSwipeable);
        }
    }

    public void setNextRelatedBrochure(Brochure nextBrochure) {
        relatedBrochures.setNextRelatedBrochure(nextBrochure);

    }

    /**
     * Focuses the page inside the brochure pager first, then switches to the pager item so the
     * focused page is visible.
     */
    public void focusPage(Brochure.PageList.Page page){
        brochurePager.focusPage(page);
        showPager();
    }

    public void focusPage(final int page) {
        brochurePager.focusPage(page);
        showPager();
    }

    public void setPreviewImageUrl(String url, boolean option, long value) {
        brochurePager.setPreviewImageUrl(url, option, value);
    }

    public int getCurrentBrochurePage() {
        return brochurePager.getCurrentPage();
    }

    public boolean isShowingPager() {
        return viewPager.getCurrentItem() == Adapter.POSITION_PAGER;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so tracker and runtimeToggles are set before any
        // later lifecycle callback uses them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // The restored children must replace the fresh ones before the adapter is built below,
            // or the adapter would serve instances the child FragmentManager does not track.
            brochurePager = (BrochurePager) getChildFragmentManager().getFragment(savedInstanceState, STATE_BROCHURE_PAGER);
            relatedBrochures = (RelatedBrochures) getChildFragmentManager().getFragment(savedInstanceState, STATE_RELATED);
        }

        adapter = new Adapter(getChildFragmentManager(), brochurePager, relatedBrochures);

        // The listener may still be null here; setInteractionListener forwards it again when it is
        // set later.
        brochurePager.setInteractionListener(interactionListener);

        runCurrentPageCallbacks();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_brochure_view_pager, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The inflated layout's root is the NestedViewPager itself.
        viewPager = (NestedViewPager) view;
        // User swiping starts disabled and is enabled only through setSwipeable or
        // setUserSwipeable.
        viewPager.setUserSwipeable(false);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Becomes true once a drag starts and is consumed by the next onPageSelected, which
            // tells swipes apart from programmatic switches.
            private boolean wasSwipe = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                runCurrentPageCallbacks();

                if (wasSwipe && position == Adapter.POSITION_RELATED) {
                    tracker.setNextReferrerElement("brochure.relatedbrochuresswipe");
                    relatedBrochures.showAutoplay();
                }

                // Example: a swipe to position 1 sets the flag; a programmatic switch keeps its
                // previous value; a swipe back to position 0 clears it.
                resetPagerOnSwitch = ((wasSwipe && position == Adapter.POSITION_RELATED) || (resetPagerOnSwitch && !wasSwipe));
                wasSwipe = false;
                triggerScreenView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The OR keeps the flag through the settling and idle states that follow a drag
                // until onPageSelected reads it; onDrag is reported on every state change, not
                // only on drags.
                wasSwipe = wasSwipe || state == ViewPager.SCROLL_STATE_DRAGGING;

                if (null != interactionListener) {
                    interactionListener.onDrag();
                }
            }
        });

        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt(STATE_CURRENT_PAGE, 0);
        }
        updateCurrentPage();
        // When the parent's next-swipe toggle is on, the brochure is taken from the arguments
        // instead of waiting for setBrochure.
        if (BrochureFragment.findAsParent(this).hasNextSwipe(runtimeToggles)) {
            setBrochure();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        triggerScreenView();
    }

    /**
     * Reports a screen only while resumed and with a brochure: the pager item sends brochure id,
     * company id and revenue, and the related item sends a bare screen name.
     */
    private void triggerScreenView() {
        if (!isResumed() || brochure == null) {
            return;
        }

        if (viewPager.getCurrentItem() == Adapter.POSITION_PAGER) {
            BrochureBadgeType badge = BrochureFragment.findAsParent(this).brochureBadgeType;
            Long firstBrochureId = BrochureFragment.findAsParent(this).firstBrochureId;

            Map<String, Object> screenCtx = new HashMap<>();

            screenCtx.put("brochureid", brochure.getId());
            screenCtx.put("companyid", brochure.getCompany().id);
            screenCtx.put("revenue", brochure.getPerformance());

            // Only the first brochure is tagged, and only when it carries a badge
            if (badge != null && firstBrochureId != null && firstBrochureId == brochure.getId()) {
                screenCtx.put("tag", TaggedBrochureUtils.INSTANCE.getBrochureTackerTagName(badge, tracker));
            }

            tracker.screenView("brochure", screenCtx);

        } else if (viewPager.getCurrentItem() == Adapter.POSITION_RELATED) {
            tracker.screenView("relatedbrochures");
        }
    }

    @Override
    public void onDestroyView() {
        if (viewPager != null) {
            // Remembers the item so a recreated view returns to the same page.
            currentPage = viewPager.getCurrentItem();
        }
        viewPager = null;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (viewPager != null) {
            // Without a view the key is not written and the restore in onViewCreated keeps
            // currentPage as it was.
            outState.putInt(STATE_CURRENT_PAGE, viewPager.getCurrentItem());
        }

        // Children are stored by reference in the child FragmentManager so onCreate can fetch the
        // same instances back.
        getChildFragmentManager().putFragment(outState, STATE_BROCHURE_PAGER, brochurePager);
        getChildFragmentManager().putFragment(outState, STATE_RELATED, relatedBrochures);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Applies currentPage again after the view hierarchy has restored its state.
        updateCurrentPage();
    }

    @Override
    public void onCreateOptionsMenu(MenuInflater menuInflater, Menu menu) {
        // Kept so runCurrentPageCallbacks can rebuild the menu for whichever child becomes
        // current.
        this.menuInflater = menuInflater;
        this.menu = menu;
        runCurrentPageCallbacks();
    }

    @Override
    public boolean onOptionsMenuItemSelected(MenuItem item) {
        // Returns false until some child has supplied a menu listener.
        return menuItemClickListener != null && menuItemClickListener.onMenuItemClick(item);
    }

    @Override
    public void onSetToolbarSubtitle(BrochureFragment brochureFragment) {
        if (viewPager == null) return;

        // Delegates the subtitle to the visible child when it implements ToolbarCallbacks,
        // otherwise clears it.
        Fragment fragment = adapter.getItem(viewPager.getCurrentItem());

        if (fragment instanceof BrochureFragment.ToolbarCallbacks) {
            ((BrochureFragment.ToolbarCallbacks) fragment).onSetToolbarSubtitle(brochureFragment);
        } else {
            brochureFragment.setToolbarSubtitle(null);
        }
    }

    private void updateCurrentPage() {
        if (viewPager != null) {
            viewPager.setCurrentItem(currentPage, false);
            runCurrentPageCallbacks();
        }
    }

    private void runCurrentPageCallbacks() {
        if (viewPager == null) {
            return;
        }

        BrochureFragment brochureFragment = BrochureFragment.findAsParent(this);
        // The adapter returns the held instances, so this yields the live child rather than a new
        // fragment.
        Fragment currentFragment = adapter.getItem(viewPager.getCurrentItem());

        if (currentFragment == null || brochureFragment == null) {
            return;
        }

        brochureFragment.updateTabbar();

        if (currentFragment instanceof BrochureFragment.ToolbarCallbacks) {
            ((BrochureFragment.ToolbarCallbacks) currentFragment).onSetToolbarSubtitle(brochureFragment);
        } else {
            brochureFragment.setToolbarSubtitle(null);
        }

        if (menu != null) {
            // The menu is cleared before the current child refills it, so items of the previous
            // page do not remain.
            menu.clear();
            if (currentFragment instanceof BrochureFragment.MenuCallbacks) {
                BrochureFragment.MenuCallbacks menuCallbacks = (BrochureFragment.MenuCallbacks) currentFragment;
                menuCallbacks.onCreateOptionsMenu(menuInflater, menu);
                menuItemClickListener = menuCallbacks::onOptionsMenuItemSelected;
            }
        }
    }

    /**
     * Forwarded to the brochure pager; this class itself only calls onDrag, on scroll state
     * changes.
     */
    public interface OnInteractionListener {
        void onTap();
        void onDrag();
        void onZoom();
    }

    /**
     * Pager adapter with two fixed pages: the brochure pager and the related brochures.
     */
    private static class Adapter extends FragmentStatePagerAdapter {
        /**
         * Positions are fixed, and getCount always reports two items.
         */
        static final int POSITION_PAGER = 0;
        static final int POSITION_RELATED = 1;

        private final BrochurePager brochurePager;
        private final RelatedBrochures relatedBrochures;

        public Adapter(FragmentManager fragmentManager, BrochurePager brochurePager, RelatedBrochures relatedBrochures) {
            // With this behavior only the visible page is moved to the resumed state; the other
            // page stays started.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.brochurePager = brochurePager;
            this.relatedBrochures = relatedBrochures;
        }

        @Override
        public Fragment getItem(int i) {
            if (i == POSITION_PAGER) {
                return brochurePager;

            } else if (i == POSITION_RELATED) {
                return relatedBrochures;

            } else {
                // Any index other than the two positions is rejected.
                throw new IllegalStateException("Unknown position " + i);
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
