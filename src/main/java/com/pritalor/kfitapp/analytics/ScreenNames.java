/*
 * Holds the screen-name strings passed to AnalyticsTracker.sendScreenView. The bottom-navigation
 * sender uses HOME, DISCOVERY, SCHEDULE_TAB, MY_KFIT and MORE_OPTIONS, and the value of each
 * constant is what the tracker receives.
 */
package com.pritalor.kfitapp.analytics;

/**
 * Store The List of Screen Names
 */
public class ScreenNames {
    /**
     * Same text as EventNames.HOME_SCREEN_CATEGORY but a separate constant, so the two can drift
     * apart if only one is edited.
     */
    public static final String HOME = "Home Screen";
    public static final String LAUNCH = "Launch Screen";
    public static final String DISCOVERY = "Discovery Screen";
    public static final String SOCIAL = "Social Screen";
    /**
     * SCHEDULE and SCHEDULE_TAB are distinct strings, and the navigation sender reports the
     * schedule tab with SCHEDULE_TAB, not this one.
     */
    public static final String SCHEDULE = "Schedule Screen";
    public static final String MY_KFIT = "My Kfit Screen";
    public static final String MORE_OPTIONS = "More options Screen";
    public static final String ACCOUNT_SETTINGS = "Account Settings Screen";
    public static final String FAQ = "Faq Screen";
    public static final String ABOUT = "About Screen";
    public static final String CITY_SELECTION = "City Selection Screen";
    public static final String COMPANY_MAP = "Company Map Screen";
    public static final String COMPANY_REVIEW = "Company Reviews Screen";
    public static final String SCHEDULE_RESERVATION = "Schedule Reservation Screen";
    public static final String CONFIRM_RESERVATION = "Confirm Reservation Screen";
    public static final String PAYMENT_RECEIPT ="Payment Receipt Screen";
    public static final String SUBSCRIPTION_INFO = "Subscription info Screen";
    public static final String PARTNER_SCHEDULE = "Partner Schedule Screen";
    public static final String LOGIN = "Login Screen";
    public static final String SIGN_UP = "Sign Up Screen";
    public static final String SCHEDULE_TAB = "Schedule Tab Screen";
    public static final String PARTNER_PROFILE = "Partner Profile Screen";
}
