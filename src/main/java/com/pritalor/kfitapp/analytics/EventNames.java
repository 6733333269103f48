/*
 * Holds the string constants that the analytics builders pass to AnalyticsTracker.sendEvent. The
 * constants ending in CATEGORY go in as the category argument, and the rest go in as the event
 * name. In the shown builders each event is paired with one category, for example
 * ACCOUNT_SIGNUP_SUCCESSFUL with ACCOUNT_EVENT_CATEGORY and FAVORITE_ADDED with
 * FAVORITE_EVENT_CATEGORY. The class has no state or methods, and the value of a constant is what
 * reaches the tracker, so editing a string changes the name given for every event sent with it.
 */
package com.pritalor.kfitapp.analytics;

public class EventNames {

  // PARENT_CATEGORY FILTER SCREEN
  public static final String FITNESS_PASS_CLICKED = "Fitness Pass Clicked";
  public static final String PARENT_CATEGORIES_SELECTION = "Parent Categories Selection";
  public static final String SUB_CATEGORIES_AND_TAGS_SELECTION = "Sub Categories and Tags Selection";
  public static final String FILTER_APPLIED = "Filter Applied";

  // Filter_Updated EVENT

  public static final String NEAR_BY_CLICKED = "Near By Clicked";
  public static final String FILTER_UPDATED = "Filter Updated";
  public static final String SEARCH_CLICKED = "Search Clicked";
  // FAVOURITE EVENTS
  public static final String FAVORITE_EVENT_CATEGORY = "Favorite";

  public static final String FAVORITE_ADDED = "Favorite Added";

  // Discover EVENT
  public static final String DISCOVER_EVENT_CATEGORY = "Discover Screen";

  public static final String DISCOVER_ACTIVITY_SLOT_CLICKED = "Discover Activity Slot Clicked";

  /**
   * Holds the same string as ACTIVITY_CLICKED, so events sent with either constant carry one
   * identical name and can only be told apart by their category or properties.
   */
  public static final String ACTIVITY_CLICKED_PARTNER = "Activity Clicked";

  public static final String FAVORITE_DELETED = "Favorite Deleted";

  // Partner EVENT
  public static final String PARTNER_CATEGORY = "Partner";

  public static final String PARTNER_CLICKED = "Partner Clicked";

  // Discover EVENT
  public static final String DISCOVER_CATEGORY_PAGE_BROWSED = "Discover Category Page Browsed";

  public static final String DISCOVER_ACTIVITY_CLICKED = "Discover Activity Clicked";
  public static final String DISCOVER_SORTING_CHANGED = "Discover Sorting Changed";

  // FILTERSCREEN
  public static final String FILTER_EVENT_CATEGORY = "Schedule Filter";

  // Schedule Screen EVENT
  public static final String SCHEDULE_SCREEN_CATEGORY = "Schedule Screen";

  public static final String VIEW_SCHEDULE_SCREEN = "View Schedule Screen";

  public static final String SCHEDULE_CLICKED = "Schedule Clicked";

  // Activity Detail Screen Category

  public static final String ACTIVITY_DETAIL_CATEGORY = "Activity Detail Screen";
  /**
   * Sent with ACTIVITY_DETAIL_CATEGORY by ActivityDetailScreenAnalyticsBuilder, as is
   * UPGRADE_NOW_CLICKED below.
   */
  public static final String RESERVE_NOW_CLICKED = "Reserve Now Clicked";
  public static final String UPGRADE_NOW_CLICKED = "Upgrade Now Clicked";
  public static final String TALK_TO_US_CLICKED = "Talk To Us Clicked";
  public static final String CONFIRM_RESERVATION_CLICKED = "Confirm Reservation Clicked";

  public static final String PARTNER_SEARCHED = "Partner Searched";
  public static final String SEARCH_RESULT_SELECTED = "Search Result Selected";
  public static final String PROMO_CODE_CATEGORY = "Promo Code";
  public static final String PROMO_CODE_SECTION_CLICKED = "Promo Code Section Clicked";
  public static final String PROMO_CODE_APPLIED = "Promo Code Applied";
  public static final String SEARCH_TAB_CATEGORY = "Search Tab";

  // RESERVATION CATEGORY
  public static final String RESERVATION_EVENT_CATEGORY = "Reservation";
  public static final String RESERVATION_CANCELLED = "Reservation Cancelled";
  public static final String MORE_SCREEN_CATEGORY = "More Screen";
  /**
   * Same text as ScreenNames.HOME but a separate constant, so a category and a screen name share
   * one label, and editing one does not change the other.
   */
  public static final String HOME_SCREEN_CATEGORY = "Home Screen";
  /**
   * The subscription and transactional confirmation names are separate strings from
   * RESERVATION_CONFIRMED below, so each reaches the tracker as its own event name.
   */
  public static final String RESERVATION_CONFIRMED_SUBSCRIPTION =
      "Reservation Confirmed (Subscription)";
  public static final String RESERVATION_CONFIRMED_TRANSACTIONAL =
      "Reservation Confirmed (Trance)";
  public static final String RESERVATION_CONFIRMED = "Reservation Confirmed";
  public static final String ACTIVITY_CLICKED = "Activity Clicked";

  // Onboarding Screen Category

  public static final String ONBOARDING_CATEGORY = "OnBoarding";
  public static final String ONBOARDING_COMPLETED = "OnBoarding Completed";

  public static final String NEARBY_LOCATION_SEARCH_CLICKED = "Nearby Location Search Clicked";
  public static final String NEARBY_CURRENT_LOCATION_BUTTON_CLICKED = "Nearby MCL Button Clicked";

  public static final String PAYMENT_SCAN_CARD_START = "Card Scanning Started";
  public static final String PAYMENT_SCAN_CARD_SUCCESS = "Card Scanning Successful";
  public static final String PAYMENT_ADD_PAYMENT_REQUEST_FAILED = "Add Payment Option Request Failed";

  // ACCOUNT EVENTS
  public static final String ACCOUNT_LOGIN_SIGNUP_SCREEN_LAUNCH = "Login-Signup Screen Launched";
  public static final String ACCOUNT_SIGNUP_BUTTON_CLICKED = "Signup button clicked";
  public static final String ACCOUNT_SIGNUP_SUCCESSFUL = "Sign Up Successful";

  // PAYMENT EVENTS
  public static final String PAYMENT_EVENT_CATEGORY = "Payment";

  public static final String PAYMENT_OPTION_SUCCESSFULLY_ADDED = "Payment Option Successfully Added";
  public static final String PAYMENT_ADD_PAYMENT_OPTION_CLICKED = "Add Payment Option Clicked";
  public static final String ACCOUNT_CREDIT_CARD_ADDED = "Credit Card Successfully Added";

  /**
   * Category used by every event AccountAnalyticsBuilder sends, including the credit-card and
   * sign-up events declared above it under other headings.
   */
  public static final String ACCOUNT_EVENT_CATEGORY = "Account";
  public static final String ACCOUNT_AA = "Fitness Pass Completed";
  public static final String ACCOUNT_SIGNUP = "SignUp Completed";

}
