package com.zoho.creator.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;

class CustomResponseWrapperTest
{
	@Test
	void outputWrittenBeforeResetIsNotCaptured() throws Exception
	{
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletResponse.class },
				(proxy, method, args) -> method.getName().equals("getCharacterEncoding") ? "UTF-8" : null);
		CustomResponseWrapper wrapper = new CustomResponseWrapper(response);

		wrapper.getWriter().print("discarded");
		wrapper.reset();
		wrapper.getWriter().print("error page");
		wrapper.flush();

		assertEquals("error page", new String(wrapper.getContent(), StandardCharsets.UTF_8));
	}
}
