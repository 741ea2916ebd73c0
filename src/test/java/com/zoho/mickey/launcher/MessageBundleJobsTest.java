/*
 * Sends requests for setup, SSL, keystore, CSR and log endpoints that lack their required input to
 * the running test server, and checks the message text each answer carries. Tests share the
 * response field: each test assigns it first, and body() then reads it, so calling body() before a
 * send meets a null field. The log test also routes a handler logger's records into a list while
 * the request runs, then checks the exception type of one of them. setupWithoutUpload covers the
 * AccountSetup action's three upload-needing methods with a plain GET and parses the answer the
 * same way body() does.
 */
package com.zoho.mickey.launcher;

import static com.zoho.mickey.launcher.TestServer.record;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.zoho.creator.metaobject.MissingMetaObjectException;

/**
 * Jobs whose answers carry a text of the program's message bundles (src/main/resources/*.properties).
 */
class MessageBundleJobsTest
{
	/**
	 * Set by each test before body() reads it; JUnit 5 makes a new instance per test method by
	 * default, so one test's answer never reaches another.
	 */
	private HttpResponse<String> response;

	/**
	 * Prefixes the server's base address, so path must start with a slash; the builder is returned
	 * unsent so callers can add a method and body through TestServer.json first.
	 */
	private static HttpRequest.Builder request(String path) throws Exception
	{
		return HttpRequest.newBuilder(URI.create(TestServer.base() + path));
	}

	private JSONObject body()
	{
		// Guards the JSON parse: if the server answered with a page instead of an object, the
		// failure shows the status and body rather than a JSONException.
		assertTrue(response.body().startsWith("{"), response.statusCode() + " " + response.body());
		return new JSONObject(response.body());
	}

	@Test
	void csrGenerationWithoutTheSubjectFieldsAnswersTheCsrIssueMessage() throws Exception
	{
		// No body and no subject fields are given, so the request goes out as the builder's
		// default GET.
		response = TestServer.send(request("/api/v1/onpremise/1/setup/1/csr/1/generate"));
		assertEquals("Unable to generate the certificate signing request. Fill in all the fields with valid values.", body().getString("message"));
	}

	@Test
	void keystoreAliasesWithoutFileAndPasswordAnswersTheAliasIssueMessage() throws Exception
	{
		// The aliases object is empty, so neither a keystore file nor a password reaches the
		// handler.
		response = TestServer.send(TestServer.json(request("/api/v1/onpremise/1/setup/1/ssl/1/keystore/1/aliases"), "POST", "{\"aliases\":{}}"));
		assertEquals("Unable to fetch the aliases from the keystore. Check the keystore file and password.", body().getString("message"));
	}

	@Test
	void certificateDetailsWithoutACertificateAsksToSelectTheFileAgain() throws Exception
	{
		response = TestServer.send(TestServer.json(request("/api/v1/onpremise/1/setup/1/ssl/1/certificate/1/details"), "POST", "{\"details\":{}}"));
		assertEquals("Select the certificate file again.", body().getString("message"));
	}

	@Test
	void appLogsOfAnUnknownApplicationLogTheFailedFetch() throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		// response is assigned inside the lambda, which is why it is a field rather than a local,
		// since a lambda cannot assign a captured local; the callable returns null because only
		// the send matters.
		TestServer.logged("com.zoho.creator.framework.handlers.orgs.LogsResource", records::add, () ->
		{
			response = TestServer.send(request("/api/v1/orgs/123/logs/nosuchapp"));
			return null;
		});
		assertEquals("GENERAL_ERROR", body().getString("code"));
		// Only the exception type is checked here, not its text.
		assertInstanceOf(MissingMetaObjectException.class, record(records, "Exception in application logs fetch").getThrown());
	}

	@Test
	void sslImportWithoutAServerCertificateAsksForAllTheFiles() throws Exception
	{
		response = TestServer.send(TestServer.json(request("/api/v1/onpremise/1/setup/1/ssl"), "POST", "{\"ssl\":{}}"));
		assertEquals("Upload all the required certificate files.", body().getString("message"));
	}

	/** The setup action's answer to a request without the uploaded file it needs. */
	private static JSONObject setupWithoutUpload(String method) throws Exception
	{
		// A GET carries no multipart upload, so each method meets its missing-file branch; method
		// is appended as given, so fetchAliasFromKeystore gives
		// /AccountSetup!fetchAliasFromKeystore.action.
		HttpResponse<String> answer = TestServer.get("/AccountSetup!" + method + ".action");
		assertTrue(answer.body().startsWith("{"), answer.statusCode() + " " + answer.body());
		return new JSONObject(answer.body());
	}

	@Test
	void setupFetchAliasFromKeystoreWithoutAnUploadAsksToSelectTheFileAgain() throws Exception
	{
		JSONObject answer = setupWithoutUpload("fetchAliasFromKeystore");
		assertEquals("error", answer.getString("status"));
		assertEquals("Select the certificate file again.", answer.getString("message"));
	}

	@Test
	void setupFetchCertificateDetailsWithoutAnUploadAsksToSelectTheFileAgain() throws Exception
	{
		JSONObject answer = setupWithoutUpload("fetchCertificateDetails");
		assertEquals("error", answer.getString("status"));
		assertEquals("Select the certificate file again.", answer.getString("message"));
	}

	@Test
	void setupImportSslCertificateWithoutAnUploadAsksToSelectTheFileAgain() throws Exception
	{
		JSONObject answer = setupWithoutUpload("importSSLCertificate");
		assertEquals("error", answer.getString("status"));
		assertEquals("Select the certificate file again.", answer.getString("message"));
	}
}
