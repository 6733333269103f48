/*
 * Keeps app state in the private SharedPreferences file "kfit": the session cookie, recovery
 * token, push registration id, per-user reminder flags, saved filter states and several one-off
 * flags. Each accessor opens the file itself, so callers only need a Context. Most writes use
 * apply, which returns before the disk write; a few use commit, which blocks until the data is
 * written. Filter state lives in two slots: the first valid write is kept as the default, and
 * every write replaces the current slot and resets a launch counter. clearAllCachedData wipes the
 * file together with the Facebook login and the in-memory caches.
 */
package com.pritalor.kfitapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.filter.FilterState;
import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.model.UserRecoveryToken;
import com.pritalor.kfitapp.service.GCMRegistrationIntentService;
import com.pritalor.kfitapp.util.gson.GsonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Holds some cached data
 * 
 */
public class CacheManager {

	private static final String APP_VERSION = "app_version";
	private static final String KFIT = "kfit";

	private static final String USER = "user";

	private static final String COOKIE = "cookie";

	private static final String FROM_SIGNUP = "from_signup";

	private static final String SUBSCRIPTION_PLAN = "subscription_plan";

	private static final String USER_CURRENT_LOCATION = "user_current_location";

	private static final String REGISTRATION_ID = "registration_id";

	private static final String SEND_USER_IDENTITY =
			"send_user_identity";

	private static final String CURRENT_FILTER_SAVED_STATE =
			"current_filter_state";

	private static final String FIRST_FILTER_SAVED_STATE =
			"first_filter_state";

	private static final String FILTER_APP_LAUNCH_COUNT =
			"filter_app_launch_count";

	private static final String SEEN_TIME_PREFERENCE_DIALOG = "seen_time_preference_dialog";
	private static final String KOREA_PROMO_FORM_ID = "korea_promo_form_id";

	private static final String USER_REMINDER_SETTINGS = "user_reminder_settings";

	private static final String SOCIAL_PROFILE_IMAGE_URL = "social_profile_image_url";

	private static final String USER_RECOVERY_TOKEN = "user_recovery_token";

	private static final String SCHEDULE_FILTER = "schedule_filter";
	private static final String SCHEDULE_DATE = "schedule_date";
	private static final String DISPLAYED_NEW_INTRO_DIALOG = "displayed_new_intro_dialog";
	private static final String APPLICATION_VERSION_CODE = "application_version_code";

	private static final String USER_ID = "user_id";
	private static final String USER_FULL_NAME = "user_full_name";
	private static final String USER_FIRST_NAME = "first_name";
	private static final String USER_LAST_NAME = "last_name";
	private static final String PHONE_NUMBER = "phone_number";
	private static final String COUNTRY = "country";

	private static final String TAG = "CacheManager";

	/**
	 * deleteAllData commits synchronously, so the prefs file is already empty when push
	 * registration is removed in the last step.
	 */
	public static void clearAllCachedData(Context context){
		logoutFacebook();
		DataController.getInstance().clearRoboSpiceCache();
		DataController.getInstance().resetCachedData();
		deleteAllData(context);
		GCMRegistrationIntentService.removeRegistration(context);
	}

	private static void logoutFacebook() {
		LoginManager.getInstance().logOut();
	}

	public static void setCookie(String cookie, Context context) {
		SharedPreferences shPrefs = context.getSharedPreferences(KFIT, 0);
		Editor editor = shPrefs.edit();
		editor.putString(COOKIE, cookie);
		editor.apply();
	}

	public static String getCookie(Context context) {
		SharedPreferences shPrefs = context.getSharedPreferences(KFIT, 0);
		String cookie = shPrefs.getString(COOKIE, null);
		return cookie;
	}

	public static void setUserRecoveryToken(UserRecoveryToken token, Context context) {
		SharedPreferences shPrefs = context.getSharedPreferences(KFIT, 0);
		Editor editor = shPrefs.edit();
		// A null token is stored as an empty string, which getUserRecoveryToken treats as absent
		// and answers with null.
		editor.putString(USER_RECOVERY_TOKEN, token == null ? "" : token.toJsonString());
		editor.apply();
	}

	public static UserRecoveryToken getUserRecoveryToken(Context context) {
		SharedPreferences shPrefs = context.getSharedPreferences(KFIT, 0);

		String jsonStr = shPrefs.getString(USER_RECOVERY_TOKEN, null);

		if (TextUtils.isEmpty(jsonStr)) {
			return null;
		}

		return UserRecoveryToken.fromJsonString(jsonStr);
	}

	/**
	 * This will only return the last user current location set
     */
	@Deprecated
	public static City getUserCurrentLocation(Context context) {
		SharedPreferences shPrefs = context.getSharedPreferences(KFIT, 0);
		// A missing entry defaults to an empty string, which Gson parses to null, so callers get
		// null rather than an exception when no city was saved.
		String cityJsonStr = shPrefs.getString(USER_CURRENT_LOCATION, "");
		Gson gson = GsonUtils.getGson();
		City city = gson.fromJson(cityJsonStr, City.class);
		return city;
	}

	/**
	 * Set the schedule reminder to be turned on or off
	 */
	public static void enableReminder(Context context, boolean enabled) {
		// Without a logged-in user there is no id to store the flag under, so the call does
		// nothing.
		User user = NewCacheManager.getUser();
		if (user == null) {
			return;
		}
		final SharedPreferences shprefs = context.getSharedPreferences(KFIT, 0);
		// The settings are one JSON object that maps user id strings to booleans, for example
		// {"42":false}, so each account on the device keeps its own flag.
		final String userReminderSettingsRaw =
				shprefs.getString(USER_REMINDER_SETTINGS, new JSONObject().toString());
		final String userId = String.valueOf(user.getId());
		Map<String, Boolean> userReminderSettings = loadReminderSettingsMap(userReminderSettingsRaw);
		if (userReminderSettings != null) {
			// put replaces any earlier value for this user id; entries for other users are written
			// back unchanged.
			userReminderSettings.put(userId, enabled);
		} else {
			userReminderSettings = new HashMap<>();
			userReminderSettings.put(userId, enabled);
		}

		final JSONObject userReminderSettingsJO = new JSONObject(userReminderSettings);
		final String newReminderSettingsRaw = userReminderSettingsJO.toString();

		final Editor editor = shprefs.edit();
		editor.putString(USER_REMINDER_SETTINGS, newReminderSettingsRaw);
		editor.apply();
	}

	/**
	 * Default will be enabled (true) for first time use
	 */
	public static boolean isReminderEnabled(Context context) {
		final SharedPreferences shprefs = context.getSharedPreferences(KFIT, 0);
		final String userReminderSettingsRaw =
				shprefs.getString(USER_REMINDER_SETTINGS, new JSONObject().toString());
		// The map is loaded before the user check but consulted only when a user exists; having no
		// user, or no entry for the user, both give true.
		final Map<String, Boolean> userReminderSettings = loadReminderSettingsMap(userReminderSettingsRaw);
		final User user = NewCacheManager.getUser();
		if (user == null) {
			return true;
		}
		final String userId = String.valueOf(user.getId());
		if (userReminderSettings.containsKey(userId)) {
			return userReminderSettings.get(userId);
		}
		return true;
	}
	
	/**
	 * Never returns null: null input gives an empty map, and a parse error or a non-Boolean value
	 * is logged and ends the loop, keeping whatever entries were read before it.
	 */
	private static Map<String, Boolean> loadReminderSettingsMap(final String json) {
		final Map<String, Boolean> userReminderSettings = new HashMap<>();
		if (json != null) {
			try {
				final JSONObject jo = new JSONObject(json);
				final Iterator<String> keys = jo.keys();
				String curKey;
				while(keys.hasNext()) {
					curKey = keys.next();
					userReminderSettings.put(curKey, (Boolean) jo.get(curKey));
				}							
			} catch (Exception e) {
				Logger.logException(e);
			}
		}		
		return userReminderSettings;
	}

	/**
	 * This will only return the logged in user.
     */
	@Deprecated
	public static User getUser(Context context) {
		SharedPreferences shPrefs = context.getSharedPreferences(KFIT, 0);
		// As with the city, a missing entry yields an empty string that Gson turns into null,
		// meaning no stored user.
		String userJsonStr = shPrefs.getString(USER, "");
		Gson gson = GsonUtils.getGson();
		User user = gson.fromJson(userJsonStr, User.class);		
		return user;
	}

	/**
	 * Stores the push registration id.
     */
	public static void setRegistrationId(Context context, String registrationId) {
		SharedPreferences shPrefs = context.getSharedPreferences(KFIT, 0);
		Editor editor = shPrefs.edit();
		
		editor.putString(REGISTRATION_ID, registrationId);
		editor.apply();
	}

	public static String getRegistrationId(Context context) {
		SharedPreferences shPrefs = context.getSharedPreferences(KFIT, 0);
		// Returns an empty string, not null, when no id has been stored.
		String userJsonStr = shPrefs.getString(REGISTRATION_ID, "");

		return userJsonStr;
	}

	public static boolean getSendIdentity(Context context) {
		// Defaults to true when the flag has never been set.
		return context.getSharedPreferences(KFIT, 0).getBoolean(SEND_USER_IDENTITY, true);
	}

	public static void setSendIdentity(Context context, boolean value) {
		final Editor editor = context.getSharedPreferences(KFIT, 0).edit();
		editor.putBoolean(SEND_USER_IDENTITY, value);
		editor.apply();
	}

	public static boolean writeFilterState(Context context, FilterState state) {
		// Returns true only on the write that also fills the default slot, which happens when no
		// valid first state exists. For example, the first save stores the state in both slots and
		// returns true; a second save updates only the current slot and returns false.
		if (context == null || state == null) {
			return false;
		}
		boolean firstFilterWrite = false;
		// getFilterState also deletes a stored first state whose version is below 1, so a stale
		// default gets replaced here by the new state.
		if (getFilterState(context, FIRST_FILTER_SAVED_STATE) == null) {
			writeFilterState(context, FIRST_FILTER_SAVED_STATE, state);
			firstFilterWrite = true;
		}
		writeFilterState(context, CURRENT_FILTER_SAVED_STATE, state);
		return firstFilterWrite;
	}

	private static void writeFilterState(Context context, String key, FilterState state) {
		final SharedPreferences shPrefs = context.getSharedPreferences(KFIT, 0);
		final Editor editor = shPrefs.edit();
		final String stateStr = state.toJsonString();
		Logger.debug(TAG, "Writing Filter State: " + stateStr);
		editor.putString(key, stateStr);
		// Every write resets the launch counter to 0, so the count measures launches since the
		// last filter save.
		editor.putInt(FILTER_APP_LAUNCH_COUNT, 0);
		editor.apply();
	}

	public static FilterState getCurrentFilterState(Context context) {
		return getFilterState(context, CURRENT_FILTER_SAVED_STATE);
	}

	public static FilterState getDefaultFilterState(Context context) {
		return getFilterState(context, FIRST_FILTER_SAVED_STATE);
	}

	private static FilterState getFilterState(Context context, String key) {
		if (context == null) {
			return null;
		}
		final SharedPreferences shPrefs = context.getSharedPreferences(KFIT, 0);
		final String stateRaw = shPrefs.getString(key, null);
		Logger.debug(TAG, "Getting Filter State: " + stateRaw);
		if (TextUtils.isEmpty(stateRaw)) {
			return null;
		}
		FilterState state = FilterState.fromJsonString(stateRaw);
		// States with a version below 1 are removed from the file and reported as missing, so
		// callers only ever see versioned states. A null parse result is returned as null without
		// being removed.
		if (state != null && 1 > state.getVersion()) {
			// remove out of date filter state
			final Editor editor = shPrefs.edit();
			editor.remove(key);
			editor.apply();
			return null;
		}
		return state;
	}

	public static void incrementFilterAppLaunchCount(Context context) {
		if (context == null) {
			return;
		}
		final SharedPreferences shPrefs = context.getSharedPreferences(KFIT, 0);
		final Editor editor = shPrefs.edit();
		// The count starts again from 0 on each filter save; for example, a save followed by three
		// calls leaves the count at 3.
		final int count = shPrefs.getInt(FILTER_APP_LAUNCH_COUNT, 0);
		Logger.debug(TAG, "Incrementing Filter Launch Count: " + count);
		editor.putInt(FILTER_APP_LAUNCH_COUNT, count + 1);
		editor.apply();
	}

	public static int getFilterAppLaunchCount(Context context) {
		if (context == null) {
			return 0;
		}
		final SharedPreferences shPrefs = context.getSharedPreferences(KFIT, 0);
		return shPrefs.getInt(FILTER_APP_LAUNCH_COUNT, 0);
	}

	private static void removeAllSavedFilters(Context context) {
		if (context == null) {
			return;
		}
		final SharedPreferences shPrefs = context.getSharedPreferences(KFIT, 0);
		final Editor editor = shPrefs.edit();
		editor.remove(CURRENT_FILTER_SAVED_STATE);
		editor.remove(FIRST_FILTER_SAVED_STATE);
		editor.remove(FILTER_APP_LAUNCH_COUNT);
		editor.apply();
	}
	
	public static void setFromSignup(Context context, boolean fromSignup) {
		SharedPreferences shPrefs = context.getSharedPreferences(KFIT, 0);
		Editor editor = shPrefs.edit();
		
		editor.putBoolean(FROM_SIGNUP, fromSignup);
		// commit writes synchronously, so this flag is on disk before the method returns, unlike
		// the apply-based setters.
		editor.commit();
	}
	
	public static boolean getFromSignup(Context context) {
		SharedPreferences shPrefs = context.getSharedPreferences(KFIT, 0);
		
		return shPrefs.getBoolean(FROM_SIGNUP, false);
	}
	
	public static Set<String> getSeenTimePromotionDialogIds(Context context) {
		SharedPreferences shPrefs = context.getSharedPreferences(KFIT, 0);

		// Returns null, not an empty set, when no ids have been saved.
		return shPrefs.getStringSet(SEEN_TIME_PREFERENCE_DIALOG, null);
	}
	
	public static void setSeenTimePromotionDialogIds(Context context, Set<String> ids) {
		SharedPreferences shPrefs = context.getSharedPreferences(KFIT, 0);
		Editor editor = shPrefs.edit();

		editor.putStringSet(SEEN_TIME_PREFERENCE_DIALOG, ids);
		editor.commit();
	}

	public static void setSocialProfileImageUrl(Context context, String profileImageUrl) {
		if (context == null) {
			return;
		}
		SharedPreferences shPrefs = context.getSharedPreferences(KFIT, 0);
		Editor editor = shPrefs.edit();

		editor.putString(SOCIAL_PROFILE_IMAGE_URL, profileImageUrl);
		editor.apply();
	}

	public static String getSocialProfileImageUrl(Context context) {
		SharedPreferences shPrefs = context.getSharedPreferences(KFIT, 0);

		return shPrefs.getString(SOCIAL_PROFILE_IMAGE_URL, null);
	}

	public static void setApplicationVersionCode(Context context, int versionCode) {
		SharedPreferences shPrefs = context.getSharedPreferences(KFIT, 0);
		Editor editor = shPrefs.edit();

		editor.putInt(APPLICATION_VERSION_CODE, versionCode);
		editor.commit();
	}

	public static int getApplicationVersionCode(Context context) {
		// Gives 0 both for a null context and when no version code has been stored.
		if (context == null) {
			return 0;
		}
		SharedPreferences shPrefs = context.getSharedPreferences(KFIT, 0);

		return shPrefs.getInt(APPLICATION_VERSION_CODE, 0);
	}

	public static void deleteAllData(Context context) {
		SharedPreferences shPrefs = context.getSharedPreferences(KFIT, 0);
		Editor editor = shPrefs.edit();
		// clear drops every key in the file, including the filter states and every user's reminder
		// settings; commit makes the removal synchronous.
		editor.clear();
		editor.commit();
	}
}
