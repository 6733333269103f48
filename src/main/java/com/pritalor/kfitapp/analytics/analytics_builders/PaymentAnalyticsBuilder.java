/*
 * Sends payment-option events in the "Payment" category, each built on
 * AnalyticsTracker.newProperties(user).
 */
package com.pritalor.kfitapp.analytics.analytics_builders;

import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.pritalor.kfitapp.util.Logger;
import com.segment.analytics.Properties;

public class PaymentAnalyticsBuilder {
    /**
     * A null user or a null paymentOption only writes a debug log and sends nothing. Otherwise the
     * option text goes out under "Payment Option", and unlike the other two methods this one
     * returns nothing.
     */
    public static void sendPaymentMethodSuccessfullyAddedEvent(User user, String paymentOption) {
        if (user == null || paymentOption == null) {
            Logger.debug("Payment event", "Error");
            return;
        }

        Properties properties = AnalyticsTracker.newProperties(user)
                .putValue("Payment Option", paymentOption);
        AnalyticsTracker.sendEvent("Payment Option Successfully Added", "Payment", properties);
    }

    /**
     * There is no null check here, so user goes straight to newProperties.
     */
    public static Properties sendAddPaymentMethodClickedEvent(User user) {
        final Properties properties = AnalyticsTracker.newProperties(user);
        AnalyticsTracker.sendEvent("Add Payment Option Clicked", "Payment", properties);
        return properties;
    }

    public static Properties sendAddPaymentRequestFailedEvent(User user) {
        final Properties properties = AnalyticsTracker.newProperties(user);
        AnalyticsTracker.sendEvent("Add Payment Option Request Failed", "Payment", properties);
        return properties;
    }
}
