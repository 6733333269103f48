/*
 * Sends analytics events to CleverTap, which DataController provides, but only for event names in
 * a fixed allow-list. Callers either pass a name and Properties to the deprecated
 * sendTrackingEvent overloads, or go through sendEvent, which builds an AnalyticsEvent and hands
 * it to sendAnalyticsEvent. Both paths drop any name not in WHITELISTED_EVENTS, and do nothing
 * while no CleverTap instance exists. sendUserIdentity works separately: it pushes a profile map
 * rather than an event and skips the allow-list.
 */
package com.pritalor.kfitapp.util;

import android.content.Context;
import android.text.TextUtils;

import com.clevertap.android.sdk.CleverTapAPI;
import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.analytics.AnalyticsEvent;
import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.model.Profile;
import com.pritalor.kfitapp.model.Subscription;
import com.pritalor.kfitapp.model.User;
import com.segment.analytics.Properties;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class AnalyticsTracker {
	
	private static final String TAG = "AnalyticsTracker";
	
	public static final String KEY_CATEGORY = "Category";
	public static final String VAL_UNKNOWN 	= "Unknown";	
	private static final String PLATFORM 	= "Android";
	
	private static final boolean VERBOSE_MODE = false;
	
	/**
	 * Holds exact, case-sensitive event names; a name that differs only in case or spacing, such
	 * as "Signup Completed", is dropped silently.
	 */
	private static final Set<String> WHITELISTED_EVENTS;
	
	static {
		WHITELISTED_EVENTS = new HashSet<>();
		
		WHITELISTED_EVENTS.add("SignUp Completed");
		WHITELISTED_EVENTS.add("Fitness Pass Completed");
		WHITELISTED_EVENTS.add("Activity Clicked");
		WHITELISTED_EVENTS.add("Discover Activity Clicked");
		WHITELISTED_EVENTS.add("Reservation Confirmed");
	}

	@Deprecated
	public static void sendTrackingEvent(Context context, String category, String event) {
		
		CleverTapAPI clevertap = DataController.getInstance().getCleverTap();
		
		if (clevertap != null) {
			// check whitelisting
			if (!WHITELISTED_EVENTS.contains(event)) {
				return;
			}
			// A null or blank category becomes "Unknown", so every event pushed from this overload
			// carries a Category property.
			if (TextUtils.isEmpty(category)) {
				category = VAL_UNKNOWN;
			}
			clevertap.event.push(event, new Properties().putValue(KEY_CATEGORY, category));
		}
	}

	/**
	 * Unlike the overload above, this one checks the allow-list before fetching CleverTap, and it
	 * passes props through unchanged, even when props is null.
	 */
	@Deprecated
	public static void sendTrackingEvent(Context context, String event, Properties props) {
		
		// check whitelisting
		if (!WHITELISTED_EVENTS.contains(event)) {
			return;
		}

		CleverTapAPI clevertap = DataController.getInstance().getCleverTap();
		if (clevertap != null) {
			clevertap.event.push(event, props);
		}
	}
	
    public static void sendScreenView(String screenName) {
    	
    	if (TextUtils.isEmpty(screenName)) {
    		return;
    	}

    	// not tracking screen views anymore
    }

    /**
     * A null props is replaced by an empty Properties before user fields are added, so sendEvent
     * receives a non-null set.
     */
    public static void sendEventWithUserProperties(String name, String category, Properties props, User user) {

    	if (props == null) {
    		props = new Properties();
    	}
    	
    	addUserProperties(props, user);    	
    	sendEvent(name, category, props);
    }
    
    public static void sendAnalyticsEvent(AnalyticsEvent event) {
    	// Invalid events are dropped before the allow-list check; the validity rule itself belongs
    	// to AnalyticsEvent.
    	if (event == null || !event.isValid()) {
    		return;
    	}
    	if (!WHITELISTED_EVENTS.contains(event.getEventName())) {
    		return;
    	}
		
		CleverTapAPI clevertap = DataController.getInstance().getCleverTap();
		if (clevertap != null) {
			clevertap.event.push(event.getEventName(), event.getProperties());
		}
    }
    
    /**
     * eventProperties must be non-null, because its entry set is iterated directly; each key and
     * value is copied into a fresh Properties.
     */
    public static Properties getPropertiesFromMap(Map<String, Object> eventProperties) {
    	Properties props = new Properties();
    	for (Map.Entry<String, Object> entry : eventProperties.entrySet()) {
    		props.putValue(entry.getKey(), entry.getValue());
    	}
    	return props;
    }

    public static void sendUserIdentity(final Context context, final User user) {
    	if (user == null) {
    		return;
    	}
    	// Name and Email are always present, and blank values are sent as empty strings; Gender,
    	// City and Subscription Plan Type are added only when their source objects exist.
    	final HashMap<String, Object> profile = new HashMap<>();

		String displayName = user.getName();
		profile.put("Name", TextUtils.isEmpty(displayName) ? "" : displayName);

		String email = user.getEmail();
		email = TextUtils.isEmpty(email) ? "" : email;
		profile.put("Email", email);

		profile.put("Identity", user.getId());

		Profile userProfile = user.getProfile();
		if (userProfile != null) {
			String gender = userProfile.getGender();
			// Only "male" or "female", in any letter case, map to M or F; any other gender, or a
			// null one, leaves the Gender key out.
			if ("male".equalsIgnoreCase(gender)) {
				profile.put("Gender", "M");
			} else if ("female".equalsIgnoreCase(gender)) {
				profile.put("Gender", "F");
			}
		}
		
		City userCity = user.getCity();
		if (userCity != null) {
			String cityName = userCity.getName();
			cityName = TextUtils.isEmpty(cityName) ? "" : cityName;
			profile.put("City", cityName);
		}

		Subscription subs = user.getSubscription();
		if (subs != null && subs.getSubscription_plan() != null) {
			String planType = subs.getSubscription_plan().getPlan_type();
			planType = TextUtils.isEmpty(planType) ? "" : planType;
			profile.put("Subscription Plan Type", planType);
		}

		CleverTapAPI clevertap = DataController.getInstance().getCleverTap();
    	clevertap.profile.push(profile);
    }
    
	public static Properties newProperties(User user) {
		Properties props = new Properties();
		
		addDeviceProperties(props);
		addUserProperties(props, user);
		return props;		
	}

    private static void addDeviceProperties(Properties props) {
    }
    
    private static void addUserProperties(Properties props, User user) {

    }

    /**
     * Returns null without sending when name or category is empty. Otherwise it returns the built
     * event even when the allow-list stops the push: for example, the name "Screen Opened" returns
     * an event but sends nothing.
     */
    public static AnalyticsEvent sendEvent(String name, String category, Properties props) {
    	if (StringUtils.isEmpty(name) || StringUtils.isEmpty(category)) {
    		return null;
    	}
		
		if (props == null) {
			props = new Properties();
		}

		AnalyticsEvent event = new AnalyticsEvent.Builder()
				.name(name)
				.category(category)
				.addProperties(props)
				.build();

    	sendAnalyticsEvent(event);
    	return event;
    }

}
