/*
 * Checks developer-zone actions, v2 API actions and REST resources by sending HTTP requests
 * through TestServer and asserting on the status, body, JSON fields, headers or logged records. A
 * WebApplication row with a fixed ID and link name is inserted once before all tests and removed
 * after them. Tests that need an existing application use that row, and the others pass unknown
 * names such as no_such_app to reach refusal paths. Tests tagged behind-licence hand the response
 * to TestServer.failure and look for exception and method names in the text it returns.
 */
package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Tag;

/** The developer-zone actions, v2 API actions and REST handlers, called over HTTP from the program's start. */
class AdminApiAndAiJobsTest
{
	/**
	 * The same ID is used by the insert, by the delete that precedes it and by the cleanup, so all
	 * three act on one row.
	 */
	private static final Long APP_ID = 924001L;

	/**
	 * The application's link name, sent as appLinkName or as a path segment by the tests.
	 */
	private static final String APP = "admin_api_app";

	@BeforeAll
	static void start() throws Exception
	{
		TestServer.base();
		// Deleting first keeps the insert from meeting a row with this ID left by an earlier run
		// whose cleanup did not happen.
		TestServer.sql("DELETE FROM WebApplication WHERE APPLICATION_ID = ?", APP_ID);
		// The ID and link name are bound to the two placeholders in order, while the display name,
		// STATUS and APP_TYPE are literals in the SQL.
		TestServer.sql("INSERT INTO WebApplication (APPLICATION_ID, APPLICATION_NAME, LINK_NAME, STATUS, APP_TYPE) VALUES (?, 'Admin API App', ?, 1, 1)", APP_ID, APP);
	}

	@AfterAll
	static void removeApplication() throws Exception
	{
		TestServer.sql("DELETE FROM WebApplication WHERE APPLICATION_ID = ?", APP_ID);
	}

	@Test
	void deletionCheckOfAnAppThatNothingRefersToReportsNothing() throws Exception
	{
		// Nothing else in the data points at the freshly inserted row, so the check answers an
		// empty 200 body.
		HttpResponse<String> response = TestServer.get("/ValidateDeleteApp!validateAppDeletion.action?appLinkName=" + APP);
		assertEquals(200, response.statusCode());
		assertEquals("", response.body());
	}

	@Test
	void deletionCheckOfAnUnknownAppAnswersItsAlert() throws Exception
	{
		// Only the body is compared, so the alert text decides the result whatever status code
		// comes with it.
		assertEquals("Something went wrong.", TestServer.get("/ValidateDeleteApp!validateAppDeletion.action?appLinkName=no_such_app").body());
	}

	@Test
	void formDeletionWithoutTheAdministratorRoleIsRefused() throws Exception
	{
		// The refusal comes back as a plain errorMsg element in the body, compared as an exact
		// string.
		assertEquals("<errorMsg>You do not have permission to delete this form</errorMsg>",
				TestServer.get("/DeleteApplication!deleteApplication.action?del=form&appLinkName=" + APP).body());
	}

	@Test
	void demoUsersOfAnAppWithoutEnvironmentsAreRefusedAndLogged() throws Exception
	{
		// Lists hold the records and the response because the lambdas below can only capture
		// effectively final locals, not assign them.
		List<LogRecord> records = new ArrayList<>();
		List<HttpResponse<String>> answer = new ArrayList<>();
		// Records from the named logger go to the list while the request runs, so the logged
		// exception can be matched after the call returns.
		TestServer.logged("com.zoho.creator.framework.handlers.orgs.webapps.AppDemoUsersResource", records::add,
				() -> answer.add(TestServer.get("/api/v1/orgs/123/webapps/" + APP + "/appdemousers")));
		// The one response added by the callable is at index 0.
		assertEquals("GENERAL_ERROR", new JSONObject(answer.get(0).body()).getString("code"));
		// The expected message keeps its {0} placeholder, the form a LogRecord holds before its
		// parameters are substituted, and the thrown exception's text must name
		// UNSUPPORTED_OPERATION.
		assertTrue(TestServer.record(records, " Exception occurred while fetching demo users {0} ").getThrown().toString().contains("UNSUPPORTED_OPERATION"));
	}

	@Test
	void alertConfigurationsOfferTheAlertPercentagesOfAnOrgWithoutAlerts() throws Exception
	{
		// Only the first entry of the alertconfigurations array is examined.
		JSONObject modules = new JSONObject(TestServer.get("/api/v1/orgs/123/alertconfigurations").body()).getJSONArray("alertconfigurations").getJSONObject(0);
		JSONArray percentages = modules.getJSONArray("percentages");
		// Eleven entries are expected, and the next two lines pin only the first text and the last
		// number.
		assertEquals(11, percentages.length());
		assertEquals("50%", percentages.getJSONObject(0).getString("text"));
		assertEquals(100, percentages.getJSONObject(10).getInt("number"));
		// The org has no alerts set, so has_configurations must be false.
		assertFalse(modules.getBoolean("has_configurations"));
	}

	@Test
	@Tag("behind-licence")
	void portalUsersAreListedOnlyToTheAdoptionPlatformService() throws Exception
	{
		// failure turns the response into a text report that holds the exception's name and where
		// it was raised.
		String report = TestServer.failure(TestServer.get("/PortalUsersAPI.action?appLinkName=" + APP));
		// The report is also the assertion message, so a failing run prints what the server
		// answered.
		assertTrue(report.contains("APIV2Exception") && report.contains("PortalUsersAPI.get"), report);
	}

	@Test
	@Tag("behind-licence")
	void formActionOfAFormNotInTheAppIsRefused() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/ExecuteFormAction!executeOnLoad.action?appLinkName=" + APP + "&formLinkName=no_form"));
		assertTrue(report.contains("Form does not exist"), report);
	}

	@Test
	@Tag("behind-licence")
	void verifiedDomainsAreNotListedWhileThePlanLacksDomainAuthentication() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/DomainAuthenticationAPI.action"));
		assertTrue(report.contains("APIV2Exception") && report.contains("DomainAuthenticationAPI.get"), report);
	}

	@Test
	@Tag("behind-licence")
	void galleryInstallOfAnUnknownAppNameIsRefused() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/AppInstallAPI.action?appUniqueName=no_such_gallery_app"));
		assertTrue(report.contains("APIV2Exception") && report.contains("AppInstallAPI.checkIsValidAppUniqueName"), report);
	}

	@Test
	@Tag("behind-licence")
	void blueprintTransitionsOfAnUnknownAppAreRefused() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/BlueprintActionApi!getTransitionsForRecord.action?appLinkName=no_such_app&viewLinkName=v"));
		assertTrue(report.contains("Application does not exist for appLinkName - no_such_app"), report);
	}

	@Test
	@Tag("behind-licence")
	void openApiDocumentOfOneTagHoldsOnlyThatTagsPaths() throws Exception
	{
		// tag_ref_id=1 asks for the document of a single tag rather than all of them.
		HttpResponse<String> response = TestServer.get("/OASAction!parser.action?zcApiVersion=v2&tag_ref_id=1");
		// orElse("") makes a missing header fail the equality instead of throwing.
		assertEquals("attachment; filename=data_apis_oas.json", response.headers().firstValue("Content-Disposition").orElse(""));
		JSONObject document = new JSONObject(response.body());
		assertEquals("3.0.0", document.getString("openapi"));
		assertEquals("2.0", document.getJSONObject("info").getString("version"));
		// Comparing whole key sets proves the document holds this one report path and no other.
		assertEquals(java.util.Set.of("/v2/{account_owner_name}/{app_link_name}/report/{report_link_name}"), document.getJSONObject("paths").keySet());
		assertEquals("Data APIs", document.getJSONArray("tags").getJSONObject(0).getString("name"));
	}

	@Test
	void dataSourcesOfAnOrgWithoutConnectionsAreListedEmpty() throws Exception
	{
		// An org with no connections answers an empty datasource array rather than leaving the key
		// out.
		assertEquals(0, new JSONObject(TestServer.get("/api/v1/orgs/123/datasource").body()).getJSONArray("datasource").length());
	}
}
