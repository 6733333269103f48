package com.pritalor.kfitapp.network;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public abstract class KFRetrofitRequest<T, R> extends RetrofitSpiceRequest<T, R> {

    /**
     * KFRetrofitRequest allow entirely disabling the auto request retry in case of failure in Robospice.
     * To disable retrying, please pass false otherwise true
     * @param retry Set to false to indicate no retry
     */
    public KFRetrofitRequest(Class<T> retrofitClazz, Class<R> responseType, boolean retry) {
        // The policy is cleared only after the super constructor has set one. With a null retry
        // policy, Robospice attempts the request once and reports the first failure.
        super(retrofitClazz, responseType);
        if (!retry) {
            setRetryPolicy(null);
        }
    }

    public abstract String createCacheKey();
}
