/*
 * One access-log key: a required name plus either a fixed value or a per-request extractor.
 * getValue returns the fixed value whenever it is non-null, even if empty, and only otherwise
 * applies the extractor; the holder passes one or the other, never both.
 */
package com.zoho.creator.urlgoverning.resource.accesslogresource;

import java.util.Objects;
import java.util.function.Function;

import javax.servlet.http.HttpServletRequest;

public class AccessLogConfigKey
{
	private final String name;
	private final String value;
	private final Function<HttpServletRequest, String> valueExtractor;

	private AccessLogConfigKey(String name, String value, Function<HttpServletRequest, String> valueExtractor)
	{
		this.name = Objects.requireNonNull(name);
		this.value = value;
		this.valueExtractor = valueExtractor;
	}

	public static AccessLogConfigKey create(String name, String value, Function<HttpServletRequest, String> valueExtractor)
	{
		return new AccessLogConfigKey(name, value, valueExtractor);
	}

	public String getName()
	{
		return name;
	}

	public String getValue(HttpServletRequest request)
	{
		if (Objects.nonNull(value))
		{
			return value;
		}
		return valueExtractor.apply(request);
	}
}
