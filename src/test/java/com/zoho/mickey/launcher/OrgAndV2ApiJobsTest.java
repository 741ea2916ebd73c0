/*
 * Drives organisation REST handlers, v2 API actions and admin actions over HTTP, and checks both
 * the answer and, for several of them, what the handler's logger wrote. send builds a JSON request
 * with TestServer.json. logged wraps one request in TestServer.logged so the records written under
 * the handler's logger name are collected, then flattens each record to a "message thrown" string
 * for simple contains checks. Some tests also read tables with TestServer.sql to show nothing was
 * stored. Tests tagged behind-licence form a JUnit tag group that a run can include or exclude.
 */
package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Tag;

/** The organisation REST handlers, v2 API and admin jobs, called over HTTP from the program's start. */
class OrgAndV2ApiJobsTest
{
	/**
	 * Organisation id 123 is used throughout; paths are appended to this prefix, which already
	 * ends in a slash.
	 */
	private static final String ORG = "/api/v1/orgs/123/";

	/**
	 * body is JSON text and method any HTTP verb; for example, send(ORG + "customapi", "POST",
	 * ...) posts to /api/v1/orgs/123/customapi.
	 */
	private static HttpResponse<String> send(String path, String method, String body) throws Exception
	{
		return TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + path)), method, body));
	}

	/** The handler's answer, and the message of what its logger wrote meanwhile (with its exception). */
	private static String logged(String handler, String path, String method, String body, List<String> log) throws Exception
	{
		// Records are gathered first so the flattened strings can be built after the request has
		// finished.
		List<LogRecord> records = new ArrayList<>();
		// The answer leaves the lambda through a one-element list, because a lambda cannot assign
		// a local; answer.get(0) below relies on the lambda having run exactly once.
		List<String> answer = new ArrayList<>();
		// A null body selects a plain GET and ignores method; otherwise send is used, so a GET
		// with a body is never issued here.
		TestServer.logged(handler, records::add, () -> answer.add(body == null ? TestServer.get(path).body() : send(path, method, body).body()));
		for(LogRecord record : records)
		{
			// getThrown() is null when no exception was attached, and string concatenation then
			// yields the word null, which is why the check "AI skill Disabled! null" contains it.
			log.add(record.getMessage() + " " + record.getThrown());
		}
		return answer.get(0);
	}

	@Test
	void customApisOfAnOrgWithoutThemAreListedEmptyAndTheReservedLinkNameIsRefused() throws Exception
	{
		// An organisation with no custom APIs answers an empty customapi array, not an error.
		assertEquals(0, new JSONObject(TestServer.get(ORG + "customapi").body()).getJSONArray("customapi").length());
		// The link_name customapi is the same as the resource's own path segment; code 1003 in the
		// answer marks the refusal.
		JSONObject refused = new JSONObject(send(ORG + "customapi", "POST", "{\"customapi\":{\"basic_inputs\":{\"display_name\":\"C\",\"link_name\":\"customapi\"}}}").body());
		assertEquals("1003", refused.getString("code"));
	}

	@Test
	void aiSkillsWhileTheFeatureIsOffAreOneEmptyEntry() throws Exception
	{
		List<String> log = new ArrayList<>();
		String body = logged("com.zoho.creator.framework.handlers.orgs.AISkillsResource", ORG + "aiskills", null, null, log);
		// With the feature off, the list holds one empty object rather than no entries, and the
		// whole body is compared as exact text.
		assertEquals("{\"aiskills\":[{}]}", body);
		assertTrue(log.contains("AI skill Disabled! null"), log.toString());
	}

	@Test
	void appCreationFromAFileStopsAtTheLicencesLimits() throws Exception
	{
		// With no space yet it goes on to the licence's limits (OPPricingStorage), which the refused licence never sets.
		List<String> log = new ArrayList<>();
		// log.get(0) below assumes at least one record was written; with none, the test stops with
		// an IndexOutOfBoundsException instead of an assertion message.
		String body = logged("com.zoho.creator.framework.handlers.orgs.CreateAppResource", ORG + "createapp", "POST", "{\"createapp\":{\"file_key\":\"sheet.xlsx\"}}", log);
		assertEquals("GENERAL_ERROR", new JSONObject(body).getString("code"));
		assertTrue(log.get(0).contains("OPPricingStorage"), log.toString());
	}

	@Test
	void aiModelsStopWithoutTheAccountsSpace() throws Exception
	{
		assertEquals("Something went wrong. Please retry.", new JSONObject(TestServer.get(ORG + "aimodels").body()).getString("message"));
	}

	@Test
	@Tag("behind-licence")
	void notificationPreferencesAreSavedAndReadBackAndACategorylessSaveIsRefused() throws Exception
	{
		// The v2 action is addressed at the root, not under ORG; GET reads the stored categories
		// and POST saves them.
		String api = "/NotificationsPreferenceActionAPI.action";
		assertEquals("{\"code\":3000,\"status\":\"success\"}", send(api, "POST", "{\"data\":{\"notification_category\":{\"blueprint\":false,\"record_mentions\":true}}}").body());
		JSONObject categories = new JSONObject(TestServer.get(api).body()).getJSONObject("notification_category");
		assertEquals(false, categories.getBoolean("blueprint"));
		assertEquals(true, categories.getBoolean("record_mentions"));
		// Saving only blueprint afterwards changes that key, and the read-back checks just that
		// key.
		send(api, "POST", "{\"data\":{\"notification_category\":{\"blueprint\":true}}}");
		assertEquals(true, new JSONObject(TestServer.get(api).body()).getJSONObject("notification_category").getBoolean("blueprint"));
		// An empty data object has no notification_category; the failure report is searched for
		// both the exception type and the throwing method.
		String report = TestServer.failure(send(api, "POST", "{\"data\":{}}"));
		assertTrue(report.contains("APIV2Exception") && report.contains("NotificationsPreferenceActionAPI.add"), report);
	}

	@Test
	void arModelMoveWithoutTheTargetSetIsRefused() throws Exception
	{
		assertEquals("Something went wrong", new JSONObject(send(ORG + "armodels/924101/move/924101", "PUT", "{\"move\":{}}").body()).getString("message"));
	}

	@Test
	void referencesListNoHybridDeploymentsAndStackedPackagesNeedTheEnvironments() throws Exception
	{
		// The expected body is compared as whole JSON text, so key order and spacing must match
		// exactly.
		assertEquals("{\"references\":[{\"hybridDeployment\":[]}]}", TestServer.get(ORG + "references?fields=hybridDeployment").body());
		List<String> log = new ArrayList<>();
		String body = logged("com.zoho.creator.framework.handlers.orgs.ReferencesResource", ORG + "references?fields=stackedPackages", null, null, log);
		assertEquals("GENERAL_ERROR", new JSONObject(body).getString("code"));
		assertTrue(log.get(0).contains("Environments Not Created Yet"), log.toString());
	}

	@Test
	void aiAssistantChangesAreRefusedWhileAiAssistedDevelopmentIsOff() throws Exception
	{
		// applyJson is URL-encoded because it carries braces and quotes that cannot appear raw in
		// a query string.
		HttpResponse<String> response = TestServer.get("/AIAppAssistantHandler!applyAISuggestions.action?conversationId=0&applyJson="
				+ java.net.URLEncoder.encode("{\"link_name\":\"no_such_app\"}", "UTF-8"));
		// This refusal is a 403 with an error key, not the GENERAL_ERROR body that the REST
		// handlers answer.
		assertEquals(403, response.statusCode());
		assertEquals("AI Assisted Development is not enabled for this account.", new JSONObject(response.body()).getString("error"));
	}

	@Test
	void appSchemaGenerationRefusesAnEmptyInputAndStopsAtTheRefusedLicencesPlan() throws Exception
	{
		String handler = "com.zoho.creator.framework.handlers.orgs.AppSchemaGenerationResource";
		List<String> log = new ArrayList<>();
		// The empty input is refused without any record being logged, so log is still empty on the
		// next line; the same list is reused, so the second call's records are the first ones in
		// it.
		assertEquals("GENERAL_ERROR", new JSONObject(logged(handler, ORG + "appschemageneration", "POST", "{\"appschemageneration\":{}}", log)).getString("code"));
		assertEquals(List.of(), log);
		assertEquals("GENERAL_ERROR", new JSONObject(logged(handler, ORG + "appschemageneration", "POST", "{\"appschemageneration\":{\"app_description\":\"A library app\"}}", log)).getString("code"));
		assertTrue(log.get(0).contains("NullPointerException"), log.toString());
	}

	@Test
	@Tag("behind-licence")
	void anAppBackupOfTheSpacesOwnerNeedsItsApplication() throws Exception
	{
		// Only the space's owner may take a backup: the signed-up admin is, so the application is read next.
		String report = TestServer.failure(TestServer.get("/BackupRestoreAppApi!doBackupApp.action?appLinkName=no_app"));
		assertTrue(report.contains("Application does not exist for appLinkName - no_app"), report);
	}

	@Test
	void betaFeaturesAreNotListedOutsideThePlan() throws Exception
	{
		// The Beta Zone handlers read the plan first (feature 661 of the current plan), which the refused licence does not give.
		JSONObject answer = new JSONObject(TestServer.get("/api/v1/orgs/123/betafeature").body());
		assertEquals("3104", answer.getString("code"), answer.toString());
	}

	@Test
	@Tag("behind-licence")
	void aLookupFieldsOptionsPageNeedsItsApplication() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/GetLookupOptions!getOptions.action?appLinkName=no_app&formLinkName=f&fieldLinkName=l"));
		assertTrue(report.contains("Application does not exist for appLinkName - no_app"), report);
	}

	@Test
	void aiSuggestedComponentsAreMadeOnlyInAnExistingApplication() throws Exception
	{
		// The suggested workflows' scripts come from the deluge assistant (AIWorkflowUtil through WorkflowBuilder); first the application is read.
		List<LogRecord> records = new ArrayList<>();
		List<String> answer = new ArrayList<>();
		// Built once outside the lambda, so the lambda captures an effectively final variable.
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(TestServer.base() + "/api/v1/orgs/123/createaisuggestedcorecomponents"));
		TestServer.logged("com.zoho.creator.framework.handlers.orgs.CreateAISuggestedCoreComponentsResource", records::add,
				() -> answer.add(TestServer.send(TestServer.json(request, "POST", "{\"createaisuggestedcorecomponents\":{\"app_link_name\":\"no_app\",\"workflows\":\"[]\"}}")).body()));
		assertEquals("GENERAL_ERROR", new JSONObject(answer.get(0)).getString("code"));
		// The first record's exception carries the text naming the link name no_app that was sent.
		assertEquals("Application does not exist for appLinkName - no_app", records.get(0).getThrown().getMessage());
	}

	@Test
	void anEventPipelineIsNotMadeWhereTheFeatureIsOffAndNoneIsListed() throws Exception
	{
		// The task queue client checks feature 616 (the account's features, which the refused licence leaves off) first.
		List<LogRecord> records = new ArrayList<>();
		List<String> answer = new ArrayList<>();
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(TestServer.base() + "/api/v1/orgs/123/taskqueue"));
		TestServer.logged("com.zoho.creator.framework.handlers.orgs.TaskQueueResource", records::add,
				() -> answer.add(TestServer.send(TestServer.json(request, "POST", "{\"taskqueue\":{\"basic_inputs\":{\"display_name\":\"Orders\",\"link_name\":\"orders\",\"queue_type\":1}}}")).body()));
		// The answer is passed as the failure message, so a different code shows the full body.
		assertEquals("GENERAL_ERROR", new JSONObject(answer.get(0)).getString("code"), answer.get(0));
		assertEquals("The Event Pipeline feature is not available for this account.", records.get(0).getThrown().getMessage());
		// COUNT(*) comes back as a Long, hence 0L; no Task_Queue row was made by the refused
		// request.
		assertEquals(0L, TestServer.sql("SELECT COUNT(*) FROM Task_Queue").get(0));
	}

	/** A POST with the CSRF cookie and header that a request with a body needs. */
	private static HttpResponse<String> post(String path, String formBody) throws Exception
	{
		// The cookie zccpn_cookie and the header X-ZCSRF-TOKEN carry the same value t1; formBody
		// may be empty, as the deletion test sends it.
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(formBody)));
	}

	@Test
	@Tag("behind-licence")
	void workspaceDeletionOfTheSignedInWorkspaceIsRefusedOnPremises() throws Exception
	{
		// The workspace is the one the home page's variables name: behind the licence the admin's. The validator finds it
		// and refuses it (NON_CLOUD_WORKSPACE: this is an on-premise installation), so the answer is an error and nothing
		// is marked for deletion.
		HttpResponse<String> response = post("/WorkSpaceDeletion!deleteWorkspace.action", "");
		assertEquals(200, response.statusCode(), response.body());
		assertEquals("error", new JSONObject(response.body()).getString("status"), response.body());
		// The result list is compared whole: exactly one row holding 0L.
		assertEquals(List.of(0L), TestServer.sql("SELECT COUNT(*) FROM Account_Deletion_Tracking"));
	}

	@Test
	void aDeviceRegistrationAnswersTheStatusOfThePushService() throws Exception
	{
		// The device is registered for the signed-in user; the status is what the push service answers (its stand-in: nothing).
		HttpResponse<String> response = TestServer.get("/PushNotificationApi.do?action=register&appos=1&nfchannel=c1&insid=i1&duid=d1");
		// trim() drops whitespace around the JSON, so only the object itself is compared.
		assertEquals("{\"status\":{}}", response.body().trim());
		// HttpHeaders looks names up case-insensitively; orElse("") makes a missing header fail
		// the equality instead of throwing.
		assertEquals("attachment;filename=\"apiresponse.json\"", response.headers().firstValue("Content-disposition").orElse(""));
	}
}
