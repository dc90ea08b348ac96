/*
 * Shows a header line and a collapsible HTML body inflated from a layout, and toggles between the
 * expanded and collapsed states when the widget is clicked. The constructor reads XML attributes,
 * then setHeader, setCollapsedHeader, setText and setIcon fill the views. expand and collapse hand
 * the body to HeightAnimation, and the callbacks they pass flip the expanded flag and refresh the
 * header text, typeface and indicator icon through updateHeader and updateIndicator. Links in the
 * body are tappable, and links with an app scheme can be rewritten to open through the app's URI
 * matcher.
 */
package com.brivitro.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.uri_matching.ActivityNavigationUriMatcherListenerFactory;
import com.brivitro.android.uri_matching.AppUriMatcher;

/**
 * A widget that shows a {@code header} TextView and a {@code text} TextView.
 *
 * {@code header}: a short title that may have a leading icon and a trailing drawable that
 * indicates if the text is expanded or collapsed. While collapsed, an alternative header text
 * is shown if one is set.
 *
 * {@code text}: A potentially long (HTML) text that collapses vertically to 0px height. If an icon
 * is set, the text starts below the end of the icon.
 *
 * Clicking the widget toggles between the expanded and collapsed state; {@link #collapse()} and
 * {@link #expand()} animate the height of the text.
 */
public class ExpandableHeadedTextView extends LinearLayout {
    /**
     * Assigned by ButterKnife.bind from the inflated layout through the generated binding class,
     * which is why it is package-visible rather than private.
     */
    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.header)
    TextView header;

    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.text)
    TextView text;

    private final Drawable moreIcon;
    private final Drawable lessIcon;

    private final Typeface mediumTypeface;
    private final Typeface normalHeaderTypeface;

    /**
     * Changes only inside the callbacks that expand and collapse pass to HeightAnimation, so it
     * reflects the last finished transition, not one still running.
     */
    private boolean expanded = false;
    /**
     * Kept so that a new expand or collapse can cancel the previous animation before starting its
     * own.
     */
    private Animation currentAnimation;

    /**
     * expandedHeader is always shown while expanded; collapsedHeader replaces it only while
     * collapsed, and only when it is set.
     */
    private String expandedHeader;
    private String collapsedHeader;

    public ExpandableHeadedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);

        // The layout must hold views with the ids header and text, which bind assigns next;
        // anything that touches header or text has to come after bind.
        inflate(context, R.layout.expandable_headed_text_view, this);
        ButterKnife.bind(this);

        mediumTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);

        moreIcon = ContextCompat.getDrawable(context, R.drawable.ic_expand_more_grey600_24dp);
        lessIcon = ContextCompat.getDrawable(context, R.drawable.ic_expand_less_grey600_24dp);

        // The platform text and lineSpacingExtra attributes are read with their own array, so
        // indices 0 and 1 follow the order of that array. The -1 dimension default marks line
        // spacing as not set.
        TypedArray attrsText = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text, android.R.attr.lineSpacingExtra});
        String text = attrsText.getString(0);
        float lineSpaceExtra = attrsText.getDimension(1, -1);
        attrsText.recycle();

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ExpandableHeadedTextView);

        // These indices are positions within R.styleable.ExpandableHeadedTextView and must match
        // its attribute order. The -1 defaults let the checks below skip missing appearances; for
        // iconTint, -1 as an int color is opaque white.
        String headerText = attributes.getString(5);
        String collapsedHeaderText = attributes.getString(0);
        int headerAppearance = attributes.getResourceId(1, -1);
        int textAppearance = attributes.getResourceId(4, -1);
        @ColorInt int iconTint = attributes.getColor(3, -1);
        Drawable icon = attributes.getDrawable(2);

        attributes.recycle();

        if (headerText != null) setHeader(headerText);

        if (collapsedHeaderText != null) setCollapsedHeader(collapsedHeaderText);

        if (headerAppearance >= 0) TextViewCompat.setTextAppearance(header, headerAppearance);
        // Captured after the header appearance is applied, so collapsing restores that
        // appearance's typeface rather than the medium one.
        normalHeaderTypeface = header.getTypeface();

        // The local String named text shadows the field, hence this.text for the TextView below.
        if (text != null) setText(text);

        if (textAppearance >= 0) TextViewCompat.setTextAppearance(this.text, textAppearance);

        if (lineSpaceExtra >= 0) this.text.setLineSpacing(lineSpaceExtra, 1);

        // Needed for taps on URLSpan and AppUriLink spans in the body to reach their onClick.
        this.text.setMovementMethod(LinkMovementMethod.getInstance());

        if (icon != null) {
            icon.setTint(iconTint);
            setIcon(icon);
        }

        // The whole widget is the click target; the listener is wrapped by Debounce.debounce
        // before it calls toggle.
        setOnClickListener(Debounce.debounce(view -> toggle()));
    }

    /**
     * Builds the widget without XML, so every attribute takes its default. The body's HTML links
     * with an app scheme are turned into AppUriLink spans.
     */
    public ExpandableHeadedTextView(Context context, String headerText, String text, AppUriMatcher appUriMatcher, ActivityNavigationUriMatcherListenerFactory appUriListenerFactory) {
        this(context, null);

        setHeader(headerText);
        setText(fromHTMLWithDeeplinks(text, context, appUriMatcher, appUriListenerFactory));
    }

    /**
     * @param title: The header's title
     */
    public void setHeader(String title) {
        this.expandedHeader = title;
        updateHeader();
    }

    /**
     * @param title: The alternative header's title to use in the collapsed state (i.e. while the text is collapsed)
     */
    public void setCollapsedHeader(String title) {
        this.collapsedHeader = title;
        updateHeader();
    }

    /**
     * Uses {@link Utils#fromHtml(String, int)} to create the Spanned for the text view
     * @param text: The (HTML) text to be shown
     */
    public void setText(String text) {
        // A null String goes to the Spanned overload, which clears the body; the cast picks that
        // overload.
        if (text != null) {
            setText(Utils.fromHtml(text, 0));
        } else {
            setText((Spanned) null);
        }
    }

    public void setText(Spanned text) {
        this.text.setText(text);
    }

    /**
     * Sets a Drawable to be displayed at the start of the header. If the drawable is not null, the body
     * will be positioned accordingly via padding.
     */
    public void setIcon(Drawable icon) {
        // Relative compound drawables come in the order start, top, end, bottom. Only the start
        // slot is replaced, so the expand indicator in the end slot is kept.
        Drawable[] header_drawables = header.getCompoundDrawablesRelative();

        header.setCompoundDrawablesRelativeWithIntrinsicBounds(
                icon,
                header_drawables[1],
                header_drawables[2],
                header_drawables[3]);


        // Indents the body to line up with the header text after the icon; e.g. a 16 px header
        // start padding, a 24 px icon and an 8 px drawable padding give 48 px. A null icon leaves
        // the body padding as it was.
        if (icon != null) {
            text.setPaddingRelative(
                    header.getPaddingStart() + icon.getIntrinsicWidth() + header.getCompoundDrawablePadding(),
                    text.getPaddingTop(),
                    text.getPaddingEnd(),
                    text.getCompoundPaddingBottom());
        }
    }

    public void toggle() {
        if (expanded) collapse();
        else expand();
    }

    public void expand() {
        // The guard reads expanded, which flips only when the callback runs. A second call while
        // an expand is still running therefore passes the guard, cancels that animation and starts
        // a new one.
        if (expanded) return;

        if (currentAnimation != null) {
            currentAnimation.cancel();
        }

        // The target height comes from HeightAnimation.getFullTextHeight on the body text, not
        // from the view's current size.
        int fullTextHeight = HeightAnimation.getFullTextHeight(text);

        currentAnimation = HeightAnimation.animate(
                text,
                0,
                fullTextHeight,
                fullTextHeight, false, () -> {
                    expanded = true;
                    updateIndicator();
                    updateHeader();
                    header.setTypeface(mediumTypeface);
                });
    }

    public void collapse() {
        if (!expanded) return;

        if (currentAnimation != null) {
            currentAnimation.cancel();
        }

        // Collapse uses the body's current measured height, where expand computes the full text
        // height.
        int measuredHeight = text.getMeasuredHeight();

        currentAnimation = HeightAnimation.animate(
                text,
                0,
                measuredHeight,
                0, true, () -> {
                    expanded = false;
                    updateIndicator();
                    updateHeader();
                    header.setTypeface(normalHeaderTypeface);
                });
    }

    /**
     * Copies the parsed HTML into a SpannableStringBuilder so its spans can be swapped. Each
     * URLSpan whose URI has a scheme accepted by appUriMatcher is replaced by an AppUriLink over
     * the same range with the same flags; other links stay ordinary URLSpans. The span array is
     * taken before the loop, so the edits do not change what is iterated.
     */
    private static Spanned fromHTMLWithDeeplinks(String html, Context context, AppUriMatcher appUriMatcher, ActivityNavigationUriMatcherListenerFactory appUriListenerFactory) {
        SpannableStringBuilder value = new SpannableStringBuilder(Utils.fromHtml(html, 0));
        URLSpan[] spans = value.getSpans(0, value.length(), URLSpan.class);
        for (URLSpan u : spans) {
            Uri uri = Uri.parse(u.getURL());
            if (appUriMatcher.hasValidScheme(uri)) {
                // The new span is set before the old one is removed, because its start, end and
                // flags are read from the old span.
                value.setSpan(
                        new AppUriLink(uri, context, appUriMatcher, appUriListenerFactory),
                        value.getSpanStart(u),
                        value.getSpanEnd(u),
                        value.getSpanFlags(u));
                value.removeSpan(u);
            }
        }
        return value;
    }

    /**
     * A clickable span that routes a tap to appUriMatcher.parse, with a listener the factory
     * builds for the stored context.
     */
    private static class AppUriLink extends ClickableSpan {
        private final Uri uri;
        private final Context context;
        private final AppUriMatcher appUriMatcher;
        private final ActivityNavigationUriMatcherListenerFactory appUriListenerFactory;

        public AppUriLink(Uri uri, Context context, AppUriMatcher appUriMatcher, ActivityNavigationUriMatcherListenerFactory appUriListenerFactory) {
            this.uri = uri;
            this.context = context;
            this.appUriMatcher = appUriMatcher;
            this.appUriListenerFactory = appUriListenerFactory;
        }

        @Override
        public void onClick(View widget) {
            appUriMatcher.parse(uri,
                    this.appUriListenerFactory.create(this.context, false, false));
        }
    }

    /**
     * Puts lessIcon in the end slot while expanded and moreIcon while collapsed, and keeps the
     * other three drawables. It runs only from the expand and collapse callbacks, so the end slot
     * keeps whatever the layout set until the first of them finishes.
     */
    private void updateIndicator() {
        Drawable[] header_drawables = header.getCompoundDrawablesRelative();

        header.setCompoundDrawablesRelativeWithIntrinsicBounds(
                header_drawables[0],
                header_drawables[1],
                expanded ? lessIcon : moreIcon,
                header_drawables[3]);
    }

    private void updateHeader() {
        this.header.setTypeface(expanded ? mediumTypeface : normalHeaderTypeface);
        // E.g. with expandedHeader "Details" and collapsedHeader "Show details", the collapsed
        // header reads "Show details". With no collapsed header, "Details" shows in both states.
        this.header.setText((expanded || collapsedHeader == null) ? expandedHeader : collapsedHeader);
    }
}
