/*
 * Watches a vertically scrolling list of numbered blocks and turns each scroll event into
 * visibility analytics and media control. On every onScrolled call it measures each visible block
 * holder against a fixed screen frame. It updates per-block, per-banner and per-product state kept
 * across calls, and fires the injected listeners when thresholds are crossed: block impressions
 * once both edges of a block have been seen, browse durations when a block leaves, banners and
 * products when fully inside, and the last product or next related brochure at 70% visibility. A
 * separate show-time timer follows one currently tracked block, which callers start, snapshot,
 * restore and redirect through the public methods. The frame is built lazily on the first scroll,
 * so state updates run only after it exists.
 */
package com.brivitro.android.offer_collection;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.android.R;
import com.brivitro.android.misc.SessionTimer;
import com.brivitro.android.misc.ViewUtils;
import com.brivitro.android.offer_collection.videoplayer.VideoPlayerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class BlockTrackingScrollListener extends RecyclerView.OnScrollListener {
    private final RecyclerView recyclerView;

    /**
     * Per-block edge state keyed by block number; it outlives the block's view so transitions
     * (entered, left) can be detected against the previous pass, and blocks missing from the
     * children are marked off-screen at the end of each pass.
     */
    private final SparseArray<BlockState> blockStates = new SparseArray<>();

    /**
     * Keyed by blockNumber * 10000 + module child index, as computed in updateBannerStates.
     */
    private final SparseArray<BannerState> bannerStates = new SparseArray<>();
    /**
     * Keyed by "layoutProductId$modulePosition"; true means a visibility callback has been sent
     * for that product and not yet re-armed, false means its next full appearance will be
     * reported.
     */
    private final Map<String, Boolean> productEligibleForTrack = new HashMap<>();

    /**
     * Whether the top edge and the bottom edge of each block have been inside the frame since the
     * last impression; both true lets an impression fire, which resets the entry.
     */
    private final SparseArray<BlockBrowsedState> blockBrowsedStates = new SparseArray<>();
    /**
     * Start and end timestamps from SystemClock.elapsedRealtime for the browse-duration report; an
     * entry is created when a block first enters view and replaced with a zeroed one after each
     * report.
     */
    private final SparseArray<BlockBrowsedDurationState> blockBrowsedDurationStates = new SparseArray<>();

    private final OnTrackBlockShowTimeListener trackListener;
    private final OnTrackBlockImpressionListener trackBlockImpressionListener;
    private final OnNextRelatedBrochureShownListener nextRelatedBrochureShownListener;
    private final OnLastProductShownListener lastProductShownListener;
    private final OnMiddleTouchingBlockChangedListener middleTouchingBlockChangedListener;
    private final OnBannerVisibleListener bannerVisibleListener;
    private final OnProductVisibleListener productVisibleListener;

    /**
     * Screen-space rectangle from below the top bars (status bar, tab bar and margin) down to the
     * screen height; every visibility test compares getLocationOnScreen values against it. Null
     * until the first onScrolled.
     */
    private Rect windowFrame;

    /**
     * Times the currently tracked block and is restarted whenever that block changes.
     */
    private final SessionTimer timer = new SessionTimer();

    /**
     * Becomes true after the first zero-dy pass has checked one block, so the auto-scroll
     * impression check runs only once.
     */
    private boolean isListViewSetupCompleted = false;
    /**
     * Block the show-time timer currently belongs to; -1 means no block was inside the frame when
     * last searched.
     */
    private int currentlyTrackedBlock = 0;
    /**
     * Last block reported to the middle-touching listener; because it starts at 0, block 0
     * crossing the middle first produces no callback.
     */
    private int currentMiddleTouchingBlock = 0;
    /**
     * Holder last recorded as playing an in-brochure video; target of the public playVideo and
     * pauseVideo.
     */
    private ModulesAdapter.ViewHolder currentlyVisbileVideoHolder;

    /**
     * Latches that make the 70% callbacks fire once per appearance; they are cleared only when
     * visibility drops to about 0.1% or the view is no longer a child.
     */
    private boolean nextRelatedBrochureVisible = false, lastProductVisible = false;

    /**
     * Used by onReachedBottom to pin the tracked block to the last index; it stays 0 until
     * setTotalBlocks is called.
     */
    private int totalBlocks = 0;

    public BlockTrackingScrollListener(RecyclerView recyclerView, OnTrackBlockShowTimeListener trackListener,
                                       OnNextRelatedBrochureShownListener nextRelatedBrochureShownListener,
                                       OnLastProductShownListener lastProductShownListener,
                                       OnMiddleTouchingBlockChangedListener middleTouchingBlockChangedListener,
                                       OnBannerVisibleListener bannerVisibleListener,
                                       OnProductVisibleListener productVisibleListener,
                                       OnTrackBlockImpressionListener trackBlockImpressionListener) {
        this.recyclerView = recyclerView;
        this.trackListener = trackListener;
        this.nextRelatedBrochureShownListener = nextRelatedBrochureShownListener;
        this.lastProductShownListener = lastProductShownListener;
        this.middleTouchingBlockChangedListener = middleTouchingBlockChangedListener;
        this.bannerVisibleListener = bannerVisibleListener;
        this.productVisibleListener = productVisibleListener;
        this.trackBlockImpressionListener = trackBlockImpressionListener;
    }

    /**
     * Restarts timing and picks the first block inside the frame; if block states exist but none
     * is inside yet, setCurrentlyTrackedBlock keeps retrying on the list every 50 ms.
     */
    public void startTimer() {
        timer.restartTimer();
        setCurrentlyTrackedBlock();
    }

    /**
     * Captures the tracked block and the timer start so tracking can survive recreation through
     * the Parcelable TrackState; restore writes both back without searching for a visible block.
     */
    public TrackState snapshot() {
        return new TrackState(currentlyTrackedBlock, timer.getStartTime());
    }

    public void restore(TrackState newState) {
        timer.restoreTimer(newState.currentStartTime);
        currentlyTrackedBlock = newState.currentBlock;
    }

    public int getCurrentlyTrackedBlock() {
        return currentlyTrackedBlock;
    }

    public void setTotalBlocks(int totalBlocks) {
        this.totalBlocks = totalBlocks;
    }

    /**
     * A negative tracked block means an earlier search found nothing, so a full start searches
     * again; otherwise only a stopped timer is restarted and the tracked block is kept.
     */
    public void ensureRunning() {
        if (currentlyTrackedBlock < 0) {
            startTimer();
        } else if (!timer.isRunning()) {
            timer.restartTimer();
        }
    }

    /**
     * Stops the timer without reporting anything; calling it when already stopped does nothing.
     */
    public void finishCurrentShowTrack() {
        if (!timer.isRunning()) {
            return;
        }

        timer.stopTimer();
    }

    /**
     * Flushes the browse duration of every block whose start time is set, e.g. started at 10,000
     * ms and flushed at 12,500 ms reports 2.5 s; each flushed entry is replaced by a zeroed one,
     * so a later call skips it until a new start time is set.
     */
    public void trackBrowseDurationForVisibleBlocks() {
        for (int i = 0; i < blockBrowsedDurationStates.size(); i++) {
            int key = blockBrowsedDurationStates.keyAt(i);

            BlockBrowsedDurationState state = blockBrowsedDurationStates.get(key);

            if (state != null && state.getStartTime() != 0) {
                trackBlockBrowseDuration(key);
            }
        }
    }

    /**
     * Restarts the timer only when the block actually changes, so repeated calls with the same
     * number keep the running time; discardCurrentAndTrack below always restarts.
     */
    public void ensureTrackedBlockIs(int blockNumber) {
        if (currentlyTrackedBlock != blockNumber) {
            currentlyTrackedBlock = blockNumber;
            timer.restartTimer();
        }
    }

    public void discardCurrentAndTrack(int blockNumber) {
        currentlyTrackedBlock = blockNumber;
        timer.restartTimer();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Built once from the first scroll's context and not recomputed afterwards.
        if (windowFrame == null) {
            Point screenSize = ViewUtils.INSTANCE.getScreenSize(recyclerView.getContext());

            int top = getWindowTop(recyclerView);

            windowFrame = new Rect(0, top, screenSize.x, screenSize.y);
        }

        // dy doubles as direction: positive means scrolling down, negative scrolling up, and zero
        // a programmatic or layout pass.
        updateBlockStates(dy);

        // Bottom is checked first, so a list that cannot scroll either way is treated as being at
        // the bottom.
        if (!recyclerView.canScrollVertically(1)) {
            onReachedBottom();
        } else if (!recyclerView.canScrollVertically(-1)) {
            onReachedTop();
        }
    }

    /**
     * Sum in pixels of the window top bar height, the tab bar height and a default margin; each
     * dimension is truncated to int separately.
     */
    private int getWindowTop(RecyclerView recyclerView) {
        return ViewUtils.INSTANCE.getWindowTopBarHeight(recyclerView.getContext()) +
                (int) recyclerView.getResources().getDimension(R.dimen.offer_collection_tabbar_height) +
                (int) recyclerView.getResources().getDimension(R.dimen.default_ui_element_margin);
    }

    /**
     * findFirstVisibleBlock returns -1 only when block states exist but none is inside the frame;
     * a retry is then posted on the RecyclerView and repeats until some block is inside.
     */
    private void setCurrentlyTrackedBlock() {
        currentlyTrackedBlock = findFirstVisibleBlock();

        if (currentlyTrackedBlock < 0) {
            recyclerView.postDelayed(this::setCurrentlyTrackedBlock, 50);
        }
    }

    /**
     * One pass over the list's current children in child order. Block holders update edge state,
     * browse durations, impressions, the middle-block and last-product latches and their banners;
     * the next-related-brochure holder updates its own latch. Afterwards latches of absent holders
     * are cleared and blocks no longer among the children are marked off-screen, which can end
     * their browse duration and move the show-time timer.
     */
    private void updateBlockStates(int scrollDirection) {
        boolean lastProductFound = false, nextRelatedBrochureFound = false;

        List<Integer> foundBlocks = new ArrayList<>();

        int[] location = new int[2];
        int centerY = windowFrame.centerY();

        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);

            if (holder instanceof BlocksAdapter.BlockViewHolder) {
                BlocksAdapter.BlockViewHolder blockHolder = (BlocksAdapter.BlockViewHolder) holder;
                int blockNumber = blockHolder.getBlockNumber();

                // Collected so blocks scrolled out of the child list can be found after the loop.
                foundBlocks.add(blockNumber);

                child.getLocationOnScreen(location);

                int top = location[1];
                int bottom = top + child.getHeight();

                // Must run before the checks below, because enteredView, leftView and the
                // firstTime flags describe the change since the previous pass.
                BlockState state = updateBlockState(blockNumber, top, bottom);

                // Creates the duration entry on first appearance only; its start time is set
                // separately below, once the scroll direction shows the leading edge inside.
                if (state.enteredView) {
                    setBlockBrowsedDurationState(blockNumber);
                }

                // Runs before the impression checks so an edge seen in this pass already counts
                // toward a complete browse.
                updateBlockBrowsedStates(state, blockNumber);

                if (state.leftView) {
                    // Here the block is still a child view but no longer overlaps the frame, such
                    // as when it sits behind the top bars.
                    onBlockLeftView(blockNumber, scrollDirection);
                }

                // Scrolling down needs the top edge inside, scrolling up the bottom edge, and a
                // zero-dy pass any overlap; setStartTime ignores it when a start time is already
                // set.
                boolean blockEnterView = isBlockInsideViewportOnScroll(state, scrollDirection);

                if (blockEnterView) {
                    setStartTime(blockNumber);
                }

                ///////////////////////////// AUTO SCROLL ON BACK /////////////////////////////

                // is block inside viewport on auto scroll on back ?
                if ((scrollDirection == 0) && !isListViewSetupCompleted) {

                    // track block impression on auto scroll on back
                    if (isBlockBrowsedCompletely(blockNumber)) {
                        trackBlockImpression(blockNumber);
                    }

                    // Set inside the loop, so only the first block holder visited in the first
                    // zero-dy pass gets the impression check.
                    isListViewSetupCompleted = true;
                }

                ///////////////////////////// SCROLL DOWN /////////////////////////////

                if (scrollDirection > 0) {
                    // track block impression on browse velocity up and down
                    trackBlocksOnScrollDown(state, blockNumber);
                }

                ///////////////////////////// SCROLL UP /////////////////////////////

                if (scrollDirection < 0) {

                    // track block impression on browse velocity down and up
                    trackBlocksOnScrollUp(state, blockNumber);
                }

                // update modules visibility percentages
                state.updateModulesState(getVisiblePercentage(blockHolder.getFirstModuleTopAndBottom()),
                        getVisiblePercentage(blockHolder.getLastModuleTopAndBottom()));

                // Uses the frame's vertical centre; a block touching it only with an edge does not
                // count because both comparisons are strict.
                boolean isTouchingMiddle = location[1] < centerY && location[1] + child.getHeight() > centerY;
                if (isTouchingMiddle && currentMiddleTouchingBlock != blockNumber) {
                    middleTouchingBlockChangedListener.onMiddleTouchingBlockChanged(blockNumber);
                    currentMiddleTouchingBlock = blockNumber;
                }

                // Only the last block carries the last product; a null location leaves the latch
                // untouched on this pass.
                if (blockHolder.isLastBlock()) {
                    int[] lastProductLocation = blockHolder.getLastProductTopAndBottom();

                    if (lastProductLocation != null) {
                        float lastProductVisiblePercentage = getVisiblePercentage(lastProductLocation);

                        // The callback fires on reaching 70%, but the latch clears only at 0.1% or
                        // less, so bouncing between 50% and 80% fires once.
                        if (lastProductVisiblePercentage >= 0.7F) {
                            if (!lastProductVisible) {
                                Timber.d("Last product entered view to 70%");
                                lastProductShownListener.lastProductShown();
                            }

                            lastProductVisible = true;
                        } else if (lastProductVisiblePercentage <= 0.001F) {
                            if (lastProductVisible) {
                                Timber.d("Last product left view");
                            }

                            // Leaving the last product also re-arms the next related brochure
                            // callback.
                            nextRelatedBrochureVisible = false;
                            lastProductVisible = false;
                        }

                        lastProductFound = true;
                    }
                }

                // Banner and product tracking run for every visible block on every pass, whatever
                // the direction.
                updateBannerStates(blockHolder, scrollDirection);

            } else if (holder instanceof BlocksAdapter.NextRelatedBrochureViewHolder) {
                child.getLocationOnScreen(location);

                int top = location[1];
                int bottom = top + child.getHeight();

                // Example: a 400 px card whose top is 100 px above the frame bottom shows 100 /
                // 400 = 0.25, below the 0.7 threshold.
                float nextRelatedBrochureVisiblePercentage = getVisiblePercentage(top, bottom);

                if (nextRelatedBrochureVisiblePercentage >= 0.7F) {
                    if (!nextRelatedBrochureVisible) {
                        Timber.d("Next related brochure entered view to 70%");
                        nextRelatedBrochureShownListener.nextRelatedBrochureShown();
                    }

                    nextRelatedBrochureVisible = true;
                } else if (nextRelatedBrochureVisiblePercentage <= 0.001F) {
                    if (nextRelatedBrochureVisible) {
                        Timber.d("Next related brochure left view");
                    }

                    nextRelatedBrochureVisible = false;
                }

                nextRelatedBrochureFound = true;
            }
        }

        // A holder can be recycled without ever reporting 0%, so absence from the children clears
        // the latch; no callback fires for leaving.
        if (!lastProductFound && lastProductVisible) {
            lastProductVisible = false;

            Timber.d("Last product left view");
        }

        if (!nextRelatedBrochureFound && nextRelatedBrochureVisible) {
            nextRelatedBrochureVisible = false;

            Timber.d("Next related brochure left view");
        }

        // Blocks with state but no current view are forced off-screen; setNotOnScreen sets
        // leftView only if the block overlapped the frame in its previous pass, so the leave
        // handling runs once per exit.
        for (int i = 0; i < blockStates.size(); i++) {
            int blockNumber = blockStates.keyAt(i);

            if (!foundBlocks.contains(blockNumber)) {
                BlockState state = blockStates.valueAt(i);
                state.setNotOnScreen();

                if (state.leftView) {
                    onBlockLeftView(blockNumber, scrollDirection);
                }
            }
        }
    }

    /**
     * Decides when a block's browse timer may start: the edge that leads into the frame for the
     * scroll direction must be inside.
     */
    private boolean isBlockInsideViewportOnScroll(BlockState state, int scrollDirection) {
        return isBlockInsideOnScrollDown(state, scrollDirection) ||
                isBlockInsideOnScrollUp(state, scrollDirection) ||
                isBlockInsideOnAutoScroll(state, scrollDirection);
    }

    private void setBlockBrowsedDurationState(int blockNumber) {
        if (blockBrowsedDurationStates.get(blockNumber) == null) {
            blockBrowsedDurationStates.put(blockNumber, new BlockBrowsedDurationState());
        }
    }

    private boolean isBlockInsideOnScrollDown(BlockState state, int scrollDirection) {
        return state.startInsideView && scrollDirection > 0;
    }

    private boolean isBlockInsideOnScrollUp(BlockState state, int scrollDirection) {
        return state.endInsideView && scrollDirection < 0;
    }

    private boolean isBlockInsideOnAutoScroll(BlockState state, int scrollDirection) {
        return isBlockInsideViewport(state) && scrollDirection == 0;
    }

    private boolean isBlockInsideViewport(BlockState state) {
        return state.startInsideView || state.endInsideView || state.insideView;
    }

    /**
     * Only an entry created on enteredView can be started, and only once until it is reported and
     * replaced.
     */
    private void setStartTime(int blockNumber) {
        if (blockBrowsedDurationStates.get(blockNumber) != null
                && blockBrowsedDurationStates.get(blockNumber).startTime == 0) {
            blockBrowsedDurationStates.get(blockNumber).setStartTime(SystemClock.elapsedRealtime());
        }
    }

    /**
     * Fires on the pass where the top edge first comes inside while scrolling up, provided the
     * bottom edge was seen earlier.
     */
    private void trackBlocksOnScrollUp(BlockState state, int blockNumber) {
        if (state == null) return;

        // block bottom ratio has been tracked before, no need to track again
        if (!state.firstTimeStartInside) return;

        // block has not been browsed completely, no need to track when scrolling up
        if (!isBlockBrowsedCompletely(blockNumber)) return;

        // track block's bottom ratio
        trackBlockImpression(blockNumber);
    }

    /**
     * Mirror of the scroll-up case: fires on the pass where the bottom edge first comes inside
     * while scrolling down, if the top was seen before.
     */
    private void trackBlocksOnScrollDown(BlockState state, int blockNumber) {
        if (state == null) return;

        // block top ratio has been tracked before , no need to track again
        if (!state.firstTimeEndInside) return;

        // block has not been browsed completely, no need to track when scrolling down
        if (!isBlockBrowsedCompletely(blockNumber)) return;

        // track block's top ratio
        trackBlockImpression(blockNumber);
    }

    /**
     * Both edges inside at once replace the entry with (true, true); a single edge sets only its
     * own flag; neither leaves it unchanged. Top seen on one pass and bottom on a later one ends
     * at (true, true).
     */
    private void updateBlockBrowsedStates(BlockState state, int blockNumber) {
        BlockBrowsedState blockBrowsedState = blockBrowsedStates.get(blockNumber);

        if (state != null && (state.startInsideView && state.endInsideView)) {
            blockBrowsedStates.put(blockNumber, new BlockBrowsedState(true, true));
        } else if (state != null && state.endInsideView) {
            if (blockBrowsedState != null) {
                if (!blockBrowsedState.bottom) {
                    blockBrowsedState.bottom = true;
                }
            } else {
                blockBrowsedStates.put(blockNumber, new BlockBrowsedState(false, true));
            }
        } else if (state != null && state.startInsideView) {
            if (blockBrowsedState != null) {
                if (!blockBrowsedState.top) {
                    blockBrowsedState.top = true;
                }
            } else {
                blockBrowsedStates.put(blockNumber, new BlockBrowsedState(true, false));
            }
        }
    }

    /**
     * Clearing both flags means the next impression needs both edges seen again.
     */
    private void resetBlockBrowsedStateByBlockNumber(int blockNumber) {
        blockBrowsedStates.put(blockNumber, new BlockBrowsedState());
    }

    private boolean isBlockBrowsedCompletely(int blockNumber) {
        return blockBrowsedStates.get(blockNumber) != null
                && blockBrowsedStates.get(blockNumber).bottom
                && blockBrowsedStates.get(blockNumber).top;
    }

    /**
     * The impression listener is optional; the browsed flags are reset even without one.
     */
    private void trackBlockImpression(int blockNumber) {
        if (trackBlockImpressionListener != null) {
            trackBlockImpressionListener.onTrackBlockImpression(blockNumber);
        }

        resetBlockBrowsedStateByBlockNumber(blockNumber);
    }

    /**
     * Creates state on first sight; entries are never removed, so a block's history persists for
     * the listener's lifetime.
     */
    private BlockState updateBlockState(int blockNumber, int top, int bottom) {
        BlockState state = blockStates.get(blockNumber);
        if (state == null) {
            state = new BlockState();
            blockStates.put(blockNumber, state);
        }

        state.update(windowFrame, top, bottom);
        return state;
    }

    /**
     * Always flushes the block's browse duration; the show-time timer moves only if this was the
     * tracked block, to the first visible block when scrolling down or still, or the last when
     * scrolling up. Either search can yield -1 if nothing is inside.
     */
    private void onBlockLeftView(int blockNumber, int scrollDirection) {
        Timber.d("Block %d left view, currently tracked block is %d, scrollDirection is %d",
                blockNumber, currentlyTrackedBlock, scrollDirection);
        trackBlockBrowseDuration(blockNumber);
        if (blockNumber != currentlyTrackedBlock) return;

        timer.restartTimer();

        if (scrollDirection >= 0) {
            currentlyTrackedBlock = findFirstVisibleBlock();
        } else {
            currentlyTrackedBlock = findLastVisibleBlock();
        }
    }

    /**
     * Reports only a started, not yet ended entry, then swaps in a zeroed one so the block must be
     * started again before the next report.
     */
    private void trackBlockBrowseDuration(int blockNumber) {
        BlockBrowsedDurationState state = blockBrowsedDurationStates.get(blockNumber);

        if (state != null && state.endTime == 0 && state.startTime != 0) {
            state.setEndTime(SystemClock.elapsedRealtime());

            trackListener.trackBlockShowTime(blockNumber, getBlockBrowsedDuration(blockNumber));

            blockBrowsedDurationStates.put(blockNumber, new BlockBrowsedDurationState());
        }
    }

    /**
     * Milliseconds to seconds: 12,500 - 10,000 = 2,500 ms gives 2.5. Expects a started entry,
     * which trackBlockBrowseDuration ensures.
     */
    private float getBlockBrowsedDuration(int blockNumber) {
        BlockBrowsedDurationState state = blockBrowsedDurationStates.get(blockNumber);
        return (float) (state.getEndTime() - state.getStartTime()) / 1000;
    }

    /**
     * SparseArray keys ascend, so the first key found inside the frame is the lowest visible block
     * number; with no states at all it falls back to the tracked block, at least 0, and with
     * states but none inside it returns -1.
     */
    private int findFirstVisibleBlock() {
        int firstVisible = -1;
        int startNumber = 0;
        if (blockStates.size() == 0) {
            return Math.max(currentlyTrackedBlock, startNumber);
        }
        for (int i = 0; i < blockStates.size(); i++) {
            int blockNumber = blockStates.keyAt(i);
            BlockState state = blockStates.valueAt(i);
            if (firstVisible < 0 || blockNumber <= firstVisible) {
                if (state.insideView) {
                    firstVisible = blockNumber;
                }
            }
        }
        return firstVisible;
    }

    /**
     * Keys ascend, so the last block found inside the frame wins, giving the highest visible block
     * number, or -1 if none.
     */
    private int findLastVisibleBlock() {
        int lastVisible = -1;
        for (int i = 0; i < blockStates.size(); i++) {
            int blockNumber = blockStates.keyAt(i);
            BlockState state = blockStates.valueAt(i);
            if (lastVisible < 0 || blockNumber >= lastVisible) {
                if (state.insideView) {
                    lastVisible = blockNumber;
                }
            }
        }
        return lastVisible;
    }

    private float getVisiblePercentage(int[] yPositions) {
        return getVisiblePercentage(yPositions[0], yPositions[1]);
    }

    /**
     * Walks the block's inner modules list. Modules of none of the three banner types are skipped,
     * except products, which go to product tracking. Each banner's BannerState is updated against
     * the frame, fires its visibility callback on the pass it becomes fully visible, and drives
     * video or animation playback before being stored back.
     */
    private void updateBannerStates(BlocksAdapter.BlockViewHolder blockHolder, int scrollDirection) {

        int[] blockLocation = new int[2];

        for (int moduleIndex = 0; moduleIndex < blockHolder.modules.getChildCount(); moduleIndex++) {

            View moduleChild = blockHolder.modules.getChildAt(moduleIndex);
            RecyclerView.ViewHolder moduleHolder = blockHolder.modules.getChildViewHolder(moduleChild);

            if (moduleHolder instanceof ModulesAdapter.ViewHolder) {
                if (!((ModulesAdapter.ViewHolder) moduleHolder).isBanner()
                        && !((ModulesAdapter.ViewHolder) moduleHolder).isInBrochureVideoBanner()
                        && !((ModulesAdapter.ViewHolder) moduleHolder).isAnimationBanner()) {
                    if (((ModulesAdapter.ViewHolder) moduleHolder).isProduct()) {
                        onProductModuleFound(((ModulesAdapter.ViewHolder) moduleHolder).getModule(),
                                blockHolder.getBlockNumber(), moduleHolder);
                    }
                    continue;

                }

                // unique key per banner: block number and module index combined
                int bannerNumber = (blockHolder.getBlockNumber() * 10000) + moduleIndex;

                // Example: block 3, child index 2 gives 30002; keys stay distinct while a block
                // has fewer than 10000 module children.
                BannerState bannerState = bannerStates.get(bannerNumber);

                if (bannerState == null) {
                    bannerState = new BannerState();
                }

                moduleChild.getLocationOnScreen(blockLocation);

                int top = blockLocation[1];
                int bottom = top + moduleChild.getHeight();

                // fullyEnteredView is true only on the pass when both edges come inside, so each
                // banner callback fires once per full appearance.
                bannerState.update(windowFrame, top, bottom);

                if (bannerState.fullyEnteredView) {
                    if (((ModulesAdapter.ViewHolder) moduleHolder).isBanner()) {
                        OfferCollection.Block.Module module = ((ModulesAdapter.ViewHolder) moduleHolder).getModule();
                        bannerVisibleListener.onBannerVisible(blockHolder.getBlockNumber(),
                                module.bannerPosition, module.bannerTitle);
                    } else if (((ModulesAdapter.ViewHolder) moduleHolder).isInBrochureVideoBanner()) {
                        OfferCollection.Block.Module module = ((ModulesAdapter.ViewHolder) moduleHolder).getModule();
                        bannerVisibleListener.onInBrochureVideoBannerVisible(blockHolder.getBlockNumber(),
                                module.bannerPosition, module.bannerTitle);
                    } else if (((ModulesAdapter.ViewHolder) moduleHolder).isAnimationBanner()) {
                        if (bannerVisibleListener != null) {
                            OfferCollection.Block.Module module = ((ModulesAdapter.ViewHolder) moduleHolder).getModule();
                            bannerVisibleListener.onAnimationBannerVisible(blockHolder
                                            .getBlockNumber(), module.bannerPosition,
                                    module.bannerTitle);
                        }
                    }
                }
                if (isInBrochureVideoBanner(moduleHolder)) {

                    String videoPosition = VideoPlayerUtils.INSTANCE
                            .getVideoPosition(blockHolder.getBlockNumber(),
                                    ((ModulesAdapter.ViewHolder) moduleHolder).getModule().bannerPosition);

                    // On a zero-dy pass the banner in position 1 takes over playback: whatever is
                    // playing is paused first, then this banner's video starts.
                    if (scrollDirection == 0 && ((ModulesAdapter.ViewHolder) moduleHolder).getModule().bannerPosition == 1) {
                        ((ModulesAdapter.ViewHolder) moduleHolder).pauseCurrentlyPlayingVideo();

                        ((ModulesAdapter.ViewHolder) moduleHolder).playVideo(videoPosition);

                        setCurrentlyVisibleVideoHolder(((ModulesAdapter.ViewHolder) moduleHolder), videoPosition);

                    }

                    // While scrolling, a fully visible video banner plays;
                    // setCurrentlyVisibleVideoHolder runs before playVideo, so it records this
                    // holder only if the video was already playing. Scrolling down below half
                    // visible, or scrolling up or still with both edges out of the frame, pauses
                    // it.
                    if (scrollDirection != 0 && bannerState.visible) {

                        setCurrentlyVisibleVideoHolder(((ModulesAdapter.ViewHolder) moduleHolder), videoPosition);

                        ((ModulesAdapter.ViewHolder) moduleHolder).playVideo(videoPosition);

                    } else if (scrollDirection > 0 && getVisiblePercentage(top, bottom) < 0.5) {

                        ((ModulesAdapter.ViewHolder) moduleHolder).pauseVideo(videoPosition);

                    } else if (scrollDirection <= 0 && bannerState.leftView) {

                        ((ModulesAdapter.ViewHolder) moduleHolder).pauseVideo(videoPosition);

                    }

                }

                // Animation banners play while some edge is inside the frame and pause once both
                // are outside; the isPlaying checks avoid redundant play or pause calls.
                if (isAnimationBanner(moduleHolder)) {
                    if (!bannerState.leftView) {

                        playAnimation(moduleHolder);

                    } else {

                        pauseAnimation(moduleHolder);
                    }
                }

                bannerStates.put(bannerNumber, bannerState);
            }

        }
    }

    /**
     * Each item gets an id such as "42$3" for layout product 42 in module position 3, or "-1$3"
     * without a layout product; new ids start as not reported before the item's view is checked.
     */
    private void onProductModuleFound(OfferCollection.Block.Module productModule, int blockNumber,
                                      RecyclerView.ViewHolder holder) {
        if (productModule != null && productModule.items != null) {
            for (OfferCollection.Block.Module.Item item : productModule.items) {
                long layoutProductId = -1L;
                if (item.layoutProduct != null) {
                    layoutProductId = item.layoutProduct.getId();
                }
                String productUniqueId = String.valueOf(layoutProductId)
                        + '$' + (long) productModule.productModulePosition;

                if (!productEligibleForTrack.containsKey(productUniqueId)) {
                    productEligibleForTrack.put(productUniqueId, false);
                }
                if (holder instanceof ModulesAdapter.ViewHolder) {
                    View productModuleView = ((ModulesAdapter.ViewHolder) holder)
                            .getViewForItem(item);
                    trackProductImpression(productModuleView, productUniqueId, item, blockNumber);
                }
            }
        }
    }

    /**
     * Items without a product or layout product are skipped. A fully visible item reports once and
     * sets its flag; the flag is cleared, allowing another report, when the item drops below 70%
     * while isBlockExitingViewport holds, or when both its edges are outside the frame.
     */
    private void trackProductImpression(View productModuleView, String productUniqueId, OfferCollection.Block.Module.Item item, int blockNumber) {
        if (item.product == null
                || item.layoutProduct == null) return;

        int[] blockLocation = new int[2];

        productModuleView.getLocationOnScreen(blockLocation);

        int top = blockLocation[1];
        int bottom = top + productModuleView.getHeight();

        boolean startInsideView = top >= windowFrame.top && top <= windowFrame.bottom;
        boolean endInsideView = bottom > windowFrame.top && bottom <= windowFrame.bottom;
        boolean fullyVisible = startInsideView && endInsideView;
        boolean isOutsideViewport = !startInsideView && !endInsideView;

        // The key was inserted by onProductModuleFound, so this unboxing has a value.
        boolean productTracked = productEligibleForTrack.get(productUniqueId);

        if (fullyVisible && !productEligibleForTrack.get(productUniqueId)) {
            productEligibleForTrack.put(productUniqueId, true);

            if (productVisibleListener != null) {
                Long productId = -1L;
                if (item.layoutProduct != null && item.layoutProduct.getId() != null) {
                    productId = item.layoutProduct.getId();
                }

                String title = "";
                if (item.product != null) {
                    title = item.product.getTitle();
                }

                // The listener gets an empty string rather than a null title.
                if (TextUtils.isEmpty(title)) {
                    title = "";
                }


                productVisibleListener.onProductVisible(productId, title, blockNumber);
            }

        } else if (!fullyVisible && productTracked && isBlockExitingViewport(blockNumber)) {

            if (getVisiblePercentage(top, bottom) < 0.7) {

                productEligibleForTrack.put(productUniqueId, false);

            }
        }

        if (isOutsideViewport && productEligibleForTrack.get(productUniqueId)) {
            productEligibleForTrack.put(productUniqueId, false);
        }
    }

    /**
     * False only when the block is both the first and the last visible block, i.e. the only one
     * inside the frame; otherwise true.
     */
    private boolean isBlockExitingViewport(int blockNumber) {
        return blockNumber != findFirstVisibleBlock() || blockNumber != findLastVisibleBlock();
    }

    private void pauseAnimation(RecyclerView.ViewHolder moduleHolder) {
        if (((ModulesAdapter.ViewHolder) moduleHolder).player != null
                && ((ModulesAdapter.ViewHolder) moduleHolder).player.isPlaying()) {
            ((ModulesAdapter.ViewHolder) moduleHolder).player.pause();
        }
    }

    private void playAnimation(RecyclerView.ViewHolder moduleHolder) {
        if (((ModulesAdapter.ViewHolder) moduleHolder).player != null
                && !((ModulesAdapter.ViewHolder) moduleHolder).player.isPlaying()) {
            ((ModulesAdapter.ViewHolder) moduleHolder).player.play();
        }
    }

    private boolean isAnimationBanner(RecyclerView.ViewHolder moduleHolder) {
        return ((ModulesAdapter.ViewHolder) moduleHolder).isAnimationBanner();
    }

    /**
     * Records the holder only when the shared players map has a player for this position and it is
     * playing; any failed check keeps the previous holder.
     */
    private void setCurrentlyVisibleVideoHolder(ModulesAdapter.ViewHolder holder, String videoPosition) {
        if (OfferCollectionActivity.players == null) return;

        if (OfferCollectionActivity.players.isEmpty()) return;

        if (OfferCollectionActivity.players.get(videoPosition) == null) return;

        if (OfferCollectionActivity.players.get(videoPosition).getPlayer() == null) return;

        if (OfferCollectionActivity.players.get(videoPosition).getPlayer().isPlaying()) {
            currentlyVisbileVideoHolder = holder;
        }
    }

    /**
     * Delegates to the last recorded holder; does nothing before one has been recorded.
     */
    public void playVideo(String videoPosition) {
        if (currentlyVisbileVideoHolder != null) {
            currentlyVisbileVideoHolder.playVideo(videoPosition);
        }
    }

    public void pauseVideo(String videoPosition) {
        if (currentlyVisbileVideoHolder != null) {
            currentlyVisbileVideoHolder.pauseVideo(videoPosition);
        }
    }


    private boolean isInBrochureVideoBanner(RecyclerView.ViewHolder moduleHolder) {
        return ((ModulesAdapter.ViewHolder) moduleHolder).isInBrochureVideoBanner();
    }

    /**
     * Fraction of the span inside the frame, 0 to 1: top 100 and bottom 300 against a frame from
     * 200 to 1000 gives 100 / 200 = 0.5.
     */
    private float getVisiblePercentage(int top, int bottom) {
        int visibleTop = Math.max(top, windowFrame.top);
        int visibleBottom = Math.min(bottom, windowFrame.bottom);
        int visibleHeight = Math.max(visibleBottom - visibleTop, 0);
        return visibleHeight / (float) (bottom - top);
    }

    /**
     * Pins the tracked block to 0 at the top of the list, restarting the timer only when it was on
     * a later block.
     */
    private void onReachedTop() {
        if(currentlyTrackedBlock <= 0) return;

        timer.restartTimer();
        currentlyTrackedBlock = 0;
    }

    /**
     * Pins the tracked block to the last index at the bottom, but only while the timer runs, so a
     * stopped timer is not restarted here.
     */
    private void onReachedBottom() {
        if(currentlyTrackedBlock == totalBlocks -1) return;
        if(!timer.isRunning()) return;

        timer.restartTimer();
        currentlyTrackedBlock = totalBlocks -1;
    }

    public interface OnTrackBlockShowTimeListener {
        void trackBlockShowTime(int blockNumber, float blockShowTime);
    }

    public interface OnNextRelatedBrochureShownListener {
        void nextRelatedBrochureShown();
    }

    public interface OnLastProductShownListener {
        void lastProductShown();
    }

    public interface OnMiddleTouchingBlockChangedListener {
        void onMiddleTouchingBlockChanged(int blockNumber);
    }

    public interface OnProductVisibleListener {
        void onProductVisible(long productId, String productTitle, int blockNumber);
    }

    public interface OnBannerVisibleListener {
        void onBannerVisible(int blockNumber, int bannerPosition, String bannerTitle);

        void onInBrochureVideoBannerVisible(int blockNumber, int bannerPosition, String bannerTitle);

        void onAnimationBannerVisible(int blockNumber, int bannerPosition, String bannerTitle);
    }

    public interface OnTrackBlockImpressionListener {
        void onTrackBlockImpression(int blockNumber);
    }

    /**
     * Edge and visibility snapshot of one block from the latest pass, with change flags derived
     * from the previous pass.
     */
    private static class BlockState {
        public boolean startInsideView = false;
        public boolean endInsideView = false;
        public boolean insideView = false;
        public boolean enteredView = false;

        public boolean firstTimeStartInside = false;
        public boolean firstTimeEndInside = false;

        public boolean leftView = false;
        public float visiblePercentage = 0;
        public float viewportUsage = 0;
        public float firstModuleVisiblePercentage = 0;
        public float lastModuleVisiblePercentage = 0;
        public float previousFirstModuleVisiblePercentage = 0;
        public float previousLastModuleVisiblePercentage = 0;

        /**
         * The top edge counts the frame bottom inclusively, the bottom edge excludes the frame
         * top, and overlap needs strict crossing. Frame 200..1000 with block 900..1400: start
         * inside, end not, insideView true, visiblePercentage 100/500 = 0.2, viewportUsage 100/800
         * = 0.125.
         */
        public void update(Rect windowFrame, int top, int bottom) {
            boolean wasOnScreen = insideView;
            boolean wasStartInsideView = startInsideView;
            boolean wasEndInsideView = endInsideView;

            startInsideView = top >= windowFrame.top && top <= windowFrame.bottom;
            endInsideView = bottom > windowFrame.top && bottom <= windowFrame.bottom;
            insideView = bottom > windowFrame.top && top < windowFrame.bottom;
            enteredView = !wasOnScreen && insideView;
            leftView = wasOnScreen && !insideView;
            firstTimeStartInside = !wasStartInsideView && startInsideView;
            firstTimeEndInside = !wasEndInsideView && endInsideView;

            if (insideView) {
                int visibleTop = Math.max(top, windowFrame.top);
                int visibleBottom = Math.min(bottom, windowFrame.bottom);
                int visibleHeight = Math.max(visibleBottom - visibleTop, 0);
                visiblePercentage = visibleHeight / (float) (bottom - top);
                viewportUsage = visibleHeight / (float) windowFrame.height();
            } else {
                visiblePercentage = 0;
                viewportUsage = 0;
            }
        }

        /**
         * The arguments are visible fractions of the first and last modules; the prior values are
         * kept alongside.
         */
        public void updateModulesState(float firstModuleTopPosition, float lastModuleBottomPosition) {
            previousFirstModuleVisiblePercentage = firstModuleVisiblePercentage;
            previousLastModuleVisiblePercentage = lastModuleVisiblePercentage;
            firstModuleVisiblePercentage = firstModuleTopPosition;
            lastModuleVisiblePercentage = lastModuleBottomPosition;
        }

        /**
         * Used when the block has no view; leftView is true only if it overlapped the frame last
         * time. The edge flags keep their previous values.
         */
        public void setNotOnScreen() {
            boolean wasOnScreen = insideView;
            insideView = false;
            enteredView = false;
            leftView = wasOnScreen;
            visiblePercentage = 0;
            viewportUsage = 0;
            firstModuleVisiblePercentage = 0;
            lastModuleVisiblePercentage = 0;
            previousFirstModuleVisiblePercentage = 0;
            previousLastModuleVisiblePercentage = 0;
        }
    }

    /**
     * visible means both edges inside, i.e. fully visible; fullyEnteredView marks the pass it
     * became so; leftView means neither edge is inside.
     */
    private static class BannerState {
        private boolean visible = false;
        private boolean fullyEnteredView = false;
        private boolean leftView = false;

        public void update(Rect windowFrame, int top, int bottom) {
            boolean startInsideView = top >= windowFrame.top && top <= windowFrame.bottom;
            boolean endInsideView = bottom > windowFrame.top && bottom <= windowFrame.bottom;
            boolean wasVisible = visible;

            visible = startInsideView && endInsideView;

            fullyEnteredView = visible && !wasVisible;
            leftView = !endInsideView && !startInsideView;
        }
    }

    /**
     * Carries the tracked block and timer start across parcelling; writeToParcel and the Parcel
     * constructor must keep the same int-then-long order.
     */
    public static class TrackState implements Parcelable {
        public final int currentBlock;
        public final long currentStartTime;

        public TrackState(int currentBlock, long currentStartTime) {
            this.currentBlock = currentBlock;
            this.currentStartTime = currentStartTime;
        }

        protected TrackState(Parcel in) {
            currentBlock = in.readInt();
            currentStartTime = in.readLong();
        }

        public static final Creator<TrackState> CREATOR = new Creator<TrackState>() {
            @Override
            public TrackState createFromParcel(Parcel in) {
                return new TrackState(in);
            }

            @Override
            public TrackState[] newArray(int size) {
                return new TrackState[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(currentBlock);
            dest.writeLong(currentStartTime);
        }
    }

    /**
     * Whether the top and bottom edges have been inside the frame since the last impression.
     */
    private class BlockBrowsedState {
        private boolean top, bottom;

        BlockBrowsedState() {
            this.top = false;
            this.bottom = false;
        }

        BlockBrowsedState(boolean top, boolean bottom) {
            this.bottom = bottom;
            this.top = top;
        }
    }

    /**
     * Zero in either field means not set; a report needs the start set and the end unset.
     */
    private class BlockBrowsedDurationState {
        private long startTime, endTime;

        BlockBrowsedDurationState() {
            this.startTime = 0;
            this.endTime = 0;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

    }
}
