/*
 * Pairs an event property name with one way of producing its value: a fixed string, an AccessLog
 * extractor or a request extractor. getValue tries them in that order and returns the first source
 * that is set, so a constant always overrides both extractors.
 */
package com.zoho.creator.urlgoverning.resource.micse.event;

import com.zoho.creator.mics.api.entity.MICSFeatureProperty;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;

import java.util.Objects;
import java.util.function.Function;

import javax.servlet.http.HttpServletRequest;

public class EventConfigKey {

	private final MICSFeatureProperty.PropertyName propertyName;

	private final String value;

	private Function<AccessLog, Object> accessLogExtractor;

	private Function<HttpServletRequest, String> requestValueExtractor;

	private EventConfigKey(String name, String value, Function<AccessLog, Object> valueExtractor,
			Function<HttpServletRequest, String> requestValueExtractor) {
		super();
		// The name is turned into a PropertyName once, at construction, by fromValue.
		this.propertyName = MICSFeatureProperty.PropertyName.fromValue(name);
		this.value = value;
		this.accessLogExtractor = valueExtractor;
		this.requestValueExtractor = requestValueExtractor;
	}

	public static EventConfigKey create(String name, String value, Function<AccessLog, Object> accessLogExtractor,
			Function<HttpServletRequest, String> requestValueExtractor) {
		return new EventConfigKey(name, value, accessLogExtractor, requestValueExtractor);
	}

	public MICSFeatureProperty.PropertyName getPropertyName() {
		return propertyName;
	}

	public Object getValue(HttpServletRequest request, AccessLog accessLog) {

		if (Objects.nonNull(value)) {
			return value;
		}
		if (accessLogExtractor != null) {
			return accessLogExtractor.apply(accessLog);
		}

		// Reached only when neither the constant nor the AccessLog extractor is set; whatever the
		// request extractor returns, null included, is passed back unchanged.
		return requestValueExtractor.apply(request);
	}
}
