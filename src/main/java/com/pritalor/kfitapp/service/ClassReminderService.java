package com.pritalor.kfitapp.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;
import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.New.ScheduleReservationActivity;
import com.pritalor.kfitapp.model.ReservationInfo;
import com.pritalor.kfitapp.model.ReservationListing;
import com.pritalor.kfitapp.model.ScheduleInfo;
import com.pritalor.kfitapp.network.api.ReservationAPI;
import com.pritalor.kfitapp.util.CacheManager;
import com.pritalor.kfitapp.util.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The ClassReminderService class will be used to send out a local notification for a reserved
 * class. It runs as a task of Google Play Service's GcmNetworkManager.
 * <p/>
 * When the task is executed, this service will connect to the API service to verify if the class is
 * still scheduled. If the class is still scheduled and class reminders are on (account settings),
 * it will trigger the local notification.
 * Otherwise it will not take any action.
 */
public class ClassReminderService extends GcmTaskService {
  private static final String TAG = ClassReminderService.class.getSimpleName();
  /**
   * The fully qualified class name prefixes extra keys so they cannot clash with other components'
   * extras.
   */
  private static final String EXTRA_PREFIX = ClassReminderService.class.getName() + ".";
  public static final String EXTRA_RESERVATION_ID = EXTRA_PREFIX + "EXTRA_RESERVATION_ID";

  /**
   * Caps the wait for the reservation list. On timeout mAPICallSuccessful stays false, so the task
   * is rescheduled.
   */
  private static final int NETWORK_REQUEST_TIMEOUT_SEC = 30;

  @Inject ReservationAPI mReservationAPI;

  private int mReservationId;
  private ReservationInfo mReservationInfo;
  /**
   * Starts true so that no notification is shown unless a successful response actually contains
   * the reservation.
   */
  private boolean mClassCancelledOrFinished = true;
  private boolean mAPICallSuccessful;

  /**
   * Blocks the calling thread until the API answers or the timeout passes. Bad or missing input
   * returns FAILURE with no retry, an API error or timeout returns RESCHEDULE, and anything else
   * returns SUCCESS, whether or not a notification was shown.
   */
  @Override @SuppressLint("RxLeakedSubscription") public int onRunTask(TaskParams taskParams) {
    Logger.debug(TAG, "onRunTask()");

    // Must run before mReservationAPI is used below.
    DataController.getInstance(this).getApplicationComponent().inject(this);

    if (taskParams == null) {
      return GcmNetworkManager.RESULT_FAILURE;
    }

    Logger.debug(TAG, "Task Param: " + taskParams.getTag() + " Extras: " + taskParams.getExtras());

    Bundle bundle = taskParams.getExtras();

    if (bundle == null) {
      return GcmNetworkManager.RESULT_FAILURE;
    }

    // getInt returns 0 for a missing key, so 0 is treated as "no reservation id".
    mReservationId = bundle.getInt(EXTRA_RESERVATION_ID);

    if (mReservationId == 0) {
      return GcmNetworkManager.RESULT_FAILURE;
    }

    mReservationInfo = null;
    mClassCancelledOrFinished = true;
    mAPICallSuccessful = false;
    String cookie = CacheManager.getCookie(this);
    // Both the success and error callbacks count down, so the await returns on either outcome.
    final CountDownLatch countDownLatch = new CountDownLatch(1);
    //Subscribe on the io Thread to avoid a NetworkOnMainThreadException and observe the result
    //on the main Thread, then wait here for it.
    mReservationAPI.getCurrentReservationList(cookie)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new Action1<ReservationListing>() {
          @Override public void call(ReservationListing reservationListing) {
            mReservationInfo =
                findReservationWithId(mReservationId, reservationListing);
            mClassCancelledOrFinished = mReservationInfo == null;
            mAPICallSuccessful = true;
            countDownLatch.countDown();
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            mAPICallSuccessful = false;
            countDownLatch.countDown();
          }
        });
    // Results are delivered on the main thread, so this wait only works while onRunTask runs on
    // some other thread.
    try {
      countDownLatch.await(NETWORK_REQUEST_TIMEOUT_SEC, TimeUnit.SECONDS);
    } catch (InterruptedException e) {
      // An interruption is reported as FAILURE, not RESCHEDULE.
      return GcmNetworkManager.RESULT_FAILURE;
    }

    if (!mAPICallSuccessful) {
      return GcmNetworkManager.RESULT_RESCHEDULE;
    }

    if (!mClassCancelledOrFinished && CacheManager.isReminderEnabled(this)) {
      triggerNotification(this, mReservationInfo);
    }

    return GcmNetworkManager.RESULT_SUCCESS;
  }

  /**
   * Returns null for id 0, a null listing or no match, and the caller reads null as cancelled or
   * finished.
   */
  private static ReservationInfo findReservationWithId(int reservationId,
      ReservationListing reservationList) {
    if (reservationId == 0 || reservationList == null) {
      return null;
    }
    ReservationInfo[] reservations = reservationList.getReservations();
    if (reservations == null) {
      return null;
    }
    for (ReservationInfo reservationInfo : reservations) {
      if (reservationInfo.getId() == reservationId) {
        return reservationInfo;
      }
    }
    return null;
  }

  /**
   * Shows the class reminder notification for the given reservation.
   */
  private void triggerNotification(Context context, ReservationInfo reservationInfo) {
    if (context == null || reservationInfo == null) {
        return;
    }
    ScheduleInfo scheduleInfo = reservationInfo.getClass_session();
    // Without a session or activity there is no name for the message, so nothing is shown.
    if (scheduleInfo == null || scheduleInfo.getActivity() == null) {
        return;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Create the NotificationChannel, but only on API 26+ because the NotificationChannel class
      // is new and not in the support library
      String notificationChannelId = "NOTIFICATION_CHANNEL_CLASS_REMINDER";
      CharSequence name = context.getString(R.string.notification_channel_reminder_name);
      int importance = NotificationManager.IMPORTANCE_HIGH;
      NotificationChannel channel =
          new NotificationChannel(notificationChannelId, name, importance);
      channel.enableVibration(true);
      NotificationManager notificationManager =
          getSystemService(NotificationManager.class);
      notificationManager.createNotificationChannel(channel);
    }
    Intent reservationIntent = new Intent(context, ScheduleReservationActivity.class);
    reservationIntent.putExtra(ScheduleReservationActivity.EXTRA_RESERVATION_INFO, reservationInfo);
    reservationIntent.putExtra(ScheduleReservationActivity.EXTRA_UPCOMING, true);
    // The reservation id as the request code gives each reminder its own PendingIntent;
    // FLAG_UPDATE_CURRENT refreshes the extras of a repeat run for the same reservation.
    PendingIntent pendingIntent =
        PendingIntent.getActivity(context, reservationInfo.getId(), reservationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    String text =
        context.getString(R.string.msg_reminder_msg, scheduleInfo.getActivity().getName());

    NotificationCompat.Builder builder =
       new NotificationCompat.Builder(context, "NOTIFICATION_CHANNEL_CLASS_REMINDER")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(text)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
           .setPriority(1)
           .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

    // Using the reservation id as the notification id means a repeat run for the same reservation
    // replaces its notification instead of adding another.
    notificationManager.notify(reservationInfo.getId(), builder.build());
  }
}
