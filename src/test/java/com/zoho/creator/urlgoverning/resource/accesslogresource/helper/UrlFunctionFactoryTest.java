package com.zoho.creator.urlgoverning.resource.accesslogresource.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;

class UrlFunctionFactoryTest
{
	@Test
	void twoPayloadKeysReadTheSameRequestBody() throws Exception
	{
		BufferedReader body = new BufferedReader(new StringReader("{\"app\":{\"name\":\"crm\"},\"action\":\"add\"}"));
		Map<String, Object> attributes = new HashMap<>();
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getReader":
						return body;
					case "getAttribute":
						return attributes.get(args[0]);
					case "setAttribute":
						attributes.put((String) args[0], args[1]);
						return null;
					default:
						return null;
					}
				});

		assertEquals("crm", UrlFunctionFactory.createFunction("url::getPayload(app.name)").apply(request));
		assertEquals("add", UrlFunctionFactory.createFunction("url::getPayload(action)").apply(request));
	}
}
