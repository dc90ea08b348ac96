/*
 * Hosts the onboarding flow as a ViewPager of fixed slide views, each tagged with a SlideTag
 * string. The next button and the GDPR link and close controls report to OnboardingPresenter,
 * which calls back through OnboardingPresenter.View methods such as goToNextPage,
 * setGdprOverlayVisible and finishOnboarding. The currentSlide field tracks the tag in view; it is
 * saved and restored through SavedState, set by setManualLocationSet, and broadcast to
 * SlideDisplayListeners on attach and after each advance. The companies slide uses that broadcast
 * to learn when it is shown, and reports its own progress back to restyle the next button.
 * Upgrading users get four slides, everyone else three.
 */
package com.brivitro.android.activity.onboarding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringDef;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPagerUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.google.android.material.snackbar.Snackbar;
import com.brivitro.android.R;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.misc.LegacyWGWMigrator;
import com.brivitro.android.misc.LocaleUtils;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.widget.GDPRNoticeView;
import com.brivitro.android.widget.StaticPagerAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import static android.util.TypedValue.COMPLEX_UNIT_DIP;

@SuppressLint("ViewConstructor")
public class OnboardingView extends FrameLayout implements OnboardingPresenter.View, OnboardingCompaniesView.OnStepProgressListener {

    public static final String ONBOARDING_SLIDE_WELCOME = "ONBOARDING_SLIDE_WELCOME";
    public static final String ONBOARDING_LOCAL_SLIDE = "ONBOARDING_LOCAL_SLIDE";
    public static final String ONBOARDING_COMPANIES_SLIDE = "ONBOARDING_COMPANIES_SLIDE";
    public static final String ONBOARDING_FAVORITE_STORES = "ONBOARDING_FAVORITE_STORES";
    public static final String ONBOARDING_MANUAL_LOCATION_SLIDE = "ONBOARDING_MANUAL_LOCATION_SLIDE";

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ONBOARDING_SLIDE_WELCOME, ONBOARDING_LOCAL_SLIDE, ONBOARDING_COMPANIES_SLIDE, ONBOARDING_FAVORITE_STORES, ONBOARDING_MANUAL_LOCATION_SLIDE})
    public @interface SlideTag {};

    @BindView(R.id.container)
    ViewPager viewPager;
    @BindView(R.id.next_button)
    Button nextButton;
    @BindView(R.id.pager_indicators)
    CircleIndicator indicators;
    @BindView(R.id.gdpr_overlay)
    View gdprOverlay;
    @BindView(R.id.gdpr_notice)
    GDPRNoticeView gdprNotice;
    @BindView(R.id.gdpr_overlay_close)
    View getGdprOverlayClose;

    /**
     * Built by createSlides or createWgwSlides inside the constructor, before it is handed to the
     * pager.
     */
    private StaticPagerAdapter sectionsPagerAdapter;
    /**
     * Receives every slide tag passed to onSlideSelected; the only entry is the one
     * getOnboardingCompaniesView adds.
     */
    private final List<SlideDisplayListener> slideDisplayListeners = new ArrayList<>();
    /**
     * Starts at the welcome tag and changes through goToNextPage, onRestoreInstanceState and
     * setManualLocationSet.
     */
    private @SlideTag String currentSlide = ONBOARDING_SLIDE_WELCOME;
    /**
     * Used together with currentSlide == ONBOARDING_LOCAL_SLIDE in onAttachedToWindow to jump
     * straight to the last page.
     */
    private boolean manualLocationSet = false;
    private final Settings settings;
    private final CimTrackerEventClient cimTrackerEventClient;
    private final Tracker tracker;
    private final OnboardingFinishedListener onboardingFinishedListener;
    private final LocationPermissionUnavailableListener locationPermissionUnavailableListener;

    public OnboardingView(@NonNull Context context,
                          OnboardingPresenter onboardingPresenter,
                          OnboardingCompaniesPresenter onboardingCompaniesPresenter,
                          FavoritesManager favoritesManager,
                          Toggles toggles,
                          Settings settings,
                          CimTrackerEventClient cimTrackerEventClient,
                          Tracker tracker,
                          OnboardingFinishedListener onboardingFinishedListener,
                          LocationPermissionUnavailableListener locationPermissionUnavailableListener,
                          OnboardingCompaniesView.CompaniesLoadedListener companiesLoadedListener,
                          LegacyWGWMigrator wgwMigrator) {
        // No AttributeSet is passed, and the constructor takes collaborators, so this view cannot
        // be inflated from XML; hence the ViewConstructor lint suppression.
        super(context, null);

        this.settings = settings;
        this.cimTrackerEventClient = cimTrackerEventClient;
        this.tracker = tracker;

        inflate(getContext(), R.layout.onboarding_view, this);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        setId(R.id.onboarding_view);
        // Must follow inflate, because each required lookup throws if its view is not yet in the
        // hierarchy.
        ButterKnife.bind(this);

        this.onboardingFinishedListener = onboardingFinishedListener;
        this.locationPermissionUnavailableListener = locationPermissionUnavailableListener;

        // The migrator decides the slide set: createWgwSlides builds four pages, createSlides
        // three.
        if (wgwMigrator.isUpgradingUser()) {
            createWgwSlides(toggles, favoritesManager, onboardingPresenter, onboardingCompaniesPresenter, companiesLoadedListener);
        } else {
            createSlides(toggles, favoritesManager, onboardingPresenter, onboardingCompaniesPresenter, companiesLoadedListener);
        }

        // The adapter can only be set after the slide builder above has filled
        // sectionsPagerAdapter, and the indicator is attached after it so it sees the page count.
        viewPager.setAdapter(sectionsPagerAdapter);
        indicators.setViewPager(viewPager);

        // The handler reads the tag of the page the pager currently shows and lets the presenter
        // decide what happens next; if no current view is found the click does nothing.
        nextButton.setOnClickListener(Debounce.debounce(100L, (v) -> {
            final View view = ViewPagerUtils.getCurrentView(viewPager);
            if (view != null) {
                final String slide = (String) view.getTag();
                onboardingPresenter.onNextButtonClicked(slide);
            }
        }));

        gdprNotice.showNewUsersText();

        if (toggles.sendAdvertisingId()) {
            gdprNotice.showAdvertisingIdText();
        }

        // Overlay visibility is not changed here; the presenter decides and then calls
        // setGdprOverlayVisible.
        getGdprOverlayClose.setOnClickListener((v) -> onboardingPresenter.onHideGdprOverlay());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Replays the current tag on every attach, so the companies slide gets onSelected again
        // when the view returns to it, for example after a restore.
        onSlideSelected(currentSlide);

        // Example with three slides: setManualLocationSet(true) put currentSlide at LOCAL, so the
        // pager goes to index 2, the companies page, and goToNextPage asks for 3, which ViewPager
        // clamps to 2; the companies tag then becomes currentSlide and is broadcast.
        if (currentSlide.equals(ONBOARDING_LOCAL_SLIDE) && manualLocationSet) {
            viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
            goToNextPage();
        }
    }

    public @SlideTag String getCurrentSlide() {
        return currentSlide;
    }

    @Override
    public void goToNextPage() {
        // On the last page the requested index is clamped, so the same page stays and its tag is
        // broadcast again.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        final View currentView = ViewPagerUtils.getCurrentView(viewPager);
        final String tag = currentView != null ? (String) currentView.getTag() : null;
        // If no tagged current view is found, currentSlide keeps its old value and no listener
        // runs.
        if (tag != null) {
            this.currentSlide = tag;
            onSlideSelected(tag);
        }
    }

    @Override
    public void setGdprOverlayVisible(boolean visible) {
        gdprOverlay.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void acceptGdprNotice() {
        // GDPRNoticeView does the accepting itself, given the settings and both tracking clients.
        gdprNotice.accept(settings, cimTrackerEventClient, tracker);
    }

    @Override
    public void onLocationPermissionUnavailable() {
        // Both listeners may be null; the call is then ignored, and finishOnboarding below works
        // the same way.
        if (locationPermissionUnavailableListener != null) {
            locationPermissionUnavailableListener.locationPermissionUnavailable();
        }
    }

    @Override
    public void finishOnboarding() {
        if (onboardingFinishedListener != null) {
            onboardingFinishedListener.finished();
        }
    }

    @Override
    public void showSnackbar(@StringRes int stringRes) {
        Snackbar.make(this, stringRes, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showSnackbarOutOfLocation() {
        // The format string receives the current locale's display country twice, as both of its
        // arguments.
        Snackbar.make(this, getResources().getString(R.string.location_outside_valid_country, settings.getCurrentLocale().getDisplayCountry(), settings.getCurrentLocale().getDisplayCountry()), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Saves the tag of the page actually shown, not the currentSlide field; it is null when no
        // current view is found.
        final SavedState savedState = new SavedState(super.onSaveInstanceState());

        final View currentView = ViewPagerUtils.getCurrentView(viewPager);
        savedState.currentSlide = currentView != null ? (String) currentView.getTag() : null ;

        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state that is not a SavedState goes straight to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        // A null saved tag leaves currentSlide as it was. The restored tag only takes effect on
        // the next attach, where it is broadcast; the pager position itself is not set here.
        if (savedState.currentSlide != null) {
            currentSlide = savedState.currentSlide;
        }
    }

    @Override
    public void onCompleted() {
        // Called by the companies slide when its step is done: re-enables the button, shows the
        // primary style and changes the label to "let's go". onProgress below reverses this.
        nextButton.setEnabled(true);
        nextButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        nextButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.background_button_ci_primary_1dp));
        nextButton.setText(R.string.lets_go);
    }

    @Override
    public void skip() {
        // Goes through the same click listener as a tap, so the presenter receives the current
        // slide tag.
        nextButton.performClick();
    }

    @Override
    public void onProgress(final String message) {
        // Disables the button and shows the progress message in grey on a bordered white
        // background until onCompleted is called.
        nextButton.setEnabled(false);
        nextButton.setTextColor(ContextCompat.getColor(getContext(), R.color.ci_grey));
        nextButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.background_border_button_white));
        nextButton.setText(message);
    }

    public void setManualLocationSet(boolean manualLocationSet) {
        this.manualLocationSet = manualLocationSet;
        // Forces the local slide whatever the flag is; onAttachedToWindow then checks both values.
        this.currentSlide = ONBOARDING_LOCAL_SLIDE;
    }

    /**
     * Wraps one inflated onboarding_slide layout. ButterKnife fills the fields, and the setters
     * reveal optional parts (background image with gradient, foreground image, GDPR link), which
     * the layout presumably hides until a setter shows them.
     */
    static class Slide {

        /**
         * Applied as the bottom margin of the body text when the GDPR link is shown, leaving room
         * between text and link.
         */
        private static final int GDPR_LINK_TOP_MARGIN_DP = 24;

        private final View view;

        @BindView(R.id.slide_title)
        TextView title;
        @BindView(R.id.slide_image)
        ImageView image;
        @BindView(R.id.gradient)
        View gradient;
        @BindView(R.id.slide_text)
        TextView text;
        @BindView(R.id.foreground_image)
        ImageView foregroundImage;
        @BindView(R.id.gdpr_link)
        TextView gdprLink;

        Slide(ViewGroup parent) {
            // attachToRoot is false: the parent only supplies layout params, and the view is added
            // later when the pager adapter displays it.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.onboarding_slide, parent, false);
            ButterKnife.bind(this, view);
            // ORs in the underline flag so the paint flags already set stay in place.
            gdprLink.setPaintFlags(gdprLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        public void setImage(@DrawableRes int image) {
            // The gradient is shown together with the background image, and only then.
            this.image.setVisibility(View.VISIBLE);
            this.gradient.setVisibility(View.VISIBLE);
            this.image.setImageResource(image);
        }

        public void setTitle(String string) {
            this.title.setText(string);
        }

        public void setText(String string) {
            this.text.setText(string);
        }

        public void setTitleColor(int color) {
            this.title.setTextColor(color);
        }

        public void setForegroundImage(@DrawableRes int image) {
            this.foregroundImage.setVisibility(View.VISIBLE);
            this.foregroundImage.setImageResource(image);
        }

        public void showGdprLink(View.OnClickListener listener) {
            gdprLink.setVisibility(View.VISIBLE);
            gdprLink.setOnClickListener(listener);

            // The cast requires the text view's parent to give it MarginLayoutParams; otherwise it
            // throws ClassCastException.
            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) text.getLayoutParams();
            // Converts dp to pixels with the display density; for example 24 dp at density 2.0
            // gives 48 px, and the int cast truncates any fraction.
            params.bottomMargin = (int) TypedValue.applyDimension(COMPLEX_UNIT_DIP, GDPR_LINK_TOP_MARGIN_DP, text.getResources().getDisplayMetrics());
            text.setLayoutParams(params);

        }

        public View getView() {
            return view;
        }

        public void setTag(@SlideTag String tag) {
            // Page code reads this tag back through View.getTag to know which slide is shown.
            view.setTag(tag);
        }
    }

    /**
     * Builds three pages (welcome, local, companies). The array order is the page order, and each
     * page's tag is what the presenter receives on a next click.
     */
    private void createSlides(Toggles toggles,
                              FavoritesManager favoritesManager,
                              OnboardingPresenter presenter,
                              OnboardingCompaniesPresenter companiesPresenter,
                              OnboardingCompaniesView.CompaniesLoadedListener companiesLoadedListener) {
        final Slide slide1 = new Slide(this);
        slide1.setImage(R.drawable.onboarding_image_welcome);
        slide1.setTitle(getResources().getString(R.string.mj_onboarding_title_1));
        slide1.setText(getResources().getString(R.string.mj_onboarding_text_1, LocaleUtils.getPluralCountry(settings)));
        slide1.setTag(ONBOARDING_SLIDE_WELCOME);

        final Slide slide2 = new Slide(this);
        slide2.setImage(R.drawable.onboarding_image_local);
        slide2.setTitle(getResources().getString(R.string.mj_onboarding_title_2));
        slide2.setText(getResources().getString(R.string.mj_onboarding_text_2, Utils.appName(getContext())));

        // The GDPR link shows only when the toggle is on; tapping it asks the presenter to show
        // the overlay.
        if (toggles.hasGdprNotice()) {
            slide2.showGdprLink(view -> presenter.onShowGdprOverlay());
        }

        slide2.setTag(ONBOARDING_LOCAL_SLIDE);

        final View slide3 = getOnboardingCompaniesView(favoritesManager, companiesPresenter, companiesLoadedListener);

        sectionsPagerAdapter = new StaticPagerAdapter(new View[]{slide1.getView(), slide2.getView(), slide3});
    }

    /**
     * Builds four pages for upgrading users: welcome, favourite stores, the same local slide as
     * createSlides, and companies.
     */
    private void createWgwSlides(Toggles toggles,
                                 FavoritesManager favoritesManager,
                                 OnboardingPresenter presenter,
                                 OnboardingCompaniesPresenter companiesPresenter,
                                 OnboardingCompaniesView.CompaniesLoadedListener companiesLoadedListener) {
        final Slide slide1 = new Slide(this);
        slide1.setTitle(getResources().getString(R.string.wgw_onboarding_title_slide_1));
        slide1.setTitleColor(ContextCompat.getColor(getContext(), R.color.ci_primary));
        slide1.setText(getResources().getString(R.string.wgw_onboarding_text_slide_1));
        slide1.setForegroundImage(R.drawable.wgw_onboarding_image_1);
        slide1.setTag(ONBOARDING_SLIDE_WELCOME);

        final Slide slide2 = new Slide(this);
        slide2.setTitle(getResources().getString(R.string.wgw_onboarding_title_slide_2));
        slide2.setTitleColor(ContextCompat.getColor(getContext(), R.color.ci_primary));
        slide2.setText(getResources().getString(R.string.wgw_onboarding_text_slide_2));
        slide2.setImage(R.drawable.wgw_onboarding_background_slide_2);
        slide2.setForegroundImage(R.drawable.wgw_onboarding_image_2);
        slide2.setTag(ONBOARDING_FAVORITE_STORES);

        final Slide slide3 = new Slide(this);
        slide3.setImage(R.drawable.onboarding_image_local);
        slide3.setTitle(getResources().getString(R.string.mj_onboarding_title_2));
        slide3.setText(getResources().getString(R.string.mj_onboarding_text_2, Utils.appName(getContext())));

        if (toggles.hasGdprNotice()) {
            slide3.showGdprLink(view -> presenter.onShowGdprOverlay());
        }

        slide3.setTag(ONBOARDING_LOCAL_SLIDE);

        final View slide4 = getOnboardingCompaniesView(favoritesManager, companiesPresenter, companiesLoadedListener);

        sectionsPagerAdapter = new StaticPagerAdapter(new View[]{slide1.getView(), slide2.getView(), slide3.getView(), slide4});
    }

    /**
     * Creates the companies page, tags it, and registers this view as its step-progress listener,
     * so the page's onProgress and onCompleted calls restyle the next button. It also adds a slide
     * listener that calls onSelected only when the companies tag is broadcast. Each call adds one
     * more listener; the constructor calls this once.
     */
    private View getOnboardingCompaniesView(FavoritesManager favoritesManager,
                                            OnboardingCompaniesPresenter companiesPresenter,
                                            OnboardingCompaniesView.CompaniesLoadedListener listener) {
        OnboardingCompaniesView onboardingCompaniesView;
        onboardingCompaniesView = new OnboardingCompaniesView(getContext(), favoritesManager, companiesPresenter, listener);
        onboardingCompaniesView.setTag(ONBOARDING_COMPANIES_SLIDE);
        onboardingCompaniesView.setStepProgressListener(this);

        slideDisplayListeners.add((slide) -> {
            if (slide.equals(ONBOARDING_COMPANIES_SLIDE)) {
                onboardingCompaniesView.onSelected();
            }
        });
        return onboardingCompaniesView;
    }

    /**
     * Notifies the listeners in the order they were added, all on the caller's thread.
     */
    private void onSlideSelected(String slide) {
        for (SlideDisplayListener listener : slideDisplayListeners) {
            listener.onSlideSelected(slide);
        }
    }

    /**
     * Carries the shown slide tag through a Parcel on top of the superclass state.
     */
    static class SavedState extends BaseSavedState {

        String currentSlide;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads in the same order writeToParcel writes: superclass state first, then the tag,
            // which may be null.
            this.currentSlide = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(this.currentSlide);
        }

        /**
         * Android uses this Parcelable CREATOR to rebuild the state from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    public interface OnboardingFinishedListener {
        void finished();
    }

    /**
     * Called with each broadcast slide tag; it is registered only by getOnboardingCompaniesView.
     */
    public interface SlideDisplayListener {
        void onSlideSelected(@SlideTag String currentSlide);
    }

    public interface LocationPermissionUnavailableListener {
        void locationPermissionUnavailable();
    }
}
