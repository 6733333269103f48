/*
 * Builds and sends the account analytics events. Each method starts from
 * AnalyticsTracker.newProperties(user), adds its own keys and passes the result to
 * AnalyticsTracker.sendEvent under EventNames.ACCOUNT_EVENT_CATEGORY. The sign-up-success and
 * credit-card methods also attach the device locale and the app's version name and code, read
 * through the DataController singleton. The credit-card, screen-launch and sign-up-button methods
 * return the properties they sent.
 */
package com.pritalor.kfitapp.analytics.analytics_builders;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.analytics.EventNames;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.pritalor.kfitapp.util.VersionUtil;
import com.segment.analytics.Properties;

import java.util.Locale;

public class AccountAnalyticsBuilder {

    /**
     * Sign Up Successful
     */
    public static void sendSignUpSuccessfulEvent(String respondingActivity,User user) {

        Properties properties = AnalyticsTracker.newProperties(user);

        // respondingActivity is stored unchanged as the sign-up method.
        properties.put("Sign Up Method",respondingActivity);

        // Locale is written as the language, then a hyphen and the country if there is one.
        // Language en with country MY gives en-MY, en alone gives en, and an empty language leaves
        // the key out entirely.
        Locale current = Locale.getDefault();
        if (current != null) {
            String locale = current.getLanguage();
            String country = current.getCountry();
            if (!TextUtils.isEmpty(locale)) {

                StringBuilder localeBuilder = new StringBuilder(locale);
                if (!TextUtils.isEmpty(country)) {
                    localeBuilder.append('-');
                    localeBuilder.append(country);
                }

                properties.put("Locale", localeBuilder.toString());
            }
        }

        // The two keys are put in order. If reading the version code throws after the name was
        // read, App Version is present and Build Version is missing. If the name lookup throws,
        // neither key is added and the event is still sent.
        try {
            properties.put("App Version", VersionUtil.getVersionName(DataController.getInstance()));
            properties.put("Build Version", VersionUtil.getVersionCode(DataController.getInstance()));
        } catch (PackageManager.NameNotFoundException e) {
            // Version info is left out when the package can't be found
        }

        AnalyticsTracker.sendEvent(EventNames.ACCOUNT_SIGNUP_SUCCESSFUL,EventNames.ACCOUNT_EVENT_CATEGORY,properties);
    }


    public static Properties sendCreditCardAddedEvent(String paymentGateway, User user) {

        Properties properties = AnalyticsTracker.newProperties(user);

        properties.put("Payment Gateway",paymentGateway);

        // Same locale and version logic as the sign-up method; keep the two in step when changing
        // either.
        Locale current = Locale.getDefault();
        if (current != null) {
            String locale = current.getLanguage();
            String country = current.getCountry();
            if (!TextUtils.isEmpty(locale)) {

                StringBuilder localeBuilder = new StringBuilder(locale);
                if (!TextUtils.isEmpty(country)) {
                    localeBuilder.append('-');
                    localeBuilder.append(country);
                }

                properties.put("Locale", localeBuilder.toString());
            }
        }

        try {
            properties.put("App Version", VersionUtil.getVersionName(DataController.getInstance()));
            properties.put("Build Version", VersionUtil.getVersionCode(DataController.getInstance()));
        } catch (PackageManager.NameNotFoundException e) {
            // Version info is left out when the package can't be found
        }

        AnalyticsTracker.sendEvent(EventNames.ACCOUNT_CREDIT_CARD_ADDED,EventNames.ACCOUNT_EVENT_CATEGORY,properties);

        return properties;
    }

    public static Properties sendLoginSignupScreenLaunchEvent(User user) {

        Properties properties = AnalyticsTracker.newProperties(user);

        AnalyticsTracker.sendEvent(EventNames.ACCOUNT_LOGIN_SIGNUP_SCREEN_LAUNCH,EventNames.ACCOUNT_EVENT_CATEGORY,properties);

        return properties;
    }

    /**
     * Send the Event when Sign Up Button is Clicked
     */
    public static Properties sendSignUpButtonClickedEvent(User user){
        Properties properties = AnalyticsTracker.newProperties(user);

        AnalyticsTracker.sendEvent(EventNames.ACCOUNT_SIGNUP_BUTTON_CLICKED,EventNames.ACCOUNT_EVENT_CATEGORY,properties);

        return properties;
    }
}
