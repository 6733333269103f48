package com.pritalor.kfitapp.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pritalor.kfitapp.DataController;

/**
 * The app's version, and whether this is a release build.
 */
public class VersionUtil {

    /**
     * Product token of the User-Agent header.
     */
    private static final String INTERNAL_PRODUCT_NAME = "KFit";

    /**
     * A build is a release unless the application is debuggable. Before the application exists
     * it counts as a release.
     */
    public static boolean isReleaseMode() {
        Context context = DataController.getInstance();
        return context == null || (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    public static String getInternalProductName() {
        return INTERNAL_PRODUCT_NAME;
    }

    /**
     * The version name, or "" if the package can't be found.
     */
    public static String getInternalVersion(Context context) {
        try {
            return getVersionName(context);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * For example "1.0.0 (1)".
     */
    public static String getVersionForDisplay(Context context) throws PackageManager.NameNotFoundException {
        return getVersionName(context) + " (" + getVersionCode(context) + ")";
    }

    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return getPackageInfo(context).versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }
}
