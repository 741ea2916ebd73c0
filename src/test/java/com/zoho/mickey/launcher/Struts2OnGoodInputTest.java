package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Struts 2 actions whose real result needs no workspace or application, called as their pages call them, with good
 * input, from the program's start.
 */
class Struts2OnGoodInputTest
{
	@BeforeAll
	static void start() throws Exception
	{
		TestServer.base();
	}

	/** A POST with the CSRF cookie and header that a request with a body needs. */
	private static String post(String path, String formBody) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(formBody))).body();
	}

	private static String encoded(String value)
	{
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	@Test
	void notificationPreferenceIsStoredForTheUserAndListedBack() throws Exception
	{
		// Mentions (1) and blueprint transitions (3) off, approvals (2) on: a bit per category switched off.
		String saved = post("/NotificationHandler!saveNotificationPreference.action",
				"notificationPreferenceJson=" + encoded("{\"1\":false,\"2\":true,\"3\":false}"));
		assertEquals("success", new JSONObject(saved).getString("status"));
		List<Object> stored = TestServer.sql("SELECT PREFERENCE FROM Notification_Preference WHERE USER_ID = ?", 1L);
		assertEquals(List.of(5), stored);
		JSONObject listed = new JSONObject(TestServer.get("/NotificationHandler!getNotificationPreference.action").body());
		assertEquals("{\"1\":false,\"3\":false}", listed.getJSONArray("notification_preferences").getJSONObject(0).toString());
	}
}
