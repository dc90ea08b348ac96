/*
 * Hosts the start screen's tab bar and keeps the fragment in R.id.tab_content in step with the
 * selected tab: discover shows a brochure stream, an optional nearby tab shows nearby content, and
 * favorites shows a store filter. Every user tab change goes through one listener, which attaches
 * the matching fragment, reports a CONTENT_* value to the OnContentChangeListener and records a
 * screen view. The active content is never stored in a field; the has*Active queries and the
 * restore path read it back from whichever fragment the FragmentManager holds in tab_content. When
 * focus or size changes, the centers of the discover and favorites tabs are posted to optional
 * position listeners.
 */
package com.brivitro.android.activity.startscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.IntDef;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.R;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.story.StoryManager;
import com.brivitro.android.tracking.Tracker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Inject;

@AutoFactory
@SuppressLint("ViewConstructor")
public class TabView extends LinearLayout {
	/**
	 * CONTENT_* values are what the content listener receives; they are not tab positions, which
	 * come from discoverTab, nearbyTab and favoritesTab.
	 */
	public static final int CONTENT_DISCOVER = 0;
	public static final int CONTENT_STOREFILTER = 2;
	public static final int CONTENT_STOREFILTER_EDIT_MODE = 3;
	public static final int CONTENT_NEARBY = 4;

	@IntDef({
			CONTENT_DISCOVER,
			CONTENT_STOREFILTER,
			CONTENT_STOREFILTER_EDIT_MODE,
			CONTENT_NEARBY,
	})

	@Retention(RetentionPolicy.SOURCE)
	public @interface Content {}

	/**
	 * Owns the tab_content container; every content swap and every "which content is active" query
	 * goes through it.
	 */
	private final FragmentManager fragmentManager;
	/**
	 * Kept in a field so setCurrentTab can detach and re-register this exact instance.
	 */
	private final TabLayout.OnTabSelectedListener tabSelectedListener;
	private final OnContentChangeListener contentChangeListener;
	/**
	 * Discover is always the first tab; nearbyTab only matches a real tab when the nearby toggle
	 * is on.
	 */
	private final int discoverTab = 0;
	private final int nearbyTab = 1;
	private final int favoritesTab; // Nearby makes the favorites tab shift to the right, so favorites tab is not always [1].

	/**
	 * Null until ButterKnife.bind runs in the constructor.
	 */
	@BindView(R.id.tabs) TabLayout tabs;

	/**
	 * Set by the constructor, and replaced by member injection if that runs later.
	 */
	@Inject
	Tracker tracker;

	/**
	 * Either listener may stay null, in which case that tab's position is never reported.
	 */
	private OnTabPositionChangedListener discoverTabPositionChangedListener;
	private OnTabPositionChangedListener favoritesTabPositionChangedListener;

	public TabView(OnContentChangeListener contentChangeListener,
				   int whichActivity,
				   @Provided Context context,
				   @Provided FragmentManager fragmentManager,
				   @Provided Toggles toggles,
				   @Provided Tracker tracker,
				   @Provided RuntimeToggles runtimeToggles) {
		// inflate must precede ButterKnife.bind, because binding looks up R.id.tabs among the
		// inflated children and would fail on an empty view.
		super(context);
		setId(R.id.tab_view);
		this.fragmentManager = fragmentManager;
		this.contentChangeListener = contentChangeListener;
		this.tracker = tracker;

		inflate(context, R.layout.startscreen_tab_view, this);
		ButterKnife.bind(this);

		// Hiding the bar leaves the tabs, listener and content logic unchanged; only the bar is
		// not shown.
		if (runtimeToggles.isTabBarNotRequired()) {
			tabs.setVisibility(GONE);
		}

		// the nearby tab is inserted between discover and favorites
		if (toggles.hasNearbyStartscreen()) {
			// Inserting at index 1 moves favorites from position 1 to 2; with the toggle off the
			// bar is discover=0, favorites=1.
			favoritesTab = 2;
			//noinspection ConstantConditions
			TabLayout.Tab myOffersTab = tabs.newTab();
			myOffersTab.setText(R.string.stores_near_by);
			tabs.addTab(myOffersTab, 1);

		} else {
			favoritesTab = 1;
		}

		setOrientation(VERTICAL);

		// react on tab selection
		tabSelectedListener = new TabLayout.OnTabSelectedListener() {
			@Override
			@SuppressLint("RestrictedApi")
			public void onTabSelected(TabLayout.Tab tab) {
				// Positions are tested in order: discover, then nearby only when the toggle is on,
				// and any other position falls through to favorites, so with the toggle off
				// position 1 shows the store filter.
				if (tab.getPosition() == discoverTab) {
					// User switches pass true to enable stories, while the initial attach in the
					// constructor passes false.
					addBrochureStreamFragment(true);
					contentChangeListener.onContentChanged(CONTENT_DISCOVER);

					tracker.screenView("startscreen");
				} else if (toggles.hasNearbyStartscreen() && tab.getPosition() == nearbyTab) {
					addNearbyfragment();
					contentChangeListener.onContentChanged(CONTENT_NEARBY);

					tracker.screenView("nearby");
				} else {
					addStorefilterFragment();
					contentChangeListener.onContentChanged(CONTENT_STOREFILTER);

					// Edit mode is read from whatever fragment tab_content holds at this point, so
					// the screen name reflects that fragment's state.
					if (hasStorefilterEditActive()) {
						tracker.screenView("favoritesedit");
					} else {
						tracker.screenView("favorites");
					}
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				// used for addOnTabSelectedListener()
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				// used for addOnTabSelectedListener()
			}
		};
		tabs.addOnTabSelectedListener(tabSelectedListener);

		// restore previous state
		if (getCurrentFragment() != null) {
			restoreCurrentFragment();

		// or select initial tab
		} else if (whichActivity != -1) {
			// whichActivity is used directly as a tab index; because setCurrentTab detaches the
			// listener, selecting it attaches nothing, and only value 0 (discover) gets a fragment
			// here.
			setCurrentTab(whichActivity);

			if (whichActivity == TabView.CONTENT_DISCOVER) {
				addBrochureStreamFragment(false);
			}

		// fallback: show discover content
		} else {
			// -1 means no tab was requested, so discover content is shown without changing the
			// selected tab.
			addBrochureStreamFragment(false);
		}
	}

	/**
	 * Does nothing unless the brochure stream is the current content.
	 */
	void showStory(StoryManager storyManager) {
		if (getCurrentFragment() instanceof BrochurestreamFragment) {
			((BrochurestreamFragment) getCurrentFragment()).showStory(storyManager);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);

		runTabPositionChangedListener();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		runTabPositionChangedListener();
	}

	/**
	 * A width of 0 means the tab has not been laid out yet, so its bounds would be empty; post
	 * defers the callback until after the current pass so the position is read once layout
	 * settles.
	 */
	private void runTabPositionChangedListener() {
		if (getTabView(discoverTab).getMeasuredWidth() > 0 && discoverTabPositionChangedListener != null) {
			post(() -> discoverTabPositionChangedListener.onPositionChanged(getTabPosition(discoverTab)));
		}

		if (getTabView(favoritesTab).getMeasuredWidth() > 0 && favoritesTabPositionChangedListener != null) {
			post(() -> favoritesTabPositionChangedListener.onPositionChanged(getTabPosition(favoritesTab)));
		}
	}

	public boolean hasStorefilterActive() {
		return getCurrentFragment() instanceof StorefilterFragment;
	}

	/**
	 * True only when the store filter is shown and that fragment reports edit mode.
	 */
	public boolean hasStorefilterEditActive() {
		return getCurrentFragment() instanceof StorefilterFragment
				&& ((StorefilterFragment) getCurrentFragment()).isInEditMode();
	}

	public boolean hasDiscoverModeActive() {
		return getCurrentFragment() instanceof BrochurestreamFragment;
	}

	public boolean hasNearbyActive() {
		return getCurrentFragment() instanceof NearbyFragment;
	}

	public void setDiscoverTabPositionChangedListener(OnTabPositionChangedListener discoverTabPositionChangedListener) {
		this.discoverTabPositionChangedListener = discoverTabPositionChangedListener;
	}

	public void setFavoritesTabPositionChangedListener(OnTabPositionChangedListener favoritesTabPositionChangedListener) {
		this.favoritesTabPositionChangedListener = favoritesTabPositionChangedListener;
	}

	/**
	 * Follows TabLayout: -1 when no tab is selected.
	 */
	public int getCurrentTab() {
		return tabs.getSelectedTabPosition();
	}

	/**
	 * @return true, if the current tab consumed the filter item selection.
	 */
	public boolean onFilterItemSelected(int which) {
		// Only the brochure stream can consume a filter item; any other content returns false.
		Fragment fragment = getCurrentFragment();

		if (fragment instanceof BrochurestreamFragment) {
			return ((BrochurestreamFragment) fragment).onFilterItemSelected(which);
		}

		return false;
	}

	/**
	 * Detaching the listener makes a programmatic selection silent: no fragment is attached, no
	 * content change is reported and no screen view is tracked. An index with no tab makes
	 * getTabAt return null and the select call throws.
	 */
	private void setCurrentTab(int index) {
		tabs.removeOnTabSelectedListener(tabSelectedListener);
		
		//noinspection ConstantConditions
		((TabLayout) findViewById(R.id.tabs)).getTabAt(index).select();

		tabs.addOnTabSelectedListener(tabSelectedListener);
	}

	private void addStorefilterFragment() {
		// An existing store filter fragment gets its arguments replaced with both flags before
		// attachFragment runs; how the flags are acted on is up to that fragment.
		Fragment oldFragment = fragmentManager.findFragmentByTag("TAG_STOREFILTER_FRAGMENT");
		if (oldFragment != null) {
			Bundle args = new Bundle();
			args.putBoolean("ARG_FINISH_CURRENT_AND_START_NEXT", true);
			args.putBoolean("ARG_DISCARD_CURRENT_AND_START_NEXT", false);
			oldFragment.setArguments(args);
		}

		// The supplier is only needed when attachFragment has to build a new instance for the tag.
		Utils.attachFragment(fragmentManager, StorefilterFragment::newInstance, "TAG_STOREFILTER_FRAGMENT", R.id.tab_content);
	}

	private void addNearbyfragment() {
		Fragment oldFragment = fragmentManager.findFragmentByTag("TAG_NEARBY_FRAGMENT");
		if (oldFragment != null) {
			Bundle args = new Bundle();
			args.putBoolean("ARG_FINISH_CURRENT_AND_START_NEXT", true);
			args.putBoolean("ARG_DISCARD_CURRENT_AND_START_NEXT", false);
			oldFragment.setArguments(args);
		}

		Utils.attachFragment(fragmentManager, NearbyFragment::newInstance, "TAG_NEARBY_FRAGMENT", R.id.tab_content);
	}

	void onStoryLoadFail() {
		Fragment fragment = fragmentManager.findFragmentByTag("TAG_BROCHURESTREAM_FRAGMENT");

		if (fragment != null && fragment instanceof BrochurestreamFragment) {
			((BrochurestreamFragment) fragment).onStoryLoadFail();
		}
	}

	/**
	 * Unlike the other two attach methods, only the finish flag is set here; the discard flag is
	 * left out.
	 */
	private void addBrochureStreamFragment(boolean storiesEnabled) {
		Fragment oldFragment = fragmentManager.findFragmentByTag("TAG_BROCHURESTREAM_FRAGMENT");
		if (oldFragment != null) {
			Bundle args = new Bundle();
			args.putBoolean("ARG_FINISH_CURRENT_AND_START_NEXT", true);
			oldFragment.setArguments(args);
		}

		Utils.attachFragment(fragmentManager, () -> BrochurestreamFragment.newInstance(storiesEnabled), "TAG_BROCHURESTREAM_FRAGMENT", R.id.tab_content);
	}

	/**
	 * The single source of truth for which content is active; null while tab_content is empty.
	 */
	private Fragment getCurrentFragment() {
		return fragmentManager.findFragmentById(R.id.tab_content);
	}

	private void restoreCurrentFragment() {
		// notify listener about active content and also restore tab bar position
		if (hasDiscoverModeActive()) {
			// Passing CONTENT_DISCOVER works as a tab index because it and discoverTab are both 0.
			setCurrentTab(CONTENT_DISCOVER);
			contentChangeListener.onContentChanged(TabView.CONTENT_DISCOVER);

		} else if (hasNearbyActive()) {
			setCurrentTab(nearbyTab);
			contentChangeListener.onContentChanged(TabView.CONTENT_NEARBY);

		} else if (hasStorefilterActive()) {
			setCurrentTab(favoritesTab);
			contentChangeListener.onContentChanged(TabView.CONTENT_STOREFILTER);
		}
	}

	/**
	 * Returns {centerX, centerY} of the tab's visible rectangle in window coordinates; e.g. bounds
	 * (0,100)-(200,196) give {100, 148}.
	 */
	private float[] getTabPosition(int tab) {
		View tabView = getTabView(tab);
		Rect offsetViewBounds = new Rect();

		tabView.getGlobalVisibleRect(offsetViewBounds);

		return new float[] { offsetViewBounds.centerX(), offsetViewBounds.centerY() };
	}

	/**
	 * Relies on TabLayout's first child being the strip that holds one view per tab, in tab order.
	 */
	private View getTabView(int tab) {
		return ((ViewGroup) tabs.getChildAt(0)).getChildAt(tab);
	}

	/**
	 * Receives one of the CONTENT_* values.
	 */
	public interface OnContentChangeListener {
		void onContentChanged(int index);
	}

	/**
	 * position is a two-element array {x, y}, as built by getTabPosition.
	 */
	public interface OnTabPositionChangedListener {
		void onPositionChanged(float[] position);
	}
}
