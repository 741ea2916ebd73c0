package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The admin and API jobs of issue 24 left for session 10, called over HTTP from the program's start. */
class AdminLeftTenTest
{
	@Test
	void aDeviceRegistrationAnswersTheStatusOfThePushService() throws Exception
	{
		// The device is registered for the signed-in user; the status is what the push service answers (its stand-in: nothing).
		HttpResponse<String> response = TestServer.get("/PushNotificationApi.do?action=register&appos=1&nfchannel=c1&insid=i1&duid=d1");
		assertEquals("{\"status\":{}}", response.body().trim());
		assertEquals("attachment;filename=\"apiresponse.json\"", response.headers().firstValue("Content-disposition").orElse(""));
	}
}
