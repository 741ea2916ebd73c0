package com.zoho.creator.urlgoverning.resource.micse.feature;

import com.zoho.creator.zlquery.entity.accesslog.AccessLog;

import java.util.function.Function;

import javax.servlet.http.HttpServletRequest;

/**
 * One value of a feature property: the value is read from the access log when an access-log
 * extractor is set, else from the request; its name is read from the access log.
 */
public class PropertyConfigKey {

	private final Function<AccessLog, String> valueNameExtractor;
	private final Function<AccessLog, Object> accessLogExtractor;
	private final Function<HttpServletRequest, String> requestValueExtractor;

	private PropertyConfigKey(Function<AccessLog, String> valueNameExtractor, Function<AccessLog, Object> accessLogExtractor,
			Function<HttpServletRequest, String> requestValueExtractor) {
		if (accessLogExtractor == null && requestValueExtractor == null) {
			throw new IllegalArgumentException("one value extractor is needed");
		}
		this.valueNameExtractor = valueNameExtractor;
		this.accessLogExtractor = accessLogExtractor;
		this.requestValueExtractor = requestValueExtractor;
	}

	public static PropertyConfigKey create(Function<AccessLog, String> valueNameExtractor, Function<AccessLog, Object> accessLogExtractor,
			Function<HttpServletRequest, String> requestValueExtractor) {
		return new PropertyConfigKey(valueNameExtractor, accessLogExtractor, requestValueExtractor);
	}

	public Object getValue(HttpServletRequest request, AccessLog accessLog) {
		if (accessLogExtractor != null) {
			return accessLogExtractor.apply(accessLog);
		}
		return requestValueExtractor.apply(request);
	}

	/** The value's name, or null when no name extractor is set. */
	public String getValueName(AccessLog accessLog) {
		return valueNameExtractor == null ? null : valueNameExtractor.apply(accessLog);
	}
}
