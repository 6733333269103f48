/*
 * Static helpers that turn schedule, activity, filter and price data into values for Segment
 * analytics properties. The methods that take a Properties object add entries to that same object
 * and return it, so they can be chained. Time-of-day descriptions come from a 24-entry table
 * indexed by hour. Prices and currencies are parsed with two regex patterns that accept the
 * currency either before or after the number. The patterns and the table are set up in the static
 * block at the end.
 */
package com.pritalor.kfitapp.analytics;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pritalor.kfitapp.TransactionConstants;
import com.pritalor.kfitapp.model.Activity;
import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.model.ScheduleInfo;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.network.pojo.response.FilterSettings;
import com.pritalor.kfitapp.util.DateTimeUtil;
import com.pritalor.kfitapp.util.gson.GsonUtils;
import com.segment.analytics.Properties;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnalyticsHelper {
	private static final Pattern PRICE_REGEX_FRONT;
	private static final Pattern PRICE_REGEX_BACK;
	private static final String[] HOUR_OF_DAY_TO_DESCRIPTION;
	/**
	 * Hours outside 0 to 23 give an empty string; for example, 24 returns "".
	 */
	public static String getDescriptionFromHourOfDay(int hourOfDay){
		return hourOfDay >= 0 && hourOfDay <= HOUR_OF_DAY_TO_DESCRIPTION.length-1 ? HOUR_OF_DAY_TO_DESCRIPTION[hourOfDay] : "";
	}
	/**
	 * Returns the first top-level category whose subcategory list contains the ID, or null when no
	 * category does or the settings are missing.
	 */
	public static FilterSettings.CategorySettings getParentCategory(FilterSettings filterSettings, int subcategoryID) {
		if (filterSettings != null && filterSettings.getCategories() != null) {
			ArrayList<FilterSettings.CategorySettings.Category> subcategories;
			for (FilterSettings.CategorySettings categorySetting : filterSettings.getCategories()) {
				subcategories = categorySetting.getCategories();
				if (subcategories != null && !subcategories.isEmpty()) {
					for (FilterSettings.CategorySettings.Category category : subcategories) {
						if (category.getId() == subcategoryID) {
							return categorySetting;
						}
					}
				}
			}
		}
		return null;
	}
	public static Properties addStartEndTimesAndDescriptions(City city, ScheduleInfo scheduleInfo, Properties properties) {
		if (scheduleInfo == null) {
			return properties;
		}
		String timezoneString = city == null ? null : city.getTimezone();
		// A city without a timezone falls back to UTC, so start and end hours are described in UTC
		// time.
		TimeZone timeZone = TimeZone.getTimeZone(timezoneString == null ? "UTC" : timezoneString);
		// Time properties are added only when both the start and the end are present; otherwise
		// the properties are returned unchanged.
		if (scheduleInfo.getStart_datetime() != null && scheduleInfo.getEnd_datetime() != null) {
			long startDatetime = DateTimeUtil.parseRFC3339DateTime(scheduleInfo.getStart_datetime());
			long endDatetime = DateTimeUtil.parseRFC3339DateTime(scheduleInfo.getEnd_datetime());
			String startTime = DateTimeUtil.toLocalTimeIn24HFormat(startDatetime, timeZone);
			String endTime = DateTimeUtil.toLocalTimeIn24HFormat(endDatetime, timeZone);
			GregorianCalendar startDate = new GregorianCalendar(timeZone, Locale.US);
			startDate.setTimeInMillis(startDatetime);
			// The hour is taken in the city's timezone; for example, a class starting at 14:30
			// local time gives hour 14, which is described as "Afternoon".
			int startHourOfDay = startDate.get(GregorianCalendar.HOUR_OF_DAY);
			GregorianCalendar endDate = new GregorianCalendar(timeZone, Locale.US);
			endDate.setTimeInMillis(endDatetime);
			int endHourOfDay = endDate.get(GregorianCalendar.HOUR_OF_DAY);
			properties.put("Start Time", startTime);
			properties.put("Start Time Description", getDescriptionFromHourOfDay(startHourOfDay));
			properties.put("End Time", endTime);
			properties.put("End Time Description", getDescriptionFromHourOfDay(endHourOfDay));
		}
		return properties;
	}
	public static Properties addTagsAndCategoryProperties(ScheduleInfo scheduleInfo, Properties properties) {
		if (scheduleInfo != null && scheduleInfo.getActivity() != null) {
			Activity activity = scheduleInfo.getActivity();
			List<String> list = Arrays.asList(activity.getTags());
			// Tags are quoted with single quotes and joined by commas, for example yoga and hiit
			// become 'yoga','hiit'.
			String concatenatedTags = concatenateValues(list == null ? null : list, ',', Character.valueOf('\''));
			properties.put("Tags Name", concatenatedTags);
			properties.put("Category Name", activity.getCategory() != null ? activity.getCategory().getName() : null);
			return properties;
		} else {
			return properties;
		}
	}
	/**
	 * Null elements are skipped, and a separator is written only between non-null values; a null
	 * or empty collection gives "".
	 */
	public static String concatenateValues(Collection<?> values, char separator, Character quoteValue) {
		if (values != null && !values.isEmpty()) {
			StringBuilder stringBuilder = new StringBuilder();
			boolean firstValue = true;
			Iterator iterator = values.iterator();

			while(iterator.hasNext()) {
				Object value = iterator.next();
				if (value != null) {
					if (firstValue) {
						firstValue = false;
					} else {
						stringBuilder.append(separator);
					}

					if (quoteValue == null) {
						stringBuilder.append(value.toString());
					} else {
						stringBuilder.append(quoteValue);
						stringBuilder.append(value.toString());
						stringBuilder.append(quoteValue);
					}
				}
			}

			return stringBuilder.toString();
		} else {
			return "";
		}
	}
	public static String concatenateValues(Collection<Integer> values, char separator, Character quoteValue, boolean twoDigits) {
		if (values != null && !values.isEmpty()) {
			List<String> stringValues = new ArrayList();
			Iterator iterator = values.iterator();

			while(iterator.hasNext()) {
				Integer value = (Integer)iterator.next();
				if (value != null) {
					// Only values from 0 to 9 are padded when twoDigits is set, so [7, 12] gives
					// "07,12" and negative numbers stay as they are.
					if (twoDigits && value >= 0 && value < 10) {
						stringValues.add("0" + value);
					} else {
						stringValues.add(String.valueOf(value));
					}
				}
			}

			return concatenateValues(stringValues, separator, quoteValue);
		} else {
			return "";
		}
	}
	/**
	 * Both ends are included and the values keep ascending order; for example, (3, 5) gives {3, 4,
	 * 5}. When from is greater than to, the result is an immutable empty set.
	 */
	public static Set<Integer> enumerateValuesInRange(int from, int to) {
		if (from > to) {
			return Collections.emptySet();
		} else {
			Set<Integer> values = new LinkedHashSet();

			for(int i = from; i <= to; ++i) {
				values.add(i);
			}

			return values;
		}
	}
	/**
	 * Malformed JSON gives an immutable empty map instead of an exception.
	 */
	public static Map<String, Object> toValueMap(String json) {
		Map<String, Object> values;
		try {
			Gson gson = GsonUtils.getGson();
			Type type = (new TypeToken<Map<String, Object>>() {
			}).getType();
			values = (Map)gson.fromJson(json, type);
			return values;
		} catch (JsonSyntaxException e) {
			values = Collections.emptyMap();
		}
		return values;
	}
	public static Properties addBackendActivityTypeProperties(ScheduleInfo scheduleInfo, User customer, Properties properties) {
		if (scheduleInfo != null && customer != null && properties != null) {
			// Schedule view types 1 and 4 map to 2, types 2 and 5 map to 1, types 3, 6 and 7 map
			// to 3, and any other value keeps 0.
			int hourlyPriceListKey = TransactionConstants.getScheduleViewType(scheduleInfo, customer);
			int activityType = 0;
			switch(hourlyPriceListKey) {
				case 1:
				case 4:
					activityType = 2;
					break;
				case 2:
				case 5:
					activityType = 1;
					break;
				case 3:
				case 6:
				case 7:
					activityType = 3;
			}

			properties.put("Activity Type", activityType);
			return properties;
		} else {
			return properties;
		}
	}
	public static BigDecimal getPriceFromString(String priceString) {
		if (TextUtils.isEmpty(priceString)) {
			return null;
		} else {
			// Spaces and commas are removed first, so "$1,234.50" becomes "$1234.50". The front
			// pattern then reads "1234" and ".50", and the result is 1234.500.
			priceString = priceString.replaceAll("[\\s,]", "");
			Matcher matcher = PRICE_REGEX_FRONT.matcher(priceString);
			String merged;
			if (matcher.matches()) {
				merged = matcher.group(2);
				String decimal = matcher.group(3);
				merged = merged + (decimal == null ? "" : decimal);
				return (new BigDecimal(merged)).setScale(3, BigDecimal.ROUND_HALF_UP);
			} else {
				// The back pattern is tried only after the front pattern fails. It needs exactly
				// two decimals, so "25.00$" parses but "25.5$" returns null.
				matcher = PRICE_REGEX_BACK.matcher(priceString);
				if (matcher.matches()) {
					merged = matcher.group(1);
					String decimal = matcher.group(2);
					merged = merged + (decimal == null ? "" : decimal);
					return (new BigDecimal(merged)).setScale(3, BigDecimal.ROUND_HALF_UP);
				} else {
					return null;
				}
			}
		}
	}
	@SuppressWarnings("unused")
	public static String getCurrencyFromString(String priceString) {
		if (TextUtils.isEmpty(priceString)) {
			return null;
		} else {
			priceString = priceString.replaceAll("[\\s,]", "");
			Matcher matcher = PRICE_REGEX_FRONT.matcher(priceString);
			if (matcher.matches()) {
				// A bare number such as "25" matches the front pattern with an empty prefix, so
				// the currency returned is "" rather than null.
				return matcher.group(1);
			} else {
				matcher = PRICE_REGEX_BACK.matcher(priceString);
				return matcher.matches() ? matcher.group(3) : null;
			}
		}
	}

	static {
		// The front pattern allows one to three decimal digits, while the back pattern requires
		// exactly two.
		PRICE_REGEX_FRONT = Pattern.compile("^([^0-9]*)([0-9]+)(\\.[0-9]{1,3})?$");
		PRICE_REGEX_BACK = Pattern.compile("^([0-9]+)(\\.[0-9][0-9])?([^0-9]*)$");
		HOUR_OF_DAY_TO_DESCRIPTION = new String[]{"Postmidnight", "Postmidnight", "Postmidnight", "Postmidnight", "Postmidnight", "Postmidnight", "Early Morning", "Early Morning", "Early Morning", "Morning", "Morning", "Morning", "Noon", "Noon", "Afternoon", "Afternoon", "Afternoon", "Afternoon", "Evening", "Evening", "Evening", "Night", "Night", "Night"};
	}
}
