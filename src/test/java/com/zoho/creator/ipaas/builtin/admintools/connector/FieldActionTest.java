package com.zoho.creator.ipaas.builtin.admintools.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;

public class FieldActionTest {

	@Test
	public void fieldsThatCannotBeAddedAnswerAnError() throws Exception {
		ByteArrayInputStream body = new ByteArrayInputStream("{\"field_all\":[{\"display_name\":\"Symbol\"}]}".getBytes(StandardCharsets.UTF_8));
		ServletInputStream stream = new ServletInputStream() {
			@Override
			public int read() {
				return body.read();
			}

			@Override
			public boolean isFinished() {
				return body.available() == 0;
			}

			@Override
			public boolean isReady() {
				return true;
			}

			@Override
			public void setReadListener(ReadListener listener) {
			}
		};
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> "getInputStream".equals(method.getName()) ? stream : null);
		FieldAction action = new FieldAction();
		action.setServletRequest(request);
		// The resource id is not a number, so no field can be added to it.
		action.setResourceId("quotes");
		action.create();
		assertEquals("error", action.responseJson.optString("result"));
	}
}
