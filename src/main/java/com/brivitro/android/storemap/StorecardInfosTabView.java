/*
 * Shows a store's detail tab: route, website and share actions, a description built from the
 * store's feature fields, a weekly opening-hours table with a status header for today, and the
 * address. The constructor inflates the layout, injects dependencies and binds views, then tints
 * icons and applies the sharing toggle. `setStore` wires every click handler to the given store
 * and fills each section. It hands `renderOpeningHours` to the store as a callback. Each click
 * handler records tracking events first and then starts an activity from an intent.
 */
package com.brivitro.android.storemap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.TabStopSpan;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.widget.NestedScrollView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.entity.Store;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.misc.FlavourUtils;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.rest.UrlService;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.uri_matching.AppUriMatcher;
import com.brivitro.android.widget.ExpandableHeadedTextView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

@SuppressLint("ViewConstructor")
public class StorecardInfosTabView extends NestedScrollView {
    /**
     * Weekday column width in dp. The constructor converts it to pixels, and it becomes the tab
     * stop that lines up the time ranges.
     */
    private static final int OPENING_HOURS_WEEKDAY_WIDTH_DP = 90;
    /**
     * Sets the table's row order to Monday first. `Calendar` numbers the days Sunday = 1 through
     * Saturday = 7.
     */
    private static final int[] WEEKDAYS = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
            Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};
    /**
     * Used with `find()`, so it can match inside a longer string. Group 1 is the hour and group 2
     * the minutes, for example "9:30" gives 9 and 30, and "18:05" gives 18 and 5.
     */
    private static final Pattern HOUR_PATTERN = Pattern.compile("([0-2]?\\d):([0-5]\\d)");

    @Inject Tracker tracker;
    @Inject Toaster toaster;
    @Inject Toggles toggles;
    @Inject UrlService urlService;
    @Inject AppUriMatcher appUriMatcher;

    @BindView(R.id.action_route) ViewGroup route;
    @BindView(R.id.action_website) ViewGroup website;
    @BindView(R.id.action_share) ViewGroup share;
    @BindView(R.id.store_description) ExpandableHeadedTextView description;
    @BindView(R.id.store_opening_hours) ExpandableHeadedTextView openingHours;
    @BindView(R.id.store_location) TextView location;

    @BindColor(R.color.ci_primary) int ciPrimary;

    /**
     * Pixel value of the weekday column width, fixed at construction for the current display
     * density.
     */
    private final int openingHoursWeekdayWidth;
    private final Subject<Object> shareClicks = PublishSubject.create();
    private final CompositeDisposable disposables = new CompositeDisposable();

    private Disposable shareClicksDisposable;

    /**
     * The order matters. Inflating must come before binding so the ids exist, and injection must
     * come before the `toggles` check below.
     */
    public StorecardInfosTabView(Context context) {
        super(context, null);
        inflate(context, R.layout.storecard_infos_tab_view, this);
        ComponentProvider.injectView(context, this);

        // Fills the bound views and `ciPrimary`, and must run before the tinting below. Index 1 of
        // `getCompoundDrawables` is the top drawable, so the first child of each action group must
        // be a `TextView` with a top icon.
        ButterKnife.bind(this);

        ((TextView) route.getChildAt(0)).getCompoundDrawables()[1].setTint(ciPrimary);
        ((TextView) website.getChildAt(0)).getCompoundDrawables()[1].setTint(ciPrimary);
        ((TextView) share.getChildAt(0)).getCompoundDrawables()[1].setTint(ciPrimary);

        // Index 0 of the relative drawables is the start drawable.
        location.getCompoundDrawablesRelative()[0].setTint(ciPrimary);

        // With sharing off, the website label moves to the start edge, taking the space the share
        // action would have used.
        share.setVisibility(toggles.hasSharing() ? VISIBLE : GONE);
        if (!toggles.hasSharing()) {
            LayoutParams p = (LayoutParams) website.getChildAt(0).getLayoutParams();
            p.gravity = Gravity.START;
            website.getChildAt(0).setLayoutParams(p);
        }

        // For example, 90 dp at density 2.0 gives 180 px.
        openingHoursWeekdayWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, OPENING_HOURS_WEEKDAY_WIDTH_DP, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDetachedFromWindow() {
        // `clear()` disposes the held subscriptions but keeps the composite reusable if the view
        // is attached again.
        disposables.clear();
        super.onDetachedFromWindow();
    }

    /**
     * Builds a plain-text `ACTION_SEND` whose subject and body come from format strings filled
     * with the store's title, address parts, share URL and app name. It is shown through a
     * chooser, and it requires a non-null address.
     */
    public void onShare(Store store) {
        tracker.userAppEvent("storedetailpage.share.click");

        String shareUrl = appUriMatcher.getStoreShareUrl(store.getId());

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getContext().getString(R.string.msg_store_share_subject, store.getTitle(), store.getAddress().getCity(), Utils.appName(getContext())));
        sendIntent.putExtra(Intent.EXTRA_TEXT, getContext().getString(R.string.msg_store_share_text, store.getTitle(), store.getAddress().getStreet(), store.getAddress().getStreetNumber(), store.getAddress().getZipCode(), store.getAddress().getCity(), shareUrl, Utils.appName(getContext()), Utils.appName(getContext()), FlavourUtils.URL));
        getContext().startActivity(Intent.createChooser(sendIntent, getContext().getString(R.string.share_title_store)));
    }

    /**
     * Safe to call again for another store: each listener captures this store and replaces the
     * previous one.
     */
    public void setStore(Store store) {
        share.setOnClickListener(Debounce.debounce(v -> onShare(store)));
        route.setOnClickListener(Debounce.debounce(v -> showRoute(store)));
        if (store.getHomepage() != null) {
            website.setVisibility(VISIBLE);
            website.setOnClickListener(Debounce.debounce(v -> openWebsite(store)));
            // With share hidden, the route label sits at the end next to a start-aligned website
            // label. If there is no website either, the route label is centered instead. The bare
            // `LayoutParams` is the `FrameLayout` type inherited through `NestedScrollView`.
            if (share.getVisibility() == GONE) {
                LayoutParams p = (LayoutParams) ((ViewGroup) route).getChildAt(0).getLayoutParams();
                p.gravity = Gravity.END;
                route.getChildAt(0).setLayoutParams(p);
            }
        } else {
            website.setVisibility(GONE);
            if (share.getVisibility() == GONE) {
                LayoutParams p = (LayoutParams) ((ViewGroup) route).getChildAt(0).getLayoutParams();
                p.gravity = Gravity.CENTER;
                route.getChildAt(0).setLayoutParams(p);
            }
        }

        // An empty result hides the section. Collapsing before `setText` drops any expansion left
        // over from a previous store.
        Spanned s = buildStoreDescription(store);
        if (!TextUtils.isEmpty(s)) {
            description.setVisibility(VISIBLE);
            description.collapse();
            description.setText(s);
        } else description.setVisibility(GONE);

        // The callback receives the structured hour list and any free-form hours text.
        store.renderHoursFormat(this::renderOpeningHours);

        location.setText(store.getFormattedAddress().getAddressLinesConcat());
        location.setOnClickListener(Debounce.debounce(v -> showOnMap(store)));
    }

    /**
     * Builds one line per weekday from Monday to Sunday: the weekday name, a tab, then the first
     * time range. Each further range of that day goes on its own line that starts with a tab.
     * Today's text is bold, and `openingMessage` is computed only from today's ranges.
     */
    private void renderOpeningHours(List<Store.Hour> openingHours, String openingHoursFreeText) {
        SpannableStringBuilder str = new SpannableStringBuilder();
        // `calendar` is a scratch instance, first for formatting weekday names and then for
        // today's opening and closing times. `now` stays fixed, so every comparison uses the same
        // moment.
        Calendar calendar = new GregorianCalendar();
        Calendar now = new GregorianCalendar();

        String openingMessage = null;
        if (openingHours != null && !openingHours.isEmpty()) {
            for (int weekday : WEEKDAYS) {
                // Only the weekday matters here, because the weekday format string receives this
                // calendar.
                calendar.set(Calendar.DAY_OF_WEEK, weekday);
                boolean today = now.get(Calendar.DAY_OF_WEEK) == weekday;

                str.append(getResources().getString(R.string.hour_weekday_format, calendar), today ? new StyleSpan(Typeface.BOLD) : null, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                boolean closed = true;
                for (Store.Hour hour : openingHours) {
                    // Per hour entry, this resets to the current date and time. That undoes the
                    // weekday set above and any day added for a slot past midnight.
                    calendar.setTimeInMillis(now.getTimeInMillis()); // reset to today
                    // Maps Monday = 1 … Sunday = 7 onto `Calendar` values, for example 1 % 7 + 1 =
                    // 2 (MONDAY) and 7 % 7 + 1 = 1 (SUNDAY).
                    int day = hour.getWeekday() % 7 + 1; // DAY_OF_WEEK starts on Sun, but our Hours start on Mon
                    if (day != weekday)
                        continue;

                    // Reset for each hour entry. They stop a later slot from replacing the message
                    // set by an earlier slot.
                    boolean openNow = false;
                    boolean willOpen = false;

                    // Every slot is listed in the table. The status logic below runs only for
                    // today, and only when the start time matches `HOUR_PATTERN`.
                    for (Store.Hour.Time time : hour.getTimes()) {
                        if (today) {
                            Matcher openingMatcher = HOUR_PATTERN.matcher(time.getFrom());
                            if (openingMatcher.find()) {
                                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(openingMatcher.group(1)));
                                calendar.set(Calendar.MINUTE, Integer.parseInt(openingMatcher.group(2)));

                                // The slot starts later today. With slots in time order, only the
                                // first upcoming opening is announced, and only if no slot is open
                                // now.
                                if (now.before(calendar)) {
                                    // only announce the next upcoming opening
                                    if (!openNow && !willOpen) {
                                        openingMessage = getResources().getString(R.string.hour_will_open, time.getFrom());
                                        willOpen = true;
                                    }
                                } else {
                                    // The slot has already started, so the closing time is placed
                                    // on the calendar for comparison.
                                    Matcher closingMatcher = HOUR_PATTERN.matcher(time.getTo());
                                    if (closingMatcher.find()) {
                                        int closingHour = Integer.parseInt(closingMatcher.group(1));
                                        // `calendar` still holds the opening hour here. For
                                        // example, 22:00 to 02:00 gives 2 < 22, so the closing
                                        // time becomes 02:00 tomorrow.
                                        if (closingHour < calendar.get(Calendar.HOUR_OF_DAY)) {
                                            // spans midnight, use next day
                                            calendar.add(Calendar.DAY_OF_YEAR, 1);
                                        }
                                        calendar.set(Calendar.HOUR_OF_DAY, closingHour);
                                        calendar.set(Calendar.MINUTE, Integer.parseInt(closingMatcher.group(2)));

                                        // Past closing, the message is "closed" unless an earlier
                                        // slot already announced a later opening.
                                        if (now.after(calendar)) {
                                            if (!willOpen)
                                                openingMessage = getResources().getString(R.string.hour_closed_sentence);
                                        } else {
                                            // The slot is open now, so this message replaces any
                                            // earlier "closed" message and blocks later "will
                                            // open" messages.
                                            openingMessage = getResources().getString(R.string.hour_now_open, time.getFrom(), time.getTo());
                                            openNow = true;
                                        }
                                    }
                                }
                            }
                        }

                        // The tab jumps to the weekday-width tab stop, so continuation lines that
                        // start with a tab line up under the first range.
                        str.append("\t")
                            .append(getResources().getString(R.string.hour_time_format, time.getFrom(), time.getTo()), today ? new StyleSpan(Typeface.BOLD) : null, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            .append('\n');
                        closed = false;
                    }
                }
                // A day with no slots gets a "closed" row. If that day is today, the header says
                // closed as well.
                if (closed) {
                    if (today)
                        openingMessage = getResources().getString(R.string.hour_closed_sentence);
                    str.append("\t").append(getResources().getString(R.string.hour_closed), today ? new StyleSpan(Typeface.BOLD) : null, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append('\n');
                }
            }
        }
        // A single tab stop covers only the table built so far. The free text appended next lies
        // outside the exclusive span.
        str.setSpan(new TabStopSpan.Standard(openingHoursWeekdayWidth), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Free text follows the table after a blank line, or stands alone when there is no table.
        if (openingHoursFreeText != null) {
            if (str.length() > 0)
                str.append('\n');
            str.append(openingHoursFreeText);
        }
        // The header is `null` when there are no structured hours or when no slot of today could
        // be parsed.
        if (str.length() > 0) {
            this.openingHours.setVisibility(VISIBLE);
            this.openingHours.collapse();
            this.openingHours.setCollapsedHeader(openingMessage);
            this.openingHours.setText(str);
        } else {
            this.openingHours.setVisibility(GONE);
        }
    }

    /**
     * Records the route click and a store inquiry, then opens a maps route URI built from the
     * store's coordinates.
     */
    private void showRoute(Store store) {
        tracker.userAppEvent("storedetailpage.route.click", "referrerelement", "route");

        tracker.storeInquiry(store, getContext().getString(R.string.uri_navigation, store.getTitle(), store.getFormattedAddress().getAddressLinesConcat(",")));

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // `Locale.ENGLISH` keeps any decimal coordinates formatted with a dot, whatever the device
        // locale.
        intent.setData(Uri.parse(String.format(Locale.ENGLISH, getContext().getString(R.string.uri_maps_route), store.getLatitude(), store.getLongitude())));
        getContext().startActivity(intent);
    }

    /**
     * Uses the same event name as the route action but a different referrer element. The store
     * title is URI-encoded into the location URI.
     */
    private void showOnMap(Store store) {
        tracker.userAppEvent("storedetailpage.route.click", "referrerelement", "location");

        tracker.storeInquiry(store, getContext().getString(R.string.uri_navigation, store.getTitle(), store.getFormattedAddress().getAddressLinesConcat(",")));

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(String.format(Locale.ENGLISH, getContext().getString(R.string.uri_maps_location), store.getLatitude(), store.getLongitude(), Uri.encode(store.getTitle()))));
        getContext().startActivity(intent);
    }

    /**
     * Records the click-out with the parsed homepage URI, then opens it with `ACTION_VIEW`.
     */
    private void openWebsite(Store store) {
        Uri uri = Uri.parse(store.getHomepage());

        tracker.storeClickout(store, uri.toString());
        tracker.userAppEvent("storedetailpage.website.click");

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        getContext().startActivity(intent);
    }

    /**
     * Adds feature sections in a fixed order, each as a medium-weight title line, a body line and
     * a blank line. The HTML description follows, and an empty result means nothing was known.
     */
    private Spanned buildStoreDescription(Store store) {
        SpannableStringBuilder desc = new SpannableStringBuilder();

        addDescriptionFeature(desc, R.string.payment, store.getPayment());
        addDescriptionFeature(desc, R.string.parking, store.getParking());
        addDescriptionFeature(desc, R.string.barrier_free, store.getBarrierFree());
        addDescriptionFeature(desc, R.string.bonus_card, store.getBonusCard());
        addDescriptionFeature(desc, R.string.section, store.getSection());
        addDescriptionFeature(desc, R.string.service, store.getService());
        addDescriptionFeature(desc, R.string.toilet, store.getToilet());

        if (store.getDescription() != null)
            desc.append(Utils.fromHtml(store.getDescription(), android.text.Html.FROM_HTML_MODE_LEGACY));

        return desc;
    }

    /**
     * `null` means unknown and adds nothing. `true` or `false` become the localized yes or no.
     */
    private void addDescriptionFeature(SpannableStringBuilder desc, @StringRes int title, Boolean supported) {
        if (supported != null)
            addDescriptionFeature(desc, title, (supported ? getContext().getString(R.string.yes) : getContext().getString(R.string.no)));
    }

    private void addDescriptionFeature(SpannableStringBuilder desc, @StringRes int title, String body) {
        // Null or empty bodies are skipped, so no lone titles appear.
        if (TextUtils.isEmpty(body)) return;

        desc.append(getContext().getString(title), new TypefaceSpan("sans-serif-medium"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE).append('\n').append(body).append("\n\n");
    }
}
