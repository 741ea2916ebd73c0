/*
 * Runs the REST handlers under /api/v1 of the shared TestServer over java.net.http, checking their
 * JSON answers with org.json and, where a call stores something, the database rows
 * (TestServer.sql) and the accounts-service proxy as well. The call and upload helpers add the
 * CSRF cookie and header; answer rejects any reply that is not a JSON object before parsing it.
 * keystore makes a real PKCS12 file with the JDK's keytool for the two certificate uploads. The
 * mail-server test must run its steps in order: save, read back, then delete, with the later
 * checks depending on the delete.
 */
package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.adventnet.iam.OnpremiseIAMProxy;

/** The REST handlers under /api/v1 on good input: what they answer, and what one call stores read back by a second. */
class RestHandlersOnGoodInputTest
{
	/**
	 * Takes a path relative to /api/v1/; a non-null body, together with the method and builder,
	 * goes through TestServer.json instead of the bare no-body request.
	 */
	private static HttpResponse<String> call(String method, String path, String body) throws Exception
	{
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(TestServer.base() + "/api/v1/" + path));
		if(body == null)
		{
			// A request that changes something carries the CSRF cookie and header, with or without a body.
			return TestServer.send(request.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").method(method, HttpRequest.BodyPublishers.noBody()));
		}
		return TestServer.send(TestServer.json(request, method, body));
	}

	private static JSONObject answer(HttpResponse<String> response)
	{
		// The message carries the status and the body, so an error page or an empty reply fails
		// here readably instead of as a JSON parse exception.
		assertTrue(response.body().startsWith("{"), response.statusCode() + " " + response.body());
		return new JSONObject(response.body());
	}

	@Test
	void mailServerSettingsAreSavedListedHandedToTheAccountsServiceAndDeleted() throws Exception
	{
		String path = "onpremise/1/setup/1/mailserver";
		// Stores settings with id 1, port 2525 (sent as a number) and timeout 30, which the checks
		// below read back.
		answer(call("POST", path, "{\"mailserver\":{\"primary_mailServerSettingsId\":\"1\",\"primary_serverAddress\":\"localhost\",\"primary_portNumber\":2525,"
				+ "\"primary_timeout\":30,\"primary_fromEmailAddress\":\"admin@example.com\",\"primary_toEmailAddress\":\"ops@example.com\","
				+ "\"primary_username\":\"admin\",\"primary_secureConnectionProtocol\":\"NONE\"}}"));
		// The finally block issues the DELETE even when a check fails, so the stored row is
		// removed either way.
		try
		{
			assertEquals(List.of("localhost"), TestServer.sql("SELECT SERVER_ADDRESS FROM Mail_Server_Settings WHERE MAIL_SERVER_SETTINGS_ID = 1"));
			JSONObject saved = answer(call("GET", path, null)).getJSONArray("mailserver").getJSONObject(0);
			// The port is compared as the string "2525" although it was posted as a number.
			assertEquals("2525", saved.getString("primary_portNumber"));
			assertEquals(30, saved.getInt("primary_timeout"));
			assertEquals("ops@example.com", saved.getString("primary_toEmailAddress"));
			// The same settings must also reach the accounts service, under the keys "from" and
			// "port".
			Map<String, String> handedOn = OnpremiseIAMProxy.getIAMInstance().getOnpremiseAPI().getMailSystemConfigurations();
			assertEquals("admin@example.com", handedOn.get("from"));
			assertEquals("2525", handedOn.get("port"));
		}
		finally
		{
			assertEquals(200, call("DELETE", path, null).statusCode());
		}
		// After the delete, the GET still answers one element, an empty object; the table and the
		// proxy's map must both be empty.
		assertTrue(answer(call("GET", path, null)).getJSONArray("mailserver").getJSONObject(0).isEmpty());
		assertEquals(List.of(), TestServer.sql("SELECT SERVER_ADDRESS FROM Mail_Server_Settings"));
		assertTrue(OnpremiseIAMProxy.getIAMInstance().getOnpremiseAPI().getMailSystemConfigurations().isEmpty());
	}

	@Test
	void certificateSigningRequestIsDownloadedAsAZipOfTheRequestAndItsKey() throws Exception
	{
		// Uses its own client with a byte-array body handler because the answer is a zip; as a
		// plain GET it carries no CSRF headers.
		HttpResponse<byte[]> response = java.net.http.HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(TestServer.base()
				+ "/api/v1/onpremise/1/setup/1/csr/1/generate?commonName=apps.example.com&organization=Example&organizationUnit=IT&city=Chennai&state=TN&country=India")).build(),
				HttpResponse.BodyHandlers.ofByteArray());
		assertTrue(response.headers().firstValue("Content-Type").orElse("").startsWith("application/zip"));
		List<String> names = new ArrayList<>();
		PKCS10CertificationRequest request = null;
		try(ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(response.body())))
		{
			for(ZipEntry entry; (entry = zip.getNextEntry()) != null;)
			{
				// Drops everything up to the first '/', so any folder inside the zip is ignored; a
				// name with no '/' stays whole, since indexOf gives -1 and the substring starts at
				// 0.
				names.add(entry.getName().substring(entry.getName().indexOf('/') + 1));
				if(entry.getName().endsWith(".csr"))
				{
					// readAllBytes on a ZipInputStream reads only the current entry, which
					// PEMParser turns into the PKCS#10 request.
					request = (PKCS10CertificationRequest) new PEMParser(new InputStreamReader(new ByteArrayInputStream(zip.readAllBytes()), StandardCharsets.US_ASCII)).readObject();
				}
			}
		}
		// The file names come from the common name with dots turned to underscores,
		// apps.example.com becoming apps_example_com, in the order csr then key.
		assertEquals(List.of("apps_example_com.csr", "apps_example_com.key"), names);
		assertTrue(request.getSubject().toString().contains("CN=apps.example.com"), request.getSubject().toString());
		// The country was sent as "India" but must appear in the subject as the two-letter C=IN.
		assertTrue(request.getSubject().toString().contains("C=IN"), request.getSubject().toString());
	}

	@Test
	void customApiLinkNameIsSuggestedFromTheDisplayName() throws Exception
	{
		// "Order Sync" becomes "Order_Sync": the space turns into an underscore and the case is
		// kept.
		assertEquals("Order_Sync", answer(call("GET", "orgs/1/generatecustomapilinkname?display_name=Order%20Sync", null)).getJSONArray("generatecustomapilinkname").getJSONObject(0).getString("link_name"));
	}

	@Test
	void taskQueueLinkNameIsSuggestedFromTheDisplayName() throws Exception
	{
		// "Nightly Jobs!" becomes "Nightly_Jobs": the "!" is dropped as well.
		assertEquals("Nightly_Jobs", answer(call("GET", "orgs/1/generatetaskqueuelinkname?display_name=Nightly%20Jobs!", null)).getJSONArray("generatetaskqueuelinkname").getJSONObject(0).getString("link_name"));
	}

	@Test
	void aiSkillLinkNameIsSuggestedFromTheDisplayName() throws Exception
	{
		// Unlike the two above, this link name comes back in lower case: "Ticket Triage" becomes
		// "ticket_triage".
		assertEquals("ticket_triage", answer(call("GET", "orgs/1/generateaiskilllinkname?display_name=Ticket%20Triage", null)).getJSONArray("generateaiskilllinkname").getJSONObject(0).getString("link_name"));
	}

	@Test
	void criteriaBuilderJoinsTheConditionsItIsGivenIntoOneCriteria() throws Exception
	{
		// Each condition is a group of query parameters keyed conditionMap(cN); c2's joining
		// operator "&&" is encoded as %26%26 and its quoted value "Ann" uses %22.
		String conditions = "conditionMap(c1).criteriaField=Amount&conditionMap(c1).relOperator=12&conditionMap(c1).inputValue=100"
				+ "&conditionMap(c2).conditionalOperator=%26%26&conditionMap(c2).criteriaField=Name&conditionMap(c2).relOperator=18&conditionMap(c2).inputValue=%22Ann%22";
		// The JSON body is only an empty criteriavalue object; the conditions travel solely in the
		// query string.
		JSONObject criteria = answer(call("POST", "orgs/1/criteriabuilder/1/criteriavalue?" + conditions, "{\"criteriavalue\":{}}")).getJSONObject("criteriavalue");
		// Each condition sits in its own parentheses, they are joined by c2's operator, and the
		// whole is wrapped once more.
		assertEquals("((Amount > 100) && (Name.contains(\"Ann\")))", criteria.getJSONObject("data").getString("CRITERIA"));
	}

	@Test
	void portalCustomerImportPreviewListsTheValidAddressesOfTheUploadedFile() throws Exception
	{
		// A header row and three rows; the first and third hold the same address in different
		// case.
		byte[] file = "Email,Name\r\nAnn@Example.com,Ann\r\nbob@example.com,Bob\r\nann@example.com,Ann again\r\n".getBytes(StandardCharsets.UTF_8);
		JSONObject preview = answer(upload("orgs/1/portals/7/previewimport", "uploadFile", "customers.csv", file)).getJSONObject("previewimport");
		// Addresses come back in lower case, each once, comma-joined in first-seen order, so the
		// third row counts as a duplicate.
		assertEquals("ann@example.com,bob@example.com", preview.getString("emailsToAdd"), preview.toString());
		assertTrue(preview.getBoolean("isInvalidEntriesPresent"));
		assertTrue(preview.getBoolean("isDuplicateEntriesPresent"));
	}

	@Test
	void keystoreAliasesOfTheUploadedKeystoreAreListed() throws Exception
	{
		JSONObject aliases = answer(upload("onpremise/1/setup/1/ssl/1/keystore/1/aliases", "serverCertificate", "server.p12", keystore(), "keystorePassword", "secret123"))
				.getJSONObject("aliases");
		JSONObject alias = aliases.getJSONArray("keystoreAliasList").getJSONObject(0);
		assertEquals("server", alias.getString("alias"), aliases.toString());
		assertEquals("apps.example.com", alias.getString("commonName"));
	}

	@Test
	void certificateDetailsOfTheUploadedKeystoreAreRead() throws Exception
	{
		JSONObject details = answer(upload("onpremise/1/setup/1/ssl/1/certificate/1/details", "serverCertificate", "server.p12", keystore(), "keystorePassword", "secret123",
				"keystoreAlias", "server")).getJSONObject("details").getJSONObject("certificateDetails");
		assertEquals("apps.example.com", details.getString("CertificateName"), details.toString());
		assertEquals("www.example.com", details.getString("SAN").trim());
	}

	@Test
	void timeZonesAreListedWithTheirOffsetInTheLanguageOfTheRequest() throws Exception
	{
		// Asks in French through Accept-Language; a GET, so it needs no CSRF headers.
		HttpResponse<String> response = TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/api/v1/timezonedetails")).header("Accept-Language", "fr-FR"));
		JSONObject india = null;
		for(Object zone : answer(response).getJSONArray("timezonedetails"))
		{
			// Keeps the matching zone; if none matches, india stays null and the next line throws.
			india = "Asia/Kolkata".equals(((JSONObject) zone).getString("id")) ? (JSONObject) zone : india;
		}
		assertEquals("GMT +05:30", india.getString("gmt_time_stamp"));
		// The French name uses the typographic apostrophe U+2019, not an ASCII quote.
		assertEquals("heure de l\u2019Inde", india.getString("display_name"));
	}

	/** A PKCS12 keystore with one private key entry "server" (a self-signed certificate for apps.example.com), made by keytool. */
	private static byte[] keystore() throws Exception
	{
		// A fresh temporary directory under target on each call means keytool never meets an
		// existing keystore or alias.
		Path file = Files.createTempDirectory(Path.of("target"), "rest-handlers").resolve("server.p12");
		Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair", "-alias", "server", "-keyalg", "RSA",
				"-dname", "CN=apps.example.com, O=Example, C=IN", "-ext", "SAN=dns:www.example.com", "-storetype", "PKCS12", "-keystore", file.toString(),
				"-storepass", "secret123").redirectErrorStream(true).start();
		// With stderr merged into stdout, a non-zero exit shows keytool's whole output as the
		// failure message.
		assertEquals(0, keytool.waitFor(), new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		return Files.readAllBytes(file);
	}

	/** Posts the file (and the form fields, name and value in turn) as a multipart form, as a browser uploads it. */
	private static HttpResponse<String> upload(String path, String field, String fileName, byte[] content, String... fields) throws Exception
	{
		String boundary = "----rest-handlers-test";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// The extra fields are name/value pairs, so an odd count throws
		// ArrayIndexOutOfBoundsException.
		for(int i = 0; i < fields.length; i += 2)
		{
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		// The file part follows the plain fields, typed as application/octet-stream whatever the
		// file is.
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
				.getBytes(StandardCharsets.UTF_8));
		body.write(content);
		// The closing boundary ends with "--", marking the end of the form.
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		// Sends the same CSRF cookie and header as call.
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/api/v1/" + path)).header("Content-Type", "multipart/form-data; boundary=" + boundary)
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())));
	}

	/**
	 * Reads under /api/v1/orgs/1/ and parses the body directly, without answer's check, so error
	 * replies such as the one carrying "code" can be read too.
	 */
	private static JSONObject get(String path) throws Exception
	{
		return new JSONObject(TestServer.get("/api/v1/orgs/1/" + path).body());
	}

	@Test
	void aFormAliasIsSuggestedFromTheAddressInLowerCaseAndTheAdminAliasIsRefused() throws Exception
	{
		JSONObject alias = get("emaildata/uniquealias?alias_email_id=Sales@example.com").getJSONObject("emaildata");
		assertEquals("sales", alias.getString("alias_name"));
		assertEquals(true, alias.getBoolean("is_unique"));
		// For the admin address there is no emaildata object, only a top-level error code.
		assertEquals("1213", get("emaildata/uniquealias?alias_email_id=admin@example.com").getString("code"));
	}

	@Test
	void aiModelCreationIsAllowedForAModelGroupOnADevelopmentSetup() throws Exception
	{
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(TestServer.base() + "/api/v1/orgs/1/aimodelsauth"));
		// Object detection (model group 2); a development setup needs no AI service connection.
		JSONObject answer = new JSONObject(TestServer.send(TestServer.json(request, "POST", "{\"aimodelsauth\":{\"model_type\":\"2\"}}")).body());
		// The permission comes back as the string "true" in the id field.
		assertEquals("true", answer.getJSONObject("aimodelsauth").getString("id"));
	}

	@Test
	void theAccountsUserNameIsFoundByTheEmailAddress() throws Exception
	{
		// Without an accounts file the sign-in stand-in holds the installation's admin, admin@localhost.localdomain.
		assertEquals("admin", new JSONObject(TestServer.get("/api/v1/orgs/1/iamuser/1?emailid=admin%40localhost.localdomain").body()).getJSONObject("iamuser").getString("UserName"));
		// An unknown address still answers an iamuser object, with an empty UserName.
		assertEquals("", new JSONObject(TestServer.get("/api/v1/orgs/1/iamuser/1?emailid=nobody%40example.com").body()).getJSONObject("iamuser").getString("UserName"));
	}
}
