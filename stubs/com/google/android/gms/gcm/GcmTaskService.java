// Stand-in for Play services' GcmTaskService (play-services-gcm is not served): the service whose
// onRunTask the stand-in GcmNetworkManager calls on a worker thread.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class GcmTaskService extends Service {

    public abstract int onRunTask(TaskParams params);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Gives an instance made by GcmNetworkManager its context.
     */
    void attach(Context context) {
        attachBaseContext(context);
    }
}
