// Stand-in for Play services' GcmNetworkManager (play-services-gcm is not served): keeps the
// scheduled one-off tasks in memory and runs each one when its execution window opens.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class GcmNetworkManager {
    private static final String TAG = "GcmNetworkManager";

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_RESCHEDULE = 1;
    public static final int RESULT_FAILURE = 2;

    /**
     * Delay before a task that asked to be rescheduled runs again.
     */
    private static final long RESCHEDULE_DELAY_MS = TimeUnit.SECONDS.toMillis(30);

    private static GcmNetworkManager sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Pending runs keyed by service class name and tag.
     */
    private final Map<String, Runnable> mPending = new HashMap<>();

    private GcmNetworkManager(Context context) {
        mContext = context;
    }

    public static synchronized GcmNetworkManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new GcmNetworkManager(appContext);
        }
        return sInstance;
    }

    /**
     * Runs the task's service when the window starts. A task with the tag and service of a
     * pending one replaces it only when it was built with setUpdateCurrent(true).
     */
    public synchronized void schedule(OneoffTask task) {
        String key = key(task.getServiceName(), task.getTag());
        Runnable pending = mPending.get(key);
        if (pending != null) {
            if (!task.isUpdateCurrent()) {
                return;
            }
            mHandler.removeCallbacks(pending);
        }
        post(key, task, TimeUnit.SECONDS.toMillis(Math.max(0, task.getWindowStart())));
    }

    public synchronized void cancelTask(String tag, Class<? extends GcmTaskService> service) {
        Runnable pending = mPending.remove(key(service.getName(), tag));
        if (pending != null) {
            mHandler.removeCallbacks(pending);
        }
    }

    private void post(final String key, final OneoffTask task, long delayMs) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                synchronized (GcmNetworkManager.this) {
                    if (mPending.get(key) != this) {
                        return;
                    }
                    mPending.remove(key);
                }
                // Services block in onRunTask while they wait for the main thread, so each run
                // gets a worker thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (runTask(task) == RESULT_RESCHEDULE) {
                            synchronized (GcmNetworkManager.this) {
                                if (!mPending.containsKey(key)) {
                                    post(key, task, RESCHEDULE_DELAY_MS);
                                }
                            }
                        }
                    }
                }, TAG).start();
            }
        };
        mPending.put(key, run);
        mHandler.postDelayed(run, delayMs);
    }

    private int runTask(OneoffTask task) {
        try {
            GcmTaskService service = (GcmTaskService) Class.forName(task.getServiceName())
                    .getDeclaredConstructor().newInstance();
            service.attach(mContext);
            return service.onRunTask(new TaskParams(task.getTag(), task.getExtras()));
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "cannot create " + task.getServiceName(), e);
            return RESULT_FAILURE;
        }
    }

    private static String key(String serviceName, String tag) {
        return serviceName + "/" + tag;
    }
}
