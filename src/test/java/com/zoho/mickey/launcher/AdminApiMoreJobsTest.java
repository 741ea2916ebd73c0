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

/** The organisation REST handlers and v2 API jobs of issue 24 brought in last, called over HTTP from the program's start. */
class AdminApiMoreJobsTest
{
	private static final String ORG = "/api/v1/orgs/123/";

	private static HttpResponse<String> send(String path, String method, String body) throws Exception
	{
		return TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + path)), method, body));
	}

	/** The handler's answer, and the message of what its logger wrote meanwhile (with its exception). */
	private static String logged(String handler, String path, String method, String body, List<String> log) throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		List<String> answer = new ArrayList<>();
		TestServer.logged(handler, records::add, () -> answer.add(body == null ? TestServer.get(path).body() : send(path, method, body).body()));
		for(LogRecord record : records)
		{
			log.add(record.getMessage() + " " + record.getThrown());
		}
		return answer.get(0);
	}

	@Test
	void customApisOfAnOrgWithoutThemAreListedEmptyAndTheReservedLinkNameIsRefused() throws Exception
	{
		assertEquals(0, new JSONObject(TestServer.get(ORG + "customapi").body()).getJSONArray("customapi").length());
		JSONObject refused = new JSONObject(send(ORG + "customapi", "POST", "{\"customapi\":{\"basic_inputs\":{\"display_name\":\"C\",\"link_name\":\"customapi\"}}}").body());
		assertEquals("1003", refused.getString("code"));
	}

	@Test
	void aiSkillsWhileTheFeatureIsOffAreOneEmptyEntry() throws Exception
	{
		List<String> log = new ArrayList<>();
		String body = logged("com.zoho.creator.framework.handlers.orgs.AISkillsResource", ORG + "aiskills", null, null, log);
		assertEquals("{\"aiskills\":[{}]}", body);
		assertTrue(log.contains("AI skill Disabled! null"), log.toString());
	}

	@Test
	void appCreationFromAFileStopsAtTheLicencesLimits() throws Exception
	{
		// With no space yet it goes on to the licence's limits (OPPricingStorage), which the refused licence never sets.
		List<String> log = new ArrayList<>();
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
		String api = "/NotificationsPreferenceActionAPI.action";
		assertEquals("{\"code\":3000,\"status\":\"success\"}", send(api, "POST", "{\"data\":{\"notification_category\":{\"blueprint\":false,\"record_mentions\":true}}}").body());
		JSONObject categories = new JSONObject(TestServer.get(api).body()).getJSONObject("notification_category");
		assertEquals(false, categories.getBoolean("blueprint"));
		assertEquals(true, categories.getBoolean("record_mentions"));
		send(api, "POST", "{\"data\":{\"notification_category\":{\"blueprint\":true}}}");
		assertEquals(true, new JSONObject(TestServer.get(api).body()).getJSONObject("notification_category").getBoolean("blueprint"));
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
		assertEquals("{\"references\":[{\"hybridDeployment\":[]}]}", TestServer.get(ORG + "references?fields=hybridDeployment").body());
		List<String> log = new ArrayList<>();
		String body = logged("com.zoho.creator.framework.handlers.orgs.ReferencesResource", ORG + "references?fields=stackedPackages", null, null, log);
		assertEquals("GENERAL_ERROR", new JSONObject(body).getString("code"));
		assertTrue(log.get(0).contains("Environments Not Created Yet"), log.toString());
	}

	@Test
	void aiAssistantChangesAreRefusedWhileAiAssistedDevelopmentIsOff() throws Exception
	{
		HttpResponse<String> response = TestServer.get("/AIAppAssistantHandler!applyAISuggestions.action?conversationId=0&applyJson="
				+ java.net.URLEncoder.encode("{\"link_name\":\"no_such_app\"}", "UTF-8"));
		assertEquals(403, response.statusCode());
		assertEquals("AI Assisted Development is not enabled for this account.", new JSONObject(response.body()).getString("error"));
	}

	@Test
	void appSchemaGenerationRefusesAnEmptyInputAndStopsAtTheRefusedLicencesPlan() throws Exception
	{
		String handler = "com.zoho.creator.framework.handlers.orgs.AppSchemaGenerationResource";
		List<String> log = new ArrayList<>();
		assertEquals("GENERAL_ERROR", new JSONObject(logged(handler, ORG + "appschemageneration", "POST", "{\"appschemageneration\":{}}", log)).getString("code"));
		assertEquals(List.of(), log);
		assertEquals("GENERAL_ERROR", new JSONObject(logged(handler, ORG + "appschemageneration", "POST", "{\"appschemageneration\":{\"app_description\":\"A library app\"}}", log)).getString("code"));
		assertTrue(log.get(0).contains("NullPointerException"), log.toString());
	}
}
