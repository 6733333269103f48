/*
 * Holds the signed-in user, and a separately cached city, in RAM-and-disk DualCache instances
 * created lazily on first access. Each cache stores a single entry under its own id string, so
 * setUser overwrites the previous user. getUserCityWithFallback reads the user's city first and
 * the separately cached city only after that.
 */
package com.pritalor.kfitapp.util;

import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.model.User;
import com.vincentbrison.openlibraries.android.dualcache.lib.DualCache;
import com.vincentbrison.openlibraries.android.dualcache.lib.DualCacheBuilder;

public class NewCacheManager {

    private static DualCache<City> cityCache;
    private static DualCache<User> userCache;


    /**
     * Both sizes go to the default serializers of every cache built here.
     */
    private static final int RAMCACHESIZE = 1000000;    // Warning: tweak this parameter.
    private static final int DISKCACHESIZE = 1000000;   // Warning: tweak this parameter.
    private static final int VERSION = 1;

    private static final String ID_CITY = "city";
    private static final String ID_USER = "user";


    private static void initializeCityCache() {
        cityCache = new DualCacheBuilder<City>(ID_CITY, VERSION, City.class)
                .useDefaultSerializerInRam(RAMCACHESIZE)
                .useDefaultSerializerInDisk(DISKCACHESIZE, true);
    }

    private static void initializeUserCache() {
        userCache = new DualCacheBuilder<User>(ID_USER, VERSION, User.class)
                .useDefaultSerializerInRam(RAMCACHESIZE)
                .useDefaultSerializerInDisk(DISKCACHESIZE, true);
    }

    /**
     * Gets city for city cache. If not initialized, initializes.
     */
    @Deprecated
    private static City getCity() {
        if (cityCache == null) {
            initializeCityCache();
        }
        return cityCache.get(ID_CITY);
    }

    /**
     * Gets user for user cache. If not initialized, initializes.
     */
    public static User getUser() {
        // Every accessor repeats this null check, so whichever of get, set or delete runs first
        // builds the cache.
        if (userCache == null) {
            initializeUserCache();
        }
        return userCache.get(ID_USER);
    }

    /**
     * Sets user for user cache. If not initialized, initializes.
     */
    public static void setUser(User user) {
        if (userCache == null) {
            initializeUserCache();
        }
        userCache.put(ID_USER, user);
    }

    /**
     * Delete user in cache
     */
    public static void deleteUser() {
        if (userCache == null) {
            initializeUserCache();
        }
        // Removes only the entry; the cache object stays initialised for later calls.
        userCache.delete(ID_USER);
    }

    public static City getUserCityWithFallback() {
        User user = NewCacheManager.getUser();
        // A user with no city, or no cached user at all, falls back to the city cache.
        if (user != null && user.getCity() != null) {
            return user.getCity();
        }

        return NewCacheManager.getCity();
    }
}
