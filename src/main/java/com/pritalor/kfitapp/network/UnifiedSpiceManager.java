/*
 * Wraps one RoboSpice SpiceManager bound to the given KFRetrofitSpiceService class and forwards
 * requests and cache calls to it. start and stop check isStarted first, so repeated calls do
 * nothing extra. Each of the three request methods accepts only requests whose interface class is
 * exactly IKFAPI and throws IllegalArgumentException for any other.
 */
package com.pritalor.kfitapp.network;

import android.content.Context;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.listener.RequestListener;

public class UnifiedSpiceManager {
    private SpiceManager mKFAPIManager;

    /**
     * Static factory; the constructor is private, so instances come only from here.
     */
    static public UnifiedSpiceManager newInstance(Class<? extends KFRetrofitSpiceService> httpService) {
        return new UnifiedSpiceManager(httpService);
    }

    private UnifiedSpiceManager(Class<? extends KFRetrofitSpiceService> httpService) {
        this.mKFAPIManager = new SpiceManager(httpService);
    }

    public void start(Context context) {
        // Prevents a second start call on a manager that is already running.
        if (!mKFAPIManager.isStarted()) {
            mKFAPIManager.start(context);
        }
    }

    public void stop() {
        if (mKFAPIManager.isStarted()) {
            // Only a started manager is told to stop, so calling stop before start does nothing.
            mKFAPIManager.shouldStop();
        }
    }

    public <T, R> void execute(KFRetrofitRequest<T, R> request,
                               RequestListener<T> requestListener) {
        // Class identity comparison: only the IKFAPI interface itself passes, not another
        // interface that extends it.
        if (request.getRetrofitedInterfaceClass() == IKFAPI.class) {
            mKFAPIManager.execute(request, requestListener);
        } else {
            throw new IllegalArgumentException("No Interface Class for the request!");
        }
    }

    public <T, R> void execute(KFRetrofitRequest<T, R> request,
                               Object cacheKey,
                               long cacheExpiryDuration,
                               RequestListener<T> requestListener) {
        if (request.getRetrofitedInterfaceClass() == IKFAPI.class) {
            // cacheKey and cacheExpiryDuration go unchanged to RoboSpice, which stores the result
            // under that key.
            mKFAPIManager.execute(request, cacheKey, cacheExpiryDuration, requestListener);
        } else {
            throw new IllegalArgumentException("No Interface Class for the request!");
        }
    }


    public <T, R> void getFromCacheAndLoadFromNetworkIfExpired(KFRetrofitRequest<T, R> request,
                                                               Object cacheKey,
                                                               long cacheExpiryDuration,
                                                               RequestListener<T> requestListener) {
        if (request.getRetrofitedInterfaceClass() == IKFAPI.class) {
            // RoboSpice returns the value cached under cacheKey and goes to the network only when
            // it is older than cacheExpiryDuration.
            mKFAPIManager.getFromCacheAndLoadFromNetworkIfExpired(request, cacheKey, cacheExpiryDuration, requestListener);
        } else {
            throw new IllegalArgumentException("No Interface Class for the request!");
        }
    }

    public void removeAllDataFromCache() {
        // Clears every cached entry of this manager, not just one key.
        mKFAPIManager.removeAllDataFromCache();
    }
}
