package com.pritalor.kfitapp.util;

import com.pritalor.kfitapp.filter.FilterState;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * Helper class for common date_time related operations
 */

public class DateTimeUtil {
    /**
     * Log tag passed to Logger by the methods below.
     */
    private static final String TAG = "DateTimeUtil";


    /**
     * Computes the overlap in two time periods.
     * <p>
     * The function expects, {@code inputStartTime <= lowerBoundStartTime} && {@code inputEndTime >= upperBoundEndTime}
     * and also {@code inputStartTime < inputEndTime}. And {@code lowerBoundStartTime < upperBoundEndTime}.
     * In such a a
     * case the bounds can be modified to the lowerBoundStartTime and upperBoundEndTime.
     *
     * @param inputStartTime      The value should be parsable according to
     *                            {@link hirondelle.date4j.DateTime#isParseable(String)}
     *                            and should have both hours and minute.
     * @param inputEndTime
     * @param lowerBoundStartTime
     * @param upperBoundEndTime
     * @return a String array with start time and end of time of the modified bounds. If no overlap exists, null is
     * returned.
     * @throws IllegalArgumentException if the input is not consistent, like an input not being parsable or not having
     *                                  hour and minute.
     */
    public static String[] getTimeOverlap(String inputStartTime, String inputEndTime, String lowerBoundStartTime,
                                          String upperBoundEndTime) throws IllegalArgumentException {
        //the input should be parsable
        if (!(DateTime.isParseable(inputStartTime) && DateTime.isParseable(inputEndTime)
                && DateTime.isParseable(lowerBoundStartTime) && DateTime.isParseable(upperBoundEndTime))) {
            throw new IllegalArgumentException("Input not parsable");
        }
        // Construction happens only after every value has passed isParseable, so these
        // constructors never see unparsable text.
        DateTime dateTimeInputStartTime = new DateTime(inputStartTime);
        DateTime dateTimeInputEndTime = new DateTime(inputEndTime);
        DateTime dateTimeLBStartTime = new DateTime(lowerBoundStartTime);
        DateTime dateTimeUBEndTime = new DateTime(upperBoundEndTime);

        //check that the input has hour and minute provided. Seconds and nanoSeconds can be optional
        if (!(dateTimeInputStartTime.unitsAllPresent(DateTime.Unit.HOUR, DateTime.Unit.MINUTE)
                && dateTimeInputEndTime.unitsAllPresent(DateTime.Unit.HOUR, DateTime.Unit.MINUTE)
                && dateTimeLBStartTime.unitsAllPresent(DateTime.Unit.HOUR, DateTime.Unit.MINUTE)
                && dateTimeUBEndTime.unitsAllPresent(DateTime.Unit.HOUR, DateTime.Unit.MINUTE))) {
            throw new IllegalArgumentException("Hour and/or minute not provided");
        }

        //If inputs have dates, check that all values have a date specified
        if (dateTimeInputStartTime.hasYearMonthDay()) {
            if (!(dateTimeInputEndTime.hasYearMonthDay() && dateTimeLBStartTime.hasYearMonthDay()
                    && dateTimeUBEndTime.hasYearMonthDay())) {
                throw new IllegalArgumentException("Date is provided for some inputs only");
            }
            //check that all date are same
            if (!(dateTimeInputStartTime.isSameDayAs(dateTimeInputEndTime)
                    && dateTimeInputStartTime.isSameDayAs(dateTimeLBStartTime)
                    && dateTimeInputStartTime.isSameDayAs(dateTimeUBEndTime))) {
                throw new IllegalArgumentException("Date is provided but not all input has the same date");
            }
        } else if (dateTimeInputEndTime.hasYearMonthDay() || dateTimeLBStartTime.hasYearMonthDay()
                || dateTimeUBEndTime.hasYearMonthDay()) {
            throw new IllegalArgumentException("Date is provided for some inputs only");
        }

        //Check that inputStartTime <= inputEndTime and lowerBoundStartTime <= upperBoundEndTime
        if (dateTimeInputStartTime.gt(dateTimeInputEndTime) || dateTimeLBStartTime.gt(dateTimeUBEndTime)) {
            throw new IllegalArgumentException("Invalid bounds");
        }

        //if the user interval is before or after the input interval, no need
        // search. return null
        if (dateTimeInputStartTime.gteq(dateTimeUBEndTime) || dateTimeLBStartTime.gteq(dateTimeInputEndTime)
                || dateTimeInputStartTime.equals(dateTimeInputEndTime)
                || dateTimeLBStartTime.equals(dateTimeUBEndTime)) {
            return null;
        }

        //After this point, we are sure that max(inputStartTime, lowerBoundStartTime)
        // <= min(inputEndTime, upperBoundEndTime)
        //set the new bounds
        if (dateTimeInputStartTime.gt(dateTimeLBStartTime)) {
            dateTimeLBStartTime = dateTimeInputStartTime;
        }

        // The end becomes the earlier of the two ends. dateTimeInputEndTime is reused to hold it.
        if (dateTimeInputEndTime.gt(dateTimeUBEndTime)) {
            dateTimeInputEndTime = dateTimeUBEndTime;
        }

        String[] intervals = new String[2];
        // Each output keeps the precision of the value it came from. "10:00" stays "10:00" and
        // gains no seconds.
        String lowerBoundFormat = getSimpleDateTimeFormat(dateTimeLBStartTime);
        String upperBoundFormat = getSimpleDateTimeFormat(dateTimeInputEndTime);
        // Null means the units present fit none of the patterns in getSimpleDateTimeFormat.
        if (lowerBoundFormat == null || upperBoundFormat == null) {
            // This should not happen. If inputs are considered parsable, we should be able to get formats
            throw new IllegalArgumentException("Input not parsable");
        }
        // A fixed Locale.US keeps the output independent of the device locale.
        intervals[0] = dateTimeLBStartTime.format(lowerBoundFormat, Locale.US);
        intervals[1] = dateTimeInputEndTime.format(upperBoundFormat, Locale.US);
        return intervals;
    }

    /**
     * Checks if a RFC3339 date_time string is within a certain time interval. Time zone of the string is important
     * in this check
     *
     * @param dateTimeRFC3339 DateTime string to check in RFC3339 format
     * @param startHour The start hour of the time interval
     * @param startMin The start minute of the time interval
     * @param endHour The end hour of the time interval
     * @param endMin The end minute of the time interval
     * @return Whether the given hour and min of dateTimeRFC3339 is within the given time interval
     */
    public static boolean isTimeWithinRange(String dateTimeRFC3339, Integer startHour, Integer startMin,
                                            Integer endHour, Integer endMin) {

        //validation
        if (startHour == null || startHour < 0 || startHour > 23) {
            return false;
        }
        if (endHour == null || endHour < 0 || endHour > 23) {
            return false;
        }
        if (startMin == null || startMin < 0 || startMin > 59) {
            return false;
        }
        if (endMin == null || endMin < 0 || endMin > 59) {
            return false;
        }

        // Null, empty or malformed input gives false rather than an exception.
        RFC3339DateTime dateTime = null;
        try {
            dateTime = parseRFC3339DateTimeInternal(dateTimeRFC3339);
        } catch (NumberFormatException e) {
            // Do nothing
        }
        if (dateTime == null) {
            return false;
        }
        // We always provide local time specific date-times.
        // Hence the timeZoneShift value is necessary to calculate the local time.
        long millisFromEpoch = dateTime.getValue() + dateTime.getTimeZoneShift() * 60000L;

        GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"), Locale.US);

        calendar.setTimeInMillis(millisFromEpoch);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Hours strictly inside the range match whatever the minute is. Only the boundary hours
        // need a minute check.
        if (hour > startHour && hour < endHour) {
            return true;
        }
        else if (hour >= startHour && hour <= endHour) {
            // Lie on the boundary
            if (hour == startHour && hour == endHour) {
                return minute >= startMin && minute <= endMin;
            }
            else if (hour == startHour) {
                return minute >= startMin;
            }
            else if (hour == endHour) {
                return minute <= endMin;
            }
        }

        return false;
    }

    /**
     * Function to parse an RFC 3339 date-time string
     * @param dateTimeRFC3339 Epoch offset string in RFC 3339 format
     * @return 0 if invalid format, else value as long
     */
    public static long parseRFC3339DateTime(String dateTimeRFC3339) {
        long value = 0;
        try {
            RFC3339DateTime dateTime = parseRFC3339DateTimeInternal(dateTimeRFC3339);
            value = dateTime != null ? dateTime.getValue(): 0;
        } catch (NumberFormatException e) {
            // Do nothing
        }
        return value;
    }

    /**
     * Returns null for null or empty input. A malformed string may throw NumberFormatException,
     * which both callers catch.
     */
    private static RFC3339DateTime parseRFC3339DateTimeInternal(String dateTimeRFC3339) throws NumberFormatException {
        if (StringUtils.isEmpty(dateTimeRFC3339)) {
            return null;
        }
        return RFC3339DateTime.parseRfc3339(dateTimeRFC3339);
    }

    /**
     * Converts a given Epoch offset to a string in RFC 3339 date-time format
     * @param epoch The epoch offset
     * @return A string in RFC3339 date-time format
     */
    public static String toRFC3339DateTime(long epoch) {
        return toRFC3339DateTime(epoch, null);
    }

    /**
     * Converts a given Epoch offset to a string in RFC 3339 date-time format
     * @param epoch The epoch offset
     * @param timeZone The time zone of the date time
     * @return A string in RFC3339 date-time format
     */
    public static String toRFC3339DateTime(long epoch, TimeZone timeZone) {
        return toRFC3339DateTimeInternal(false, epoch, timeZone);
    }

    /**
     * Converts a given Epoch offset to a string in RFC 3339 date-time format, with only the date part set
     * @param epoch The epoch offset
     * @return A string in RFC3339 date-time format
     */
    public static String toRFC3339DateOnly(long epoch) {
        return toRFC3339DateOnly(epoch, null);
    }

    /**
     * Converts a given Epoch offset to a string in RFC 3339 date-time format, with only the date part set
     * @param epoch The epoch offset
     * @param timeZone The time zone of the date time
     * @return A string in RFC3339 date-time format
     */
    public static String toRFC3339DateOnly(long epoch, TimeZone timeZone) {
        // For dates, we follow the RFC 3339 but convert the millis from this implementations convention
        // We should not set the time zone. We are using the fact that this implementation also considers date-time
        // strings as time zone specific date times.
        return timeZone != null
            ? toRFC3339DateTimeInternal(true, epoch + timeZone.getOffset(epoch), null)
            : toRFC3339DateTimeInternal(true, epoch, null);
    }

    /**
     * Internal method, to format a long into RFC 3339 string
     * @param isDateOnly TRUE if the ime part is to be ignored
     * @param epoch The epoch offset
     * @param timeZone The time zone of the date time
     * @return A string in RFC3339 date-time format
     */
    private static String toRFC3339DateTimeInternal(boolean isDateOnly, long epoch, TimeZone timeZone) {
        // getOffset(epoch) returns the offset in force at that instant, including daylight saving.
        // Dividing by 60000 gives minutes, e.g. UTC+5:30 gives 19,800,000 / 60000 = 330. A null
        // zone gives 0.
        int tzOffset = 0;
        if (timeZone != null) {
            tzOffset = timeZone.getOffset(epoch) / 60000;
        }
        return new RFC3339DateTime(isDateOnly, epoch, tzOffset).toStringRfc3339();
    }

    /**
     * Formats and returns time of day from a given epoch and a timezone
     * @param epoch The epoch offset
     * @param timeZone The time zone
     * @return the formatted time
     */
    public static String toLocalTimeIn24HFormat(long epoch, TimeZone timeZone) {
        if(timeZone == null) {
            timeZone =  TimeZone.getTimeZone("UTC");
        }
        // The value is passed to date4j's format, where "hh" is the 24-hour hour. A null zone
        // falls back to UTC.
        return DateTime.forInstant(epoch, timeZone).format("hh:mm", Locale.US);
    }

    /**
     * Get the appropriate {@link java.text.SimpleDateFormat} from the given {@link hirondelle.date4j.DateTime}, so that
     * no more accuracy is specified than in the input.
     *
     * @param dateTime The {@link hirondelle.date4j.DateTime} object for which the format is required.
     * @return the {@link java.text.SimpleDateFormat} String or null if the given {@link hirondelle.date4j.DateTime}
     * has inconsistent parameters.
     */
    private static String getSimpleDateTimeFormat(DateTime dateTime) {
        if (dateTime == null) {
            return null;
        }

        String simpleDateTimeFormat = null;
        if (dateTime.unitsAllPresent(DateTime.Unit.YEAR)
                && dateTime.unitsAllAbsent(DateTime.Unit.MONTH, DateTime.Unit.DAY,
                DateTime.Unit.HOUR, DateTime.Unit.MINUTE, DateTime.Unit.SECOND, DateTime.Unit.NANOSECONDS)) {
            simpleDateTimeFormat = "YYYY";
        } else if (dateTime.unitsAllPresent(DateTime.Unit.YEAR, DateTime.Unit.MONTH)
                && dateTime.unitsAllAbsent(DateTime.Unit.DAY, DateTime.Unit.HOUR,
                DateTime.Unit.MINUTE, DateTime.Unit.SECOND, DateTime.Unit.NANOSECONDS)) {
            simpleDateTimeFormat = "YYYY-MM";
        }  else if (dateTime.unitsAllPresent(DateTime.Unit.YEAR, DateTime.Unit.MONTH, DateTime.Unit.DAY)
                && dateTime.unitsAllAbsent(DateTime.Unit.HOUR, DateTime.Unit.MINUTE, DateTime.Unit.SECOND,
                DateTime.Unit.NANOSECONDS)) {
            simpleDateTimeFormat = "YYYY-MM-DD";
        }  else if (dateTime.unitsAllPresent(DateTime.Unit.YEAR, DateTime.Unit.MONTH, DateTime.Unit.DAY,
                DateTime.Unit.HOUR) && dateTime.unitsAllAbsent(DateTime.Unit.MINUTE, DateTime.Unit.SECOND,
                DateTime.Unit.NANOSECONDS)) {
            simpleDateTimeFormat = "YYYY-MM-DD hh";
        } else if (dateTime.unitsAllPresent(DateTime.Unit.YEAR, DateTime.Unit.MONTH, DateTime.Unit.DAY,
                DateTime.Unit.HOUR, DateTime.Unit.MINUTE) && dateTime.unitsAllAbsent(DateTime.Unit.SECOND,
                DateTime.Unit.NANOSECONDS)) {
            simpleDateTimeFormat = "YYYY-MM-DD hh:mm";
        } else if (dateTime.unitsAllPresent(DateTime.Unit.YEAR, DateTime.Unit.MONTH, DateTime.Unit.DAY,
                DateTime.Unit.HOUR, DateTime.Unit.MINUTE, DateTime.Unit.SECOND)
                && dateTime.unitsAllAbsent(DateTime.Unit.NANOSECONDS)) {
            simpleDateTimeFormat =  "YYYY-MM-DD hh:mm:ss";
        } else if (dateTime.unitsAllPresent(DateTime.Unit.YEAR, DateTime.Unit.MONTH, DateTime.Unit.DAY,
                DateTime.Unit.HOUR, DateTime.Unit.MINUTE, DateTime.Unit.SECOND, DateTime.Unit.NANOSECONDS)) {
            simpleDateTimeFormat = "YYYY-MM-DD hh:mm:ss.fffffffff"; // This is not a simple java format
        } else if (dateTime.unitsAllAbsent(DateTime.Unit.YEAR, DateTime.Unit.MONTH, DateTime.Unit.DAY)
                && dateTime.unitsAllPresent(DateTime.Unit.HOUR, DateTime.Unit.MINUTE, DateTime.Unit.SECOND,
                DateTime.Unit.NANOSECONDS)) {
            simpleDateTimeFormat = "hh:mm:ss.fffffffff";
        } else if (dateTime.unitsAllAbsent(DateTime.Unit.YEAR, DateTime.Unit.MONTH, DateTime.Unit.DAY,
                DateTime.Unit.NANOSECONDS)
                && dateTime.unitsAllPresent(DateTime.Unit.HOUR, DateTime.Unit.MINUTE, DateTime.Unit.SECOND)) {
            simpleDateTimeFormat = "hh:mm:ss";
        } else if (dateTime.unitsAllAbsent(DateTime.Unit.YEAR, DateTime.Unit.MONTH, DateTime.Unit.DAY,
                DateTime.Unit.SECOND, DateTime.Unit.NANOSECONDS)
                && dateTime.unitsAllPresent(DateTime.Unit.HOUR, DateTime.Unit.MINUTE)) {
            simpleDateTimeFormat = "hh:mm";
        }
        return simpleDateTimeFormat;
    }

    /**
     * Function to get the timestamp one hour before the given date-time
     * @param dateTimeRFC3339 Date time in RFC3339 format
     * @return 0 if the date-time cannot be parsed, else the timestamp one hour earlier in millis
     */
    public static long getOneHourAdvanceTimeInMillis(String dateTimeRFC3339) {

        long startDateTime = parseRFC3339DateTime(dateTimeRFC3339);
        // 0 comes from a failed parse and is passed through unchanged rather than shifted by an
        // hour.
        if (startDateTime == 0) {
            return 0;
        }

        // One hour is 3,600,000 ms.
        return startDateTime - TimeUnit.HOURS.toMillis(1);
    }

    /**
     * Get {@link java.lang.String} representation of RFC3339 date time based on given pattern using default {@link
     * java.util.Locale}
     *
     * @param dateTimeRFC3339 Date time in RFC3339 format.
     * @param pattern         Pattern to constructing resultant string date time.
     * @return Date time in requested pattern. For eg. FEB 1, 2016.
     * @see Locale#getDefault()
     */
    public static String formatRFC3339DateTimeForDisplay(String dateTimeRFC3339, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        // Create calendar based on local time
        Calendar dateTime = Calendar.getInstance();
        dateTime.setTimeInMillis(parseRFC3339DateTime(dateTimeRFC3339));
        return dateFormat.format(dateTime.getTime());
    }

    /**
     * Get {@link java.lang.String} representation of RFC3339 date time based on given pattern using specified {@link
     * java.util.Locale#US} by default.
     *
     * @param dateTimeRFC3339 Date time in RFC3339 format.
     * @param pattern         Pattern to constructing resultant string date time.
     * @return Date time in requested pattern. For eg. FEB 1, 2016.
     * @see java.util.Locale#US
     */
    public static String formatRFC3339DateTime(String dateTimeRFC3339, String pattern) {
        /*
        * These formatter should be sensitive to locale of current device but for consistency we
        * formatter the returned string using {@link java.util.Locale#US}.
        * */
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.US);
        // Create calendar based on local time
        Calendar dateTime = Calendar.getInstance();
        dateTime.setTimeInMillis(parseRFC3339DateTime(dateTimeRFC3339));
        return dateFormat.format(dateTime.getTime());
    }

    /**
     * Get {@link java.lang.String} representation of RFC3339 date based on given pattern using default {@link
     * java.util.Locale} interpreting the date to be UTC date.
     *
     * @param dateTimeRFC3339 Date time in RFC3339 format.
     * @param pattern         Pattern to constructing resultant string date.
     * @return Date time in requested pattern.
     * @see Locale#getDefault()
     * @see TimeZone#getTimeZone(String)
     */
    public static String formatRFC3339DateForDisplay(String dateTimeRFC3339, String pattern) {
        final String utc = "UTC";
        TimeZone timeZone = TimeZone.getTimeZone(utc);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        // date is always UTC
        simpleDateFormat.setTimeZone(timeZone);
        // set calendar with appropriate time zone
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(parseRFC3339DateTime(dateTimeRFC3339));
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Function to get RFC3339 DateTime representation from date, time and time zone component strings. The date and
     * time strings are first converted into a {@link hirondelle.date4j.DateTime} object {@code dateOnly} and {@code
     * timeOnly} respectively. The returned {@code dateTimeRFC3339} will be a representation of
     * <p>{@code new DateTime(dateOnly.getYear(), dateOnly.getMonth(), dateOnly.getDay(), timeOnly.getHour(),
     * timeOnly.getMinute(), timeOnly.getSecond(), timeOnly.getNanosecond()}</p>
     * <p>converted into a String in the time zone of {@code timeZone}.</p>
     *
     * @param dateStr  Date String from which the Date element of the date_time is fetched. The format of the string
     *                 should parsable by {@link hirondelle.date4j.DateTime#isParseable(String)}.
     * @param timeStr  Time String from which the Time element of the date_time is fetched. The format of the string
     *                 should parsable by {@link hirondelle.date4j.DateTime#isParseable(String)}.
     * @param timeZone The time zone for resultant RFC3339 DateTime.
     * @return RFC3339 date time or will return null in case invalid dateStr/timeStr/timeZone was provided
     */
    public static String getRFC3339DateTimeFromComponents(String dateStr, String timeStr, TimeZone timeZone) {

        if (!DateTime.isParseable(dateStr) || !DateTime.isParseable(timeStr) || timeZone == null) {
            Logger.debug(TAG, "getRFC3339DateTimeFromComponents() Invalid Date Format: " + dateStr + " " + "Time: " +
                timeStr);
            return null;
        }
        DateTime dateOnly = new DateTime(dateStr);
        DateTime timeOnly = new DateTime(timeStr);

        // Only the year, month and day are taken from dateStr, and only the time-of-day units from
        // timeStr.
        DateTime dateTime = new DateTime(dateOnly.getYear(), dateOnly.getMonth(), dateOnly.getDay(),
            timeOnly.getHour(), timeOnly.getMinute(), timeOnly.getSecond(),
            timeOnly.getNanoseconds());

        // The same zone both fixes the instant and sets the written offset, so the string shows
        // the wall-clock time that was given.
        return toRFC3339DateTime(dateTime.getMilliseconds(timeZone), timeZone);
    }

    /**
     * Function to get RFC3339 DateTime representation from only the date components. The date components are converted
     * into a {@link hirondelle.date4j.DateTime} object {@code dateTime}. To convert the above into RFC3339 format the
     * UTC time zone is assumed. This is required because
     * {@link hirondelle.date4j.DateTime#getMilliseconds(TimeZone)} must be called with a TimeZone. The time zone will
     * not be set on the returned RFC3339 date for date only data.
     *
     * @param year  The year in BC/AD format.
     * @param month The month of the year, ranging from 1 to 12
     * @param day   The day of the month
     * @return RFC3339 date or will return null in case any of year/month/day is null
     */
    public static String getRFC3339DateOnlyFromComponents(Integer year, Integer month, Integer day) {

        if (year == null || month == null || day == null) {
            Logger.debug(TAG, "getRFC3339DateTimeFromComponents() Invalid Input");
            return null;
        }
        DateTime dateTime = DateTime.forDateOnly(year, month, day);
        // UTC midnight is used, and toRFC3339DateOnly receives no zone, so the date is written
        // unchanged.
        return toRFC3339DateOnly(dateTime.getMilliseconds(TimeZone.getTimeZone("UTC")));
    }

    /**
     * Function to create a consecutive interval of RFC 3339 dates. The dates are based on the timezone passed in
     * @param startTime The start date of the interval.
     * @param numDays The number of dates in the requested interval
     * @param timeZone The time zone to be used for the resultant dates.
     * @return an interval of dates
     */
    public static String[] getRFC3339DatesFromInterval(long startTime, int numDays, TimeZone timeZone) {
        // Zero or a negative count gives an empty array, not null.
        if(numDays <= 0) {
            return new String[0];
        }
        String[] dates = new String[numDays];
        for (int i = 0; i < numDays;i++) {
            dates[i] = toRFC3339DateOnly(startTime, timeZone);
            // Each step adds exactly 24 h, and each date is shifted by the offset in force at that
            // instant. With a start of 2016-02-01T20:00Z, UTC+8 and 3 days, the result is
            // 2016-02-02, 2016-02-03 and 2016-02-04.
            startTime += TimeUnit.DAYS.toMillis(1);
        }
        return dates;
    }

    /**
     * Inverse of FilterUtil.getTimeRangesFromString. Only the first two characters of each time
     * are kept, so "09:00"-"12:00" and "14:00"-"18:00" give "09-12,14-18". A null list gives "".
     */
    public static String getCommaSeparatedTimeRanges(List<FilterState.Range> ranges){
        StringBuilder availableTimeRanges = new StringBuilder("");
        if(ranges != null){
            for(int i=0;i<ranges.size();i++){
                FilterState.Range range = ranges.get(i);
                if(i!=0){
                    availableTimeRanges.append(",");
                }
                availableTimeRanges.append(range.getStartTime().substring(0,2)+"-"+range.getEndTime().substring(0,2));
            }
        }
        return availableTimeRanges.toString();
    }
}
