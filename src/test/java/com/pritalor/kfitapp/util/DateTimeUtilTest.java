/*
 * Pure JVM checks of DateTimeUtil's parsing, zone-aware range test and formatting, all pinned to
 * the one instant EPOCH.
 */
package com.pritalor.kfitapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.TimeZone;

/** RFC 3339 date-times of the API (RFC3339DateTime, as DateTimeUtil uses it). */
public class DateTimeUtilTest {

    /**
     * Used only for the formatting checks; +08:00 is the offset the expected strings carry.
     */
    private static final TimeZone KUALA_LUMPUR = TimeZone.getTimeZone("Asia/Kuala_Lumpur");
    /** 2016-02-01T20:00:00Z, which is 2016-02-02 04:00 in Kuala Lumpur. */
    private static final long EPOCH = 1454356800000L;

    @Test
    public void parsesTheOffsetAndGivesZeroForNoDateTime() {
        assertEquals(EPOCH, DateTimeUtil.parseRFC3339DateTime("2016-02-02T04:00:00+08:00"));
        assertEquals(EPOCH, DateTimeUtil.parseRFC3339DateTime("2016-02-01T20:00:00Z"));
        // A string not in RFC 3339 form and a null both parse to 0 rather than throwing.
        assertEquals(0, DateTimeUtil.parseRFC3339DateTime("02/02/2016 04:00"));
        assertEquals(0, DateTimeUtil.parseRFC3339DateTime(null));
    }

    @Test
    public void timeRangeIsCheckedInTheTimeZoneOfTheString() {
        assertTrue(DateTimeUtil.isTimeWithinRange("2016-02-02T04:00:00+08:00", 4, 0, 5, 0));
        // The hour is taken in the string's own +08:00 zone (04:00), not in UTC (20:00), so the
        // 20–21 range fails while 4–5 holds.
        assertFalse(DateTimeUtil.isTimeWithinRange("2016-02-02T04:00:00+08:00", 20, 0, 21, 0));
    }

    @Test
    public void formatsInTheGivenZoneOrUtc() {
        // Output always carries milliseconds, and UTC is written as Z rather than +00:00.
        assertEquals("2016-02-02T04:00:00.000+08:00", DateTimeUtil.toRFC3339DateTime(EPOCH, KUALA_LUMPUR));
        assertEquals("2016-02-01T20:00:00.000Z", DateTimeUtil.toRFC3339DateTime(EPOCH));
        // The same instant falls on the next calendar day in Kuala Lumpur, so the date-only result
        // depends on the zone passed.
        assertEquals("2016-02-02", DateTimeUtil.toRFC3339DateOnly(EPOCH, KUALA_LUMPUR));
        assertEquals("2016-02-01", DateTimeUtil.toRFC3339DateOnly(EPOCH));
    }
}
