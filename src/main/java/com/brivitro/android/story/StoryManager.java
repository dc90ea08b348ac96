/*
 * Prepares Storyly for the start screen: it builds a segment set from the companies of the offers,
 * and a listener that turns Storyly callbacks into handler calls and Tracker events. The
 * constructor resets the shared failure flag in StoryUtils, stores the token and offers, and
 * creates the listener. initStory must run afterwards to build the segmentation and StorylyInit,
 * because getStoryInit returns null until then. The listener keeps the last navigation state
 * between events to decide how each impression is tracked, and it raises or clears the
 * isStoryShown flag.
 */
package com.brivitro.android.story;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.fentavio.storyly.Story;
import com.fentavio.storyly.StoryComponent;
import com.fentavio.storyly.StoryGroup;
import com.fentavio.storyly.StorylyDataSource;
import com.fentavio.storyly.StorylyInit;
import com.fentavio.storyly.StorylyListener;
import com.fentavio.storyly.StorylySegmentation;
import com.fentavio.storyly.StorylyView;
import com.fentavio.storyly.analytics.StorylyEvent;
import com.brivitro.android.activity.startscreen.StoryEventHandler;
import com.brivitro.android.entity.Offer;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.tracking.Tracker;

import org.jetbrains.annotations.NotNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class StoryManager {
    private static final String TAG = StoryManager.class.getSimpleName();
    /**
     * Limits annotated String values to the five constants below at compile time. With SOURCE
     * retention the annotation is discarded before runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({StoryManager.UNDEFINED,
            StoryManager.STORY_GROUP_COMPLETED,
            StoryManager.STORY_GROUP_NEXT_SWIPED,
            StoryManager.STORY_GROUP_PREVIOUS_SWIPED,
            StoryManager.STORY_IMPRESSION})
    public @interface StoryState {

    }

    public static final String STORY_IMPRESSION = "StoryImpression";
    /**
     * This value is only stored in lastState after a "StoryGroupCompleted" event. The inner switch
     * matches it through the literal "StoryCompleted".
     */
    public static final String STORY_GROUP_COMPLETED = "StoryCompleted";
    public static final String UNDEFINED = "Undefined";
    public static final String STORY_GROUP_PREVIOUS_SWIPED = "StoryGroupPreviousSwiped";
    public static final String STORY_GROUP_NEXT_SWIPED = "StoryGroupNextSwiped";

    String token;
    @Nullable OfferList offers;
    /**
     * A HashSet, so offers from the same company add one segment. initStory adds to this set
     * without clearing it, so calling it again keeps the earlier ids.
     */
    Set<String> segments = new HashSet<String>();
    StorylyListener storyListener;
    StorylySegmentation storySegmentation;
    StorylyInit storyInit;
    /**
     * Set to true on each impression and false on dismissal. It is boxed, but it starts as false,
     * so the getter never returns null.
     */
    private Boolean isStoryShown = false;

    public StorylyInit getStoryInit() {
        return storyInit;
    }

    public Boolean getIsStoryShown() {
        return isStoryShown;
    }

    public StorylyListener getStoryListener(){
        return  storyListener;
    }
    public StoryManager(StoryEventHandler handler, Tracker tracker, String storyToken, OfferList offerList) {
        // Clears a flag that lives outside this instance, so an earlier failure does not stop this
        // instance's storylyLoaded from reporting an empty load.
        StoryUtils.INSTANCE.setStoryFailed(false);
        offers = offerList;
        token = storyToken;
        storyListener = new StorylyListener() { // tracks the story state between events
            // Starts as UNDEFINED and is reset on dismissal, so the first impression after opening
            // sends no click event from the inner switch.
            @NotNull String lastState = UNDEFINED;

            @Override
            public void storylyLoaded(@NonNull StorylyView view, @NonNull List<StoryGroup> storyGroupList, @NonNull StorylyDataSource storylyDataSource) {
                // An empty group list counts as a load failure. It is reported to the handler only
                // if no failure has been recorded since the constructor reset the flag.
                if (storyGroupList.isEmpty()) {
                    if (!StoryUtils.INSTANCE.isStoryFailed()) {
                        StoryUtils.INSTANCE.setStoryFailed(true);
                        handler.onStoryLoadFailed();
                    }
                }


            }

            @Override
            public void storylyLoadFailed(@NonNull StorylyView view, @NonNull String errorMessage) {
                // Unlike the empty-list path, this sets the flag and notifies the handler without
                // checking whether a failure was already reported.
                StoryUtils.INSTANCE.setStoryFailed(true);
                handler.onStoryLoadFailed();
            }

            @Override
            public void storylyStoryShown(@NonNull StorylyView view) {
            }

            @Override
            public void storylyStoryShowFailed(@NonNull StorylyView view, @NonNull String errorMessage) {
                Timber.d(TAG,"Failed to load display story "+ errorMessage);
            }

            @Override
            public void storylyStoryDismissed(@NonNull StorylyView view) {
                // Dismissal forgets the navigation state and logs a start screen view, since the
                // user returns there.
                lastState = UNDEFINED;
                isStoryShown = false;
                tracker.screenView("startscreen");
            }

            @Override
            public void storylyActionClicked(@NonNull StorylyView view, @NonNull Story story) {
                handler.onStoryActionClicked(story);
                Timber.e("Storyly story clicked");
            }

            @Override
            public void storylyUserInteracted(@NonNull StorylyView view, @NonNull StoryGroup storyGroup, @NonNull Story story, @NonNull StoryComponent storyComponent) {
                Timber.e("Storyly title- " + story.getTitle() + "Storyly ActionUrl- " + story.getMedia().getActionUrl() + "Storyly Component- " + storyComponent.toString());
            }


            @Override
            public void storylyEvent(@NonNull StorylyView view, @NonNull StorylyEvent event, @Nullable StoryGroup storyGroup, @Nullable Story story, @Nullable StoryComponent storyComponent) {
                // Empty strings are used when Storyly passes no group or story, so the tracker
                // calls below never get null values.
                String title = "";
                String companyId = "";
                String storyTitle = "";
                if (storyGroup != null) {
                    // StoryUtils derives both the display title and the company id from the single
                    // group title string.
                    title = StoryUtils.getGroupTitle(storyGroup.getTitle());
                    companyId = StoryUtils.getCompanyId(storyGroup.getTitle());
                }
                if (story != null) {
                    storyTitle = story.getTitle();
                }
                // Compares the enum constant's name() with the string labels, so each label must
                // match a StorylyEvent name exactly to be hit. Events with no label are ignored.
                switch (event.name()) {
                    case STORY_GROUP_NEXT_SWIPED:
                        lastState = STORY_GROUP_NEXT_SWIPED;
                        break;
                    case STORY_GROUP_PREVIOUS_SWIPED:
                        lastState = STORY_GROUP_PREVIOUS_SWIPED;
                        break;
                    case "StoryResumed":
                        tracker.screenView("story", "storygroupname=", title, "companyid=", companyId);
                        break;
                    case "StoryCTAClicked":
                        tracker.userAppEvent("stories.CTA.click", StoryUtils.getCtaTrack(story, tracker, companyId));
                        break;
                    case "StoryGroupCompleted":
                        // Completion is remembered so the next impression can be logged as a
                        // system-side group click rather than a user one.
                        lastState = STORY_GROUP_COMPLETED;
                        tracker.userAppEvent("stories.storygroup.completed", "storygroupname=", title, "companyid=", companyId);
                        break;
                    case "StoryGroupOpened":
                        tracker.userAppEvent("stories.storygroup.click", "storygroupname=", title, "companyid=", companyId);
                        break;
                    case "StoryGroupClosed":
                        tracker.userAppEvent("stories.storygroup.closed", "storygroupname=", title, "companyid=", companyId);
                        break;
                    case "StoryCompleted":
                        tracker.userAppEvent("stories.story.completed", "storyname=", storyTitle, "companyid=", companyId);
                        break;
                    case STORY_IMPRESSION:
                        // story Display
                        switch (lastState) {
                            case "StoryCompleted":
                                tracker.systemAppEvent("stories.storygroup.click", "storygroupname=", title, "companyid=", companyId);
                                break;
                            case STORY_GROUP_NEXT_SWIPED:
                            case STORY_GROUP_PREVIOUS_SWIPED:
                                tracker.userAppEvent("stories.storygroup.click", "storygroupname=", title, "companyid=", companyId);
                                break;
                        }
                        isStoryShown = true;
                        tracker.screenView("story", "storygroupname=", title, "companyid=", companyId);
                        tracker.userAppEvent("stories.story.seen", "storyname=", storyTitle, "companyid=", companyId);
                        // Marking the impression means later impressions in the same group log
                        // only the screen view and "stories.story.seen", not another group click.
                        lastState = STORY_IMPRESSION;
                        break;
                }
            }
        };
    }


    private void addStorySegments() {
        // With null or empty offers the set gets no new ids, and segmentation is still built
        // below.
        if (offers != null && !offers.isEmpty()) {
            for (Offer offer : offers) {
                // Company ids are turned into strings, because Storyly segments are a set of
                // Strings.
                segments.add(String.valueOf(offer.getCompany().id));
            }
        }

        // A new segmentation is built from the whole set on each call.
        storySegmentation = new StorylySegmentation(segments);
    }

    public void initStory() {
        addStorySegments();
        // Uses the segmentation built just above, so addStorySegments must run first, as it does
        // here.
        storyInit = new StorylyInit(token, storySegmentation);
    }

}
