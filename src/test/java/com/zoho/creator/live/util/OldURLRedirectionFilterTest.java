package com.zoho.creator.live.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;

class OldURLRedirectionFilterTest
{
	@Test
	void oldLoginUrlEndingAfterItsSegmentIsHandedOn() throws Exception
	{
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(proxy, method, args) -> "getRequestURI".equals(method.getName()) ? "/app/alice/crm/form-login/" : null);
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(HttpServletResponse.class.getClassLoader(), new Class<?>[] { HttpServletResponse.class },
				(proxy, method, args) -> null);
		AtomicBoolean handedOn = new AtomicBoolean();

		new OldURLRedirectionFilter().doFilter(request, response, (req, res) -> handedOn.set(true));

		assertTrue(handedOn.get());
	}
}
