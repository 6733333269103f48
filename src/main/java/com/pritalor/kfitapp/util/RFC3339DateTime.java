package com.pritalor.kfitapp.util;

import com.google.api.client.util.DateTime;

/**
 * An RFC 3339 date-time. Parsing and formatting are handed on to google-http-client's DateTime;
 * the name keeps it apart from date4j's DateTime, which DateTimeUtil also uses.
 */
public final class RFC3339DateTime {

    private final DateTime mDateTime;

    private RFC3339DateTime(DateTime dateTime) {
        mDateTime = dateTime;
    }

    /**
     * @param dateOnly true to write the date part only
     * @param value    milliseconds since the epoch
     * @param tzShift  time zone offset in minutes, written after the time (ignored when dateOnly)
     */
    public RFC3339DateTime(boolean dateOnly, long value, int tzShift) {
        this(new DateTime(dateOnly, value, tzShift));
    }

    /**
     * @throws NumberFormatException if the string is not in RFC 3339 format
     */
    public static RFC3339DateTime parseRfc3339(String str) throws NumberFormatException {
        return new RFC3339DateTime(DateTime.parseRfc3339(str));
    }

    /**
     * Milliseconds since the epoch.
     */
    public long getValue() {
        return mDateTime.getValue();
    }

    /**
     * Time zone offset in minutes, e.g. 480 for "+08:00".
     */
    public int getTimeZoneShift() {
        return mDateTime.getTimeZoneShift();
    }

    public String toStringRfc3339() {
        return mDateTime.toStringRfc3339();
    }
}
