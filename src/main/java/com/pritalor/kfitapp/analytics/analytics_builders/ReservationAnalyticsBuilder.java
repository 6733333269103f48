/*
 * Sends reservation events in the "Reservation" category. The cancel and confirm events copy
 * fields from the reservation. The confirm and confirm-clicked events share
 * addScheduleInfoProperties and three AnalyticsHelper calls, which add backend activity type
 * values, start and end times tied to the user's city, and tag and category values. Each method
 * returns early and sends nothing when a checked input is missing.
 */
package com.pritalor.kfitapp.analytics.analytics_builders;

import com.pritalor.kfitapp.analytics.AnalyticsHelper;
import com.pritalor.kfitapp.model.Activity;
import com.pritalor.kfitapp.model.Company;
import com.pritalor.kfitapp.model.ReservationInfo;
import com.pritalor.kfitapp.model.ScheduleInfo;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.segment.analytics.Properties;

public class ReservationAnalyticsBuilder {

    /**
     * Only info and its class session must be present. Activity and company fields are added only
     * when each is non-null, and user is passed on unchecked.
     */
    public static void sendReservationCancelledEvent(ReservationInfo info, User user) {
        if (info == null) return;
        ScheduleInfo classSession = info.getClass_session();
        if (classSession == null) return;
        Company company = classSession.getCompany();
        Activity activity = classSession.getActivity();
        Properties properties = AnalyticsTracker.newProperties(user);
        properties.putValue("Reservation ID", info.getId());
        properties.putValue("Class Session ID", classSession.getId());
        if (activity != null) {
            properties.putValue("Activity ID", activity.getId());
            properties.putValue("Activity Name", activity.getName());
        }

        if (company != null) {
            properties.putValue("Company ID", company.getId());
            properties.putValue("Company Name", company.getName());
        }

        properties.putValue("Reservation Type", info.getReservation_type());
        properties.putValue("Reservation Count", info.getSlots_reserved());

        AnalyticsTracker.sendEvent("Reservation Cancelled", "Reservation", properties);
    }

    public static void sendReservationConfirmationEvent(User user, ReservationInfo reservationInfo) {
        // A reservation without a class session is dropped, because addScheduleInfoProperties and
        // the helper calls below all read that session.
        if (user == null || reservationInfo == null || reservationInfo.getClass_session() == null) return;
        final Properties properties = AnalyticsTracker.newProperties(user);
        properties.putValue("Reservation ID", reservationInfo.getId());
        properties.putValue("Reservation Type", reservationInfo.getReservation_type());
        properties.putValue("Reservation Count", reservationInfo.getSlots_reserved());

        addScheduleInfoProperties(reservationInfo.getClass_session(), properties);
        AnalyticsHelper.addBackendActivityTypeProperties(reservationInfo.getClass_session(), user, properties);
        // user.getCity() is passed to the helper together with the session, so user must be
        // non-null, which the guard above ensures.
        AnalyticsHelper.addStartEndTimesAndDescriptions(user.getCity(), reservationInfo.getClass_session(), properties);

        AnalyticsTracker.sendEvent("Reservation Confirmed", "Reservation", properties);
    }
    /**
     * Only user and scheduleInfo are checked, and this event carries no reservation id or type.
     */
    public static void sendConfirmReservationClickedEvent(User user, ScheduleInfo scheduleInfo, String action) {
        if (user == null || scheduleInfo == null) return;
        final Properties properties = AnalyticsTracker.newProperties(user);
        // The action string is stored under the "Reservation Count" key.
        properties.putValue("Reservation Count", action);
        addScheduleInfoProperties(scheduleInfo, properties);
        AnalyticsHelper.addBackendActivityTypeProperties(scheduleInfo, user, properties);
        AnalyticsHelper.addStartEndTimesAndDescriptions(user.getCity(), scheduleInfo, properties);
        AnalyticsTracker.sendEvent("Confirm Reservation Clicked", "Reservation", properties);
    }

    /**
     * Unlike the cancel event, this reads the session's activity and company without null checks,
     * so both must be present. It writes into the given Properties and returns that same object.
     */
    private static Properties addScheduleInfoProperties(ScheduleInfo session, Properties properties) {
        properties.putValue("Class Session ID", session.getId());
        properties.putValue("Activity ID", session.getActivity().getId());
        properties.putValue("Activity Name", session.getActivity().getName());
        properties.putValue("Company ID", session.getCompany().getId());
        properties.putValue("Company Name", session.getCompany().getName());
        AnalyticsHelper.addTagsAndCategoryProperties(session, properties);
        return properties;
    }
}
