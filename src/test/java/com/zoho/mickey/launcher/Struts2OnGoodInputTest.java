package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Tag;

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
	private static HttpRequest.Builder postRequest(String path, String formBody) throws Exception
	{
		return HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(formBody));
	}

	private static String post(String path, String formBody) throws Exception
	{
		return TestServer.send(postRequest(path, formBody)).body();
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

	@Test
	@Tag("behind-licence")
	void sharedDashboardLinkIsUnfurledIntoItsLinkDetails() throws Exception
	{
		String link = "http://localhost/userhome/admin/dashboard";
		JSONObject details = new JSONObject(TestServer.get("/URLUnfurl!writeUnfurlingDetails.action?url=" + encoded(link)).body());
		assertEquals("Zoho Creator - Dashboard", details.getString("title"));
		assertEquals("link", details.getString("type"));
		assertEquals("http://localhost", details.getString("provider_url"));
		assertEquals("http://localhost/images/creator-favicon.ico", details.getString("faviconlink"));
		assertEquals(link, details.getString("url"));
	}

	@Test
	void samlSignInOfTheOrgIsHandedToTheAccountsServiceAndRemovedAgain() throws Exception
	{
		String saved = post("/AccountSetup!updateSaml.action", "loginUrl=" + encoded("https://idp.example.com/caf\u00e9") + "&logoutUrl="
				+ encoded("https://idp.example.com/logout") + "&changePwUrl=" + encoded("https://idp.example.com/password") + "&algorithm=RSA&isLogoutEnabled=true");
		assertEquals("success", saved);
		com.adventnet.iam.Org org = com.adventnet.iam.IAMProxy.getInstance().getOrgAPI().getOrg(1L);
		assertEquals("https://idp.example.com/caf\u00e9", org.getSamlLoginURL());
		assertEquals("https://idp.example.com/logout", org.getSamlLogoutURL());
		assertEquals("https://idp.example.com/password", org.getChangePasswordURL());
		assertEquals("RSA", org.getAlgorithm());
		assertTrue(org.getIsSamlEnabled() && org.getIsSamlLogoutEnabled());
		assertEquals("success", post("/AccountSetup!deleteSaml.action", ""));
		assertNull(com.adventnet.iam.IAMProxy.getInstance().getOrgAPI().getOrg(1L).getSamlLoginURL());
	}

	@Test
	void certificateSigningRequestIsDownloadedWithItsKey() throws Exception
	{
		HttpResponse<byte[]> answer = java.net.http.HttpClient.newHttpClient().send(postRequest("/AccountSetup!generateCSR.action", "commonName=apps.example.com&subjectAlternativeNames=www.example.com"
				+ "&organization=Example&organizationUnit=IT&city=Chennai&state=TN&country=India").build(), HttpResponse.BodyHandlers.ofByteArray());
		assertEquals("application/zip", answer.headers().firstValue("Content-Type").orElse("").split(";")[0]);
		List<String> names = new ArrayList<>();
		PKCS10CertificationRequest request = null;
		try(ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(answer.body())))
		{
			for(ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry())
			{
				names.add(entry.getName().substring(entry.getName().indexOf('/') + 1));
				if(entry.getName().endsWith(".csr"))
				{
					request = (PKCS10CertificationRequest) new PEMParser(new InputStreamReader(new ByteArrayInputStream(zip.readAllBytes()), StandardCharsets.UTF_8)).readObject();
				}
			}
		}
		assertEquals(List.of("apps_example_com.csr", "apps_example_com.key"), names);
		assertEquals("apps.example.com", IETFUtils.valueToString(request.getSubject().getRDNs(BCStyle.CN)[0].getFirst().getValue()));
		assertEquals("IN", IETFUtils.valueToString(request.getSubject().getRDNs(BCStyle.C)[0].getFirst().getValue()));
		assertEquals("Example", IETFUtils.valueToString(request.getSubject().getRDNs(BCStyle.O)[0].getFirst().getValue()));
	}

	/** One SMTP session on a loopback port, as a mail server would take it; the lines the client sent. */
	static CompletableFuture<List<String>> mailServer(ServerSocket server)
	{
		return CompletableFuture.supplyAsync(() ->
		{
			List<String> lines = new ArrayList<>();
			try(Socket client = server.accept(); BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.US_ASCII));
					PrintWriter out = new PrintWriter(client.getOutputStream(), true))
			{
				client.setSoTimeout(20000);
				out.print("220 mail.test ready\r\n");
				out.flush();
				boolean data = false;
				for(String line = in.readLine(); line != null; line = in.readLine())
				{
					lines.add(line);
					String reply = data ? (".".equals(line) ? "250 queued" : null) : line.startsWith("DATA") ? "354 go on" : line.startsWith("QUIT") ? "221 bye" : "250 ok";
					data = data ? !".".equals(line) : line.startsWith("DATA");
					if(reply != null)
					{
						out.print(reply + "\r\n");
						out.flush();
					}
					if(line.startsWith("QUIT"))
					{
						break;
					}
				}
			}
			catch(Exception e)
			{
				lines.add("failed: " + e);
			}
			return lines;
		});
	}

	@Test
	void testMailIsSentThroughTheGivenMailServer() throws Exception
	{
		try(ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			CompletableFuture<List<String>> session = mailServer(server);
			String answer = post("/AccountSetup!testMailServerSettings.action", "serverAddress=127.0.0.1&portNumber=" + server.getLocalPort()
					+ "&timeout=10&fromEmailAddress=" + encoded("admin@example.com") + "&toEmailAddress=" + encoded("ops@example.com") + "&secureConnectionProtocol=NONE");
			assertEquals("success", answer);
			List<String> lines = session.get(30, TimeUnit.SECONDS);
			assertTrue(lines.contains("MAIL FROM:<admin@example.com>"), lines.toString());
			assertTrue(lines.contains("RCPT TO:<ops@example.com>"), lines.toString());
			assertTrue(lines.contains("Subject: Test Mail"), lines.toString());
		}
	}
}
