package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Struts 2 actions called from the program's start as their users call them, giving their real result (session 11, s2).
 */
class Struts2ElevenTest
{
	@BeforeAll
	static void start() throws Exception
	{
		TestServer.base();
	}

	/** The builder's rename of an application (display and link name), as its settings page posts it. */
	private static String rename(String oldLinkName, String newName) throws Exception
	{
		String body = "sharedBy=1&oldLinkName=" + oldLinkName + "&newLinkName=" + URLEncoder.encode(newName, StandardCharsets.UTF_8) + "&displayName=" + URLEncoder.encode(newName, StandardCharsets.UTF_8);
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/RenameApplication.do")).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(body))).body();
	}

	@Test
	void theSchedulesApplicationIsRenamedWithItsDetails() throws Exception
	{
		// The hidden application the schedules page makes: the one application that needs no space.
		TestServer.get("/GlobalScheduler.do");
		List<LogRecord> failures = new ArrayList<>();
		List<String> answer = new ArrayList<>();
		try
		{
			TestServer.logged("com.zoho.creator.applicationdetails.ApplicationDetailsApiImpl", failures::add, () -> answer.add(rename("myschedules", "Night Jobs")));
			assertEquals("{\"applicationLinkName\":\"night-jobs\",\"applicationName\":\"Night Jobs\"}", answer.get(0));
			assertEquals(List.of("Night Jobs"), TestServer.sql("SELECT APPLICATION_NAME FROM WebApplication WHERE LINK_NAME = 'night-jobs' AND APP_TYPE = 4"));
			// Its details' link and display name are updated by statements whose values are written into the SQL.
			assertEquals(List.of(), failures.stream().map(LogRecord::getMessage).toList());
		}
		finally
		{
			rename(answer.isEmpty() ? "myschedules" : "night-jobs", "myschedules");
		}
	}
}
