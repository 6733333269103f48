/*
 * RoboSpice service that runs the IKFAPI calls through Retrofit 1 on an OkHttp client. It takes
 * its cache manager from the application's Dagger component and its base URL from DataController's
 * base URL provider. Its headers come from the request interceptor built by HTTPHeaderUtils.
 * Outside release mode it logs all traffic and adds the application's debug network interceptor
 * when one exists.
 */
package com.pritalor.kfitapp.network;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.util.HTTPHeaderUtils;
import com.pritalor.kfitapp.util.VersionUtil;
import com.pritalor.kfitapp.util.gson.GsonUtils;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.retrofit.RetrofitGsonSpiceService;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class KFRetrofitSpiceService extends RetrofitGsonSpiceService {
    private final static long DEFAULT_CONNECT_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(10);
    private final static long DEFAULT_READ_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(30);

    /**
     * Filled by the component in onCreate and returned by createCacheManager, so the service uses
     * the cache manager the component provides.
     */
    @Inject
    CacheManager mSharedCacheManager;

    private boolean isReleaseMode = true;
    /**
     * Injection must run before super.onCreate, because the base onCreate asks createCacheManager
     * for the cache, which would still be null otherwise. isReleaseMode is set first for the same
     * reason, so that createRestAdapterBuilder sees it.
     */
    @Override
    public void onCreate() {
        isReleaseMode = VersionUtil.isReleaseMode();
        DataController.getInstance(this).getApplicationComponent().inject(this);
        super.onCreate();
        addRetrofitInterface(IKFAPI.class);
    }

    @Override
    public CacheManager createCacheManager(Application application) {
        return mSharedCacheManager;
    }

    @Override
    public Notification createDefaultNotification() {
        // Notification channels exist only from API 26; below that, NotificationCompat ignores the
        // channel id passed to the builder. Re-creating a channel with the same id and settings
        // has no further effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "NOTIFICATION_CHANNEL_ROBOSPICE";
            NotificationChannel channel = new NotificationChannel(channelId,
                    "System Notifications",
                    NotificationManager.IMPORTANCE_NONE);
            channel.enableVibration(false);
            channel.enableLights(false);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        android.support.v4.app.NotificationCompat.Builder notificationBuilder = new android.support.v4.app.NotificationCompat.Builder(this, "NOTIFICATION_CHANNEL_ROBOSPICE")
                .setSmallIcon(R.drawable.ic_notification)
                .setPriority(NotificationCompat.PRIORITY_MIN);

        return notificationBuilder.build();
    }

    @Override
    protected RestAdapter.Builder createRestAdapterBuilder() {
        RestAdapter.Builder builder = super.createRestAdapterBuilder();
        builder.setConverter(GsonUtils.getGsonConverter());
        // FULL logs the headers and bodies of every call; release builds log nothing.
        builder.setLogLevel(isReleaseMode ? RestAdapter.LogLevel.NONE : RestAdapter.LogLevel.FULL);
        builder.setRequestInterceptor(HTTPHeaderUtils.createRequestInterceptor(this));

        final OkHttpClient client = new OkHttpClient();

        // The 10 s connect and 30 s read timeouts become 10000 ms and 30000 ms here.
        client.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        client.setReadTimeout(DEFAULT_READ_TIMEOUT_MS, TimeUnit.MILLISECONDS);

        //Adding debugging layer
        if (!VersionUtil.isReleaseMode()) {
            // The debug interceptor is optional; when the application returns null, the client is
            // left without it.
            DataController dataController = (DataController) getApplication();
            Interceptor interceptor = dataController.getDebugNetworkInterceptor();
            if (interceptor != null) {
                client.networkInterceptors().add(interceptor);
            }
        }
        builder.setClient(new OkClient(client));

        return builder;
    }

    @Override
    protected String getServerUrl() {
        return DataController.getInstance().getBaseUrlProvider().baseUrl();
    }

}
