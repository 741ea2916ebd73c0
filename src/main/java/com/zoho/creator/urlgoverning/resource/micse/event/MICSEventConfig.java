/*
 * Holds one event's settings: the ordered list of property keys, the function that derives the
 * event name as a Long from an AccessLog, and the skip-API flag. Both setters reject null, and
 * resolveName works only after setNameExtractor has been called.
 */
package com.zoho.creator.urlgoverning.resource.micse.event;

import com.zoho.creator.zlquery.entity.accesslog.AccessLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class MICSEventConfig {

	private final List<EventConfigKey> propertyConfigs = new ArrayList<>();

	private Function<AccessLog, Long> nameExtractor;

	private boolean skipApi;

	public List<EventConfigKey> getProperties() {
		// Returns the internal list itself, not a copy, so changes by callers affect this config.
		return propertyConfigs;
	}

	public void addProperty(EventConfigKey propertyConfig) {
		if (propertyConfig == null) {
			throw new IllegalArgumentException("property cannot be null");
		}
		propertyConfigs.add(propertyConfig);
	}

	public void setNameExtractor(Function<AccessLog, Long> nameExtractor) {
		if (nameExtractor == null) {
			throw new IllegalArgumentException("name extractor cannot be null");
		}
		this.nameExtractor = nameExtractor;
	}

	public Long resolveName(AccessLog accessLog) {

		if (nameExtractor == null) {
			throw new IllegalStateException("name extractor is not set");
		}
		if (accessLog == null) {
			throw new IllegalArgumentException("accessLog cannot be null");
		}

		// Can still be null when the extractor finds no Long value.
		return nameExtractor.apply(accessLog);
	}

	public boolean isSkipApi() {
		return skipApi;
	}

	public void setSkipApi(boolean skipApi) {
		this.skipApi = skipApi;
	}

}
