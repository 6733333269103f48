/*
 * Names the local broadcast actions that screens and the application exchange, along with the keys
 * of the extras some of them carry. Every name is built from one class-based prefix.
 */
package com.pritalor.kfitapp;

/**
 * Local broadcast actions and their extra keys.
 */
public final class AppConstants {

    /**
     * The fully qualified class name plus a dot, so every action becomes
     * "<package>.AppConstants.<NAME>". This scopes the strings to the app and keeps them apart
     * from other apps' actions and extras.
     */
    private static final String PREFIX = AppConstants.class.getName() + ".";

    public static final String INTENT_ACTION_FAVORITE_UPDATED = PREFIX + "INTENT_ACTION_FAVORITE_UPDATED";
    public static final String INTENT_ACTION_RESERVATION_UPDATED = PREFIX + "INTENT_ACTION_RESERVATION_UPDATED";
    public static final String INTENT_ACTION_PROMO_APPLIED = PREFIX + "INTENT_ACTION_PROMO_APPLIED";
    public static final String INTENT_ACTION_GPS_STATUS_CHANGED = PREFIX + "INTENT_ACTION_GPS_STATUS_CHANGED";
    public static final String INTENT_ACTION_SCHEDULE_SCROLL_UP = PREFIX + "INTENT_ACTION_SCHEDULE_SCROLL_UP";
    public static final String INTENT_ACTION_SCHEDULE_SCROLL_DOWN = PREFIX + "INTENT_ACTION_SCHEDULE_SCROLL_DOWN";
    public static final String INTENT_USER_SUBSCRIPTION_UPGRADED = PREFIX + "INTENT_USER_SUBSCRIPTION_UPGRADED";
    public static final String INTENT_USER_REACHED_MONTHLY_CAP_STATUS_CHANGED = PREFIX + "INTENT_USER_REACHED_MONTHLY_CAP_STATUS_CHANGED";
    public static final String INTENT_DISCOVERY_FILTER_CHANGE = PREFIX + "INTENT_DISCOVERY_FILTER_CHANGE";

    /**
     * boolean extra of INTENT_ACTION_GPS_STATUS_CHANGED.
     */
    public static final String EXTRA_BROADCAST_GPS_STATUS = PREFIX + "EXTRA_BROADCAST_GPS_STATUS";
    /**
     * boolean and String extras of INTENT_USER_REACHED_MONTHLY_CAP_STATUS_CHANGED.
     */
    public static final String EXTRA_BROADCAST_REACH_CAP_STATUS = PREFIX + "EXTRA_BROADCAST_REACH_CAP_STATUS";
    public static final String EXTRA_BROADCAST_REACH_CAP_MESSAGE = PREFIX + "EXTRA_BROADCAST_REACH_CAP_MESSAGE";

    /**
     * The private constructor keeps the class a pure holder of constants; it is never
     * instantiated.
     */
    private AppConstants() {}
}
