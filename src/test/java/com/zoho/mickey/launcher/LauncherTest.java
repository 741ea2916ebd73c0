/*
 * Checks that the launched server answers a spread of endpoints: a dispatch action chosen by its
 * method parameter, a Struts 2 result page, a PNG barcode, REST lists of countries, time zones and
 * languages, a connector action, a logging action and two org APIs. The base URL is read from
 * TestServer once before all tests. Most requests go through TestServer.get. The barcode and
 * post-master tests build their own HttpClient requests on that base, one to read raw bytes and
 * one to send a cookie.
 */
package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LauncherTest
{
	/**
	 * Set once in start; only the tests that build their own HttpClient requests read it.
	 */
	private static String base;

	@BeforeAll
	static void start() throws Exception
	{
		base = TestServer.base();
	}

	private static HttpResponse<String> get(String path) throws Exception
	{
		return TestServer.get(path);
	}

	@Test
	void dispatchActionAnswersFromTheMethodNamedInTheRequest() throws Exception
	{
		HttpResponse<String> response = get("/Misc.do?method=getZohoVars");
		assertEquals(200, response.statusCode());
		assertTrue(response.headers().firstValue("Content-Type").orElse("").startsWith("application/json"));
		assertEquals("{}", response.body().trim());
	}

	@Test
	void struts2ActionRendersItsResultPage() throws Exception
	{
		HttpResponse<String> response = get("/AdminAction.action");
		assertEquals(200, response.statusCode());
		assertTrue(response.body().contains("<table>"));
	}

	@Test
	void barcodeIsRenderedAsPngAtThePathTheProgramBuilds() throws Exception
	{
		// The URL-safe Base64 alphabet has no '+' or '/', so the encoded data can sit in the query
		// without further escaping.
		String data = Base64.getUrlEncoder().encodeToString("12345670".getBytes(StandardCharsets.UTF_8));
		HttpResponse<byte[]> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
				URI.create(base + "/barcodegenerator/admin/generateBarcode?barcode_type=5&data=" + data)).build(), HttpResponse.BodyHandlers.ofByteArray());
		assertEquals(200, response.statusCode());
		// A PNG file begins with byte 0x89 followed by the ASCII letters PNG, so matching four
		// bytes checks the format, not the picture. A body shorter than four bytes makes arraycopy
		// throw, which also fails the test.
		byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
		byte[] head = new byte[4];
		System.arraycopy(response.body(), 0, head, 0, 4);
		assertArrayEquals(png, head);
	}

	/**
	 * Fetches /api/v1/<resource> and expects a JSON object whose array sits under the same
	 * resource name. It returns the first entry whose id matches. If none matches, it fails with
	 * the whole body in the message. An entry without an id makes getString throw instead.
	 */
	private static org.json.JSONObject restEntry(String resource, String id) throws Exception
	{
		HttpResponse<String> response = get("/api/v1/" + resource);
		assertEquals(200, response.statusCode());
		org.json.JSONArray entries = new org.json.JSONObject(response.body()).getJSONArray(resource);
		for(int i = 0; i < entries.length(); i++)
		{
			if(id.equals(entries.getJSONObject(i).getString("id")))
			{
				return entries.getJSONObject(i);
			}
		}
		throw new AssertionError(id + " not in " + response.body());
	}

	@Test
	void restResourceListsCountriesAsJson() throws Exception
	{
		assertEquals("India", restEntry("countrydetails", "IN").getString("display_name"));
	}

	@Test
	void restResourceListsTimeZonesWithTheirOffset() throws Exception
	{
		// Only a substring is checked, so the rest of the stamp's format is left open.
		assertTrue(restEntry("timezonedetails", "Asia/Kolkata").getString("gmt_time_stamp").contains("5:30"));
	}

	@Test
	void restResourceListsLanguages() throws Exception
	{
		assertTrue(restEntry("languagedetails", "fr").has("display_name"));
	}

	@Test
	void connectorActionWithoutProvisionTypeAnswersError() throws Exception
	{
		HttpResponse<String> response = get("/ConfigurationParameterAction.action");
		assertEquals(200, response.statusCode());
		org.json.JSONObject body = new org.json.JSONObject(response.body());
		assertEquals("error", body.getString("status"));
		assertEquals("ProvisionType Header Missing", body.getString("message"));
	}

	@Test
	void postMasterLogsTheDataWithTheVisitorUuidFromItsCookie() throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		TestServer.logged("com.zoho.creator.postmaster.PostMasterAction", records::add, () ->
		{
			HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(base + "/PostMasterAction!log.action?data=clicked"))
					.header("Cookie", "postMasterUUID=visitor-42").build(), HttpResponse.BodyHandlers.ofString());
			assertEquals(200, response.statusCode());
			return null;
		});
		// Exactly one record is expected from that logger during the call. Its parameters must be
		// the data query value, then the cookie's UUID, in that order.
		assertEquals(1, records.size());
		assertArrayEquals(new Object[] {"clicked", "visitor-42"}, records.get(0).getParameters());
	}

	@Test
	void usedAppAccountsListsNoneWhenTheOrgHasNoCreatorPlusAccount() throws Exception
	{
		HttpResponse<String> response = get("/api/v1/orgs/123/usedappaccounts");
		assertEquals(200, response.statusCode());
		// An empty array is expected under the key; getJSONArray throws if the key is absent, so a
		// missing list fails too.
		assertEquals(0, new org.json.JSONObject(response.body()).getJSONArray("usedappaccounts").length());
	}

	@Test
	void analyticsWorkspacesPassesOnTheAppAccountLookupErrorUnchanged() throws Exception
	{
		HttpResponse<String> response = get("/api/v1/orgs/123/services/reports/analyticsworkspaces");
		// The lookup error comes back as a 500 whose JSON body carries both a code and a message.
		assertEquals(500, response.statusCode());
		org.json.JSONObject body = new org.json.JSONObject(response.body());
		assertEquals("GENERAL_ERROR", body.getString("code"));
		assertEquals("Something went wrong. Please retry.", body.getString("message"));
	}
}
