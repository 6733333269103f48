/*
 * Routes tagged log messages and exceptions to Logcat in debug builds or to Crashlytics in release
 * builds, with the choice fixed once through DEBUG. Each level method first drops messages below
 * getCurrentLogLevel, so release builds keep only warn and error, and then truncates the tag
 * before output.
 */
package com.pritalor.kfitapp.util;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import rx.functions.Action1;

public final class Logger {

    private static final int LOG_LEVEL_DEBUG = 1;
    private static final int LOG_LEVEL_INFO = 2;
    private static final int LOG_LEVEL_WARN = 3;
    private static final int LOG_LEVEL_ERROR = 4;

    private static final int DEBUG_BUILD_LOG_LEVEL = LOG_LEVEL_DEBUG;
    private static final int PROD_BUILD_LOG_LEVEL = LOG_LEVEL_WARN;

    /**
     * Fixed when the class loads; every branch below reads it.
     */
    public static final boolean DEBUG = !VersionUtil.isReleaseMode();

    private Logger() {}

    public static void debug(String tag, String message) {
        if (LOG_LEVEL_DEBUG < getCurrentLogLevel()) return;
        tag = truncateLongTag(tag);

        if (DEBUG) {
            // Concatenating with "" turns a null message into the text "null" instead of passing
            // null on.
            Log.d(tag, "" + message);
        } else {
            log(tag, "" + message);
        }
    }

    public static void info(String tag, String message) {
        if (LOG_LEVEL_INFO < getCurrentLogLevel()) return;
        tag = truncateLongTag(tag);

        if (DEBUG) {
            Log.i(tag, "" + message);
        }
    }

    public static void warn(String tag, String message) {
        if (LOG_LEVEL_WARN < getCurrentLogLevel()) return;
        tag = truncateLongTag(tag);

        if (DEBUG) {
            Log.w(tag, "" + message);
        } else {
            log(tag, "" + message);
        }
    }

    public static void error(String tag, String message) {
        if (LOG_LEVEL_ERROR < getCurrentLogLevel()) return;
        tag = truncateLongTag(tag);

        if (DEBUG) {
            Log.e(tag, "" + message);
        } else {
            log(tag, "" + message);
        }
    }

    /**
     * Stored by Crashlytics as "tag: message" text alongside its reports rather than shown in
     * Logcat.
     */
    private static void log(String tag, String message) {
        Crashlytics.log(truncateLongTag(tag) + ": " + message);
    }

    /**
     * Returns an RxJava error callback, e.g. for subscribe(onNext, Logger.logException()), that
     * forwards to logException.
     */
    public static Action1<Throwable> logException() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.logException(throwable);
            }
        };
    }

    /**
     * Prints only in debug builds; unlike logException, it never reaches Crashlytics.
     */
    public static void locallyLogException(Throwable exception) {
        if (DEBUG) {
            exception.printStackTrace();
        }
    }

    public static void logException(Throwable exception) {
        if (DEBUG) {
            exception.printStackTrace();
        } else {
            Crashlytics.logException(exception);
        }
    }

    /**
     * Sets a Crashlytics key-value only in release builds; debug builds drop it.
     */
    public static void setString(String key, String value) {
        if (DEBUG) return;

        Crashlytics.setString(key, value);
    }


    /**
     * Prevents tags longer than 23 characters.
     */
    private static String truncateLongTag(String str) {
        if (str == null) return null;

        // Longer tags are cut to their first 23 characters, e.g. a 30-character class name keeps
        // only its first 23.
        int maxLogTagLength = 23; // Specified by Android SDK
        if (str.length() > maxLogTagLength) {
            str = str.substring(0, maxLogTagLength);
        }
        return str;
    }

    private static int getCurrentLogLevel() {
        return DEBUG ? DEBUG_BUILD_LOG_LEVEL : PROD_BUILD_LOG_LEVEL;
    }
}
