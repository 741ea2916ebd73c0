package com.zoho.creator.errorhandler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

class CreatorDispatcherErrorHandlerTest
{
	@Test
	void apiErrorWithServerStatusIsNotFollowedByADefaultErrorPage()
	{
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(proxy, method, args) -> method.getName().equals("getRequestURI") ? "/api/v2/owner/app/report/orders" : null);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		boolean[] committed = { false };
		int[] sendErrorCalls = { 0 };
		ServletOutputStream out = new ServletOutputStream() {
			@Override
			public void write(int b) {
				body.write(b);
			}

			@Override
			public void close() {
				committed[0] = true;
			}

			@Override
			public boolean isReady() {
				return true;
			}

			@Override
			public void setWriteListener(WriteListener listener) {
			}
		};
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletResponse.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
						case "getOutputStream":
							return out;
						case "isCommitted":
							return committed[0];
						case "sendError":
							sendErrorCalls[0]++;
							// A committed response can no longer be turned into an error page.
							if (committed[0]) {
								throw new IllegalStateException("Response already committed");
							}
							return null;
						default:
							return null;
					}
				});

		new CreatorDispatcherErrorHandler().handleError(request, response, 500, new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.UPSERT_TIMEOUT));

		assertEquals(0, sendErrorCalls[0]);
		JSONObject written = new JSONObject(body.toString(StandardCharsets.UTF_8));
		assertEquals(APIV2Exception.ApiV2ErrorCodes.UPSERT_TIMEOUT.getErrorCode(), written.getInt("code"));
	}
}
