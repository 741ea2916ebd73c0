package com.adventnet.appcreator.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;

class SpaceUtilAnalyticsInfoTest
{
	private static HttpServletRequest requestWithCookie(String cookie)
	{
		return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> {
			switch (method.getName()) {
				case "getHeaderNames":
					return Collections.enumeration(Collections.singletonList("Cookie"));
				case "getHeader":
					return "Cookie".equals(args[0]) ? cookie : null;
				default:
					return null;
			}
		});
	}

	@Test
	void trackingCookieLastInHeaderIsRead()
	{
		assertEquals("abc.def", SpaceUtil.getAnalyticsInfo(requestWithCookie("a=1; __utmz=abc.def")));
		assertEquals("abc.def", SpaceUtil.getAnalyticsInfo(requestWithCookie("a=1; __utmz=abc.def; b=2")));
	}
}
