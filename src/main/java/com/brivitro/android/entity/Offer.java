/*
 * Abstract base for offers. Subclasses supply the id, title, logo, validity dates, store, company
 * and performance. The base class turns the validity dates into localized status text and today
 * checks. All comparisons use a moment fixed when the object is created. The text comes from
 * string resources, and dates are formatted with the German locale.
 */
package com.brivitro.android.entity;

import android.content.res.Resources;
import android.os.Parcelable;

import com.brivitro.android.R;
import com.brivitro.android.misc.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.ZoneId;
import org.threeten.bp.temporal.ChronoUnit;

public abstract class Offer implements Parcelable, Trackable {

    /**
     * This is captured once at construction, so validity text compares against the creation time,
     * not the call time. A long-lived instance can report a stale status.
     */
    private final Date now = new Date();

    public abstract long getId();

    public abstract void setId(long id);

    public abstract Image getLogo();

    public abstract String getTitle();

    public abstract Date getValidFrom();

    public abstract Date getValidTo();

    @Deprecated
    public CompanyLink getCompanyLink() {
        // This throws if getCompany() returns null.
        final Company company = getCompany();
        return new CompanyLink(company.id, company.href);
    }

    public abstract Store getStore();

    public abstract Company getCompany();

    public abstract void setCompany(Company company);

    public abstract Float getPerformance();

    public String getValidityFormatted(Resources res) {
        final Date from = getValidFrom();
        final Date to = getValidTo();

        final StringBuilder builder = new StringBuilder();

        DateFormat df = new SimpleDateFormat(res.getString(R.string.date_format), Locale.GERMANY);

        // When both dates are set: expired if to has passed; "valid until to" if the offer has
        // started; otherwise "valid after from". With only from: currently valid or valid after.
        // With only to: invalid or valid until. With neither: currently valid.
        if (from != null && to != null) {
            if (to.before(now)) {
                builder.append(res.getString(R.string.invalid));
            } else if (from.before(now)) {
                builder.append(res.getString(R.string.valid_until, df.format(to)));
            } else {
                builder.append(res.getString(R.string.valid_after, df.format(from)));
            }
        } else if (from != null) {
            if (from.before(now)) {
                builder.append(res.getString(R.string.currently_valid));
            } else {
                builder.append(res.getString(R.string.valid_after, df.format(from)));
            }
        } else if (to != null) {
            if (to.before(now)) {
                builder.append(res.getString(R.string.invalid));
            } else {
                builder.append(res.getString(R.string.valid_until, df.format(to)));
            }
        } else {
            builder.append(res.getString(R.string.currently_valid));
        }

        return builder.toString();
    }

    public String getFormattedDatesRange(Resources res) {
        final Date from = getValidFrom();
        final Date to = getValidTo();

        DateFormat df = new SimpleDateFormat(res.getString(R.string.date_format_dd_mm), Locale.GERMANY);

        // Unlike getValidityFormatted, this does not check expiry when both dates are set, and
        // does not check from against now.
        if (from == null && to == null) {
            return res.getString(R.string.currently_valid);
        } else if (from == null) {
            if (to.before(now)) {
                return res.getString(R.string.invalid);
            } else {
                return res.getString(R.string.valid_until, df.format(to));
            }
        } else if (to == null) {
            return res.getString(R.string.valid_after, df.format(from));
        } else {
            // Both dates are truncated to calendar days in the device's default zone. If they fall
            // on the same day, a single "valid on" date is returned; otherwise a "from - to"
            // range.
            if (DateTimeUtils.toInstant(from).atZone(ZoneId.systemDefault()).truncatedTo(ChronoUnit.DAYS)
                    .equals(DateTimeUtils.toInstant(to).atZone(ZoneId.systemDefault()).truncatedTo(ChronoUnit.DAYS))) {
                return res.getString(R.string.valid_on, df.format(from));
            } else {
                return df.format(from) + " - " + df.format(to);
            }
        }
    }

    public boolean isStartingToday() {
        // The null check comes first, so Utils is only called with a date.
        return getValidFrom() != null && Utils.isToday(getValidFrom());
    }

    public boolean isEndingToday() {
        return getValidTo() != null && Utils.isToday(getValidTo());
    }

    public boolean isStartingAfterToday() {
        return getValidFrom() != null && Utils.isAfterToday(getValidFrom());
    }

    @Override
    public String toString() {
        return getTitle();
    }
}
