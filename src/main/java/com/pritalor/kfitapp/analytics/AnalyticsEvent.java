/*
 * Holds an analytics event name together with its Segment Properties and is created only through
 * Builder. Builder collects a name, a category and properties. build writes the category into the
 * properties only when the category is non-empty, which is why getEventCategory reads it back from
 * the properties. toString serialises the event with the shared Gson instance.
 */
package com.pritalor.kfitapp.analytics;

import com.pritalor.kfitapp.util.gson.GsonUtils;
import com.segment.analytics.Properties;

import org.apache.commons.lang3.StringUtils;

public class AnalyticsEvent {
	private final String eventName;
	private final Properties properties;

	private AnalyticsEvent(String eventName, Properties properties) {
		this.eventName = eventName;
		this.properties = properties;
	}
	public boolean isValid() {
		return eventName != null && properties != null;
	}
	public String getEventCategory() {
		return properties != null ? properties.category() : null;
	}
	public String getEventName() {
		return eventName;
	}
	public Properties getProperties() {
		return properties;
	}

	@Override
	public String toString() {
		Class<AnalyticsEvent> type = AnalyticsEvent.class;
		return GsonUtils.getGson().toJson(this, type);
	}

	public static final class Builder {
		private String eventName;
		private String eventCategory;
		private Properties properties = new Properties();

		public Builder name(String name) {
			this.eventName = name;
			return this;
		}
		public Builder category(String category) {
			this.eventCategory = category;
			return this;
		}
		public Builder addProperties(Properties properties) {
			// Null or empty input is ignored; keys that already exist are overwritten, so the last
			// call wins.
			if (properties != null && !properties.isEmpty()) {
				this.properties.putAll(properties);
			}
			return this;
		}
		/**
		 * The event receives the builder's own Properties instance, so later addProperties calls
		 * on this builder also change an event that was already built.
		 */
		public AnalyticsEvent build() {
			if (!StringUtils.isEmpty(eventCategory)) {
				properties.putCategory(eventCategory);
			}
			return new AnalyticsEvent(eventName, properties);
		}
	}

}
