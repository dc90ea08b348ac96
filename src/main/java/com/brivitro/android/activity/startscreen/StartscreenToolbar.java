/*
 * Builds a collapsing app bar around an autocomplete search field and turns that field's focus
 * changes, icon taps, keyboard actions and suggestion picks into search, detail-screen or location
 * requests. The constructor must inflate the layout, inject the services and bind the views, in
 * that order, because the setup after it reads toggles and touches the search field. Focus on the
 * field is "search mode": gaining it swaps the icons, shows the dim overlay and informs the
 * search-mode listener, and closeSearchMode ends it by clearing the text and focus. Free-text
 * queries go through startSearch and startSearchActivity, which logs a tracker event per source
 * and opens the result screen.
 */
package com.brivitro.android.activity.startscreen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.provider.SearchRecentSuggestions;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.brivitro.android.R;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.Preconditions;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.widget.SearchSuggestionsAdapter;

public class StartscreenToolbar extends AppBarLayout {

    /**
     * Package-private so StartscreenToolbar_MembersInjector can assign them directly; they are
     * used only after the injection step in the constructor.
     */
    ActivityLauncher activityLauncher;
    Tracker tracker;
    SearchSuggestionsAdapter searchSuggestionsAdapter;
    Toggles toggles;

    /**
     * Resolved from color resources by StartscreenToolbar_ViewBinding when ButterKnife.bind runs.
     */
    @BindColor(R.color.ci_grey_dark)
    int darkGrey;
    @BindColor(R.color.ci_grey)
    int grey;
    @BindColor(R.color.white)
    int white;

    /**
     * Looked up as required views by StartscreenToolbar_ViewBinding, so each id must exist in the
     * inflated startscreen_toolbar layout.
     */
    @BindView(R.id.frame)
    CollapsingToolbarLayout frame;
    @BindView(R.id.toolbar_search)
    AppCompatAutoCompleteTextView search;
    @BindView(R.id.dim)
    View dim;
    @BindView(R.id.toolbar_frame)
    View toolbarFrame;

    private OnSearchModeChangedListener searchModeListener;
    private OnSpeechInputClickListener speechInputClickListener;

    /**
     * When true, the touch listener consumes every event on the field and shows a location hint
     * instead of letting the user search.
     */
    private boolean noLocationMode = false;

    public StartscreenToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating first puts the child views in place for the binding step two calls later.
        inflate(context, R.layout.startscreen_toolbar, this);

        ComponentProvider.injectView(context, this);

        ButterKnife.bind(this);

        search.setHint(getContext().getResources().getString(R.string.search_app, Utils.appName(getContext())));
        // Compound drawable slot 0 is the left icon and slot 2 the right one; getIcon and the
        // touch listener rely on these indices.
        search.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_24dp, 0, getSearchBarDrawableRight(), 0);

        search.setOnFocusChangeListener(this::onSearchFocusChange);
        search.setOnTouchListener(this::onSearchTouchListener);
        search.setOnItemClickListener(this::onSearchItemClick);
        search.setOnEditorActionListener(this::onSearchEditorAction);

        // Without the toggle no adapter is attached, so no dropdown appears and onSearchItemClick
        // never runs.
        if (toggles.hasMarktjagdSearchAutocomplete()) {
            search.setAdapter(searchSuggestionsAdapter);
        }

        // The cast requires toolbarFrame's parent to be a FrameLayout. The trigger is the frame's
        // bottom edge, e.g. topMargin 24 plus height 56 gives 80 px, so the scrim changes once
        // less than 80 px of the collapsing layout is visible.
        FrameLayout.LayoutParams toolbarFrameLayoutParams = (FrameLayout.LayoutParams) toolbarFrame.getLayoutParams();
        frame.setScrimVisibleHeightTrigger(toolbarFrameLayoutParams.topMargin + toolbarFrameLayoutParams.height);
    }

    public void setNoLocationMode(boolean enabled) {
        noLocationMode = enabled;

        // Taking focus away keeps the field out of search mode, so the touch listener's snackbar
        // is the only reaction to taps.
        search.setFocusable(!enabled);
        search.setFocusableInTouchMode(!enabled);

        // Outside search mode the right icon is the mic or nothing, so with voice search off there
        // may be nothing to dim; alpha 100 of 255 shows it at about 39 percent.
        Drawable clearDrawable = getIcon(2);
        if (clearDrawable != null) {
            clearDrawable.setAlpha(enabled ? 100 : 255);
        }
    }

    public void setSearchModeListener(OnSearchModeChangedListener listener) {
        this.searchModeListener = listener;
    }

    public void setSpeechInputClickListener(OnSpeechInputClickListener listener) {
        this.speechInputClickListener = listener;
    }

    public void startSearch(String keyword, String source) {
        // Null or empty keywords return before anything happens, so search mode also stays open.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        startSearchActivity(keyword, source);
        closeSearchMode();
    }

    public boolean isInSearchMode() {
        // Search mode is defined only by focus; there is no separate flag.
        return search.hasFocus();
    }

    public void closeSearchMode() {
        // clearFocus fires onSearchFocusChange(false), which restores the idle icons, hides the
        // keyboard and the dim overlay and notifies the listener.
        search.setText(null);
        search.clearFocus();
    }

    private int getSearchBarDrawableRight() {
        boolean hasMicButton = toggles.hasVoiceSearch();
        // Zero leaves the right slot empty.
        return hasMicButton ? R.drawable.ic_mic_24dp : 0;
    }

    private void onSearchFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            tracker.userAppEvent("startscreen.search.focus");
            // In search mode the left icon acts as back and the right as clear; the touch listener
            // decides which action by checking focus.
            search.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_back_24dp, 0, R.drawable.ic_clear_24dp, 0);
        } else {
            search.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_24dp, 0, getSearchBarDrawableRight(), 0);

            // hides keyboard
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
        }

        if (searchModeListener != null) {
            searchModeListener.onSearchModeChanged(hasFocus);
        }

        dim.setVisibility(hasFocus ? View.VISIBLE : View.GONE);

        // Raising the toolbar frame keeps the field drawn above the dim overlay that was just
        // shown.
        toolbarFrame.bringToFront();
    }

    private void onSearchItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchSuggestionsAdapter.Entry entry = (SearchSuggestionsAdapter.Entry) parent.getItemAtPosition(position);

        if (entry.isBrochure() || entry.isCompany()) {
            // Brochure and company picks leave search mode and are stored as recent queries; mode
            // 1 is SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES. Plain term picks skip
            // this and close search mode through startSearch.
            closeSearchMode();

            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(getContext(),
                    "com.imperiamobile.broshurabg.provider.SearchSuggestionsProvider", 1);
            suggestions.saveRecentQuery(entry.getTitle(), null);
        }

        if (entry.isBrochure()) {
            // The referrer is set before the launch so the opened screen is attributed to the
            // autocomplete list.
            tracker.setNextReferrerElement("startscreen.searchautocomplete");
            activityLauncher.brochureActivity(entry.getBrochure(), null, entry.getCompanyId())
                    .start();
        } else if (entry.isCompany()) {
            tracker.userAppEvent("startscreen.search.submit", "companyname", entry.getTitle());
            activityLauncher.companyActivity(entry.getCompanyId())
                    .start();
        } else {
            startSearch(entry.getTitle(), "suggestion");
        }
    }

    /**
     * Handles taps on the compound icons by comparing the touch X in the field's own coordinates
     * with its left and right edges.
     */
    private boolean onSearchTouchListener(View v, MotionEvent event) {
        // Returning true for every action, not only ACTION_DOWN, keeps the field from ever taking
        // focus while no location is set.
        if (noLocationMode) {
            Snackbar
                    .make(this, R.string.search_no_location_hint, Snackbar.LENGTH_LONG)
                    .setAction(android.R.string.ok, view -> activityLauncher.locationActivity(0).start())
                    .show();
            return true;
        }

        // Only ACTION_DOWN is checked against the icons; later events of the gesture fall through
        // to the field.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Drawable left = getIcon(0);
            // Left hit zone runs from the left padding to padding plus icon width, e.g. padding 16
            // and a 24 px icon accept x from 16 to 40.
            if (left != null && event.getX() >= search.getPaddingLeft()
                    && event.getX() <= (search.getPaddingLeft() + left.getBounds().width())) {
                // Outside search mode the left icon is the search glyph, so the tap is consumed
                // without focusing the field.
                if (isInSearchMode()) {
                    closeSearchMode();
                }
                return true;
            }

            Drawable right = getIcon(2);
            if (right == null) {
                // Returning false with no right icon lets the field handle the touch normally and
                // take focus.
                return false;
            } else if (event.getX() >= (search.getWidth() - right.getBounds().width() - search.getPaddingRight())
                    && event.getX() <= (search.getWidth() + search.getPaddingRight())) {
                // when in search mode, right is clear button
                if (search.hasFocus()) {
                    // Clears only the text; focus and search mode stay.
                    search.setText(null);
                } else {
                    if (speechInputClickListener != null) {
                        speechInputClickListener.onSpeechInputClick();
                    }
                }

                return true;
            }
        }

        return false;
    }

    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isImeSearch = actionId == EditorInfo.IME_ACTION_SEARCH;
        // The key event is null for plain IME actions, hence the null check before reading its key
        // code.
        boolean isEnterKeyDown = event != null
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        if (isImeSearch || isEnterKeyDown) {
            // Empty text makes startSearch do nothing, but the action is still reported as
            // handled.
            startSearch(v.getText().toString(), "text");
            return true;
        }

        return false;
    }

    private void startSearchActivity(String searchterm, String source) {
        // An unknown source logs no event but still opens the result screen; "speech" arrives only
        // from outside callers of startSearch.
        Preconditions.checkNotNull(searchterm);

        switch (source) {
            case "speech":
                tracker.userAppEvent("startscreen.search.speechinput", "searchterm", searchterm);
                break;
            case "text":
                tracker.userAppEvent("startscreen.search.submit", "searchterm", searchterm);
                break;
            case "suggestion":
                tracker.userAppEvent("startscreen.search.submit", "suggestion", searchterm);
                break;
        }

        activityLauncher.searchResultActivity(searchterm).start();
    }

    private Drawable getIcon(int index) {
        // Absolute drawables are tried first, then the relative start/end ones, so index 0 and 2
        // cover icons set either way.
        Drawable icon = search.getCompoundDrawables()[index];
        if (icon == null) {
            icon = search.getCompoundDrawablesRelative()[index];
        }
        return icon;
    }

    public void setTitle(String toolbarTitle) {
        // intentionally empty
    }

    public void setTitle(int resId) {
        // intentionally empty
    }

    public void setScanButtonClickListener(OnScanButtonClickListener listener) {
        // intentionally empty
    }

    public interface OnSearchModeChangedListener {
        /**
         * Receives true on focus gain and false on focus loss.
         */
        void onSearchModeChanged(boolean enabled);
    }

    public interface OnSpeechInputClickListener {
        /**
         * Called when the right icon is tapped outside search mode, where it shows the mic.
         */
        void onSpeechInputClick();
    }

    public interface OnScanButtonClickListener {
        void onScanButtonClick();
    }
}
