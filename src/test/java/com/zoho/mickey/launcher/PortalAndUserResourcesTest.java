/*
 * Calls the organisation REST handlers under a fixed organisation path and checks the status, the
 * JSON code and the message of each answer. request builds a GET and post builds a JSON POST. The
 * response field holds the latest answer: each test, or the logged helper, stores it there, and
 * body() reads it, so body() only makes sense after a send in the same test. logged wraps a send
 * in TestServer.logged to capture what the named handler class wrote.
 */
package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * The portal, user, version history and scheduled install REST handlers under /api/v1/orgs/{org}/..., on an
 * organisation with no account row, no users and no portals.
 */
class PortalAndUserResourcesTest
{
	/**
	 * Organisation 123; request appends a relative path after the trailing slash, so portals
	 * becomes /api/v1/orgs/123/portals.
	 */
	private static final String ORG = "/api/v1/orgs/123/";

	/**
	 * Joined in logged with a relative class name, so environments.ScheduleInstallResource names
	 * the handler's logger.
	 */
	private static final String HANDLERS = "com.zoho.creator.framework.handlers.orgs.";

	/**
	 * JUnit 5 makes a new instance for each test method by default, so one test's answer does not
	 * carry into another.
	 */
	private HttpResponse<String> response;

	private static HttpRequest.Builder request(String path) throws Exception
	{
		return HttpRequest.newBuilder(URI.create(TestServer.base() + ORG + path));
	}

	private static HttpRequest.Builder post(String path, String json) throws Exception
	{
		// The cookie and the X-ZCSRF-TOKEN header carry the same value, v3, so the token in the
		// header matches the cookie.
		return request(path).header("Content-Type", "application/json").header("Cookie", "zccpn_cookie=v3").header("X-ZCSRF-TOKEN", "v3")
				.POST(HttpRequest.BodyPublishers.ofString(json));
	}

	/** Sends the request and returns what the handler class logged meanwhile (the answer is kept in response). */
	private List<LogRecord> logged(String handlerClass, HttpRequest.Builder request) throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		TestServer.logged(HANDLERS + handlerClass, records::add, () ->
		{
			// Assigned to the field from inside the lambda, which a local variable would not
			// allow.
			response = TestServer.send(request);
			return null;
		});
		return records;
	}

	private JSONObject body()
	{
		// If the answer is not JSON object text, this fails with the status and the raw body as
		// its message instead of a parse exception.
		assertTrue(response.body().startsWith("{"), response.statusCode() + " " + response.body());
		return new JSONObject(response.body());
	}

	@Test
	void portalsListingIsRefusedWhileThePlanLacksCustomerPortals() throws Exception
	{
		response = TestServer.send(request("portals"));
		assertEquals(400, response.statusCode());
		// The code is read as the string 801, not as a number.
		assertEquals("801", body().getString("code"));
	}

	@Test
	void portalSearchListsNoPortalsOfAnEmptyOrganisation() throws Exception
	{
		response = TestServer.send(request("portals?search=shop"));
		assertEquals(200, response.statusCode());
		// With a search query the listing answers 200 and an empty array, whereas the plain
		// listing is refused with 400.
		assertTrue(body().getJSONArray("portals").isEmpty());
	}

	@Test
	void portalCountOfAnEmptyOrganisationIsZero() throws Exception
	{
		response = TestServer.send(request("portals?count=true"));
		assertEquals(200, response.statusCode());
		assertEquals(0, body().getInt("count"));
	}

	@Test
	void addingAUserIsRefusedWhileTheLicenceHasNoFreeUserSeat() throws Exception
	{
		response = TestServer.send(post("users", "{\"email_id\":\"new.user@example.com\",\"first_name\":\"New\",\"notify_mail\":false}"));
		assertEquals(400, response.statusCode());
		assertEquals("801", body().getString("code"));
		assertEquals("Maximum Users Limit Reached. Please Upgrade", body().getString("message"));
	}

	@Test
	void versionHistoryLogsItsFailureUnderTheCauseAndAnswersGeneralError() throws Exception
	{
		List<LogRecord> records = logged("hybriddeployments.VersionHistoryResource", request("hybriddeployments/x/versionhistory/55"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		assertEquals(1, records.size());
		// The single record's message equals its exception's message, so the handler logs the
		// cause's text as the message.
		assertEquals(records.get(0).getThrown().getMessage(), records.get(0).getMessage());
	}

	@Test
	void scheduleInstallRefusesATimeInThePastInTheUsersOwnZone() throws Exception
	{
		List<LogRecord> records = logged("environments.ScheduleInstallResource",
				post("environments/stage/scheduleinstall", "{\"selectedpackagelist\":[1],\"selectedpackagelistcode\":\"x\",\"scheduled\":\"01/01/2001, 10:00:00\"}"));
		// A schedule of 01/01/2001, 10:00:00 is earlier than now in any zone, so the handler
		// answers 565 and logs the same text it answers.
		assertEquals("565", body().getString("code"));
		assertEquals("Schedule time should not less than current time", body().getString("message"));
		assertEquals("Schedule time should not less than current time", records.get(0).getMessage());
	}
}
