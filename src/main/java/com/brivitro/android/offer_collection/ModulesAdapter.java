/*
 * Shows the modules of one block of an offer collection in a RecyclerView, using one layout per
 * module kind: product grids of up to four views, image banners, looping muted animation banners,
 * in-brochure video banners and HTML legal text. The adapter scans the module list once for the
 * first and last products module and passes those positions, plus first and last list positions,
 * to each holder at bind time. Video banners share state with OfferCollectionActivity through
 * three static maps keyed by the string from VideoPlayerUtils.getVideoPosition(block,
 * bannerPosition): players, holders and videoPlayedDuration. Binding creates a player, registers
 * it and seeks to any saved position; detaching saves the position and unregisters the holder.
 * Mute state is one global flag in VideoPlayerUtils, and play requests are refused while any
 * player is playing or marked ready to play.
 */
package com.brivitro.android.offer_collection;

import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.TracksInfo;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.video.VideoSize;
import com.brivitro.android.R;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.offer_collection.videoplayer.VideoPlayer;
import com.brivitro.android.offer_collection.videoplayer.VideoPlayerUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Keeps the caller's module list by reference and reads its size on every getItemCount and bind
 * call, while the products-module positions are fixed when the constructor runs.
 */
public class ModulesAdapter extends RecyclerView.Adapter<ModulesAdapter.ViewHolder> {
    /**
     * Called when a product is tapped while its clickout button is disabled, either on the product
     * view, its info button or a click-like tap on its image slider.
     */
    public interface OnItemClickListener {
        void onItemClick(OfferCollection.Block.Module.Item item);
    }

    public interface OnBannerClickListener {
        void onBannerClick(String url, int blockNumber, int bannerPosition, String bannerTitle);
        void onAnimationBannerClick(String clickoutUrl, int blockNumber, int bannerPosition, String bannerTitle);
        void onLegalTextLinkClick(String url);
    }

    /**
     * Receives each newly built animation-banner ExoPlayer after its analytics listener is
     * attached but before media is set and prepare() is called.
     */
    public interface AnimationBannerListener {
        void onSetupCompleted(ExoPlayer player);
    }

    /**
     * This field and the block number and listeners below are only passed on, unchanged, to every
     * ViewHolder that onCreateViewHolder builds.
     */
    private final Brochure brochure;
    private final int block;
    public final List<OfferCollection.Block.Module> modules;
    private final OnItemClickListener itemClickListener;
    private final OnBannerClickListener bannerClickListener;
    private final AnimationBannerListener animationBannerListener;
    private final ClickoutButton.OnClickoutButtonClickListener clickoutButtonClickListener;

    /**
     * Index of the first module whose layoutModule is a ProductsModule, or modules.size() when
     * there is none; the last-position field is -1 when there is none. With five modules where
     * only indices 1 and 3 are products modules, these are 1 and 3, and no bound position can
     * match the "none" values.
     */
    private final int firstProductsModulePosition;
    private final int lastProductsModulePosition;

    /**
     * Flips to true on the first onBindViewHolder call, so MODULE_LIST_SETUP_COMPLETED is
     * published once per adapter instance, not once per bind.
     */
    private boolean isListViewSetupCompleted = false;

    public ModulesAdapter(List<OfferCollection.Block.Module> modules,
            Brochure brochure,
            int block,
            OnItemClickListener itemClickListener,
            OnBannerClickListener bannerClickListener,
            AnimationBannerListener animationBannerListener,
            ClickoutButton.OnClickoutButtonClickListener clickoutButtonClickListener)
    {
        this.modules = modules;
        this.brochure = brochure;
        this.block = block;
        this.itemClickListener = itemClickListener;
        this.bannerClickListener = bannerClickListener;
        this.animationBannerListener = animationBannerListener;
        this.clickoutButtonClickListener = clickoutButtonClickListener;

        // The scans need mutable loop counters, while the fields are final and may be assigned
        // only once, so the results are kept in locals and copied to the fields at the end.
        int firstProductsModulePosition, lastProductsModulePosition;

        // Walks forward and stops at the first match; with no match the loop runs out and leaves
        // the counter equal to modules.size().
        for (firstProductsModulePosition = 0; firstProductsModulePosition < modules.size(); firstProductsModulePosition += 1) {
            if (modules.get(firstProductsModulePosition).layoutModule instanceof Brochure.Layout.Page.ProductsModule) {
                break;
            }
        }

        // Walks backward from the last index; with no match, or with an empty list, the counter
        // ends at -1.
        for (lastProductsModulePosition = modules.size() - 1; lastProductsModulePosition >= 0; lastProductsModulePosition -= 1) {
            if (modules.get(lastProductsModulePosition).layoutModule instanceof Brochure.Layout.Page.ProductsModule) {
                break;
            }
        }

        this.firstProductsModulePosition = firstProductsModulePosition;
        this.lastProductsModulePosition = lastProductsModulePosition;
    }

    /**
     * Returns the layout resource id itself as the view type, so onCreateViewHolder can inflate it
     * directly and the ViewHolder constructor can tell banner layouts from product layouts by that
     * id.
     */
    @Override
    public int getItemViewType(int position) {
        Brochure.Layout.Page.Module layoutModule = modules.get(position).layoutModule;
        if (layoutModule instanceof Brochure.Layout.Page.SingleProductModule) {
            return R.layout.item_offer_collection_single_product_module;
        } else if (layoutModule instanceof Brochure.Layout.Page.DoubleProductModule) {
            return R.layout.item_offer_collection_double_product_module;
        } else if (layoutModule instanceof Brochure.Layout.Page.ThreeProductsModule) {
            return R.layout.item_offer_collection_three_product_module;
        } else if (layoutModule instanceof Brochure.Layout.Page.FourProductsModule) {
            return R.layout.item_offer_collection_four_product_module;
        } else if (layoutModule instanceof Brochure.Layout.Page.BannerModule) {
            return R.layout.item_offer_collection_banner;
        } else if (layoutModule instanceof Brochure.Layout.Page.InBrochureVideoBannerModule) {
            return R.layout.item_offer_collection_in_brochure_video_banner;
        } else if (layoutModule instanceof Brochure.Layout.Page.AnimationBannerModule) {
            return R.layout.item_offer_collection_animation_banner;
        } else if (layoutModule instanceof Brochure.Layout.Page.LegalTextModule) {
            return R.layout.item_offer_collection_legal_text;
        } else {
            // A module of any kind not checked above stops the list with a RuntimeException, so a
            // new module kind needs a layout here and a branch in ViewHolder.setModule.
            throw new RuntimeException("Missing handling of " + layoutModule.getClass());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view to the parent itself; the
        // parent is still passed so the layout params from the XML are kept.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(viewType, v, brochure, block, itemClickListener, bannerClickListener, animationBannerListener, clickoutButtonClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // setModule runs before the position flags are written, so binding itself never sees them;
        // they are only read later through the holder's getters.
        holder.setModule(modules.get(position));
        holder.setIsFirstModule(position == 0);
        holder.setIsLastModule(position == modules.size() - 1);
        holder.setIsFirstProductsModule(position == firstProductsModulePosition);
        holder.setIsLastProductsModule(position == lastProductsModulePosition);

        // The event is published from inside the first bind, so listeners learn that rows are
        // being bound, not that every row is on screen.
        if (!isListViewSetupCompleted) {
            isListViewSetupCompleted = true;
            OfferCollectionEventEmitter.INSTANCE.publishEvent(OfferCollectionEvent.MODULE_LIST_SETUP_COMPLETED);
        }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        // clear(), unlike dispose(), disposes the subscriptions made during the last bind but
        // leaves the container usable, which the holder needs when it is bound again.
        holder.disposables.clear();
    }

    /**
     * A video banner saves its playback position before its holder is removed from the shared map;
     * its VideoPlayer stays in the players map. An animation banner's ExoPlayer is released and
     * cleared, and a new one is built only when the holder is bound again through setModule.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        if (holder.isInBrochureVideoBanner() ) {
            // The key is built from the same block and bannerPosition that
            // setInBrochureVideoBanner used, so it finds the entries stored during bind.
            String blockBannerPosition = VideoPlayerUtils.INSTANCE.getVideoPosition(holder.block, holder.module.bannerPosition);
            saveCurrentPositionOfVideo(blockBannerPosition);
            removeOldVideoBannerHolders(blockBannerPosition);
        }

        if (holder.isAnimationBanner()) {
            if (holder.player != null) {
                holder.player.release();
                holder.player = null;
            }
        }

        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Removes only this banner's holder from the shared holders map and does nothing when that map
     * is null or empty.
     */
    private void removeOldVideoBannerHolders(String blockBannerPosition) {
        if (OfferCollectionActivity.holders != null) {
            if (!OfferCollectionActivity.holders.isEmpty()) {
                OfferCollectionActivity.holders.remove(blockBannerPosition);
            }
        }
    }

    /**
     * Stores the current playback position in milliseconds for the key, which seekPlayerToDuration
     * reads on the next bind of the same banner. For example, a banner detached 12,500 ms in
     * stores 12500 and resumes there; each guard below skips the save when a map, entry or inner
     * player is missing.
     */
    private void saveCurrentPositionOfVideo(String blockBannerPosition) {
        if (OfferCollectionActivity.videoPlayedDuration == null) {
            return;
        }

        if (OfferCollectionActivity.players == null) {
            return;
        }

        if (OfferCollectionActivity.players.isEmpty()) {
            return;
        }

        if (OfferCollectionActivity.players.get(blockBannerPosition) == null) {
            return;
        }

        if (OfferCollectionActivity.players.get(blockBannerPosition).getPlayer() == null) {
            return;
        }

        long currentPlayedDuration = OfferCollectionActivity.players.get(blockBannerPosition).getPlayer().getCurrentPosition();

        OfferCollectionActivity.videoPlayedDuration.put(blockBannerPosition,currentPlayedDuration);
    }

    @Override
    public int getItemCount() {
        return modules.size();
    }

    /**
     * One holder per inflated row. Its layout is fixed when it is created, while the module,
     * position flags, banner players and click listeners are replaced on each bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * These four flags are written by the adapter on every bind and are only read through the
         * public getters further down.
         */
        private boolean isFirstModule;
        private boolean isLastModule;
        private boolean isFirstProductsModule;
        private boolean isLastProductsModule;
        /**
         * Product views found in ITEM_IDS order; the index of a view here matches the index of the
         * module item it shows, and the list is empty for banner layouts.
         */
        private final List<OfferCollectionProductView> items;
        /**
         * Holds the subscriptions OfferCollectionProductView.setItem makes for this bind, and is
         * cleared by the adapter when the holder is recycled.
         */
        private final CompositeDisposable disposables = new CompositeDisposable();

        private final Brochure brochure;
        private final int block;
        private final OnItemClickListener itemClickListener;
        private final OnBannerClickListener bannerClickListener;
        private final AnimationBannerListener animationBannerListener;
        private final ClickoutButton.OnClickoutButtonClickListener clickoutButtonClickListener;
        private OfferCollection.Block.Module module;
        /**
         * The order of these ids decides which view shows which item: module item 0 goes to
         * item_one, item 1 to item_two, and so on.
         */
        private static final int[] ITEM_IDS = new int[] {R.id.item_one, R.id.item_two, R.id.item_three, R.id.item_four};
        /**
         * Set from the animation banner's getUrl(), the same URL the animation player plays, and
         * only when that URL is non-empty; the banner's getClickoutUrl() is used in
         * setItemClickListener instead.
         */
        public String clickoutUrl;
        /**
         * The animation banner's ExoPlayer: null until initializeAnimationPlayer builds it, and
         * released and set back to null by the adapter when the row leaves the window.
         */
        public ExoPlayer player;

        /**
         * The three banner layouts return before the lookup, so their items list stays empty.
         * Other layouts collect views in ITEM_IDS order and stop at the first id the layout lacks,
         * so a layout holding only item_one and item_two gives a list of two; a layout without
         * item_one, such as a text-only row, gives an empty list.
         */
        public ViewHolder(int layoutId,
                View itemView,
                Brochure brochure,
                int block,
                OnItemClickListener itemClickListener,
                OnBannerClickListener bannerClickListener,
                AnimationBannerListener animationBannerListener,
                ClickoutButton.OnClickoutButtonClickListener clickoutButtonClickListener)
        {
            super(itemView);
            this.brochure = brochure;
            this.block = block;
            this.itemClickListener = itemClickListener;
            this.bannerClickListener = bannerClickListener;
            this.animationBannerListener = animationBannerListener;
            this.clickoutButtonClickListener = clickoutButtonClickListener;

            items = new ArrayList<>();

            if (layoutId == R.layout.item_offer_collection_banner || layoutId == R.layout.item_offer_collection_in_brochure_video_banner
                    || layoutId == R.layout.item_offer_collection_animation_banner) {
                return;
            }

            for (int id : ITEM_IDS) {
                OfferCollectionProductView item = itemView.findViewById(id);
                if (item == null) {
                    return;
                }

                items.add(item);
            }
        }

        /**
         * Sets the click listener only when the banner has a URL and clears it otherwise, because
         * a recycled row can still carry the listener of the banner it showed before. The position
         * passed to the listener is the module's bannerPosition, not the adapter position.
         */
        private void setBanner(Brochure.Layout.Page.BannerModule banner, int position) {
            View itemView = this.itemView;
            SimpleDraweeView imageView = itemView.findViewById(R.id.banner);

            if (banner.getUrl() != null) {
                itemView.setOnClickListener(v -> {
                    if (bannerClickListener != null) {
                        bannerClickListener.onBannerClick(banner.getUrl(), block, position, banner.getTitle());
                    }
                });
            } else {
                itemView.setOnClickListener(null);
            }

            // The SimpleDraweeView loads the image from the URL string; this runs whether or not a
            // click target was set.
            imageView.setImageURI(banner.getImageUrl());
        }

        /**
         * A null or empty media URL shows the error view and hides the player instead of building
         * one, and the click listener is set up in both cases.
         */
        private void setAnimationBanner(Brochure.Layout.Page.AnimationBannerModule banner, int position) {
            if(!TextUtils.isEmpty(banner.getUrl())) {
                clickoutUrl = banner.getUrl();
                initializeAnimationPlayer(banner.getUrl());
            } else {
                itemView.findViewById(R.id.animation_banner_error).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.animation_banner).setVisibility(View.GONE);
            }

            setItemClickListener(banner, position);
        }

        /**
         * Builds a new ExoPlayer on each call and stores it in the player field. The order is
         * fixed: the player is attached to the view and gets its analytics listener, the
         * AnimationBannerListener is told, and only then are media set, the player prepared and
         * played, so no event from preparation is missed.
         */
        public void initializeAnimationPlayer(String url) {
            final PlayerView animationBanner = itemView.findViewById(R.id.animation_banner);
            final View animationBannerError = itemView.findViewById(R.id.animation_banner_error);

            // Fixed-width resizing keeps the view as wide as its parent and sizes its height from
            // the video's aspect ratio.
            animationBanner.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);

            player = new ExoPlayer.Builder(itemView.getContext()).build();

            animationBanner.setPlayer(player);

            MediaItem mediaItem = MediaItem.fromUri(Uri.parse(url));

            // Attached before prepare() so that an error raised while loading the media already
            // reaches the listener and can swap in the error view.
            setAnalyticsListener(player, animationBanner, animationBannerError);

            if (animationBannerListener != null) {
                animationBannerListener.onSetupCompleted(player);
            }

            // The banner plays silent and loops its single item forever;
            // scale-to-fit-with-cropping fills the surface and crops any overflow instead of
            // leaving bars.
            player.setVolume(0f);
            player.setMediaItem(mediaItem);
            player.setRepeatMode(Player.REPEAT_MODE_ONE);
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            player.prepare();
            player.play();
        }

        /**
         * Only onPlayerError adds behavior: when VideoPlayer.isVideoUrlBroken accepts the error,
         * the player view is hidden and the error view shown. Errors it does not accept leave both
         * views as they are.
         */
        private void setAnalyticsListener(ExoPlayer player, PlayerView animationBanner, View animationBannerError) {
            player.addAnalyticsListener(new AnalyticsListener() {
                @Override
                public void onPlayerError(EventTime eventTime, PlaybackException error) {
                    AnalyticsListener.super.onPlayerError(eventTime, error);
                    if (VideoPlayer.isVideoUrlBroken(error)){
                        animationBanner.setVisibility(View.GONE);
                        animationBannerError.setVisibility(View.VISIBLE);
                    }
                }

                // This override and every one after it only forwards to the AnalyticsListener
                // default method with the same arguments, so none of them changes how the player
                // or views behave.
                @Override
                public void onPlaybackStateChanged(EventTime eventTime, int state) {
                    AnalyticsListener.super.onPlaybackStateChanged(eventTime, state);
                }

                @Override
                public void onPlayWhenReadyChanged(EventTime eventTime, boolean playWhenReady, int reason) {
                    AnalyticsListener.super.onPlayWhenReadyChanged(eventTime, playWhenReady, reason);
                }

                @Override
                public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
                    AnalyticsListener.super.onPlayerStateChanged(eventTime, playWhenReady, playbackState);
                }

                @Override
                public void onPlaybackSuppressionReasonChanged(EventTime eventTime, int playbackSuppressionReason) {
                    AnalyticsListener.super.onPlaybackSuppressionReasonChanged(eventTime, playbackSuppressionReason);
                }

                @Override
                public void onIsPlayingChanged(EventTime eventTime, boolean isPlaying) {
                    AnalyticsListener.super.onIsPlayingChanged(eventTime, isPlaying);
                }

                @Override
                public void onRepeatModeChanged(EventTime eventTime, int repeatMode) {
                    AnalyticsListener.super.onRepeatModeChanged(eventTime, repeatMode);
                }

                @Override
                public void onShuffleModeChanged(EventTime eventTime, boolean shuffleModeEnabled) {
                    AnalyticsListener.super.onShuffleModeChanged(eventTime, shuffleModeEnabled);
                }

                @Override
                public void onAvailableCommandsChanged(EventTime eventTime, Player.Commands availableCommands) {
                    AnalyticsListener.super.onAvailableCommandsChanged(eventTime, availableCommands);
                }

                @Override
                public void onPositionDiscontinuity(EventTime eventTime, @Player.DiscontinuityReason int reason) {
                    AnalyticsListener.super.onPositionDiscontinuity(eventTime, reason);
                }

                @Override
                public void onSeekStarted(EventTime eventTime) {
                    AnalyticsListener.super.onSeekStarted(eventTime);
                }

                @Override
                public void onSeekProcessed(EventTime eventTime) {
                    AnalyticsListener.super.onSeekProcessed(eventTime);
                }

                @Override
                public void onPositionDiscontinuity(EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                    AnalyticsListener.super.onPositionDiscontinuity(eventTime, oldPosition, newPosition, reason);
                }

                @Override
                public void onSeekBackIncrementChanged(EventTime eventTime, long seekBackIncrementMs) {
                    AnalyticsListener.super.onSeekBackIncrementChanged(eventTime, seekBackIncrementMs);
                }

                @Override
                public void onSeekForwardIncrementChanged(EventTime eventTime, long seekForwardIncrementMs) {
                    AnalyticsListener.super.onSeekForwardIncrementChanged(eventTime, seekForwardIncrementMs);
                }

                @Override
                public void onMaxSeekToPreviousPositionChanged(EventTime eventTime, long maxSeekToPreviousPositionMs) {
                    AnalyticsListener.super.onMaxSeekToPreviousPositionChanged(eventTime, maxSeekToPreviousPositionMs);
                }

                @Override
                public void onPlaybackParametersChanged(EventTime eventTime, PlaybackParameters playbackParameters) {
                    AnalyticsListener.super.onPlaybackParametersChanged(eventTime, playbackParameters);
                }

                @Override
                public void onTimelineChanged(EventTime eventTime, int reason) {
                    AnalyticsListener.super.onTimelineChanged(eventTime, reason);
                }

                @Override
                public void onPlayerReleased(EventTime eventTime) {
                    AnalyticsListener.super.onPlayerReleased(eventTime);
                }

                @Override
                public void onEvents(Player player, Events events) {
                    AnalyticsListener.super.onEvents(player, events);
                }

                @Override
                public void onMediaItemTransition(EventTime eventTime, @Nullable MediaItem mediaItem, int reason) {
                    AnalyticsListener.super.onMediaItemTransition(eventTime, mediaItem, reason);
                }

                @Override
                public void onTracksChanged(EventTime eventTime, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                    AnalyticsListener.super.onTracksChanged(eventTime, trackGroups, trackSelections);
                }

                @Override
                public void onTracksInfoChanged(EventTime eventTime, TracksInfo tracksInfo) {
                    AnalyticsListener.super.onTracksInfoChanged(eventTime, tracksInfo);
                }

                @Override
                public void onIsLoadingChanged(EventTime eventTime, boolean isLoading) {
                    AnalyticsListener.super.onIsLoadingChanged(eventTime, isLoading);
                }

                @Override
                public void onLoadingChanged(EventTime eventTime, boolean isLoading) {
                    AnalyticsListener.super.onLoadingChanged(eventTime, isLoading);
                }

                @Override
                public void onLoadStarted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                    AnalyticsListener.super.onLoadStarted(eventTime, loadEventInfo, mediaLoadData);
                }

                @Override
                public void onLoadCompleted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                    AnalyticsListener.super.onLoadCompleted(eventTime, loadEventInfo, mediaLoadData);
                }

                @Override
                public void onLoadCanceled(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                    AnalyticsListener.super.onLoadCanceled(eventTime, loadEventInfo, mediaLoadData);
                }

                @Override
                public void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
                    AnalyticsListener.super.onLoadError(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled);
                }

                @Override
                public void onDownstreamFormatChanged(EventTime eventTime, MediaLoadData mediaLoadData) {
                    AnalyticsListener.super.onDownstreamFormatChanged(eventTime, mediaLoadData);
                }

                @Override
                public void onUpstreamDiscarded(EventTime eventTime, MediaLoadData mediaLoadData) {
                    AnalyticsListener.super.onUpstreamDiscarded(eventTime, mediaLoadData);
                }

                @Override
                public void onBandwidthEstimate(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
                    AnalyticsListener.super.onBandwidthEstimate(eventTime, totalLoadTimeMs, totalBytesLoaded, bitrateEstimate);
                }

                @Override
                public void onMetadata(EventTime eventTime, Metadata metadata) {
                    AnalyticsListener.super.onMetadata(eventTime, metadata);
                }

                @Override
                public void onDecoderEnabled(EventTime eventTime, int trackType, DecoderCounters decoderCounters) {
                    AnalyticsListener.super.onDecoderEnabled(eventTime, trackType, decoderCounters);
                }

                @Override
                public void onDecoderInitialized(EventTime eventTime, int trackType, String decoderName, long initializationDurationMs) {
                    AnalyticsListener.super.onDecoderInitialized(eventTime, trackType, decoderName, initializationDurationMs);
                }

                @Override
                public void onDecoderInputFormatChanged(EventTime eventTime, int trackType, Format format) {
                    AnalyticsListener.super.onDecoderInputFormatChanged(eventTime, trackType, format);
                }

                @Override
                public void onAudioEnabled(EventTime eventTime, DecoderCounters decoderCounters) {
                    AnalyticsListener.super.onAudioEnabled(eventTime, decoderCounters);
                }

                @Override
                public void onAudioDecoderInitialized(EventTime eventTime, String decoderName, long initializationDurationMs) {
                    AnalyticsListener.super.onAudioDecoderInitialized(eventTime, decoderName, initializationDurationMs);
                }

                @Override
                public void onAudioInputFormatChanged(EventTime eventTime, Format format) {
                    AnalyticsListener.super.onAudioInputFormatChanged(eventTime, format);
                }

                @Override
                public void onAudioPositionAdvancing(EventTime eventTime, long playoutStartSystemTimeMs) {
                    AnalyticsListener.super.onAudioPositionAdvancing(eventTime, playoutStartSystemTimeMs);
                }

                @Override
                public void onAudioSessionIdChanged(EventTime eventTime, int i) {
                    AnalyticsListener.super.onAudioSessionIdChanged(eventTime, i);
                }

                @Override
                public void onAudioAttributesChanged(EventTime eventTime, AudioAttributes audioAttributes) {
                    AnalyticsListener.super.onAudioAttributesChanged(eventTime, audioAttributes);
                }

                @Override
                public void onSkipSilenceEnabledChanged(EventTime eventTime, boolean skipSilenceEnabled) {
                    AnalyticsListener.super.onSkipSilenceEnabledChanged(eventTime, skipSilenceEnabled);
                }

                @Override
                public void onVolumeChanged(EventTime eventTime, float volume) {
                    AnalyticsListener.super.onVolumeChanged(eventTime, volume);
                }

                @Override
                public void onAudioSinkError(EventTime eventTime, Exception audioSinkError) {
                    AnalyticsListener.super.onAudioSinkError(eventTime, audioSinkError);
                }

                @Override
                public void onAudioUnderrun(EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
                    AnalyticsListener.super.onAudioUnderrun(eventTime, bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
                }

                @Override
                public void onDecoderDisabled(EventTime eventTime, int trackType, DecoderCounters decoderCounters) {
                    AnalyticsListener.super.onDecoderDisabled(eventTime, trackType, decoderCounters);
                }

                @Override
                public void onAudioDisabled(EventTime eventTime, DecoderCounters decoderCounters) {
                    AnalyticsListener.super.onAudioDisabled(eventTime, decoderCounters);
                }

                @Override
                public void onDrmSessionAcquired(EventTime eventTime) {
                    AnalyticsListener.super.onDrmSessionAcquired(eventTime);
                }

                @Override
                public void onDrmKeysLoaded(EventTime eventTime) {
                    AnalyticsListener.super.onDrmKeysLoaded(eventTime);
                }

                @Override
                public void onDrmSessionManagerError(EventTime eventTime, Exception error) {
                    AnalyticsListener.super.onDrmSessionManagerError(eventTime, error);
                }

                @Override
                public void onDrmKeysRestored(EventTime eventTime) {
                    AnalyticsListener.super.onDrmKeysRestored(eventTime);
                }

                @Override
                public void onDrmKeysRemoved(EventTime eventTime) {
                    AnalyticsListener.super.onDrmKeysRemoved(eventTime);
                }

                @Override
                public void onDrmSessionReleased(EventTime eventTime) {
                    AnalyticsListener.super.onDrmSessionReleased(eventTime);
                }

                @Override
                public void onDrmSessionAcquired(EventTime eventTime, int state) {
                    AnalyticsListener.super.onDrmSessionAcquired(eventTime, state);
                }

                @Override
                public void onVideoEnabled(EventTime eventTime, DecoderCounters decoderCounters) {
                    AnalyticsListener.super.onVideoEnabled(eventTime, decoderCounters);
                }

                @Override
                public void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializationDurationMs) {
                    AnalyticsListener.super.onVideoDecoderInitialized(eventTime, decoderName, initializationDurationMs);
                }

                @Override
                public void onVideoInputFormatChanged(EventTime eventTime, Format format) {
                    AnalyticsListener.super.onVideoInputFormatChanged(eventTime, format);
                }

                @Override
                public void onDroppedVideoFrames(EventTime eventTime, int droppedFrames, long elapsedMs) {
                    AnalyticsListener.super.onDroppedVideoFrames(eventTime, droppedFrames, elapsedMs);
                }

                @Override
                public void onVideoDisabled(EventTime eventTime, DecoderCounters decoderCounters) {
                    AnalyticsListener.super.onVideoDisabled(eventTime, decoderCounters);
                }

                @Override
                public void onVideoFrameProcessingOffset(EventTime eventTime, long totalProcessingOffsetUs, int frameCount) {
                    AnalyticsListener.super.onVideoFrameProcessingOffset(eventTime, totalProcessingOffsetUs, frameCount);
                }

                @Override
                public void onRenderedFirstFrame(EventTime eventTime, Object output, long renderTimeMs) {
                    AnalyticsListener.super.onRenderedFirstFrame(eventTime, output, renderTimeMs);
                }

                @Override
                public void onVideoCodecError(EventTime eventTime, Exception videoCodecError) {
                    AnalyticsListener.super.onVideoCodecError(eventTime, videoCodecError);
                }

                @Override
                public void onAudioCodecError(EventTime eventTime, Exception audioCodecError) {
                    AnalyticsListener.super.onAudioCodecError(eventTime, audioCodecError);
                }

                @Override
                public void onVideoSizeChanged(EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                    AnalyticsListener.super.onVideoSizeChanged(eventTime, width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
                }

                @Override
                public void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {
                    AnalyticsListener.super.onVideoSizeChanged(eventTime, videoSize);
                }

                @Override
                public void onSurfaceSizeChanged(EventTime eventTime, int width, int height) {
                    AnalyticsListener.super.onSurfaceSizeChanged(eventTime, width, height);
                }

                @Override
                public void onPlaylistMetadataChanged(EventTime eventTime, MediaMetadata playlistMetadata) {
                    AnalyticsListener.super.onPlaylistMetadataChanged(eventTime, playlistMetadata);
                }

                @Override
                public void onMediaMetadataChanged(EventTime eventTime, MediaMetadata mediaMetadata) {
                    AnalyticsListener.super.onMediaMetadataChanged(eventTime, mediaMetadata);
                }

                @Override
                public void onAudioInputFormatChanged(EventTime eventTime, Format inputFormat, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
                    AnalyticsListener.super.onAudioInputFormatChanged(eventTime, inputFormat, decoderReuseEvaluation);
                }

                @Override
                public void onAudioDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
                    AnalyticsListener.super.onAudioDecoderInitialized(eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
                }

                @Override
                public void onAudioDecoderReleased(EventTime eventTime, String decoderName) {
                    AnalyticsListener.super.onAudioDecoderReleased(eventTime, decoderName);
                }

                @Override
                public void onVideoInputFormatChanged(EventTime eventTime, Format inputFormat, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
                    AnalyticsListener.super.onVideoInputFormatChanged(eventTime, inputFormat, decoderReuseEvaluation);
                }

                @Override
                public void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
                    AnalyticsListener.super.onVideoDecoderInitialized(eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
                }

                @Override
                public void onVideoDecoderReleased(EventTime eventTime, String decoderName) {
                    AnalyticsListener.super.onVideoDecoderReleased(eventTime, decoderName);
                }
            });
        }

        /**
         * The clickout URL is normalized once at bind time and captured by the lambda, so later
         * taps use that value; with no clickout URL any earlier listener is cleared so a recycled
         * row does not keep it.
         */
        private void setItemClickListener(Brochure.Layout.Page.AnimationBannerModule banner, int position) {
            if (banner.getClickoutUrl() != null) {
                String clickOutUrl = getValidUri(banner.getClickoutUrl());

                itemView.setOnClickListener(v -> {
                    if (bannerClickListener != null) {
                        bannerClickListener.onAnimationBannerClick(clickOutUrl, block, position, banner.getTitle());
                    }
                });
            } else {
                itemView.setOnClickListener(null);
            }
        }

        /**
         * Only the exact lowercase schemes "http" and "https" pass; a string without a scheme,
         * such as "store/page", parses with a null scheme, and "HTTPS" in capitals fails too.
         */
        private boolean isUrlSchemeValid(String clickoutUrl) {
            Uri uri = Uri.parse(clickoutUrl);
          return "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
        }

        // Urls without an http(s) scheme get an https:// prefix
        private String getValidUri(String clickoutUrl) {
            if (isUrlSchemeValid(clickoutUrl)) {
                return clickoutUrl;
            } else {
                clickoutUrl = getUrlWithValideScheme(clickoutUrl);
                return clickoutUrl;
            }
        }

        private String getUrlWithValideScheme(String clickoutUrl) {
            StringBuilder clickoutUrlWithValideScheme = new StringBuilder("https://" + clickoutUrl);
            return clickoutUrlWithValideScheme.toString();
        }

        /**
         * Null or empty text returns before the view is touched, so its visibility stays as the
         * layout or an earlier bind left it. Otherwise the HTML is parsed in legacy mode, copied
         * into a mutable builder so its URL spans can be swapped, and LinkMovementMethod is set,
         * without which a ClickableSpan would never receive taps.
         */
        private void setLegalText(Brochure.Layout.Page.LegalTextModule legalText) {
            if (legalText == null || legalText.getText() == null || TextUtils.isEmpty(legalText.getText())) {
                return;
            }

            TextView legalTextView = itemView.findViewById(R.id.legal_text);
            legalTextView.setVisibility(View.VISIBLE);
            Spanned formattedText = Utils.fromHtml(legalText.getText(), Html.FROM_HTML_MODE_LEGACY);
            SpannableStringBuilder spannable = new SpannableStringBuilder(formattedText);
            // Covering the whole text from 0 to its length collects every link the HTML produced,
            // in one array.
            addClickListenerToUrl(spannable.getSpans(0, formattedText.length(), URLSpan.class),spannable);
            legalTextView.setText(spannable);
            legalTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        /**
         * Swaps each URL span in turn; an HTML text with no links leaves the array empty and the
         * text unchanged.
         */
        private void addClickListenerToUrl(URLSpan[] spans, SpannableStringBuilder spannable) {
            for (URLSpan span : spans) {
                makeLinkClickable(spannable, span);
            }
        }

        /**
         * Puts a ClickableSpan on the same range with the same flags and removes the URLSpan, so a
         * tap reports the link's URL to onLegalTextLinkClick instead of URLSpan's own handling.
         * Leaving both on the range would make the handler that runs depend on which span
         * LinkMovementMethod finds first.
         */
        private void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
            int start = strBuilder.getSpanStart(span);
            int end = strBuilder.getSpanEnd(span);
            int flags = strBuilder.getSpanFlags(span);
            ClickableSpan clickable = new ClickableSpan() {
                public void onClick(View view) {
                    bannerClickListener.onLegalTextLinkClick(span.getURL());
                }
            };
            strBuilder.setSpan(clickable, start, end, flags);
            strBuilder.removeSpan(span);
        }

        /**
         * With a URL, the player is set up first and this holder is then registered under the
         * banner key, so code working from any holder can later reach this row's play and mute
         * buttons. Without a URL only the error view is shown, and nothing is registered.
         */
        private void setInBrochureVideoBanner(Brochure.Layout.Page.InBrochureVideoBannerModule inBrochureVideoBanner, int bannerPosition) {
            if(!TextUtils.isEmpty(inBrochureVideoBanner.getUrl())) {
                initializePlayer(bannerPosition, getPlayerView(), inBrochureVideoBanner);
                String blockBannerPosition = VideoPlayerUtils.INSTANCE.getVideoPosition(block, bannerPosition);
                if(OfferCollectionActivity.holders != null) {
                    OfferCollectionActivity.holders.put(blockBannerPosition,this);
                }
            } else {
                itemView.findViewById(R.id.video_banner_error).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.video_banner).setVisibility(View.GONE);
            }
        }

        /**
         * getVideoPlayer runs before getPlayerVideoStats, and the old player stays in the map
         * until it is replaced further down, so the new player inherits the old stats object.
         * Seeking happens after preparePlayer. Volume and icons are set only after the new player
         * is in the players map, because muteVideo and unmuteVideo do nothing while isPlayerNull
         * is true for the key.
         */
        private void initializePlayer(int bannerPosition, PlayerView bannerView, Brochure.Layout.Page.InBrochureVideoBannerModule inBrochureVideoBanner) {
            String blockBannerPosition = VideoPlayerUtils.INSTANCE.getVideoPosition(block, bannerPosition);
            View videoBannerError = itemView.findViewById(R.id.video_banner_error);
            VideoPlayer player = getVideoPlayer(block, bannerPosition, bannerView, videoBannerError);
            player.videoStats = getPlayerVideoStats(bannerPosition, block);
            player.setMediaItem(Uri.parse(inBrochureVideoBanner.getUrl()));
            player.setBlock(block);
            player.setBannerPosition(bannerPosition);
            player.setBannerTitle(inBrochureVideoBanner.getTitle());
            player.setRepeatMode(Player.REPEAT_MODE_ONE);
            player.preparePlayer();
            seekPlayerToDuration(player, blockBannerPosition);

            if (OfferCollectionActivity.players != null) {
                OfferCollectionActivity.players.put(blockBannerPosition, player);
            }

            setPlayerInitialVolume(VideoPlayerUtils.INSTANCE.getVideoPosition(block, bannerPosition));
            setMuteUnmuteIcon();
            setMuteClickListener(blockBannerPosition);
            setPlayClickListener(blockBannerPosition);
        }

        /**
         * Chooses the icon from the global mute flag, so a freshly bound banner matches every
         * other banner on screen.
         */
        private void setMuteUnmuteIcon() {
            int muteUnmuteIcon = VideoPlayerUtils.INSTANCE.isMuted() ? R.drawable.ic_mute : R.drawable.ic_unmute;
            itemView.findViewById(R.id.offer_collection_video_banner_mute).setBackgroundResource(muteUnmuteIcon);
        }

        /**
         * On a tap with a registered player: a playing video is paused, otherwise every other
         * playing video is paused first, since playVideo refuses while any player is playing or
         * marked ready. A player that is marked ready but not yet playing is not paused by that
         * step, and then playVideo does nothing.
         */
        private void setPlayClickListener(String blockBannerPosition) {
            ImageButton playPauseButton = itemView.findViewById(R.id.offer_collection_video_banner_play);

            playPauseButton.setOnClickListener(v -> {
                if(isPlayerNull(blockBannerPosition)) {
                    return;
                }

                if (!isPlayerRunning(blockBannerPosition)) {
                    pauseCurrentlyPlayingVideo();
                    playVideo(blockBannerPosition);
                } else {
                    pauseVideo(blockBannerPosition);
                }
            });
        }

        /**
         * Flips the global mute flag first and then applies it through muteVideo or unmuteVideo,
         * which update every registered player and every mute icon, not only this row's.
         */
        private void setMuteClickListener(String blockBannerPosition) {
            ImageButton muteButton = itemView.findViewById(R.id.offer_collection_video_banner_mute);

            muteButton.setOnClickListener(v -> {
                if(isPlayerNull(blockBannerPosition)) {
                    return;
                }
                VideoPlayerUtils.INSTANCE.setMuted(!VideoPlayerUtils.INSTANCE.isMuted());

                if (VideoPlayerUtils.INSTANCE.isMuted()) {
                    muteVideo(blockBannerPosition);
                } else {
                    unmuteVideo(blockBannerPosition);
                }
            });
        }

        /**
         * Fixed-width resizing sets the video banner's height from the video's aspect ratio, the
         * same as for animation banners.
         */
        private PlayerView getPlayerView() {
            PlayerView playerView = itemView.findViewById(R.id.video_banner);
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
            return playerView;
        }

        /**
         * Reuses the stats object of the player already registered under this banner key, so
         * counts carry over when a banner is bound again; a missing map, entry or value gives a
         * new, empty VideoStats.
         */
        private VideoPlayer.VideoStats getPlayerVideoStats(int bannerPosition, int block) {
            String blockBannerPosition = VideoPlayerUtils.INSTANCE.getVideoPosition(block, bannerPosition);

            if(OfferCollectionActivity.players != null) {
                if(!OfferCollectionActivity.players.isEmpty()) {
                    if (OfferCollectionActivity.players.containsKey(blockBannerPosition)) {
                        if (OfferCollectionActivity.players.get(blockBannerPosition) != null) {
                            return OfferCollectionActivity.players.get(blockBannerPosition).videoStats;
                        }
                    }
                }
            }

            return new VideoPlayer.VideoStats();
        }

        /**
         * Any player already registered under the key first saves its total watch time and is
         * released, so only one live player exists per banner. A new VideoPlayer is returned in
         * every case, and the released one stays in the map until initializePlayer overwrites the
         * entry.
         */
        @NonNull
        private VideoPlayer getVideoPlayer(int block, int position, PlayerView bannerView, View videoBannerError) {
            String blockBannerPosition = VideoPlayerUtils.INSTANCE.getVideoPosition(block, position);

            if(OfferCollectionActivity.players != null) {
                if(!OfferCollectionActivity.players.isEmpty()) {
                    if (OfferCollectionActivity.players.get(blockBannerPosition) != null) {
                        OfferCollectionActivity.players.get(blockBannerPosition).saveTotalVideoWatchTime();
                        OfferCollectionActivity.players.get(blockBannerPosition).releasePlayer();
                    }
                }
            }

            return new VideoPlayer(itemView.getContext(), bannerView,videoBannerError);
        }

        /**
         * Goes over every registered player and pauses each one whose inner player reports
         * isPlaying; a null or empty map means there is nothing to pause.
         */
        @VisibleForTesting
        public void pauseCurrentlyPlayingVideo() {
            if(OfferCollectionActivity.players == null) {
                return;
            }

            if(OfferCollectionActivity.players.isEmpty()) {
                return;
            }

            for (Map.Entry<String, VideoPlayer> mapObj : OfferCollectionActivity.players.entrySet()) {
                Player player = mapObj.getValue().getPlayer();
                if (player != null && player.isPlaying()) {
                    // pause() also checks that this holder itself is a video banner, so a call
                    // from a holder of any other kind pauses nothing.
                    pause(mapObj.getKey());
                }
            }
        }

        /**
         * Clears ready-to-play before pausing, so checkIsAnyVideoPlaying no longer counts this
         * banner once it stops. The play icon is changed on whichever holder is registered under
         * the key, which can be a row other than this one.
         */
        private void pause(String blockBannerPosition) {
            if(isInBrochureVideoBanner() && !isPlayerNull(blockBannerPosition)) {
                if(!checkIsAnyVideoPlaying()) {
                    return;
                }

                OfferCollectionActivity.players.get(blockBannerPosition).setReadyToPlay(false);
                changePlayControlIcon(R.drawable.ic_play, blockBannerPosition);
                OfferCollectionActivity.players.get(blockBannerPosition).pauseVideo();
            }
        }

        /**
         * Looks the holder up by key instead of using this holder, so the icon of any registered
         * banner can be changed; with no map or no holder for the key nothing changes.
         */
        private void changePlayControlIcon(int playPauseIcon, String blockBannerPosition) {
            if (OfferCollectionActivity.holders == null) {
                return;
            }
            if(OfferCollectionActivity.holders.get(blockBannerPosition) != null) {
                ViewHolder holder = OfferCollectionActivity.holders.get(blockBannerPosition);
                ImageButton playPauseButton = holder.itemView.findViewById(R.id.offer_collection_video_banner_play);
                playPauseButton.setBackgroundResource(playPauseIcon);
            }
        }

        /**
         * Skips the seek when no position was saved or when the saved value is 0, since a new
         * player starts from the beginning anyway. A saved 12500 seeks to 12,500 ms into the
         * video.
         */
        private void seekPlayerToDuration(VideoPlayer player, String blockBannerPosition) {
            if(OfferCollectionActivity.videoPlayedDuration == null) {
                return;
            }

           if(OfferCollectionActivity.videoPlayedDuration.get(blockBannerPosition) == null) {
                return;
           }
           if(OfferCollectionActivity.videoPlayedDuration.get(blockBannerPosition) == 0L) {
               return;
           }

            long position = OfferCollectionActivity.videoPlayedDuration.get(blockBannerPosition);
            player.seekTo(position);

        }

        /**
         * Applies the current global mute flag to all players and all mute icons, using muteVideo
         * or unmuteVideo, which change the icon and then apply that same flag.
         */
        public void setPlayerInitialVolume(String blockBannerPosition) {
            if(VideoPlayerUtils.INSTANCE.isMuted()) {
                muteVideo(blockBannerPosition);
            } else {
                unmuteVideo(blockBannerPosition);
            }
        }

        /**
         * True when the players map is null, empty, or holds no entry or a null value for the key;
         * callers use it before any map lookup.
         */
        private boolean isPlayerNull(String blockBannerPosition) {
            if(OfferCollectionActivity.players == null) {
                return true;
            }

            if(OfferCollectionActivity.players.isEmpty()) {
                return true;
            }

            return OfferCollectionActivity.players.get(blockBannerPosition) == null;
        }

        /**
         * Expects a registered player with a non-null inner player; the only caller checks
         * isPlayerNull first.
         */
        private boolean isPlayerRunning(String blockBannerPosition) {
            Player player = OfferCollectionActivity.players.get(blockBannerPosition).getPlayer();
            return player.isPlaying();
        }

        /**
         * Does the same as pause() but without checking that this holder is a video banner, and
         * returns early when no player is playing or marked ready.
         */
        @VisibleForTesting
        public void pauseVideo(String blockBannerPosition) {
            if(isPlayerNull(blockBannerPosition)) {
                return;
            }

            if(!checkIsAnyVideoPlaying()) {
                return;
            }

            OfferCollectionActivity.players.get(blockBannerPosition).setReadyToPlay(false);
            changePlayControlIcon(R.drawable.ic_play, blockBannerPosition);
            OfferCollectionActivity.players.get(blockBannerPosition).pauseVideo();
        }

        /**
         * Play is refused when the context is not an OfferCollectionActivity, when no player is
         * registered for the key, while either detail pager is visible, or while any player is
         * playing or marked ready. Ready-to-play is set before playback starts, so a second
         * request that arrives meanwhile is refused.
         */
        @VisibleForTesting
        void playVideo(final String blockBannerPosition) {
            if(!(itemView.getContext() instanceof OfferCollectionActivity)) {
                return;
            }

            if(isPlayerNull(blockBannerPosition)) {
                return;
            }

            if(((OfferCollectionActivity)itemView.getContext()).detailPager.isVisible()) {
                return;
            }

            if(((OfferCollectionActivity)itemView.getContext()).productDetailPager.isVisible()) {
                return;
            }

            if(checkIsAnyVideoPlaying()) {
                return;
            }

            OfferCollectionActivity.players.get(blockBannerPosition).setReadyToPlay(true);
            changePlayControlIcon(R.drawable.ic_pause, blockBannerPosition);
            OfferCollectionActivity.players.get(blockBannerPosition).playVideo();
        }

        /**
         * Changes every mute icon to "muted" and then applies the global flag to all players;
         * changeMuteState reads that flag instead of assuming mute, so callers set the flag to
         * muted first.
         */
        @VisibleForTesting
        public void muteVideo(String blockBannerPosition) {
            if(isInBrochureVideoBanner() && !isPlayerNull(blockBannerPosition)) {
                changeMuteControlIcon(R.drawable.ic_mute);
                changeMuteState();
            }
        }

        /**
         * Applies the global flag to every registered player that has an inner player; a null or
         * empty map means nothing to change.
         */
        private void changeMuteState() {
            if(OfferCollectionActivity.players == null) {
                return;
            }
            if(OfferCollectionActivity.players.isEmpty()) {
                return;
            }

            for (Map.Entry<String, VideoPlayer> mapObj : OfferCollectionActivity.players.entrySet()) {
                if (mapObj.getValue().getPlayer() != null) {
                    muteUnmutePlayer(mapObj.getValue());
                }
            }
        }

        /**
         * Unmuting also sets volume 1 on the player and on VideoPlayerUtils, so every banner plays
         * at full volume after any unmute.
         */
        private void muteUnmutePlayer(VideoPlayer player) {
            if(VideoPlayerUtils.INSTANCE.isMuted()) {
               player.mute();
            } else {
                player.setVolume(1f);
                VideoPlayerUtils.INSTANCE.setVolume(1f);
                player.unmute();
            }
        }

        /**
         * Changes every mute icon to "unmuted" and then applies the global flag to all players, so
         * callers clear the flag first.
         */
        @VisibleForTesting
        public void unmuteVideo(String blockBannerPosition) {
            if(isInBrochureVideoBanner() && !isPlayerNull(blockBannerPosition)) {
                changeMuteControlIcon(R.drawable.ic_unmute);
                changeMuteState();
            }
        }

        /**
         * Updates the mute icon of every registered holder, skipping null entries and holders
         * without a view; a null or empty map changes nothing.
         */
        private void changeMuteControlIcon(int muteUnmuteIcon) {
            if (OfferCollectionActivity.holders == null) {
                return;
            }
            if (OfferCollectionActivity.holders.isEmpty()) {
                return;
            }

            for (Map.Entry mapObj : OfferCollectionActivity.holders.entrySet()) {
                if(mapObj != null && mapObj.getValue() != null) {
                    ViewHolder holder = (ViewHolder) mapObj.getValue();
                    if(holder.itemView != null) {
                        ImageButton muteButton = holder.itemView.findViewById(R.id.offer_collection_video_banner_mute);
                        muteButton.setBackgroundResource(muteUnmuteIcon);
                    }
                }
            }
        }

        /**
         * Counts a player as busy when it is playing or only marked ready to play, so a play
         * request just made blocks others. For example, with A paused and not ready and B ready
         * but still loading, the result is true. Callers check isPlayerNull first, so the map is
         * not null here.
         */
        private boolean checkIsAnyVideoPlaying() {
            boolean isAnyVideoPlaying = false;
            for (Map.Entry<String, VideoPlayer> mapObj : OfferCollectionActivity.players.entrySet()) {
                Player player = mapObj.getValue().getPlayer();
                if((player != null && player.isPlaying()) || mapObj.getValue().isReadyToPlay()) {
                   isAnyVideoPlaying = true;
                }
            }

            return isAnyVideoPlaying;
        }

        /**
         * True only for image banners; animation and video banners are module kinds of their own,
         * with their own checks below. These checks need a module bound first.
         */
        public boolean isBanner() {
            return module.layoutModule instanceof Brochure.Layout.Page.BannerModule;
        }

        public OfferCollection.Block.Module getModule() {
            return module;
        }

        /**
         * Dispatches by module kind. The products branch pairs module.items[i] with items[i], so a
         * module must not hold more items than its layout has views. The clickout button and the
         * whole product view each get a click listener, and the image slider gets a touch
         * listener.
         */
        void setModule(OfferCollection.Block.Module module) {
            this.module = module;

            Brochure.Layout.Page.Module layoutModule = module.layoutModule;
            if (layoutModule instanceof Brochure.Layout.Page.BannerModule) {
                setBanner((Brochure.Layout.Page.BannerModule) layoutModule, module.bannerPosition);
            } else if (layoutModule instanceof Brochure.Layout.Page.AnimationBannerModule) {
                setAnimationBanner((Brochure.Layout.Page.AnimationBannerModule) layoutModule, module.bannerPosition);
            } else if (layoutModule instanceof Brochure.Layout.Page.InBrochureVideoBannerModule) {
                setInBrochureVideoBanner((Brochure.Layout.Page.InBrochureVideoBannerModule) layoutModule, module.bannerPosition);
            }
            else if (layoutModule instanceof Brochure.Layout.Page.LegalTextModule) {
                setLegalText((Brochure.Layout.Page.LegalTextModule) layoutModule);
            } else {
                for (int i = 0; i < module.items.size(); i += 1) {
                    View productView = items.get(i);
                    OfferCollection.Block.Module.Item item = module.items.get(i);
                    OfferCollectionProductView offerCollectionProductView = (OfferCollectionProductView) items.get(i);
                    offerCollectionProductView.setItem(item, brochure, disposables);
                    setClickListener(offerCollectionProductView.clickoutButton, item);
                    setClickListener(productView, item);
                    addSliderImagesTouchListener(productView, item);
                }
            }

        }

        // A tap on the image slider that does not move beyond the threshold counts as a click on the item
        private void addSliderImagesTouchListener(final View productView, final OfferCollection.Block.Module.Item item) {
            // Only product views carry an image slider; the call gets other views only through
            // this check.
            if (!(productView instanceof OfferCollectionProductView)) {
                return;
            }

            ((OfferCollectionProductView) productView).sliderList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                // Measured in the pixel coordinates MotionEvent reports. From a press at (100,
                // 50), a move to (108, 55) still counts as a tap, while a move to (112, 50)
                // differs by 12 in x and turns it into a swipe.
                private final float SCROLL_THRESHOLD = 10;
                boolean isClicked;
                private float initialDownX;
                private float initialDownY;
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    int action = e.getAction();
                    // Masking strips the pointer index bits, so the pointer down and up events of
                    // multi-touch do not match these cases and cannot start or end a tap.
                    switch (action & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            initialDownX = e.getX();
                            initialDownY = e.getY();
                            isClicked = true;
                            break;

                        case MotionEvent.ACTION_MOVE:
                            if (isClicked &&
                                    (Math.abs(initialDownX - e.getX()) > SCROLL_THRESHOLD ||
                                            Math.abs(initialDownY - e.getY()) > SCROLL_THRESHOLD)) {
                                isClicked = false;
                            }
                            break;

                        case MotionEvent.ACTION_UP:
                            if (isClicked) {
                                onRecyclerViewClicked(item, productView);
                            }
                            break;
                    }

                    // Always false, so the slider never takes over the gesture and keeps its own
                    // scrolling; the listener only watches the events to spot taps.
                    return false;
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) { }
            });
        }

        /**
         * Routes a slider tap the same way setClickListener routes a tap on the product view: a
         * disabled clickout button goes to the item listener, otherwise to the clickout listener
         * with the product's URL, and a null listener or an empty URL drops the tap.
         */
        private void onRecyclerViewClicked(OfferCollection.Block.Module.Item item, View productView) {
            if(!((OfferCollectionProductView)productView).isClickoutButtonEnable()) {
                itemClickListener.onItemClick(item);
                return;
            }
            if (clickoutButtonClickListener == null) {
                return;
            } else {
                if (!isClickoutUrlExist(item)) {
                    Timber.d("Failed to load as clickout url doesn't exists.");
                    return;
                }
                clickoutButtonClickListener.onClicked(item.product.getUrl(), block, item.product);
            }
        }

        /**
         * Called with both the product view and its clickout button. A product view whose clickout
         * button is disabled sends taps on itself and its info button to the item listener; any
         * other view opens the product's clickout URL, and an empty URL only logs.
         */
        private void setClickListener(View productView, OfferCollection.Block.Module.Item item) {
            if(productView instanceof OfferCollectionProductView && !((OfferCollectionProductView)productView).isClickoutButtonEnable()) {
                productView.setOnClickListener(v -> {
                    itemClickListener.onItemClick(item);
                });
                ((OfferCollectionProductView) productView).productInfoButton.setOnClickListener(v -> {
                    itemClickListener.onItemClick(item);
                });
                return;
            }
           productView.setOnClickListener(v -> {
                if (clickoutButtonClickListener == null) {
                    return;
                } else {
                    if (!isClickoutUrlExist(item)) {
                        Timber.d("Failed to load as clickout url doesn't exists.");
                        return;
                    }
                    clickoutButtonClickListener.onClicked(item.product.getUrl(), block, item.product);
                }
            });
        }

        /**
         * False for a null item, a null product, or a product URL that is null or empty.
         */
        private boolean isClickoutUrlExist(OfferCollection.Block.Module.Item item) {
            if (item == null) {
                return false;
            }

            if (item.product == null) {
                return false;
            }

            return !TextUtils.isEmpty(item.product.getUrl());
        }

        /**
         * True for video banners; like the other kind checks, it reads the module bound last.
         */
        public boolean isInBrochureVideoBanner() {
            return module.layoutModule instanceof Brochure.Layout.Page.InBrochureVideoBannerModule;
        }

        public boolean isAnimationBanner() {
            return module.layoutModule instanceof Brochure.Layout.Page.AnimationBannerModule;
        }

        public boolean isProduct() {
            return module.layoutModule instanceof Brochure.Layout.Page.ProductsModule;
        }

        public boolean isFirstModule() {
            return isFirstModule;
        }

        public boolean isLastModule() {
            return isLastModule;
        }

        public boolean isFirstProductsModule() {
            return isFirstProductsModule;
        }

        public boolean isLastProductsModule() {
            return isLastProductsModule;
        }

        /**
         * Uses List.contains, so the match follows Item.equals; a module without an item list
         * never matches.
         */
        public boolean containsItem(OfferCollection.Block.Module.Item item) {
            return module.items != null && module.items.contains(item);
        }

        void setIsFirstModule(boolean firstModule) {
            isFirstModule = firstModule;
        }

        void setIsLastModule(boolean lastModule) {
            isLastModule = lastModule;
        }

        void setIsFirstProductsModule(boolean isFirstProductsModule) {
            this.isFirstProductsModule = isFirstProductsModule;
        }

        void setIsLastProductsModule(boolean isLastProductsModule) {
            this.isLastProductsModule = isLastProductsModule;
        }

        /**
         * Null for banner and text-only layouts, where the items list is empty; otherwise the view
         * bound to module item 0.
         */
        public OfferCollectionProductView getFirstProduct() {
            if (items.isEmpty()) {
                return  null;
            }

            return items.get(0);
        }

        /**
         * The last view the layout holds, which can be a slot past the module's last item when the
         * module has fewer items than the layout has views.
         */
        public OfferCollectionProductView getLastProduct() {
            if (items.isEmpty()) {
                return  null;
            }

            return items.get(items.size() - 1);
        }

        /**
         * Maps the item's index in the module to the view at the same index; an item not in the
         * module gives index -1 and so null.
         */
        public View getViewForItem(OfferCollection.Block.Module.Item forItem) {
            if (module.items == null) {
                return null;
            }

            int index = module.items.indexOf(forItem);
            View view = null;
            if (index >= 0) {
                view = items.get(index);
            }
            return view;
        }
    }
}
