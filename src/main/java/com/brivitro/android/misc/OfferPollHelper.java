/*
 * Builds a poll card inside an offers preview section, in place of its offer grid, for either a
 * company or a store. initOffersPoll hides the preview's usual widgets, inflates the poll layout
 * into the preview's frame and fills its text with the title, then wires the poll button to
 * crossFadeToBackside. That method fades the front text out and the backside text in over the
 * platform's short animation time. The poll layout may or may not contain a header: with one, the
 * button becomes a disabled grey confirmation, and without one, the button fades away instead.
 */
package com.brivitro.android.misc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.android.R;
import com.brivitro.android.entity.Company;
import com.brivitro.android.entity.Store;

public final class OfferPollHelper {
    private final String mTitle;
    private final Context mContext;
    /**
     * Duration in milliseconds used by every fade in crossFadeToBackside, read once from the
     * platform resource config_shortAnimTime.
     */
    private final int mShortAnimTime;

    /**
     * The company's title becomes the poll subject.
     */
    public OfferPollHelper(Context context, Company company) {
        this(context, company.title, String.valueOf(company.id));
    }

    /**
     * The store's title becomes the poll subject; the last argument joins company id and store id
     * with a colon, so company 12 and store 34 give "12:34".
     */
    public OfferPollHelper(Context context, Store store) {
        this(context, store.getTitle(), store.getCompany().id + ":" + store.getId());
    }

    /**
     * Only the context and title are kept; the title is later placed between the two poll strings.
     */
    private OfferPollHelper(Context context, String title, String companyParam) {
        mContext = context;
        mTitle = title;

        mShortAnimTime = mContext.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    /**
     * The passed view must contain the offers section views that OffersPreviewViewHolder looks up;
     * each call attaches another copy of the poll layout to the frame.
     */
    public void initOffersPoll(View pollOfferPreview) {
        final OffersPreviewViewHolder offerHolder = new OffersPreviewViewHolder(pollOfferPreview);

        // Hiding the button, progress, hint and grid leaves only the header and the poll in the
        // section.
        offerHolder.button.setVisibility(View.GONE);
        offerHolder.progress.setVisibility(View.GONE);
        offerHolder.hint.setVisibility(View.GONE);
        offerHolder.grid.setVisibility(View.GONE);
        offerHolder.header.setText(mContext.getString(R.string.offers));

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // attachToRoot is true, so the poll layout is added to the frame and the returned view is
        // the frame itself; the holder then searches inside it.
        View pollView = inflater.inflate(R.layout.list_preview_offers_poll, offerHolder.frame, true);
        final OffersPollViewHolder pollHolder = new OffersPollViewHolder(pollView);

        String pollText1 = mContext.getString(R.string.poll_text1);
        String pollText2 = mContext.getString(R.string.poll_text2);

        //noinspection StringConcatenationMissingWhitespace
        Spannable spannable = new SpannableString(pollText1 + mTitle + pollText2);
        // The span covers exactly the title: with a pollText1 of length 10 and a title of length
        // 5, it runs from index 10 to 15.
        int firstEnd = pollText1.length();
        int secondEnd = firstEnd + mTitle.length();
        // EXCLUSIVE_EXCLUSIVE keeps the grey style from extending to text inserted at either edge
        // of the title.
        spannable.setSpan(new TextAppearanceSpan(mContext, R.style.Text_Regular_Grey), firstEnd, secondEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        pollHolder.text.setText(spannable);

        // The poll layout may lack a header view, which is why it is null-checked here and in
        // crossFadeToBackside.
        if (pollHolder.header != null)
            pollHolder.header.setText(R.string.your_vote_counts);

        pollHolder.button.setOnClickListener(Debounce.debounce(v -> {
            crossFadeToBackside(pollHolder);
        }));
    }

    /**
     * Starts up to three fades of mShortAnimTime at once: backside text in, front text out and,
     * when there is no header, the button out.
     */
    private void crossFadeToBackside(final OffersPollViewHolder viewHolder) {
        // Setting alpha to 0 before making the view visible prevents it from appearing at full
        // opacity for a frame.
        viewHolder.textBackside.setAlpha(0f);
        viewHolder.textBackside.setVisibility(View.VISIBLE);

        viewHolder.textBackside.animate()
                .alpha(1f)
                .setDuration(mShortAnimTime)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // With a header, the button stays visible and is switched to a grey,
                        // non-clickable sent state once the fade-in ends.
                        if (viewHolder.header != null) {
                            viewHolder.header.setText(R.string.sent);
                            viewHolder.button.setText(R.string.message_sent);
                            viewHolder.button.setBackgroundResource(R.drawable.background_border_button_grey);
                            viewHolder.button.setTextColor(ContextCompat.getColor(viewHolder.button.getContext(), R.color.ci_grey_dark));
                            viewHolder.button.setClickable(false);
                        }
                    }
                });

        viewHolder.text.animate()
                .alpha(0f)
                .setDuration(mShortAnimTime)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // INVISIBLE rather than GONE keeps the text's space, so the surrounding
                        // layout keeps its size.
                        viewHolder.text.setVisibility(View.INVISIBLE);
                    }
                });

        // Without a header there is no sent state to show, so the button itself fades out and is
        // hidden.
        if (viewHolder.header == null) {
            viewHolder.button.animate()
                    .alpha(0f)
                    .setDuration(mShortAnimTime)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            viewHolder.button.setVisibility(View.INVISIBLE);
                        }
                    });
        }
    }

    /**
     * Views of the inflated poll layout; header is null when the layout has no view with id
     * header.
     */
    private static class OffersPollViewHolder {
        public final TextView textBackside;
        public final TextView text;
        public final Button button;
        public final TextView header;

        public OffersPollViewHolder(View view) {
            textBackside = view.findViewById(R.id.text_backside);
            text = view.findViewById(R.id.text);
            button = view.findViewById(R.id.button);

            final View headerView = view.findViewById(R.id.header);
            header = headerView != null ? (TextView) headerView : null;
        }
    }

    /**
     * Views of the offers preview section, looked up by id in the item view passed to
     * initOffersPoll.
     */
    private static class OffersPreviewViewHolder {
        public final TextView header;
        public final Button button;
        public final ProgressBar progress;
        public final View hint;
        public final FrameLayout frame;
        public final RecyclerView grid;

        public OffersPreviewViewHolder(View itemView) {
            header = itemView.findViewById(R.id.header_offers);
            button = itemView.findViewById(R.id.button_all_offers);
            progress = itemView.findViewById(R.id.progress_offers);
            hint = itemView.findViewById(R.id.hint_no_offers);
            frame = itemView.findViewById(R.id.frame_offers);
            grid = itemView.findViewById(R.id.preview_offers_grid);
        }
    }
}
