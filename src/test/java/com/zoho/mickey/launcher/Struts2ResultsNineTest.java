package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpRequest;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Tag;

/**
 * Struts 2 actions called from the program's start as their users call them, giving their real result (the data they
 * need made first through the program's own jobs).
 */
class Struts2ResultsNineTest
{
	@BeforeAll
	static void start() throws Exception
	{
		TestServer.base();
	}

	private static String post(String path, String formBody) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(formBody))).body();
	}

	/** The lines a loopback mail server, stored as the installation's mail server through the set-up API, takes while the job runs. */
	private static List<String> mailed(Callable<String> job, String answer) throws Exception
	{
		URI api = URI.create(TestServer.base() + "/api/v1/onpremise/1/setup/1/mailserver");
		try(ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			CompletableFuture<List<String>> session = Struts2OnGoodInputTest.mailServer(server);
			TestServer.send(TestServer.json(HttpRequest.newBuilder(api), "POST", "{\"mailserver\":{\"primary_mailServerSettingsId\":\"1\",\"primary_serverAddress\":\"127.0.0.1\","
					+ "\"primary_portNumber\":" + server.getLocalPort() + ",\"primary_timeout\":10,\"primary_fromEmailAddress\":\"admin@example.com\","
					+ "\"primary_toEmailAddress\":\"ops@example.com\",\"primary_secureConnectionProtocol\":\"NONE\"}}"));
			assertEquals(answer, job.call().trim());
			return session.get(30, TimeUnit.SECONDS);
		}
		finally
		{
			TestServer.send(HttpRequest.newBuilder(api).header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").DELETE());
		}
	}

	@Test
	@Tag("behind-licence")
	void supportRequestIsMailedAsHtmlWithTheAppsEditLink() throws Exception
	{
		List<String> lines = mailed(() -> post("/HomePage!reachUs.action", "reqEmailId=user%40example.com&reqTitle=Need+help&reqDescription=The+form+is+broken"
				+ "&userName=admin&appLinkName=crm&editAccPermission=true"), "success");
		assertTrue(lines.contains("Subject: Need help") && lines.contains("From: user@example.com"), lines.toString());
		assertTrue(lines.contains("Content-Type: text/html; charset=UTF-8"), lines.toString());
		assertTrue(String.join("\n", lines).contains("The form is broken") && String.join("\n", lines).contains("/admin/crm/edit'>Edit Link</a>"), lines.toString());
	}

	@Test
	void standbySetupReadsThePrimarysInstallationAndItsBundledDatabase() throws Exception
	{
		// The standby's set-up asks the primary for these before it copies the installation (conf/CreatorOPConf.json's database).
		JSONObject details = new JSONObject(TestServer.get("/HASetup!getPrimaryDetails.action").body());
		assertTrue(new java.io.File(details.getString("productInstallationDir"), "conf/CreatorOPConf.json").isFile(), details.toString());
		assertEquals(System.getProperty("os.name"), details.getString("os"));
		assertEquals(5432, details.getInt("databasePort"));
		assertTrue(details.getBoolean("isBundledDB"));
		assertFalse(details.getBoolean("isHAEnabledInPrimary"));
	}

	@Test
	@Tag("behind-licence")
	void appDownloadLinkIsMailedToTheGivenAddress() throws Exception
	{
		List<String> lines = mailed(() -> post("/HomePage!sendAppPromotionMailLink.action", "sendMailId=friend%40example.com"), "");
		assertTrue(lines.contains("RCPT TO:<friend@example.com>"), lines.toString());
	}
}
