package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Tag;

/**
 * More Struts 2 actions called from the program's start as their users call them (those that need the installation's
 * account row are in AccountRowJobsTest).
 */
class Struts2GoodInputMoreTest
{
	@BeforeAll
	static void start() throws Exception
	{
		TestServer.base();
	}

	/** A form POST with the CSRF cookie and header that a request with a body needs. */
	private static String post(String path, String formBody) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(formBody))).body();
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
}
