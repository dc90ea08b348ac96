/*
 * Converts Date values to and from ISO-8601 text with an offset for Simple XML. read keeps the
 * instant, so text at +02:00 and the equal UTC text give the same Date; write always renders in
 * UTC with a Z suffix.
 */
package com.brivitro.android.rest;

import java.util.Date;

import org.simpleframework.xml.transform.Transform;
import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.TemporalAccessor;

public class DateTransform implements Transform<Date> {

    public DateTransform() {
    }

    @Override
    public Date read(String value) {
        // Text without an offset or with bad syntax throws DateTimeParseException.
        TemporalAccessor parsed = DateTimeFormatter.ISO_OFFSET_DATE_TIME.parse(value);
        return DateTimeUtils.toDate(Instant.from(parsed));
    }

    @Override
    public String write(Date value) {
        return DateTimeFormatter.ISO_OFFSET_DATE_TIME.withZone(ZoneOffset.UTC).format(DateTimeUtils.toInstant(value));
    }

}
