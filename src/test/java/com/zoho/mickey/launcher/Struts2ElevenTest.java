package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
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

	@Test
	void aMailToAFormsAddressIsQueuedAndItsSenderToldThatNoFormTakesIt() throws Exception
	{
		URI api = URI.create(TestServer.base() + "/api/v1/onpremise/1/setup/1/mailserver");
		try(ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			CompletableFuture<List<String>> session = Struts2OnGoodInputTest.mailServer(server);
			TestServer.send(TestServer.json(HttpRequest.newBuilder(api), "POST", "{\"mailserver\":{\"primary_mailServerSettingsId\":\"1\",\"primary_serverAddress\":\"127.0.0.1\","
					+ "\"primary_portNumber\":" + server.getLocalPort() + ",\"primary_timeout\":10,\"primary_fromEmailAddress\":\"admin@example.com\","
					+ "\"primary_toEmailAddress\":\"ops@example.com\",\"primary_secureConnectionProtocol\":\"NONE\"}}"));
			// The mail service's notice of a mail that came to a form's address; the queue's consumer looks the address up.
			String notice = "{\"ZID\":\"5\",\"M\":\"m-1\",\"AID\":\"acc-1\",\"F\":\"bob@example.com\",\"TO\":\"Orders <orders@example.com>\"}";
			TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/EmailDataCallBackAction!processCallBack.action")).header("Content-Type", "application/x-www-form-urlencoded")
					.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString("content=" + URLEncoder.encode(notice, StandardCharsets.UTF_8))));
			String mail = String.join("\n", session.get(30, TimeUnit.SECONDS));
			assertTrue(mail.contains("RCPT TO:<bob@example.com>") && mail.contains("Subject: Record Addition Failed") && mail.contains("Form Email Data Not Configured"), mail);
		}
		finally
		{
			TestServer.send(HttpRequest.newBuilder(api).header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").DELETE());
		}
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
			assertEquals("{\"applicationLinkName\":\"night_jobs\",\"applicationName\":\"Night Jobs\"}", answer.get(0));
			assertEquals(List.of("Night Jobs"), TestServer.sql("SELECT APPLICATION_NAME FROM WebApplication WHERE LINK_NAME = 'night_jobs' AND APP_TYPE = 4"));
			// Its details' link and display name are updated by statements whose values are written into the SQL.
			assertEquals(List.of(), failures.stream().map(LogRecord::getMessage).toList());
		}
		finally
		{
			rename(answer.isEmpty() ? "myschedules" : "night_jobs", "myschedules");
		}
	}
}
