/*
 * Builds the search toolbar from R.layout.searchbar and wires four listeners on its
 * AutoCompleteTextView: focus, touch, item click and editor action. Focus changes swap the
 * compound icons, show or hide both dims and hide the keyboard. Touches on the icons go back,
 * clear the text or start voice input. Submitting text, picking a suggestion or calling
 * startSearch records a tracking event under trackingFeature and launches the result screen
 * through ActivityLauncher, then leaves search mode by restoring the stored query and dropping
 * focus. Suggestions appear only when the autocomplete toggle is on, because only then is the
 * adapter attached.
 */
package com.brivitro.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.provider.SearchRecentSuggestions;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.R;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.SearchSuggestionsProvider;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;

/**
 * Search field that replaces a screen's toolbar (SimpleActivity.showSearchbar); its own toolbar
 * becomes the action bar. Like the start screen's toolbar, search mode is the field having focus:
 * the left icon goes back, the right one is the mic outside search mode and clears the text in it.
 */
@AutoFactory
public class Searchbar extends FrameLayout {
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.toolbar_frame) View frame;
    @BindView(R.id.toolbar_search) AppCompatAutoCompleteTextView search;
    @BindView(R.id.dim) View dim;
    @BindColor(R.color.ci_primary) int ciPrimary;

    /**
     * A view outside this bar, supplied by the caller, that is shown and hidden together with the
     * bar's own dim.
     */
    private final View contentDim;
    private final Toggles toggles;
    private final Tracker tracker;
    private final ActivityLauncher activityLauncher;

    private OnSpeechInputClickListener speechInputClickListener;
    private OnBackListener backListener;
    /**
     * The query the screen was opened with; closeSearchMode puts it back into the field.
     */
    private String query;
    /**
     * Prefixes every tracking event name, for example trackingFeature + ".search.focus", so set it
     * before the user interacts.
     */
    private String trackingFeature;

    public Searchbar(View contentDim, @Provided Context context, @Provided Toggles toggles, @Provided SearchSuggestionsAdapter adapter,
                     @Provided Tracker tracker, @Provided ActivityLauncher activityLauncher) {
        super(context);
        this.contentDim = contentDim;
        this.toggles = toggles;
        this.tracker = tracker;
        this.activityLauncher = activityLauncher;

        // The layout must be inflated before ButterKnife.bind, because binding looks up the views
        // and the ciPrimary colour used on the next line.
        inflate(context, R.layout.searchbar, this);
        ButterKnife.bind(this);

        setBackgroundColor(ciPrimary);
        TypedValue actionBarSize = new TypedValue();
        // Resolves the theme's actionBarSize attribute and converts it to pixels, so the bar is at
        // least as tall as a standard action bar.
        context.getTheme().resolveAttribute(android.R.attr.actionBarSize, actionBarSize, true);
        setMinimumHeight(TypedValue.complexToDimensionPixelSize(actionBarSize.data, getResources().getDisplayMetrics()));
        // A non-null title keeps the action bar from showing the window title beside the field.
        toolbar.setTitle("");

        search.setHint(getResources().getString(R.string.search_app, Utils.appName(context)));
        // Starts with the non-search icons: back on the left, and the mic on the right only when
        // voice search is enabled.
        setIcons(false);
        search.setOnFocusChangeListener((v, hasFocus) -> onSearchFocusChange(hasFocus));
        search.setOnTouchListener(this::onSearchTouch);
        search.setOnItemClickListener(this::onSearchItemClick);
        search.setOnEditorActionListener(this::onSearchEditorAction);
        // Without the adapter the field never shows a suggestion dropdown.
        if (toggles.hasMarktjagdSearchAutocomplete()) {
            search.setAdapter(adapter);
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setSpeechInputClickListener(OnSpeechInputClickListener listener) {
        this.speechInputClickListener = listener;
    }

    public void setBackListener(OnBackListener listener) {
        this.backListener = listener;
    }

    public void setTrackingFeature(String trackingFeature) {
        this.trackingFeature = trackingFeature;
    }

    /**
     * Shows the query the screen was opened with; leaving search mode brings it back.
     */
    public void setQuery(String query) {
        this.query = query;
        // Passing false to setText turns off filtering, so showing the query sends no suggestions
        // request.
        search.setText(query, false);
    }

    public boolean isInSearchMode() {
        return search.hasFocus();
    }

    public void closeSearchMode() {
        // clearFocus triggers onSearchFocusChange(false), which restores the icons, hides the
        // keyboard and removes both dims.
        search.setText(query, false);
        search.clearFocus();
    }

    public void startSearch(String keyword, String source) {
        // An empty keyword is ignored entirely: nothing is tracked or launched and search mode
        // stays open.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        // A source other than these three skips tracking but still launches the search.
        switch (source) {
            case "speech":
                tracker.userAppEvent(trackingFeature + ".search.speechinput", "searchterm", keyword);
                break;
            case "text":
                tracker.userAppEvent(trackingFeature + ".search.submit", "searchterm", keyword);
                break;
            case "suggestion":
                tracker.userAppEvent(trackingFeature + ".search.submit", "suggestion", keyword);
                break;
        }

        // The result screen is started first, and only then is search mode closed on this bar.
        activityLauncher.searchResultActivity(keyword).start();
        closeSearchMode();
    }

    private void setIcons(boolean searchMode) {
        // The right icon is clear while in search mode, the mic outside it if voice search is on,
        // and none (0) otherwise.
        int right = searchMode ? R.drawable.ic_clear_24dp : toggles.hasVoiceSearch() ? R.drawable.ic_mic_24dp : 0;
        search.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_back_24dp, 0, right, 0);
    }

    private void onSearchFocusChange(boolean hasFocus) {
        setIcons(hasFocus);
        if (hasFocus) {
            tracker.userAppEvent(trackingFeature + ".search.focus");
        } else {
            // Focus loss alone would leave the keyboard up, so it is hidden explicitly using the
            // field's window token.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
        }
        dim.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        contentDim.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
    }

    /**
     * Taps on the compound icons, by the touch position within the field.
     */
    private boolean onSearchTouch(View v, MotionEvent event) {
        // Only the initial press is examined; returning false for other actions leaves normal text
        // handling intact.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // getCompoundDrawables returns left, top, right and bottom in that order, so index 0 is
        // the back icon and index 2 is the mic or clear icon.
        Drawable[] icons = search.getCompoundDrawables();
        // The back icon's hit area runs from the left edge through the padding plus the icon
        // width; for example, padding 16 and an icon 24 wide accept x ≤ 40.
        if (icons[0] != null && event.getX() <= search.getPaddingLeft() + icons[0].getBounds().width()) {
            if (backListener != null) {
                backListener.onBack();
            }
            return true;
        }
        // The right-hand hit area mirrors the left one, measured inward from the field's width
        // minus its right padding.
        if (icons[2] != null && event.getX() >= search.getWidth() - search.getPaddingRight() - icons[2].getBounds().width()) {
            if (search.hasFocus()) {
                // Returning true after this consumes the press, so tapping an icon neither moves
                // the cursor nor gives the field focus.
                search.setText(null);
            } else if (speechInputClickListener != null) {
                speechInputClickListener.onSpeechInputClick();
            }
            return true;
        }
        return false;
    }

    /**
     * Brochure and company entries open their screen and are kept as recent queries; any other
     * entry is searched for.
     */
    private void onSearchItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter hands back Entry objects, so this cast holds whenever
        // SearchSuggestionsAdapter is the attached adapter.
        SearchSuggestionsAdapter.Entry entry = (SearchSuggestionsAdapter.Entry) parent.getItemAtPosition(position);

        // Brochure and company picks leave search mode here because they bypass startSearch; plain
        // terms go through startSearch, which closes search mode itself.
        if (entry.isBrochure() || entry.isCompany()) {
            closeSearchMode();
            new SearchRecentSuggestions(getContext(), SearchSuggestionsProvider.AUTHORITY, SearchSuggestionsProvider.MODE)
                    .saveRecentQuery(entry.getTitle(), null);
        }

        if (entry.isBrochure()) {
            // The referrer is set before launching, so the brochure screen's tracking can
            // attribute the visit to the autocomplete.
            tracker.setNextReferrerElement(trackingFeature + ".searchautocomplete");
            activityLauncher.brochureActivity(entry.getBrochure(), null, entry.getCompanyId()).start();
        } else if (entry.isCompany()) {
            tracker.userAppEvent(trackingFeature + ".search.submit", "companyname", entry.getTitle());
            activityLauncher.companyActivity(entry.getCompanyId()).start();
        } else {
            // A plain term is searched like typed text but is tracked with the "suggestion" key.
            startSearch(entry.getTitle(), "suggestion");
        }
    }

    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        // This matches either the keyboard's search action or a hardware Enter key; event is null
        // for IME actions, hence the null check.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            startSearch(v.getText().toString(), "text");
            return true;
        }
        return false;
    }

    public interface OnSpeechInputClickListener {
        void onSpeechInputClick();
    }

    public interface OnBackListener {
        void onBack();
    }
}
