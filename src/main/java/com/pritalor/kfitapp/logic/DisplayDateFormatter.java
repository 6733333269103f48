/*
 * Formats an RFC 3339 timestamp as an upper-cased display date, or as the upper-cased "today"
 * string when the timestamp falls on the current date in the given time zone. Both instants are
 * first reduced to date-only strings in that zone. The comparison therefore ignores the time of
 * day, and 00:10 and 23:50 on the same local day both count as today.
 */
package com.pritalor.kfitapp.logic;

import android.content.Context;

import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.util.DateTimeUtil;

import java.util.TimeZone;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import rx.functions.Func2;

public class DisplayDateFormatter implements Func2<String, TimeZone, String> {
    private final Context mContext;

    @Inject
    public DisplayDateFormatter(Context context) {
        mContext = context;
    }

    @Override
    public String call(String rfc3339DateTime, TimeZone targetTimezone) {
        String dateTimeForCheck = DateTimeUtil.toRFC3339DateOnly(DateTimeUtil.parseRFC3339DateTime(rfc3339DateTime), targetTimezone);
        String dateTimeToday = DateTimeUtil.toRFC3339DateOnly(System.currentTimeMillis(), targetTimezone);
        if (StringUtils.equalsIgnoreCase(dateTimeForCheck, dateTimeToday)) {
            return mContext.getString(R.string.today).toUpperCase();
        } else {
            // Any date other than today in the target zone takes this branch, including yesterday
            // and future dates. It uses the week-date display format from the resources.
            return DateTimeUtil.formatRFC3339DateTimeForDisplay(rfc3339DateTime, mContext.getString(R.string.display_date_format_week_date)).toUpperCase();
        }
    }
}
