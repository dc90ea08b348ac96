package com.mirinix.cimTracker;

import android.text.TextUtils;

/**
 * Fluent builder for [PageImpression] objects. By default, the event name is set to PI_UNKNOWN, and the action to SHOW.
 */
public class PageImpressionBuilder extends TrackBuilder {

    {
        mEventName = "PI_UNKNOWN";
        mAction = "SHOW";
    }

    @Override
    public PageImpression build() {
        return new PageImpression(mTrackUuid, mEventName, mAction, mAdditional1, mAdditional2, mTerm, mTimeStamp, mSessionId);
    }

    /**
     * Empty input keeps the default PI_UNKNOWN; the upper-casing uses the default locale.
     */
    public PageImpressionBuilder setPageType(String pageType) {
        if (!TextUtils.isEmpty(pageType))
            mEventName = String.format("PI_%s", pageType.toUpperCase());

        return this;
    }

    @Override
    public PageImpressionBuilder setAdditional2(String additional2) {
        super.setAdditional2(additional2);
        return this;
    }
}
