// Stand-in for the dualcache 2.x library (only 3.x, in another package and API, is served): builds
// a DualCache that keeps objects as Jackson JSON in RAM and on disk.
package com.vincentbrison.openlibraries.android.dualcache.lib;

public class DualCacheBuilder<T> {
    private final String mId;
    private final int mAppVersion;
    private final Class<T> mClass;
    private int mRamSize;

    public DualCacheBuilder(String id, int appVersion, Class<T> clazz) {
        mId = id;
        mAppVersion = appVersion;
        mClass = clazz;
    }

    /**
     * @param maxRamSize bytes of serialized objects kept in RAM
     */
    public DualCacheBuilder<T> useDefaultSerializerInRam(int maxRamSize) {
        mRamSize = maxRamSize;
        return this;
    }

    /**
     * Finishes the cache. The stand-in keeps the disk part in the app's cache dir and sets it no
     * size limit.
     */
    public DualCache<T> useDefaultSerializerInDisk(int maxDiskSize, boolean usePrivateFiles) {
        return new DualCache<>(mId, mAppVersion, mClass, mRamSize);
    }
}
