/*
 * Static helpers for common Android tasks: distance between coordinates, dp-to-pixel conversion,
 * resource lookup from a typed array, email checks, message dialogs, share and calendar intents,
 * connectivity checks, HTML rendering and string splitting. The methods do not call one another,
 * apart from dpToPx using getScreenDimension, and they keep no state between calls. Most take a
 * Context or Activity to reach resources, system services or activity launching.
 */
package com.pritalor.kfitapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.model.ReservationInfo;
import com.pritalor.kfitapp.model.ScheduleInfo;

import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Utils maintains common functionality which can be used across the app.
 */
public class Utils {

    private static final String TAG = Utils.class.getSimpleName();

    /**
     * Takes two lat&lng pairs and returns the distance between in KM
     */
    public static double distance(double startLat, double startLng, double endLat, double endLng) {
        // The provider names are just labels; only the coordinates set below affect the result.
        Location locationA = new Location("point A");

        locationA.setLatitude(startLat);
        locationA.setLongitude(startLng);

        Location locationB = new Location("point B");

        locationB.setLatitude(endLat);
        locationB.setLongitude(endLng);

        // distanceTo gives metres as a float, so dividing by 1000 yields kilometres; for example
        // 1500 m becomes 1.5.
        double distance = locationA.distanceTo(locationB) / 1000;
        return distance;
    }

    /**
     * Get screen information for resolution based manipulations
     */
    public static DisplayMetrics getScreenDimension(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Converts dp to px based on DPI
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = getScreenDimension(context);
        // Scales by the panel's physical horizontal dpi against the 160 baseline, not by the
        // density bucket. For example, 10 dp on a 320 xdpi screen is 10 * 2 = 20 px, and fractions
        // are rounded to the nearest pixel.
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }
    /**
     * Gets the Drawable ID from XML at provided position.
     */
    public static int getDrawableFromXML(Context context, int arrayResourceId, int position) {
        TypedArray ta = context.getResources().obtainTypedArray(arrayResourceId);
        // Returns -1 when the array has no resource at that position. The id must be read before
        // recycle releases the array.
        int drawableResourceId = ta.getResourceId(position, -1);
        ta.recycle();
        return drawableResourceId;
    }

    /**
     * Validates an email
     * @param target email string to be validated
     * @return if the email string is in valid format
     */
    public static boolean isValidEmail(CharSequence target) {
        // Null or empty input returns false before the pattern is tried.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Common method to invoke a simple dialog
     * @param messageDialog accepts either int or String
     */
    public static void showMessageDialog(Activity context, Object messageDialog) {
        TextView tvMessageView;
        if (messageDialog instanceof String) {
            SpannableString messageText = new SpannableString((String) messageDialog);
            // Turns recognisable links in the text into clickable spans.
            Linkify.addLinks(messageText, Linkify.ALL);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.title(R.string.app_name)
                    .content(messageText)
                    .positiveText(R.string.msg_dialog_ok);
            MaterialDialog dlg = builder.show();
            tvMessageView = dlg.getContentView();
            if (tvMessageView != null) {
                // Without this movement method the spans render but taps on them do nothing. It is
                // set after show because the content view is only fetched from the built dialog.
                tvMessageView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.title(R.string.app_name)
                    .content((int) messageDialog)
                    .positiveText(R.string.msg_dialog_ok);
            builder.show();
        }
    }

    /**
     * Opens the default app configured on the device to allow sharing
     * @param link must be a pretty link
     */
    public static void openShareIntent(Activity context, String link) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, link);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                context.getString(R.string.msg_share_email_subject));
        // Wraps the send intent in a chooser titled from resources, so the user picks the target
        // app each time.
        context.startActivity(Intent.createChooser(sharingIntent,
                context.getString(R.string.title_share_via)));
    }

    /**
     * Adds a calendar event for the user.
     */
    public static void addNewEventToCalendar(Context context, ReservationInfo reservationInfo) {
        // Both times are parsed outside the try block, so a parse failure propagates to the caller
        // instead of being logged.
        long calendarStartTime =
                DateTimeUtil.parseRFC3339DateTime(reservationInfo.getStart_datetime());
        long calendarEndTime =
                DateTimeUtil.parseRFC3339DateTime(reservationInfo.getEnd_datetime());
        // Guards against RuntimeExceptions such as a null class session, activity or outlet, or no
        // app to handle the insert. Such a failure is logged locally and no event is added.
        try {
            ScheduleInfo classInfo = reservationInfo.getClass_session();
            Intent calendarIntent = new Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendarStartTime)
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendarEndTime)
                    .putExtra(CalendarContract.Events.TITLE, classInfo.getActivity().getName())
                    .putExtra(CalendarContract.Events.DESCRIPTION, classInfo.getActivity()
                            .getDescription())
                    .putExtra(CalendarContract.Events.EVENT_LOCATION,
                            classInfo.getOutlet().getAddress())
                    .putExtra(CalendarContract.Events.EVENT_TIMEZONE,
                            TimeZone.getDefault().getID())
                    .putExtra(CalendarContract.Events.AVAILABILITY,
                            CalendarContract.Events.AVAILABILITY_BUSY);
            context.startActivity(calendarIntent);
        } catch (RuntimeException e) {
            Logger.locallyLogException(e);
        }
    }

    private static int getDefaultCalendarID(Context context) {
        String projection[] = new String[]{"_id"};
        String calendarUriBase = "content://com.android.calendar/calendars";
        Uri calendars = Uri.parse(calendarUriBase);
        Cursor calendarCursor = context.getContentResolver().query(calendars,
                projection, null, null, null);
        if (calendarCursor.moveToFirst()) {
            String calName;
            int calID;
            int nameCol = calendarCursor.getColumnIndex(projection[0]);
            calName = calendarCursor.getString(nameCol);
            calendarCursor.close();
            calID = Integer.parseInt(calName);
            return calID;
        }
        return 0;
    }

    /**
     * Checks if a valid Internet connection is present
     */
    public static boolean isNetworkConnected(Context context) {
        boolean isNetworkConnected = false;
        // A null context yields false instead of failing.
        if (context == null) return false;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Reports true only when an active network exists and is connected.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()){
            isNetworkConnected = true;
        }
        return isNetworkConnected;
    }

    /**
     * Renders the input as HTML with newlines turned into line breaks;
     * returns the unchanged input if that fails.
     */
    public static CharSequence getHtmlFormattedString(String input) {
        Spanned spannedHTML = null;
        try {
            // Newlines become <br> so line breaks survive HTML rendering; for example "a\nb"
            // becomes "a<br>b".
            String newLine = "\n";
            String newLineRegex = "<br>";
            String html = null;
            if (input != null) {
                html = input.replaceAll(newLine, newLineRegex);
            }
            if (html != null) {
                // The custom handler is passed to Html.fromHtml, which hands it any tags it does
                // not recognise itself.
                spannedHTML = Html.fromHtml(html, null, new CustomHtmlTagHandler());
            }
        } catch (RuntimeException e) {
            Logger.logException(e);
        }
        if (spannedHTML != null) {
            return spannedHTML;
        }
        // Null input therefore returns null.
        return input;
    }

    /**
     * Splits a string based on delimiter
     */
    public static String[] splitStringToArray(String input, char delimiter) {
        if (!TextUtils.isEmpty(input)) {
            // The delimiter is matched literally, so '.' or '|' need no escaping. Trailing empty
            // pieces are dropped: "a,b," split on ',' gives ["a", "b"].
            return Pattern.compile(String.valueOf(delimiter), Pattern.LITERAL).split(input);
        } else {
            // Null or empty input gives an empty array instead of null.
            return new String[0];
        }
    }

    /**
     * Always returns false. Use it as a branch condition for code that must never run.
     */
    public static boolean alwaysFalseBranch() {
        return false;
    }
}
