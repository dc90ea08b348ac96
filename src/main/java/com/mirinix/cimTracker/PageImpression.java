/*
 * A Track for a page view that measures how long the page was shown. stopImpression computes the
 * elapsed time from the construction timestamp and appends it to additional2, and it must run
 * before isValid. The page type is kept inside the event name with a PI_ prefix.
 */
package com.mirinix.cimTracker;

import android.text.TextUtils;

import java.sql.Timestamp;
import java.util.Date;

public class PageImpression extends Track {

    /**
     * Threshold in milliseconds, compared against timeSpent.
     */
    private static final int MINIMUM_DURATION = 200;
    /**
     * Stays null until stopImpression runs, and isValid uses that to detect the wrong call order.
     */
    private Long timeSpent;

    public PageImpression(String trackUuid, String eventName, String action, String additional1, String additional2, String term, Date timeStamp, String sessionId) {
        super(trackUuid, eventName, action, additional1, additional2, term, timeStamp, sessionId);
    }

    public long stopImpression() {
        final Date stopTimeStamp = new Date();
        final Timestamp timeStampStop = new Timestamp(stopTimeStamp.getTime());
        final Timestamp timeStampStart = new Timestamp(getTimeStamp().getTime());
        // If the timestamp is 350 ms old, timeSpent is 350 and "duration:350" is appended.
        timeSpent =  timeStampStop.getTime() - timeStampStart.getTime();
        // A second call appends another duration entry rather than replacing the first.
        addMetadata("duration:" + timeSpent);
        return timeSpent;
    }

    private void addMetadata(String metaData) {
        if (TextUtils.isEmpty(metaData))
            return;

        String additional2 = getAdditional2();
        String newAdditional2;
        if (TextUtils.isEmpty(additional2))
            newAdditional2 = metaData;
        else
            newAdditional2 = additional2 + "," + metaData;

        // Going through setAdditional2 rebuilds the serialized add2, so any location suffix stays
        // last.
        setAdditional2(newAdditional2);
    }

    public boolean isValid() {

        if (timeSpent == null)
            throw new IllegalStateException("Call stopImpression() " +
                    "before calling isValid()");

        // Strictly greater, so exactly 200 ms counts as invalid.
        return MINIMUM_DURATION < timeSpent;

    }

    public void setContext(String context) {
        if (!TextUtils.isEmpty(context))
            this.setAdditional1(context);
    }

    @Override
    public void setTerm(String term) {
        if (!TextUtils.isEmpty(term))
            super.setTerm(term);
    }

    public void setPageType(String pageType) {
        if (!TextUtils.isEmpty(pageType)) {
            // Uppercased with the default locale: "home" becomes PI_HOME.
            setEventName("PI_" + pageType.toUpperCase());
        }
    }

    public String getPageType() {
        String eventName = getEventName();
        if (eventName == null)
            return "UNKNOWN";

        // Parts after the prefix are joined without underscores: PI_PRODUCT_LIST gives
        // PRODUCTLIST, and a name without '_' gives UNKNOWN.
        String[] parts = eventName.split("_");
        int numberOfParts = parts.length;
        if (numberOfParts < 2) {
            return "UNKNOWN";
        }

        StringBuilder pageType = new StringBuilder();
        for (int partNumber = 1; partNumber < numberOfParts; partNumber++) {
            pageType.append(parts[partNumber]);
        }

        return pageType.toString();
    }
}
