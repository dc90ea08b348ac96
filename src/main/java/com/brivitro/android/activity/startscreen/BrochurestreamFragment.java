/*
 * Hosts the start-screen brochure stream as one of two child tab fragments, popular or new, placed
 * in the fragment_holder container under fixed tags. The chosen tab is kept in
 * lastActiveBrochurestreamTab, saved with the instance state and read back in onCreate.
 * onViewCreated then shows that tab again, or falls back to popular, without tracking. Story
 * events go only to the popular tab, found by its tag. The injected tracker records tab choices,
 * and the page impression manager handles a one-time impression swap requested through the
 * arguments.
 */
package com.brivitro.android.activity.startscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.brivitro.android.R;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.story.StoryManager;
import com.brivitro.android.tracking.PageImpressionManager;
import com.brivitro.android.tracking.Tracker;

import dagger.android.support.AndroidSupportInjection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Inject;

public class BrochurestreamFragment extends Fragment {
    /**
     * Argument flag read in onViewCreated; while it is true, the page impression is replaced.
     */
    public static final String ARG_FINISH_CURRENT_AND_START_NEXT = "ARG_FINISH_CURRENT_AND_START_NEXT";

    /**
     * Tab ids stored in lastActiveBrochurestreamTab and passed to
     * BrochurestreamTabFragment.newInstance; UNSET means no tab has been chosen yet.
     */
    public static final int POPULAR_PAGE = 0;
    public static final int NEW_PAGE = 1;
    public static final int UNSET = -1;
    private static final String STATE_CURRENT_BROCHURESTREAM_TAB = "current_brochurestream_tab";
    @IntDef({
            POPULAR_PAGE,
            NEW_PAGE,
            UNSET
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface Tab {}
    /**
     * Starts UNSET; onCreate overwrites it from saved state, and onFilterItemSelected overwrites
     * it on each tab switch.
     */
    private int lastActiveBrochurestreamTab = UNSET;

    @Inject RuntimeToggles runtimeToggles;
    @Inject PageImpressionManager pageImpressionManager;
    @Inject Tracker tracker;

    public static final String TAG = "TAG_BROCHURESTREAM_FRAGMENT";

    public static BrochurestreamFragment newInstance(boolean finishCurrentAndStartNext) {
        Bundle args = new Bundle();
        // The flag travels in the arguments Bundle, which is kept when the system recreates the
        // fragment.
        args.putBoolean(ARG_FINISH_CURRENT_AND_START_NEXT, finishCurrentAndStartNext);
        BrochurestreamFragment fragment = new BrochurestreamFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Forwards only to the popular tab; nothing happens when that tab is absent or of another
     * type.
     */
    public void onStoryLoadFail() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag("TAG_POPULAR_PAGE");
        if (fragment == null || !(fragment instanceof BrochurestreamTabFragment))
            return;

        ((BrochurestreamTabFragment) fragment).onStoryLoadFail();
    }

    public void showStory(StoryManager story) {
        Fragment fragment = getChildFragmentManager().findFragmentByTag("TAG_POPULAR_PAGE");
        if (fragment instanceof BrochurestreamTabFragment) {
            ((BrochurestreamTabFragment) fragment).showStory(story);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Fills the @Inject fields before onCreate and the view callbacks use them.
        AndroidSupportInjection.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without saved state, or without the key, the tab stays UNSET.
        lastActiveBrochurestreamTab = savedInstanceState != null
                ? savedInstanceState.getInt(STATE_CURRENT_BROCHURESTREAM_TAB, UNSET)
                : UNSET;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hides the floating action button that Utils.findFAB finds in the activity's content view
        // before inflating this screen.
        Utils.findFAB(getActivity().findViewById(android.R.id.content)).setVisibility(View.GONE);
        return inflater.inflate(R.layout.brochurestream_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Removing the flag after use keeps a later view recreation from replacing the impression
        // again.
        if (arguments != null && arguments.getBoolean(ARG_FINISH_CURRENT_AND_START_NEXT, false)) {
            replacePageImpression();
            // Remove the flag from the arguments
            arguments.remove(ARG_FINISH_CURRENT_AND_START_NEXT);
        }

        // A restored tab is selected again, otherwise popular is shown; neither path sends the
        // tracking event.
        if (lastActiveBrochurestreamTab != UNSET) {
            selectTab(lastActiveBrochurestreamTab);
        } else {
            onFilterItemSelected(R.id.action_popular_brochures, false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(STATE_CURRENT_BROCHURESTREAM_TAB, lastActiveBrochurestreamTab);
    }

    public boolean onFilterItemSelected(int itemId) {
        return onFilterItemSelected(itemId, true);
    }

    /**
     * Unknown item ids leave the tab and tracking untouched but still return true.
     */
    public boolean onFilterItemSelected(int itemId, boolean track) {
        String mode = null;

        switch (itemId) {
            case R.id.action_popular_brochures:
                mode = "popular";
                lastActiveBrochurestreamTab = POPULAR_PAGE;
                // attachFragment gets a supplier rather than an instance, along with the tag that
                // onStoryLoadFail and showStory look up.
                Utils.attachFragment(getChildFragmentManager(),
                        () -> BrochurestreamTabFragment.newInstance(POPULAR_PAGE),
                        "TAG_POPULAR_PAGE", R.id.fragment_holder);
                break;
            case R.id.action_new_brochures:
                mode = "new";
                lastActiveBrochurestreamTab = NEW_PAGE;
                Utils.attachFragment(getChildFragmentManager(),
                        () -> BrochurestreamTabFragment.newInstance(NEW_PAGE),
                        "TAG_NEW_PAGE", R.id.fragment_holder);
                break;
        }

        // mode stays null for unknown ids, so only real tab choices are tracked.
        if (track && mode != null) {
            tracker.userAppEvent("startscreen.modeselect.click", "mode", mode);
        }

        return true;
    }

    @SuppressLint("SwitchIntDef")
    private void selectTab(@Tab int tab) {
        // UNSET and any other value throw; onViewCreated calls this only with a saved tab that is
        // not UNSET.
        switch (tab) {
            case POPULAR_PAGE:
                onFilterItemSelected(R.id.action_popular_brochures, false);
                break;
            case NEW_PAGE:
                onFilterItemSelected(R.id.action_new_brochures, false);
                break;
            default:
                throw new IllegalArgumentException("Non existent tab type: " + tab);
        }
    }

    private void replacePageImpression() {
        // Replaces the current impression with the STARTSCREEN one, passing null for the last two
        // arguments.
        pageImpressionManager.replacePageImpression(getActivity(), "STARTSCREEN",null, null);
    }
}
