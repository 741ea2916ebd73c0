package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.net.URI;
import java.net.http.HttpRequest;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BuilderAndLiveJobsTest
{
	private static final String SETTINGS = "/SettingsUIAction!getOrCreateOrEditOrDeleteSettings.action";

	@BeforeAll
	static void start() throws Exception
	{
		TestServer.base();
	}

	/** The JSON answer of a form POST with the CSRF cookie and header. */
	private static JSONObject postForm(String path, String form) throws Exception
	{
		return new JSONObject(TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(form))).body());
	}

	@Test
	void editorSettingsThatAreSavedAreReadBackByName() throws Exception
	{
		JSONObject saved = postForm(SETTINGS, "colorTheme=dark&fontSize=14&fontFamily=spaceMono");
		assertEquals(2352, saved.getInt("code"));
		JSONObject settings = new JSONObject(TestServer.get(SETTINGS).body()).getJSONObject("settings").getJSONObject("data");
		assertEquals("dark", settings.getString("colorTheme"));
		assertEquals(14, settings.getInt("fontSize"));
		assertEquals("spaceMono", settings.getString("fontFamily"));
	}

	@Test
	void editorSettingsRefuseAFontSizeOutsideTwelveToEighteen() throws Exception
	{
		JSONObject refused = postForm(SETTINGS, "fontSize=19");
		assertEquals("failure", refused.getString("status"));
		assertEquals(2353, refused.getJSONObject("error").getInt("code"));
		assertEquals("Invalid font size 19", refused.getJSONObject("error").getString("message"));
		assertNotEquals(19, new JSONObject(TestServer.get(SETTINGS).body()).getJSONObject("settings").getJSONObject("data").getInt("fontSize"));
	}
}
