/*
 * Hosts one BrochureFragment in the content container and moves between brochures, either by
 * swapping that fragment in place or by launching a new activity through ActivityLauncher. A set
 * of previously shown brochure IDs grows with each switch and is handed as a long array to every
 * new fragment or activity. An optional NextBrochureManager is restored from saved state or built
 * from the next-brochure model extra. It is set up before super.onCreate and saved last in
 * onSaveInstanceState, so it survives even when the rest of the saved state is dropped. Back
 * presses go to the current fragment first.
 */
package com.brivitro.android.brochure;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brivitro.android.R;
import com.brivitro.android.activity.BaseActivity;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.misc.NextBrochureManager;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.startup.ActivityLauncher;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

public class BrochureActivity extends BaseActivity implements BrochureFragment.ActivityCallbacks {

    public static final String ARG_BROCHURE = "brochure";
    public static final String ARG_COMPANY_ID = "company_id";
    public static final String ARG_BROCHURE_ID = "brochure_id";
    public static final String ARG_BROCHURE_BADGE_TYPE = "brochure_badge_type";
    public static final String ARG_START_PAGE = "start_page";
    public static final String ARG_NEXT_BROCHURE_MODEL = "next_brochure_model";
    public static final String ARG_SKIP_OFFER_COLLECTION = "skip_offer_collection";
    public static final String ARG_PREVIEW = "preview";
    public static final String ARG_PREVIOUS_BROCHURES = "previous_brochures";
    public static final String ARG_RECORD_MISSED_BROCHURE = "record_missed_brochure";
    public static final String ARG_CAMPAIGN = "campaign";
    public static final String ARG_NEXT_BROCHURE_MANAGER = "NEXT_BROCHURE_MANAGER";
    public static final String ARG_WAIT_FOR_SHARED_ELEMENT = "wait_for_shared_element";

    public static final int BROCHURE_TRANSITION_DURATION = 200;

    @Inject
    ActivityLauncher activityLauncher;

    @Inject
    RuntimeToggles runtimeToggles;

    @Nullable
    public NextBrochureManager nextBrochureManager;

    /**
     * IDs of brochures shown before the current one, with no duplicates, seeded from the intent
     * and extended on each showBrochure call.
     */
    private ArraySet<Long> previousBrochures = new ArraySet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fields must be injected before super.onCreate, which restores saved fragments that may
        // already use this activity.
        AndroidInjection.inject(this);
        // Runs before super.onCreate so the manager exists by the time restored fragments attach.
        initNextBrochureManager(savedInstanceState);

        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(getResources().getColor(R.color.black_10, null));

        // The enter transition is held until startPostponedEnterTransition is called.
        postponeEnterTransition();

        if (getIntent().hasExtra(ARG_PREVIOUS_BROCHURES)) {
            // Adding to the ArraySet drops any repeated IDs from the intent.
            for (long id : getIntent().getLongArrayExtra(ARG_PREVIOUS_BROCHURES))
                previousBrochures.add(id);
        }

        // savedInstanceState always contains NEXT_BROCHURE_MANAGER
        if (savedInstanceState == null || savedInstanceState.size() < 2) {
            // A size below 2 means only the manager key is present, for example after
            // onSaveInstanceState cleared an oversized bundle, so the fragment is rebuilt from the
            // intent instead of relying on restored state.
            Fragment fragment = new BrochureFragment();

            Bundle bundle = getIntent().getExtras();
            // Replaces the intent's array with the set's contents, which already include the
            // intent's IDs.
            bundle.putLongArray(ARG_PREVIOUS_BROCHURES, getPreviousBrochures());
            fragment.setArguments(bundle);

            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit();
        }
    }

    private void initNextBrochureManager(Bundle savedInstanceState) {
        // check if current brochure is a "Next Up"
        if (getIntent().getParcelableExtra(ARG_NEXT_BROCHURE_MODEL) != null) {
            // A restored manager wins over rebuilding one, so its state carries over across
            // recreation.
            if (savedInstanceState != null && savedInstanceState.getParcelable(ARG_NEXT_BROCHURE_MANAGER) != null)
                nextBrochureManager = savedInstanceState.getParcelable(ARG_NEXT_BROCHURE_MANAGER);
            else {
                NextBrochureModel nextBrochureModel = getIntent().getParcelableExtra(ARG_NEXT_BROCHURE_MODEL);
                // A fresh manager is seeded with the model's sort order, and its page is derived
                // from the model's current position.
                nextBrochureManager = new NextBrochureManager(nextBrochureModel.getSortBy());
                nextBrochureManager.calculatePage(nextBrochureModel.getCurrentPosition());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The limit is 500 * 1024 = 512,000 bytes.
        if (Utils.getBundleSize(outState) > 500 * 1024) { // drop the saved state when it gets too large
            outState.clear();
        }
        // Put after any clear so the manager always survives. Bundle keeps the key even when the
        // value is null, which is what the size check in onCreate relies on.
        outState.putParcelable(ARG_NEXT_BROCHURE_MANAGER, nextBrochureManager);
    }

    public interface OnOnBoardingCompleteListener {
        void onComplete();
    }

    /**
     * Adds an overlay pointing at (x, y) on top of the content root. The overlay's button removes
     * it and then calls the listener, so the listener must not be null.
     */
    public void showOnBoard(int x, int y, OnOnBoardingCompleteListener listener) {
        ViewGroup root = findViewById(android.R.id.content);
        OnboardingNextBrochureOverlay overlay = new OnboardingNextBrochureOverlay(this);
        overlay.setVisibility(View.VISIBLE);
        overlay.setPosition(x, y);
        root.addView(overlay);
        overlay.setOnButtonClickListener(() -> {
            root.removeView(overlay);
            listener.onComplete();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button behaves exactly like back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Fragment topFragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The fragment gets the first chance and stops default back handling by returning true.
        if (topFragment instanceof OnBackPressListener && ((OnBackPressListener)topFragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void showBrochure(Brochure nextBrochure, SharedBrochurePreview preview) {
        // A preview is given, so the call is treated as next-up.
        showBrochure(nextBrochure, preview, true);
    }

    @Override
    public void showBrochure(Brochure nextBrochure, boolean next) {
        // There is no preview, the brochure is not user-selected, offer collection is not skipped,
        // and next-up info is not preserved.
        showBrochure(nextBrochure, null, false, false, false, next);
    }

    @Override
    public void showBrochure(Brochure nextBrochure, SharedBrochurePreview preview, boolean next) {
        showBrochure(nextBrochure, preview, next, false);
    }

    @Override
    public void showBrochure(Brochure nextBrochure, SharedBrochurePreview preview, boolean next, boolean isUserSelectedBrochure) {
        showBrochure(nextBrochure, preview, next, isUserSelectedBrochure, false, false);
    }

    @Override
    public void showBrochure(
            Brochure nextBrochure, SharedBrochurePreview preview, boolean next,
            boolean isUserSelectedBrochure, boolean skipOfferCollection, boolean preserveNextBrochureInformation)
    {
        // Committing a fragment transaction after state is saved throws IllegalStateException, so
        // the call is dropped in that case and when the activity is going away.
        if(isFinishing() || isDestroyed() || getSupportFragmentManager().isStateSaved()) {
            return;
        }

        Fragment currentFragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (currentFragment instanceof BrochureFragment) {
            // Remember the brochure currently shown so it is passed on as a previous brochure
            previousBrochures.add(((BrochureFragment) currentFragment).getBrochureId());
        }

        // open a new brochure activity if the brochure has a layout and offer collection is enabled,
        // or if it has a tileout and offer collection is not skipped
        if ((nextBrochure.hasLayout() && runtimeToggles.hasOfferCollection()) ||
            (!skipOfferCollection && nextBrochure.extractTileout() != null))
        {
            // Reuses this activity's own start page, defaulting to 0.
            Integer startPage = getIntent().getIntExtra(ARG_START_PAGE, 0);
            // The activity itself is passed along only when a preview exists.
            activityLauncher.brochureActivity(nextBrochure, startPage, getPreviousBrochures(), preview, preview != null ? this : null).start();
        } else {
            // drop the next up information unless it should be preserved
            if (!preserveNextBrochureInformation && nextBrochureManager != null) {
                nextBrochureManager = null; // reset next brochure manager
                // Removing the extra keeps a later recreation from rebuilding the manager in
                // initNextBrochureManager. Forcing next to false also skips the back stack entry
                // and lets the missed-brochure flag through for user-selected brochures.
                getIntent().removeExtra(ARG_NEXT_BROCHURE_MODEL);
                next = false;
            }
            Fragment fragment = new BrochureFragment();
            Bundle bundle = new Bundle();
            bundle.putString(ARG_CAMPAIGN, getIntent().getStringExtra(ARG_CAMPAIGN));
            bundle.putParcelable(ARG_BROCHURE, nextBrochure);
            bundle.putLongArray(ARG_PREVIOUS_BROCHURES, getPreviousBrochures());
            bundle.putParcelable(ARG_PREVIEW, preview);

            if (isUserSelectedBrochure)
                bundle.remove(ARG_COMPANY_ID);

            // The flag is copied only for a user-selected brochure that is not next-up.
            if (isUserSelectedBrochure && !next) {
                bundle.putBoolean(ARG_RECORD_MISSED_BROCHURE, getIntent().getBooleanExtra(ARG_RECORD_MISSED_BROCHURE, false));
            }

            fragment.setArguments(bundle);

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // For next-up brochures, back returns to the previous brochure fragment instead of
            // leaving the activity.
            if(next)
                fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(android.R.id.content, fragment);
            fragmentTransaction.commit();

            // Runs the commit immediately, so the new fragment is already attached when this
            // returns and the next call's findFragmentById sees it.
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Copies the set into a primitive array for Bundle and intent storage, in the set's iteration
     * order.
     */
    private long[] getPreviousBrochures() {
        long[] result = new long[previousBrochures.size()];

        int i = 0;
        for (long id : previousBrochures)
            result[i++] = id;

        return result;
    }
}
