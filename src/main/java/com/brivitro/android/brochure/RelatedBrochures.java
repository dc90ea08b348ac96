/*
 * Shows, at the end of a brochure, a preview of the next related brochure and a grid of related
 * brochures, plus an optional autoplay overlay that opens the next brochure after a countdown. The
 * host feeds it through setBrochure and setNextRelatedBrochure, which push into two
 * BehaviorSubjects. onViewCreated subscribes to them to draw the preview and start a loader from
 * RelatedBrochuresLoaderFactory, with the next brochure's id once one arrives, or without it once
 * the next-brochure stream completes. onLoadFinished fills the grid through
 * RelatedBrochuresAdapter, and every launch goes to the enclosing BrochureFragment.
 */
package com.brivitro.android.brochure;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.R;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.Image;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.rest.LoaderUtil;
import com.brivitro.android.tracking.Tracker;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.List;

import javax.inject.Inject;

public class RelatedBrochures extends Fragment {
    /**
     * Length in milliseconds of the autoplay countdown animation; the second autoplay timer fires
     * at 93.75% of it, 4000 * 0.9375 = 3750 ms.
     */
    private static final int AUTOPLAY_DELAY = 4000;
    private static final int LOADER_ID = 0;
    /**
     * Bundle key recording whether the autoplay overlay was visible, so onViewCreated calls
     * showAutoplay again after recreation.
     */
    private static final String STATE_AUTOPLAY_SHOWING = "autoplay_showing";

    @Inject
    Toaster toaster;
    @Inject
    Tracker tracker;
    @Inject
    Toggles toggles;
    @Inject
    RuntimeToggles runtimeToggles;
    @Inject
    RelatedBrochuresLoaderFactory loaderFactory;

    @BindView(R.id.next_brochure_header)
    View nextBrochureHeader;
    @BindView(R.id.next_brochure)
    View nextBrochurePreview;
    @BindView(R.id.next_brochure_image)
    SimpleDraweeView nextBrochureImage;
    @BindView(R.id.next_brochure_tileout_button)
    View nextBrochureTileoutButton;
    @BindView(R.id.related_brochures_header)
    View relatedBrochuresHeader;
    @BindView(R.id.related_brochures)
    RecyclerView relatedBrochures;
    @BindView(R.id.progress)
    View progress;
    @BindView(R.id.autoplay_overlay)
    View autoplayOverlay;
    @BindView(R.id.autoplay_button)
    ImageView autoplayButton;
    @BindView(R.id.autoplay_next_brochure)
    View autoplayNextBrochurePreview;
    @BindView(R.id.autoplay_next_brochure_image)
    SimpleDraweeView autoplayNextBrochureImage;
    @BindView(R.id.autoplay_tileout_button)
    View autoplayTileoutButton;
    @BindView(R.id.autoplay_skip)
    View autoplaySkip;
    private Unbinder unbinder;
    private RelatedBrochuresAdapter relatedBrochuresAdapter;
    /**
     * A BehaviorSubject replays its latest value, so the subscriptions made in onViewCreated still
     * receive a brochure set before the view existed; it completes when setBrochure gets null.
     */
    private final Subject<Brochure> brochure = BehaviorSubject.create();
    /**
     * Same replay rule for the next related brochure; completion means there is none and switches
     * loading to the path without a next id.
     */
    private final Subject<Brochure> nextRelatedBrochure = BehaviorSubject.create();
    /**
     * Holds the subscriptions made while the view exists; onDestroyView clears it before the views
     * are unbound.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Animator autoplayAnimator;
    /**
     * Set only once the overlay is really shown, so showAutoplay runs its body at most once and
     * onVisible knows a paused animator belongs to a running countdown.
     */
    private boolean autoplayShown = false;
    /**
     * This and autoplayDelayExpired are each set by one of the two autoplay timers; finishAutoplay
     * launches only when both are true.
     */
    private boolean autoplayAnimationFinished = false;
    private boolean autoplayDelayExpired = false;
    /**
     * True after any load result, including the null error result; hideAutoplay then reveals the
     * grid instead of the progress view.
     */
    private boolean loadedRelated = false;

    @Override
    public void onAttach(@NonNull Context context) {
        // Injection runs before super.onAttach so the @Inject fields are filled before any later
        // lifecycle callback reads them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_related_brochures, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // View fields are valid only between this bind and the unbind in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        relatedBrochures.setLayoutManager(new GridLayoutManager(getContext(), getResources().getInteger(R.integer.grid_offers_column_count)));
        // The grid does not take part in nested scrolling with its parent.
        relatedBrochures.setNestedScrollingEnabled(false);

        // Redraws the preview for every next brochure emitted.
        disposables.add(
                nextRelatedBrochure.subscribe(this::showNextRelatedBrochure)
        );

        // Once both subjects have a value, each new value from either one calls
        // LoaderUtil.startLoader again under the same LOADER_ID with both ids.
        disposables.add(
                Observable.combineLatest(brochure, nextRelatedBrochure, Pair::new).subscribe(pair -> {
                    Brochure brochure = pair.first;
                    Brochure nextRelatedBrochure = pair.second;
                    LoaderUtil.startLoader(this, LOADER_ID, () -> loaderFactory.create(brochure.getId(), nextRelatedBrochure != null ? nextRelatedBrochure.getId() : null), this::onLoadFinished);
                })
        );
        // no next related brochure, load related brochures without it
        disposables.add(
                nextRelatedBrochure.subscribe((brochure) -> {
                }, (throwable) -> {
                }, () -> brochure.subscribe(brochure -> {
                    // Runs for each brochure after the next-brochure stream has completed, using a
                    // null next id; combineLatest above emits nothing then, since one of its
                    // sources never produced a value.
                    LoaderUtil.startLoader(this, LOADER_ID, () -> loaderFactory.create(brochure.getId(), null), this::onLoadFinished);
                }))
        );

        // autoplay
        autoplaySkip.setOnClickListener(v -> {
            tracker.userAppEvent("relatedbrochures.autoplaycancel.click");
            // Only acts once a countdown exists; cancel sets the listener's canceled flag, so
            // onAnimationEnd does not launch.
            if (autoplayAnimator != null) {
                autoplayAnimator.cancel();
                hideAutoplay();
            }
        });
        // Each new next brochure replaces the button's listener, so a click always opens the
        // latest one.
        disposables.add(
                nextRelatedBrochure.subscribe(nextRelatedBrochure -> autoplayButton.setOnClickListener(v -> launchNextRelatedBrochure(nextRelatedBrochure, "relatedbrochures.autoplaybutton")))
        );

        // Restores the overlay after recreation; showAutoplay still checks the toggle and waits
        // for a next brochure.
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean(STATE_AUTOPLAY_SHOWING, false)) {
                showAutoplay();
            }
        }
    }

    /**
     * Null completes the subject instead of emitting, because RxJava subjects reject null values;
     * once completed, later calls no longer change it.
     */
    public void setBrochure(@Nullable Brochure brochure) {
        if (brochure != null) {
            this.brochure.onNext(brochure);
        } else {
            this.brochure.onComplete();
        }
    }

    /**
     * Null means there is no next brochure: completing the subject starts the load without a next
     * id and gives the preview and autoplay nothing to show.
     */
    public void setNextRelatedBrochure(@Nullable Brochure nextRelatedBrochure) {
        if (nextRelatedBrochure != null) {
            this.nextRelatedBrochure.onNext(nextRelatedBrochure);
        } else {
            this.nextRelatedBrochure.onComplete();
        }
    }

    /**
     * Does nothing if already shown or if the autoplay toggle is off. The grid is hidden at once,
     * while the overlay waits for the first next brochure; if the subject completes without one,
     * firstElement completes and no overlay appears.
     */
    public void showAutoplay() {
        if (autoplayShown || !toggles.hasBrochureAutoplay())
            return;

        relatedBrochures.setVisibility(View.GONE);
        relatedBrochuresHeader.setVisibility(View.GONE);

        disposables.add(nextRelatedBrochure.firstElement().subscribe(nextRelatedBrochure -> {
            if (nextRelatedBrochure == null)
                return;
            autoplayShown = true;
            progress.setVisibility(View.GONE);
            autoplayOverlay.setVisibility(View.VISIBLE);
            // Animates the button drawable's level across the full Drawable level range, 0 to
            // 10000, over AUTOPLAY_DELAY as the countdown.
            autoplayAnimator = ObjectAnimator.ofInt(autoplayButton.getDrawable(), "level", 0, 10000);
            autoplayAnimator.addListener(new AnimatorListenerAdapter() {
                // Needed because an Animator also calls onAnimationEnd after cancel; the flag
                // keeps a canceled countdown from launching.
                private boolean canceled = false;

                @Override
                public void onAnimationCancel(Animator animation) {
                    canceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!canceled) {
                        autoplayAnimationFinished = true;
                        finishAutoplay(nextRelatedBrochure);
                    }
                }
            });
            autoplayAnimator.setDuration(AUTOPLAY_DELAY);
            autoplayAnimator.start();
            // Second timer at 3750 ms. finishAutoplay needs both it and the animation end, so the
            // launch happens at whichever finishes later, normally the animation at 4000 ms, or
            // later if the animation was paused.
            autoplayButton.postDelayed(() -> {
                autoplayDelayExpired = true;
                finishAutoplay(nextRelatedBrochure);
            }, (long) (AUTOPLAY_DELAY * 0.9375));
        }));
    }

    /**
     * Called by both timers; the second of them to finish triggers the launch, marked as
     * autoplayed.
     */
    private void finishAutoplay(Brochure nextRelatedBrochure) {
        // make sure both autoplay and delay have finished
        if (this.autoplayDelayExpired && this.autoplayAnimationFinished)
            launchNextRelatedBrochure(nextRelatedBrochure, "relatedbrochures.autoplay", true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The visibility hint can change before or after resume; onVisible checks both conditions
        // itself.
        onVisible();
    }

    @Override
    public void onResume() {
        super.onResume();

        // While resumed, swipes in the parent vertical pager are turned off; onPause turns them
        // back on.
        updateSlidingPager(false);

        onVisible();
    }

    @Override
    public void onPause() {
        super.onPause();

        updateSlidingPager(true);

        // Pausing keeps the countdown position so onVisible can resume it from there.
        if (autoplayAnimator != null) {
            autoplayAnimator.pause();
        }
    }

    private void updateSlidingPager(boolean enabled) {
        // No-op when the fragment is not inside a BrochuresVerticalPagerFragment.
        if (BrochuresVerticalPagerFragment.findAsParent(this) != null) {
            BrochuresVerticalPagerFragment.findAsParent(this).viewPager.setUserInputEnabled(enabled);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // The overlay is null once the view is gone; then no flag is written and autoplay is not
        // restored.
        if (autoplayOverlay != null) {
            outState.putBoolean(STATE_AUTOPLAY_SHOWING, autoplayOverlay.getVisibility() == View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing first stops subject callbacks from touching views that are about to be unbound.
        disposables.clear();
        unbinder.unbind();

        super.onDestroyView();
    }

    private void onVisible() {
        // The adapter is attached only while resumed and visible to the user, and only once, so
        // the grid binds, and its impressions are recorded, only when it can be seen.
        if (isResumed() && getUserVisibleHint()) {
            if (relatedBrochures.getAdapter() == null && relatedBrochuresAdapter != null)
                relatedBrochures.setAdapter(relatedBrochuresAdapter); // this handles tracking impressions automatically

            if (autoplayShown && autoplayAnimator != null && autoplayAnimator.isPaused())
                autoplayAnimator.resume();
        }
    }

    private void onLoadFinished(List<Brochure> brochures) {
        loadedRelated = true;
        progress.setVisibility(View.GONE);

        // Null is the loader's error result; an empty list means there are no related brochures.
        if (brochures != null) {
            if (!brochures.isEmpty()) {
                // While the autoplay overlay is up the grid stays hidden; hideAutoplay reveals it
                // later through loadedRelated.
                if (autoplayOverlay.getVisibility() != View.VISIBLE) {
                    relatedBrochuresHeader.setVisibility(View.VISIBLE);
                    relatedBrochures.setVisibility(View.VISIBLE);
                }

                // Built even while hidden; onVisible attaches it once the fragment is resumed and
                // visible.
                relatedBrochuresAdapter = new RelatedBrochuresAdapter(brochures, (b, preview) -> {
                    tracker.setNextReferrerElement("relatedbrochures.relatedbrochure");
                    BrochureFragment.findAsParent(this).launchBrochure(b, preview);
                }, tracker, toggles);

                onVisible();
            } else {
                // Toasts only when there is neither a related brochure nor a next-brochure preview
                // to show.
                if (nextBrochurePreview.getVisibility() != View.VISIBLE)
                    toaster.showLong(R.string.brochure_no_next_brochure);
            }
        } else {
            toaster.informUserOfRequestError();
            relatedBrochuresHeader.setVisibility(View.GONE);
            relatedBrochures.setVisibility(View.GONE);
        }
    }

    private void showNextRelatedBrochure(Brochure nextRelatedBrochure) {
        // Views are unbound after onDestroyView, so a late emission does nothing.
        if (nextBrochurePreview == null) return;

        if (nextRelatedBrochure == null) {
            nextBrochureHeader.setVisibility(View.GONE);
            nextBrochurePreview.setVisibility(View.GONE);
        } else {
            nextBrochureHeader.setVisibility(View.VISIBLE);
            nextBrochurePreview.setVisibility(View.VISIBLE);

            // The first page's image serves as the cover for both previews.
            Image image = nextRelatedBrochure.getPages().getList().get(0).getImage();
            // The width keeps the image's aspect ratio at the layout's height: a 600x800 image at
            // height 400 gives (600 / 800) * 400 = 300.
            ViewGroup.LayoutParams layoutParams = nextBrochurePreview.getLayoutParams();

            // XXX make width dependent on the resolution created by image url
            layoutParams.width = (int) ((image.getWidth() / (float) image.getHeight()) * layoutParams.height);

            nextBrochurePreview.setLayoutParams(layoutParams);

            // autoplay
            ViewGroup.LayoutParams autoplayLayoutParams = autoplayNextBrochurePreview.getLayoutParams();
            // The autoplay preview gets the same ratio applied to its own height.
            autoplayLayoutParams.width = (int) ((image.getWidth() / (float) image.getHeight()) * autoplayLayoutParams.height);
            autoplayNextBrochurePreview.setLayoutParams(autoplayLayoutParams);

            // One URL, sized for the regular preview, is loaded into both image views.
            String imageUrl = image.getUrl(layoutParams.width, layoutParams.height);
            nextBrochureImage.setImageURI(imageUrl);
            autoplayNextBrochureImage.setImageURI(imageUrl);

            // tileout button visibility
            final boolean showTileoutButton = toggles.hasTileoutButton() && nextRelatedBrochure.extractTileout() != null;
            nextBrochureTileoutButton.setVisibility(showTileoutButton ? View.VISIBLE : View.GONE);
            autoplayTileoutButton.setVisibility(showTileoutButton ? View.VISIBLE : View.GONE);

            // One debounced listener serves both previews; canceling the countdown first keeps the
            // animation end from launching a second time.
            Debounce debounce = Debounce.debounce(v -> {
                if (autoplayAnimator != null)
                    autoplayAnimator.cancel();

                // The referrer depends on whether the click came while the overlay was showing.
                launchNextRelatedBrochure(nextRelatedBrochure, autoplayOverlay.getVisibility() == View.VISIBLE ? "relatedbrochures.autoplaynextbrochure" : "relatedbrochures.nextbrochure");
            });

            nextBrochurePreview.setOnClickListener(debounce);
            autoplayNextBrochurePreview.setOnClickListener(debounce);
        }
    }

    private void launchNextRelatedBrochure(Brochure nextRelatedBrochure, String referrerElement) {
        launchNextRelatedBrochure(nextRelatedBrochure, referrerElement, false);
    }

    /**
     * Hides the overlay, builds a shared preview from the regular preview's image view while views
     * exist, and hands off to the parent BrochureFragment; nothing launches without such a parent.
     */
    private void launchNextRelatedBrochure(Brochure nextRelatedBrochure, String referrerElement, boolean autoplayed) {
        hideAutoplay();

        SharedBrochurePreview preview = null;
        if (nextBrochurePreview != null) {
            Image image = nextRelatedBrochure.getPages().getList().get(0).getImage();
            preview = new SharedBrochurePreview(
                    image.getUrl(nextBrochurePreview.getLayoutParams().width, nextBrochurePreview.getLayoutParams().height),
                    image,
                    nextBrochureImage
            );
        }
        // Set before the launch so the launch is attributed to this referrer element.
        tracker.setNextReferrerElement(referrerElement);
        BrochureFragment parent = BrochureFragment.findAsParent(this);
        if (parent != null)
            parent.launchBrochure(nextRelatedBrochure, preview, autoplayed);
    }

    private void hideAutoplay() {
        if (autoplayOverlay == null)
            return;

        // Fades out, then hides and resets alpha to 1 so a later showing starts opaque; the null
        // check covers a view destroyed during the fade.
        autoplayOverlay.animate()
                .alpha(0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (autoplayOverlay != null) {
                            autoplayOverlay.setVisibility(View.GONE);
                            autoplayOverlay.setAlpha(1f);
                        }
                    }
                })
                .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));

        // After any load result the grid is shown again; before one, progress is shown unless an
        // adapter already exists.
        if (loadedRelated) {
            relatedBrochures.setVisibility(View.VISIBLE);
            relatedBrochuresHeader.setVisibility(View.VISIBLE);
        } else {
            if (relatedBrochuresAdapter == null) {
                progress.setVisibility(View.VISIBLE);
            }
        }
    }
}
