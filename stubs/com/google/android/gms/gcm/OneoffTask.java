// Stand-in for Play services' OneoffTask (play-services-gcm is not served): a task run once by
// GcmNetworkManager within an execution window given in seconds from now.
package com.google.android.gms.gcm;

import android.os.Bundle;

public class OneoffTask {
    private final String mServiceName;
    private final String mTag;
    private final Bundle mExtras;
    private final long mWindowStart;
    private final boolean mUpdateCurrent;

    private OneoffTask(Builder builder) {
        mServiceName = builder.mServiceName;
        mTag = builder.mTag;
        mExtras = builder.mExtras;
        mWindowStart = builder.mWindowStart;
        mUpdateCurrent = builder.mUpdateCurrent;
    }

    public String getServiceName() {
        return mServiceName;
    }

    public String getTag() {
        return mTag;
    }

    public Bundle getExtras() {
        return mExtras;
    }

    /**
     * Seconds from scheduling until the task may run.
     */
    public long getWindowStart() {
        return mWindowStart;
    }

    public boolean isUpdateCurrent() {
        return mUpdateCurrent;
    }

    public static class Builder {
        private String mServiceName;
        private String mTag;
        private Bundle mExtras;
        private long mWindowStart;
        private boolean mUpdateCurrent;

        public Builder setService(Class<? extends GcmTaskService> service) {
            mServiceName = service.getName();
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            mExtras = extras;
            return this;
        }

        public Builder setUpdateCurrent(boolean updateCurrent) {
            mUpdateCurrent = updateCurrent;
            return this;
        }

        /**
         * The stand-in runs the task as soon as the window starts, so the end is not kept.
         */
        public Builder setExecutionWindow(long windowStartSeconds, long windowEndSeconds) {
            mWindowStart = windowStartSeconds;
            return this;
        }

        /**
         * Tasks live in memory only, so persistence is not kept.
         */
        public Builder setPersisted(boolean persisted) {
            return this;
        }

        public OneoffTask build() {
            return new OneoffTask(this);
        }
    }
}
