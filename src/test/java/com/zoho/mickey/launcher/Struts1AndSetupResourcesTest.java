/*
 * Drives Struts 1 actions and REST resources on the test server and checks their bodies, headers,
 * log records and the database rows they write. Requests start as builders from request(), so JSON
 * bodies and methods can be added through TestServer.json before TestServer.send. logged() stores
 * the answer in the response field while it collects the named logger's records, so a test can
 * check both. removeAppProperty clears an application property before a request and reads it back
 * and clears it afterwards, so the check proves that this request wrote the value.
 */
package com.zoho.mickey.launcher;

import static com.zoho.mickey.launcher.TestServer.record;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;


class Struts1AndSetupResourcesTest
{
	/**
	 * A field rather than a local, because the lambda in logged() cannot assign a local variable.
	 * JUnit's default per-method lifecycle gives every test its own instance.
	 */
	private HttpResponse<String> response;

	private static HttpRequest.Builder request(String path) throws Exception
	{
		// A builder rather than a request, so callers can still set the method and body, for
		// example through TestServer.json.
		return HttpRequest.newBuilder(URI.create(TestServer.base() + path));
	}

	/** Sends the request and returns what the named logger wrote meanwhile (the answer is kept in response). */
	private List<LogRecord> logged(String loggerName, HttpRequest.Builder request) throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		TestServer.logged(loggerName, records::add, () ->
		{
			response = TestServer.send(request);
			return null;
		});
		return records;
	}

	/** Removes an application's property row, returning its stored value (null when there was none). */
	private static String removeAppProperty(long appId, int property) throws Exception
	{
		// The value is read before the delete because the delete would leave nothing to read.
		List<Object> value = TestServer.sql("SELECT VALUE FROM Application_Properties WHERE APPLICATION_ID = ? AND PROPERTY = ?", appId, property);
		TestServer.sql("DELETE FROM Application_Properties WHERE APPLICATION_ID = ? AND PROPERTY = ?", appId, property);
		// Only the first row's value is returned, though the delete removes every matching row.
		return value.isEmpty() ? null : (String) value.get(0);
	}

	@Test
	void createOrgWithoutACallingServiceAnswersTheBareXmlResponseAsAttachment() throws Exception
	{
		List<LogRecord> records = logged("com.adventnet.appcreator.api.CreateOrg", request("/CreateOrg.do"));
		// After trimming, the whole body is the closing tag alone.
		assertEquals("</Response>", response.body().trim());
		assertEquals("attachment;filename=\"response.xml\"", response.headers().firstValue("Content-disposition").orElse(""));
		assertTrue(response.headers().firstValue("Content-Type").orElse("").startsWith("text/xml"));
		// Fails the test unless a record with this message was logged.
		record(records, "In Create Org");
	}

	@Test
	void switchToNewBuilderWithoutEnableLogsTheFailureAndAnswersNothing() throws Exception
	{
		List<LogRecord> records = logged("com.adventnet.appcreator.action.SwitchToNewBuilder", request("/SwitchToNewBuilder.do"));
		assertEquals(200, response.statusCode());
		assertEquals("", response.body());
		assertEquals(1, records.size());
		assertEquals(Level.SEVERE, records.get(0).getLevel());
		assertInstanceOf(NullPointerException.class, records.get(0).getThrown());
	}

	@Test
	void customLayoutStoresTheStaticIndexUrlAsTheAppProperty() throws Exception
	{
		// Clears any value left by an earlier run, so the read-back on 179 can only see what this
		// POST stored.
		removeAppProperty(987001L, 1610);
		response = TestServer.send(TestServer.json(request("/api/v1/orgs/123/solutions/987001/customlayout"), "POST",
				"{\"customlayout\":{\"static_index_url\":\"/static/index.html\"}}"));
		// The body is passed as the failure message, so an unexpected status shows the server's
		// explanation.
		assertEquals(201, response.statusCode(), response.body());
		// Reading the value back also deletes the row, leaving property 1610 of application 987001
		// absent for the next run.
		assertEquals("/static/index.html", removeAppProperty(987001L, 1610));
	}

	@Test
	void disableTourAnswersTheTourAsSeen() throws Exception
	{
		response = TestServer.send(TestServer.json(request("/api/v1/orgs/123/disabletour/1"), "PUT", "{\"disabletour\":{}}"));
		assertEquals(200, response.statusCode());
		assertTrue(new JSONObject(response.body()).getJSONObject("disabletour").getBoolean("tour_seen_status"));
	}

	@Test
	void signedAppInsightsAnswersAnErrorFlagForAnUnknownInsightType() throws Exception
	{
		List<LogRecord> records = logged("com.zoho.creator.framework.handlers.orgs.signedapps.InsightsResource",
				request("/api/v1/orgs/123/signedapps/7/insights/crashes"));
		// The insights object is present even on failure, carrying an error flag instead of data.
		JSONObject insights = new JSONObject(response.body()).getJSONObject("insights");
		assertTrue(insights.getBoolean("error"));
		assertFalse(insights.has("crashes"));
		// The exception's message and the log message differ: the log names the requested type,
		// and the thrown exception calls it invalid.
		assertEquals("Invalid insight type: crashes", record(records, "Error while fetching stats of platform for insight type: crashes").getThrown().getMessage());
	}
}
