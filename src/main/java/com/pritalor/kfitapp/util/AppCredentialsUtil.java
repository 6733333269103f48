/*
 * Chooses between two constant sets of service keys: each getter asks VersionUtil.isReleaseMode()
 * and returns the PROD constant when that is true, or the DEBUG constant otherwise. All values are
 * fixed at compile time.
 */
package com.pritalor.kfitapp.util;

public class AppCredentialsUtil {

	private static final String DEBUG_GOOGLE_PROJECT_NUMBER = "DEBUG_GOOGLE_PROJECT_NUMBER_PLACEHOLDER";
	private static final String PROD_GOOGLE_PROJECT_NUMBER = "PROD_GOOGLE_PROJECT_NUMBER_PLACEHOLDER";
	
	private static final String DEBUG_APPS_FLYER_KEY = 	"APPS_FLYER_KEY_PLACEHOLDER";
	private static final String PROD_APPS_FLYER_KEY = 	"APPS_FLYER_KEY_PLACEHOLDER";
	
	private static final String DEBUG_ZOPIM_ACCOUNT_KEY = 	"ZOPIM_ACCOUNT_KEY_PLACEHOLDER";
	private static final String PROD_ZOPIM_ACCOUNT_KEY = 	"ZOPIM_ACCOUNT_KEY_PLACEHOLDER";

	public static String getGoogleProjectNumber() {
		return VersionUtil.isReleaseMode() ? PROD_GOOGLE_PROJECT_NUMBER : DEBUG_GOOGLE_PROJECT_NUMBER;
	}
	
	public static String getAppsFlyerKey() {
		return VersionUtil.isReleaseMode() ? PROD_APPS_FLYER_KEY : DEBUG_APPS_FLYER_KEY;
	}
	
	public static String getZopimAccountKey() {
		return VersionUtil.isReleaseMode() ? PROD_ZOPIM_ACCOUNT_KEY : DEBUG_ZOPIM_ACCOUNT_KEY;
	}	
}
