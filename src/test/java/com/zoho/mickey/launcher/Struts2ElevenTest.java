package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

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
}
