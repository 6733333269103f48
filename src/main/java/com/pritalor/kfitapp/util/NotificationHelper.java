/*
 * Schedules and cancels a persisted GCM one-off task that runs ClassReminderService shortly before
 * a reserved class starts. Scheduling and cancelling both derive the same tag from the reservation
 * id. A later registration therefore replaces the earlier task, and unregistration finds it.
 */
package com.pritalor.kfitapp.util;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.OneoffTask;
import com.pritalor.kfitapp.model.ReservationInfo;
import com.pritalor.kfitapp.service.ClassReminderService;

import java.util.concurrent.TimeUnit;

/**
 * GCM Notification Helper
 */
public class NotificationHelper {

    /**
     * The reminder targets 70 minutes before the class starts, with a window of 5 minutes on
     * either side of that moment.
     */
    private static final long REMINDER_ADVANCE_TIME_MS = TimeUnit.MINUTES.toMillis(70l);
    private static final long NOTIFICATION_EXECUTION_WINDOW_LENGTH_MS = TimeUnit.MINUTES.toMillis(5);

    public static void registerNewScheduleReminder(Context context, ReservationInfo reservationInfo, boolean allowImmediateExecutionIfAlreadyPastReminderTime) {
        if (context == null || reservationInfo == null) {
            return;
        }

        GcmNetworkManager gcmNetworkManager = GcmNetworkManager.getInstance(context);
        Bundle bundle = new Bundle();
        // Prepare bundle for special data
        bundle.putInt(ClassReminderService.EXTRA_RESERVATION_ID, reservationInfo.getId());
        // A zero result is treated as an unparseable start time, and nothing is scheduled.
        long classTimeInMillis = DateTimeUtil.parseRFC3339DateTime(reservationInfo.getStart_datetime());
        if (classTimeInMillis == 0l) {
            return;
        }

        // Prepare Execution Window, relative to now
        long remindMeTime_wrt_now = classTimeInMillis - REMINDER_ADVANCE_TIME_MS - System.currentTimeMillis();
        // E.g. a class 180 minutes away gives a reminder at 110 minutes and a window of 105 to 115
        // minutes. A class 72 minutes away gives -3 to 7 minutes, which the branch below clips to
        // 0 to 7.
        long taskWindowStart = remindMeTime_wrt_now - NOTIFICATION_EXECUTION_WINDOW_LENGTH_MS;
        long taskWindowEnd = remindMeTime_wrt_now + NOTIFICATION_EXECUTION_WINDOW_LENGTH_MS;
        // Window already in the past: run immediately if allowed, otherwise skip
        if (taskWindowStart < 0L && taskWindowEnd < 0L) {
            // E.g. a class 60 minutes away gives -15 to -5 minutes. When allowed, that becomes 0
            // to 5 minutes; otherwise nothing is scheduled.
            if (allowImmediateExecutionIfAlreadyPastReminderTime) {
                taskWindowStart = 0l;
                taskWindowEnd = NOTIFICATION_EXECUTION_WINDOW_LENGTH_MS;
            } else {
                return;
            }
        } else {
            // Window spans now: start it right away
            if (taskWindowStart < 0l && taskWindowEnd > 0l) {
                taskWindowStart = 0l;
            }
        }

        // The window is converted to whole seconds, which truncates, e.g. 6,300,500 ms becomes
        // 6300 s.
        OneoffTask.Builder oneoffTaskBuilder = new OneoffTask.Builder();
        oneoffTaskBuilder
                .setService(ClassReminderService.class)
                .setUpdateCurrent(true) // True: This task should replace any existing tasks with the same tag, class name and package.
                .setTag(getGCMOneoffTaskTag(reservationInfo))
                .setExtras(bundle)
                .setExecutionWindow(TimeUnit.MILLISECONDS.toSeconds(taskWindowStart), TimeUnit.MILLISECONDS.toSeconds(taskWindowEnd))
                .setPersisted(true);
        gcmNetworkManager.schedule(oneoffTaskBuilder.build());
    }

    public static void unregisterNewScheduleReminder(Context context, ReservationInfo reservationInfo) {
        if (context == null || reservationInfo == null) {
            return;
        }
        GcmNetworkManager gcmNetworkManager = GcmNetworkManager.getInstance(context);
        gcmNetworkManager.cancelTask(getGCMOneoffTaskTag(reservationInfo), ClassReminderService.class);
    }

    private static String getGCMOneoffTaskTag(ReservationInfo reservationInfo) {
        if (reservationInfo == null) {
            return "";
        }
        // E.g. reservation 42 gives "42-ClassReminderService"; when cancelling, the service class
        // must match too.
        return reservationInfo.getId() + "-ClassReminderService";
    }
}
