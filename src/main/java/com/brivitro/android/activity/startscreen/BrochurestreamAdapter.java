/*
 * Extends the brochure grid adapter with rows that are not brochures. A story row, a notifications
 * reminder row and a hero ad row stack at the top, in that order. A for-you slider section and a
 * top-deal section are then placed among the offers by their helper checks. Each extra row exists
 * only while its backing object or flag is set, and getItemCount adds one per present row.
 * getItemId, getItemViewType, getSpanSize and onBindViewHolder all strip those rows in the same
 * order before handing a shifted index to the superclass, so a new row must be added to each of
 * them at the same place.
 */
package com.brivitro.android.activity.startscreen;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.android.R;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.Offer;
import com.brivitro.android.misc.BrochureUtils;
import com.brivitro.android.misc.ForYouSectionUtils;
import com.brivitro.android.notifications.NotificationsReminder;
import com.brivitro.android.offers.BrochureAdapter;
import com.brivitro.android.offers.OffersAdapter;
import com.brivitro.android.slider.ForYouSectionOffersSliderPresenter;
import com.brivitro.android.story.StoryManager;

public class BrochurestreamAdapter extends BrochureAdapter {

    /**
     * The story row is always adapter position 0 when present; setStory and onStoryLoadFail use
     * this for their notifications.
     */
    private final int storyPosition = 0;

    /**
     * Non-null means the story row is shown; isStoryVisible reads only this field.
     */
    @Nullable
    private StoryManager storyManager;

    /**
     * Non-null means a reminder row follows the story row.
     */
    @Nullable
    private NotificationsReminder notificationsReminder;

    /**
     * Non-null means a full-width ad row follows the reminder; the factory is handed to
     * HeroBannerHolder when that row is bound.
     */
    private AdPresenterFactory adPresenterFactory;

    /**
     * Holds the most recently created ad holder; each creation for the ad view type overwrites it.
     */
    HeroBannerHolder heroBannerHolder;

    private ForYouSectionOffersSliderPresenter forYouSectionOffersSliderPresenter;

    private OnSliderStateUpdateListener onSliderStateUpdateListener;

    /**
     * Only ever set to true in this class, so once enabled the for-you row counts in getItemCount
     * for the adapter's lifetime.
     */
    private boolean isForYouSectionEnabled = false;

    /**
     * Index among the rows left after the three header rows are stripped; ForYouSectionUtils uses
     * it to test whether a position is the section or lies past it.
     */
    private int forYouSectionPosition = 0;

    private TopDealSectionSettings topDealSectionSettings;

    /**
     * Captured on attach so the for-you and top-deal holders can be given the hosting list; it
     * stays null until the adapter is attached.
     */
    private RecyclerView recycleView;

    public void setSliderStateUpdateListener(OnSliderStateUpdateListener onSliderStateUpdateListener) {
        this.onSliderStateUpdateListener = onSliderStateUpdateListener;
    }

    public OnSliderStateUpdateListener getSliderStateUpdateListener() {
        return this.onSliderStateUpdateListener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recycleView) {
        super.onAttachedToRecyclerView(recycleView);
        this.recycleView = recycleView;
    }

    public void enableForYouSection() {
        isForYouSectionEnabled = true;
    }

    public void setForYouSectionPosition(int position) {
        forYouSectionPosition = position;
    }

    public void setForYouSectionOffersSliderPresenter(ForYouSectionOffersSliderPresenter forYouSectionOffersSliderPresenter) {
        this.forYouSectionOffersSliderPresenter = forYouSectionOffersSliderPresenter;
    }

    public void setTopDealSectionSetting(TopDealSectionSettings topDealSectionSettings) {
        this.topDealSectionSettings = topDealSectionSettings;
    }

    /**
     * The reminder sits right after the story row, so its position is 1 with a story and 0
     * without.
     */
    public int getNotificationsReminderViewPositon() {
        return isStoryVisible() ? 1 : 0;
    }

    public void setNotificationsReminder(@Nullable NotificationsReminder notificationsRemidner) {
        // The same instance, including null to null, means nothing changes on screen, so no
        // notification is sent.
        if (this.notificationsReminder == notificationsRemidner)
            return;

        // Computed before the field changes; the value depends only on the story row, which this
        // call does not touch.
        final int notificationsReminderPosition = getNotificationsReminderViewPositon();

        // Null to non-null inserts the row, one reminder to another redraws it, and non-null to
        // null removes it. For example, with a story shown and no reminder yet, setting one
        // inserts at position 1.
        if (this.notificationsReminder == null) {
            notifyItemInserted(notificationsReminderPosition);
        } else if (notificationsRemidner != null) {
            notifyItemChanged(notificationsReminderPosition);
        } else {
            notifyItemRemoved(notificationsReminderPosition);
        }

        this.notificationsReminder = notificationsRemidner;
    }

    public void setStory(@NonNull StoryManager story) {
        // A story already shown is kept and a second call does not replace it; only
        // onStoryLoadFail clears it again.
        if (isStoryVisible())
            return;

        this.storyManager = story;
        notifyItemInserted(storyPosition);
    }

    int getHeroBannerViewPosition() {
        // Counts the rows above the ad, giving 0, 1 or 2; with both story and reminder present the
        // banner is at position 2.
        int position = isStoryVisible() ? 1 : 0;

        if (notificationsReminder != null)
            position++;

        return position;
    }

    public void showHeroBanner(@Nullable AdPresenterFactory factory) {
        if (this.adPresenterFactory == factory)
            return;

        final int heroBannerViewPosition = getHeroBannerViewPosition();

        // Same three-way choice as setNotificationsReminder, made at the banner position.
        if (this.adPresenterFactory == null) {
            notifyItemInserted(heroBannerViewPosition);
        } else if (factory != null) {
            notifyItemChanged(heroBannerViewPosition);
        } else {
            notifyItemRemoved(heroBannerViewPosition);
        }

        this.adPresenterFactory = factory;
    }

    private boolean isStoryVisible() {
        return storyManager != null;
    }

    @Override
    public int getItemCount() {
        // Offer rows from the superclass, plus one for each extra row that is currently present.
        int count = super.getItemCount();

        if (isStoryVisible())
            count++;

        if (notificationsReminder != null)
            count++;

        if (adPresenterFactory != null)
            count++;

        if (isForYouSectionEnabled)
            count++;

        // The top-deal row counts only when settings exist and report the section as enabled.
        if (topDealSectionSettings != null && topDealSectionSettings.isTopDealSectionEnabled()) {
            count++;
        }

        return count;
    }

    @Override
    public long getItemId(int position) {
        // A present header row claims index 0; otherwise the index drops by one so the next check
        // sees the rows after it. Example: with story and ad present and no reminder, position 2
        // becomes 1 after the story check and 0 after the ad check, then goes on to the sections.
        if (isStoryVisible())
            if (position == 0) {
                // Header ids are the backing objects' hash codes, so replacing the reminder or the
                // factory gives that row a new id.
                return storyManager.hashCode();
            } else {
                position--;
            }

        if (notificationsReminder != null)
            if (position == 0) {
                return notificationsReminder.hashCode();
            } else {
                position--;
            }

        if (adPresenterFactory != null)
            if (position == 0) {
                return adPresenterFactory.hashCode();
            } else {
                position--;
            }

        if (ForYouSectionUtils.isForYouSectionPosition(position, forYouSectionPosition, isForYouSectionEnabled)) {
            // Dereferences the slider presenter, so it has to be set before an enabled section
            // falls within range.
            return forYouSectionOffersSliderPresenter.hashCode();
        }

        // Rows past the for-you section shift back by one, so the top-deal checks and the
        // superclass see indexes without it.
        if (ForYouSectionUtils.isForYouSectionDisplayed(position, forYouSectionPosition, isForYouSectionEnabled)) {
            position -= 1;
        }

        if (topDealSectionSettings != null && topDealSectionSettings.isTopDealSectionPosition(position)) {
            return topDealSectionSettings.getTopDealSectionPresenter().hashCode();
        }

        // Likewise for rows past the top-deal section; what remains is an index into the
        // superclass's own offer rows.
        if (topDealSectionSettings != null && topDealSectionSettings.isTopDealSectionDisplayed(position)) {
            position -= 1;
        }

        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // View types are layout resource ids, which onCreateViewHolder inflates directly.
        if (isStoryVisible())
            if (position == 0) {
                return R.layout.item_story;
            } else {
                position--;
            }

        if (notificationsReminder != null)
            if (position == 0) {
                return R.layout.item_notifications_reminder;
            } else {
                position--;
            }

        if (adPresenterFactory != null)
            if (position == 0) {
                return R.layout.full_width_ad;
            } else {
                position--;
            }

        if (ForYouSectionUtils.isForYouSectionPosition(position, forYouSectionPosition, isForYouSectionEnabled)) {
            return ForYouSectionUtils.getForYouLayout();
        }

        if (ForYouSectionUtils.isForYouSectionDisplayed(position, forYouSectionPosition, isForYouSectionEnabled)) {
            position -= 1;
        }

        if (topDealSectionSettings != null && topDealSectionSettings.isTopDealSectionPosition(position)) {
            return topDealSectionSettings.getTopDealSectionLayout();
        }

        if (topDealSectionSettings != null && topDealSectionSettings.isTopDealSectionDisplayed(position)) {
            position -= 1;
        }

        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public OffersAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each special view type gets its own holder; any other type falls through to the
        // superclass's offer holders.
        if (viewType == R.layout.item_notifications_reminder) {
            View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent,false);
            NotificationsReminderHolder reminderHolder = new NotificationsReminderHolder(v);
            // Full span makes the row cover every column of the grid.
            setFullSpan(reminderHolder, true);
            return reminderHolder;
        }

        if (viewType == R.layout.full_width_ad) {
            View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            // Kept in the field as well as returned.
            heroBannerHolder = new HeroBannerHolder(v);
            setFullSpan(heroBannerHolder, true);
            return heroBannerHolder;
        }

        if (viewType == ForYouSectionUtils.getForYouLayout()) {
            View v;

            v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent,false);

            // The holder receives the adapter itself and the attached list along with the slider
            // presenter.
            return new ForYouViewHolder(v, forYouSectionOffersSliderPresenter, recycleView,this);
        }

        if (topDealSectionSettings != null && viewType == topDealSectionSettings.getTopDealSectionLayout()) {
            View v;

            v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent,false);

            return new TopDealSectionViewHolder(v, topDealSectionSettings, recycleView, this);
        }

        // The story type is built only while a story exists, because the holder is given the
        // current StoryManager.
        if (isStoryVisible() && viewType == R.layout.item_story) {
            return createStoryViewHolder(parent, viewType);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    private StoryViewHolder createStoryViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        StoryViewHolder viewHolder = new StoryViewHolder(v, storyManager);
        setFullSpan(viewHolder, true);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull OffersAdapter.ViewHolder holder, int position) {
        // Header holders are filled from the adapter's current fields and return before any
        // position shifting.
        if (holder instanceof NotificationsReminderHolder) {
            ((NotificationsReminderHolder) holder).show(notificationsReminder);
            return;
        }

        if (holder instanceof HeroBannerHolder) {
            ((HeroBannerHolder) holder).show(adPresenterFactory);
            return;
        }

        if (holder instanceof StoryViewHolder) {
            ((StoryViewHolder) holder).show();
            return;
        }

        // Strips header and section offsets as the other position methods do; section holders are
        // recognised here by their type rather than by a position test.
        if (isStoryVisible())
            position--;

        if (notificationsReminder != null)
            position--;

        if (adPresenterFactory != null)
            position--;

        if (ForYouSectionUtils.isForYouSectionDisplayed(position, forYouSectionPosition, isForYouSectionEnabled)) {
            position -= 1;
        }

        if (topDealSectionSettings != null && topDealSectionSettings.isTopDealSectionDisplayed(position)) {
            position -= 1;
        }

        // Section holders are set to full span and given the click listeners; the superclass bind
        // below still runs for them.
        if (holder instanceof ForYouViewHolder) {
            setFullSpan(holder, true);
            onBindForYouViewHolder((ForYouViewHolder) holder);
        }

        if (holder instanceof TopDealSectionViewHolder) {
            setFullSpan(holder, true);
            onBindTopDealViewHolder((TopDealSectionViewHolder) holder);
        }

        // Receives the shifted index so the superclass looks up its own offer at that slot.
        super.onBindViewHolder(holder, position);
    }

    protected void onBindForYouViewHolder(@NonNull ForYouViewHolder forYouViewHolder) {
        // Both listeners are fields inherited from the superclass.
        forYouViewHolder.init(brochureClickListener, productClickListener);
    }

    protected void onBindTopDealViewHolder(@NonNull TopDealSectionViewHolder topDealSectionViewHolder) {
        topDealSectionViewHolder.init(brochureClickListener, productClickListener);
    }

    void onStoryLoadFail() {
        // Does nothing when no story row exists, so repeated failures send at most one removal.
        if (storyManager == null)
            return;

        storyManager = null;
        notifyItemRemoved(storyPosition);
    }

    @Override
    protected void onBindOfferViewHolder(Offer offer, OffersAdapter.OfferViewHolder viewHolder) {
        super.onBindOfferViewHolder(offer, viewHolder);

        // With the new brochure UI, brochure rows show the title built by BrochureUtils; other
        // offers, and every offer in the old UI, show their own title.
        if (hasNewBrochureUi() && offer instanceof Brochure) {
            viewHolder.firstTextLine.setText(BrochureUtils.INSTANCE.brochureTitle((Brochure) offer));
        } else {
            viewHolder.firstTextLine.setText(offer.getTitle());
        }
    }

    /**
     * Header and section rows span the full grid width. As in getItemId and getItemViewType, the
     * top-deal position is checked before its offset is taken off.
     */
    @Override
    public int getSpanSize(int position) {
        if (isStoryVisible())
            if (position == 0) {
                return getSpanCount();
            } else {
                position--;
            }

        if (notificationsReminder != null)
            if (position == 0) {
                return getSpanCount();
            } else {
                position--;
            }

        if (adPresenterFactory != null)
            if (position == 0) {
                return getSpanCount();
            } else {
                position--;
            }

        if (ForYouSectionUtils.isForYouSectionPosition(position, forYouSectionPosition, isForYouSectionEnabled)) {
            return getSpanCount();
        }

        if (ForYouSectionUtils.isForYouSectionDisplayed(position, forYouSectionPosition, isForYouSectionEnabled)) {
            position -= 1;
        }

        if (topDealSectionSettings != null && topDealSectionSettings.isTopDealSectionPosition(position)) {
            return getSpanCount();
        }

        if (topDealSectionSettings != null && topDealSectionSettings.isTopDealSectionDisplayed(position)) {
            position -= 1;
        }

        return super.getSpanSize(position);
    }

    @Override
    protected int getOfferLayout() {
        // Picks the offer cell layout under the same hasNewBrochureUi switch that
        // onBindOfferViewHolder uses for titles.
        return hasNewBrochureUi() ? R.layout.new_brochures_ui_item : R.layout.grid_item_brochure_staggered_grid;
    }

    /**
     * Wraps a frame whose content is rebuilt from the reminder on each bind.
     */
    private static class NotificationsReminderHolder extends OffersAdapter.ViewHolder {

        private final ViewGroup frame;

        public NotificationsReminderHolder(View itemView) {
            super(itemView);

            frame = (ViewGroup) itemView;
        }

        public void show(NotificationsReminder reminder) {
            // Clearing first leaves a single reminder view in the frame when a recycled holder is
            // bound again.
            frame.removeAllViews();
            frame.addView(reminder.buildView(frame));
        }
    }

    private static class HeroBannerHolder extends OffersAdapter.ViewHolder {

        /**
         * Ad margin in dp for the left, right and bottom sides, converted to pixels for the
         * device.
         */
        private static final int MARGIN_DP = 2;

        /**
         * Set after the first show, so the ad presenter is attached once per holder.
         */
        private boolean initialized = false;
        private final AdView ad;

        public HeroBannerHolder(View itemView) {
            super(itemView);

            ad = (AdView) itemView;

            // Use margins to leave space around the ad:
            final int p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MARGIN_DP, itemView.getResources().getDisplayMetrics());
            // The root view's layout params must be margin params for this cast. p is scaled by
            // screen density with the fraction dropped: at density 2.75 the 2 dp margin becomes 5
            // px. The top margin is left as it was.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ad.getLayoutParams();
            params.leftMargin = p;
            params.rightMargin = p;
            params.bottomMargin = p;
            ad.setLayoutParams(params);
        }

        public void show(AdPresenterFactory presenterFactory) {
            // Later binds, even with a different factory, leave the ad as it was first attached.
            if (initialized)
                return;

            // Builds a presenter from the factory with a new AdService for this view's context and
            // attaches the ad view to it.
            presenterFactory.create(new AdService(itemView.getContext())).attachView(ad);

            initialized = true;
        }
    }
}
