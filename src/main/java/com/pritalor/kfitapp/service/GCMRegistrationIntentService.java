package com.pritalor.kfitapp.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.util.AppCredentialsUtil;
import com.pritalor.kfitapp.util.CacheManager;
import com.pritalor.kfitapp.util.Logger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * The GCMRegistrationIntentService will try to complete the GCM Registration, with exponential
 * backoff retries if it fails.
 * <p/>
 * The workflow of this service is: - startGCMRegistration() will get the current stored
 * Registration Id, if it's empty, a new intent will be started - onHandleIntent() will try to get
 * GCM's registration ID. - If it fails, it will use exponential backoff to schedule another retry.
 * - If it's successful, it will cancel the pending registration job (if any) and will register the
 * GCM Id on CleverTap and save the GCM Id. - removeRegistration() clears the registration Id.
 */
public class GCMRegistrationIntentService extends IntentService {
  private static final String TAG = GCMRegistrationIntentService.class.getSimpleName();

  protected static final String ACTION_REGISTER_GCM =
      GCMRegistrationIntentService.class.getName() + ".ACTION_REGISTER_GCM";

  protected static final String EXTRA_CURRENT_BACKOFF_VALUE =
      GCMRegistrationIntentService.class.getName() + ".EXTRA_CURRENT_BACKOFF_VALUE";

  /**
   * 2 s, that is 2000 ms.
   */
  private static final long EXPONENTIAL_BACKOFF_INITIAL_DELAY = TimeUnit.SECONDS.toMillis(2);

  public GCMRegistrationIntentService() {
    super(TAG);
  }

  /**
   * Runs on the IntentService worker thread, where the blocking gcm.register call is allowed.
   */
  @Override protected void onHandleIntent(Intent intent) {
    if (intent == null) {
      return;
    }

    // Without Play Services the service returns with no retry scheduled.
    if (!isGooglePlayServicesAvailable()) {
      return;
    }

    String action = intent.getAction();

    if (TextUtils.isEmpty(action)) {
      return;
    }

    // Doubles the delay carried by the previous attempt. A first run carries none, so 0 * 2 = 0
    // becomes 2000 ms, and later runs give 4000, 8000, 16000 ms. No cap is applied; if doubling
    // ever wraps to a negative value, the delay restarts at 2 s.
    long currentBackoffValue = intent.getLongExtra(EXTRA_CURRENT_BACKOFF_VALUE, 0) * 2;
    if (currentBackoffValue <= 0) {
      currentBackoffValue = EXPONENTIAL_BACKOFF_INITIAL_DELAY;
    }

    Logger.debug(TAG, "Current Backoff is: " + currentBackoffValue);

    String cleverTapGcmId;

    if (ACTION_REGISTER_GCM.equals(action)) {
      GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
      try {
        // An IOException is handled like an empty id: both lead to another scheduled attempt.
        cleverTapGcmId = gcm.register(AppCredentialsUtil.getGoogleProjectNumber());
      } catch (IOException e) {
        cleverTapGcmId = null;
      }

      if (TextUtils.isEmpty(cleverTapGcmId)) {
        scheduleGCMRegistration(this, currentBackoffValue);
        return;
      }

      // Drops any retry still queued, for example when startGCMRegistration ran while an alarm was
      // pending.
      cancelScheduledGCMRegistration(this);

      //Register GCM ID on CleverTap.
      CleverTapAPI cleverTapAPI = DataController.getInstance(this).getCleverTap();
      if (cleverTapAPI != null) {
        cleverTapAPI.data.pushGcmRegistrationId(cleverTapGcmId, true);
      }

      // Once stored, the id makes later startGCMRegistration calls return early.
      CacheManager.setRegistrationId(this, cleverTapGcmId);
    } else {
      Logger.error(TAG, "No action specified");
    }
  }

  /**
   * Call this static method to start GCM Registration. It uses startService explicitly to start the
   * IntentService.
   *
   * @param applicationContext The Application's Context.
   */
  public static void startGCMRegistration(Context applicationContext) {
    if (applicationContext == null) {
      return;
    }

    // An already stored id means registration is skipped entirely.
    if (!TextUtils.isEmpty(CacheManager.getRegistrationId(applicationContext))) {
      return;
    }

    Intent intent = new Intent(applicationContext, GCMRegistrationIntentService.class);
    intent.setAction(ACTION_REGISTER_GCM);

    applicationContext.startService(intent);
  }

  /**
   * This static method will schedule a new retry using exponential backoff algorithm.
   *
   * @param context The Application Context.
   * @param currentBackoffValue The current backoff (in milliseconds).
   */
  protected static void scheduleGCMRegistration(Context context, long currentBackoffValue) {
    if (context == null) {
      return;
    }

    AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);

    Intent intent = new Intent(context, GCMRegistrationIntentService.class);
    intent.putExtra(EXTRA_CURRENT_BACKOFF_VALUE, currentBackoffValue);
    intent.setAction(ACTION_REGISTER_GCM);

    // Extras are ignored when PendingIntents are matched, so each schedule replaces the previous
    // alarm instead of adding one, and cancelScheduledGCMRegistration can find it.
    PendingIntent pendingIntent =
        PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    // Elapsed time since boot is unaffected by wall-clock changes and wakes the device. From API
    // 19, set() may deliver late.
    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
        SystemClock.elapsedRealtime() + currentBackoffValue, pendingIntent);
  }

  /**
   * This static method will cancel any pending GCM Registration Job scheduled through the
   * AlarmManager.
   *
   * @param context The Application's Context.
   */
  protected static void cancelScheduledGCMRegistration(Context context) {
    if (context == null) {
      return;
    }

    AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
    Intent intent = new Intent(context, GCMRegistrationIntentService.class);
    intent.setAction(ACTION_REGISTER_GCM);
    // Component, action, request code 0 and flags must stay identical to
    // scheduleGCMRegistration's, or cancel will not match the alarm.
    PendingIntent pendingIntent =
        PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    alarmManager.cancel(pendingIntent);
  }

  /**
   * This static method clears the stored registration Id.
   *
   * @param context The Application's Context.
   */
  public static void removeRegistration(Context context) {
    if (context == null) {
      return;
    }

    // Only the cached id is cleared, so the next startGCMRegistration call registers again.
    CacheManager.setRegistrationId(context, null);
  }

  /**
   * Verifies whether Google Play Services is available or not.
   *
   * @return <i>true</i> if Google Play Services is available, <i>false</i> if not.
   */
  private boolean isGooglePlayServicesAvailable() {
    int resultCode =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);

    if (resultCode != ConnectionResult.SUCCESS) {
      return false;
    }

    return true;
  }
}
