package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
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
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.LogRecord;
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
 * input, from the program's start (the data a job needs made first through the program's own jobs).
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
	void developerConsoleErrorBundleKeepsTheSpaceLimitAndTheReinstallMessages() throws Exception
	{
		// The console's page shows each service error's message by its id, so no two errors may share an id.
		String page = TestServer.get("/Dashboard2!home.action").body();
		assertTrue(page.contains("Space limit exceeded.") && page.contains("Installing new app to already installed client."), page);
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

	@Test
	@Tag("behind-licence")
	void companyDetailsAreStoredInTheUsersSettingsAndASecondSaveUpdatesThem() throws Exception
	{
		assertEquals("success", post("/CompanyDetails!saveCompanyDetails.action", "compName=Acme&bottomBar=true&topBar=false&screenName=acme"));
		assertEquals("success", post("/CompanyDetails!saveCompanyDetails.action", "compName=Acme+Traders&bottomBar=false&topBar=false&screenName=acme"));
		assertEquals(List.of("Acme Traders"), TestServer.sql("SELECT COMPANY_NAME FROM UserSettings"));
		assertEquals(List.of(false), TestServer.sql("SELECT IS_BOTTOMBAR FROM UserSettings"));
		// Other jobs' tests expect no settings row (no logo or icon stored).
		TestServer.sql("DELETE FROM UserSettings");
	}

	@Test
	void setupListsTheAliasesOfTheUploadedKeystoreOpenedWithItsPassword() throws Exception
	{
		JSONObject answer = new JSONObject(setupUpload("fetchAliasFromKeystore", "keystorePassword", "secret123"));
		assertEquals("success", answer.getString("status"), answer.toString());
		assertEquals("server", answer.getJSONArray("keystoreAliasList").getJSONObject(0).getString("alias"));
		assertEquals("apps.example.com", answer.getJSONArray("keystoreAliasList").getJSONObject(0).getString("commonName"));
	}

	@Test
	void setupReadsTheDetailsOfTheCertificateOfTheChosenAliasOfTheUploadedKeystore() throws Exception
	{
		JSONObject answer = new JSONObject(setupUpload("fetchCertificateDetails", "keystorePassword", "secret123", "keystoreAlias", "server"));
		assertEquals("success", answer.getString("status"), answer.toString());
		assertEquals("apps.example.com", answer.getJSONObject("certificateDetails").getString("CertificateName"));
		assertEquals("www.example.com", answer.getJSONObject("certificateDetails").getString("SAN").trim());
	}

	@Test
	void setupImportOfASelfSignedKeystoreAsksForTheIntermediateCertificatesOfItsChain() throws Exception
	{
		// The password is read, so the import goes on to check the chain; the self-signed certificate's issuer is in no truststore.
		JSONObject answer = new JSONObject(setupUpload("importSSLCertificate", "keystorePassword", "secret123", "keystoreAlias", "server"));
		assertEquals("CANotFound", answer.getString("cause"), answer.toString());
		assertEquals("Upload all the intermediate certificates of the certificate chain.", answer.getString("message"));
	}

	/** Uploads a PKCS12 keystore made by keytool (private key entry "server" for apps.example.com) as the setup page's
	 * serverCertificate, with the form fields (name and value in turn), to the setup action's method. */
	private static String setupUpload(String method, String... fields) throws Exception
	{
		Path file = Files.createTempDirectory(Path.of("target"), "setup-upload").resolve("server.p12");
		Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair", "-alias", "server", "-keyalg", "RSA",
				"-dname", "CN=apps.example.com, O=Example, C=IN", "-ext", "SAN=dns:www.example.com", "-storetype", "PKCS12", "-keystore", file.toString(),
				"-storepass", "secret123").redirectErrorStream(true).start();
		assertEquals(0, keytool.waitFor(), new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		String boundary = "----setup-upload";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for(int i = 0; i < fields.length; i += 2)
		{
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"serverCertificate\"; filename=\"server.p12\"\r\nContent-Type: application/octet-stream\r\n\r\n")
				.getBytes(StandardCharsets.UTF_8));
		body.write(Files.readAllBytes(file));
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/AccountSetup!" + method + ".action")).header("Content-Type", "multipart/form-data; boundary=" + boundary)
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray()))).body();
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
	@Tag("behind-licence")
	void supportRequestReachesItsCcWithTheUploadedFile() throws Exception
	{
		// The support form posts its fields and the file the user picked as multipart form data.
		String boundary = "zcboundary";
		StringBuilder body = new StringBuilder();
		for(String[] field : new String[][] {{"reqEmailId", "user@example.com"}, {"reqTitle", "Need help"}, {"reqDescription", "The form is broken"},
				{"userName", "admin"}, {"appLinkName", "crm"}, {"addCC", "cc1@example.com"}})
		{
			body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(field[0]).append("\"\r\n\r\n").append(field[1]).append("\r\n");
		}
		body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"note.txt\"\r\nContent-Type: text/plain\r\n\r\n")
				.append("hello attachment\r\n--").append(boundary).append("--\r\n");
		List<String> lines = mailed(() -> TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/HomePage!reachUs.action"))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary).header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")
				.POST(HttpRequest.BodyPublishers.ofString(body.toString()))).body(), "success");
		assertTrue(lines.contains("RCPT TO:<cc1@example.com>") && lines.contains("Cc: cc1@example.com"), lines.toString());
		assertTrue(lines.contains("Content-Disposition: attachment; filename=note.txt"), lines.toString());
	}

	@Test
	@Tag("behind-licence")
	void supportMailFromTheSetupPageCarriesTheAttachedFileAsItsBytes() throws Exception
	{
		// The setup page's support form posts its fields and a picture the user picked as multipart form data.
		byte[] picture = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0x00, (byte) 0xff, (byte) 0xd8, (byte) 0x80};
		String boundary = "zcsupport";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for(String[] field : new String[][] {{"fromEmail", "user@example.com"}, {"subject", "Setup help"}, {"content", "The picture shows the error"}})
		{
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"\r\n\r\n" + field[1] + "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"error.png\"\r\nContent-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(picture);
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		List<String> lines = mailed(() -> TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/AccountSetup!sendMailToSupport.action"))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary).header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")
				.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray()))).body(), "success");
		assertTrue(lines.contains("Content-Disposition: attachment; filename=error.png"), lines.toString());
		// The attachment is the file's own bytes, not the bytes read as text and written back.
		assertTrue(lines.contains(Base64.getEncoder().encodeToString(picture)), lines.toString());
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
