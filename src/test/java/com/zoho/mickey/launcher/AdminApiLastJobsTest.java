package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Tag;

/** The v2 API and admin jobs of issue 24 brought in last, called over HTTP from the program's start. */
class AdminApiLastJobsTest
{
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
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(TestServer.base() + "/api/v1/orgs/123/createaisuggestedcorecomponents"));
		TestServer.logged("com.zoho.creator.framework.handlers.orgs.CreateAISuggestedCoreComponentsResource", records::add,
				() -> answer.add(TestServer.send(TestServer.json(request, "POST", "{\"createaisuggestedcorecomponents\":{\"app_link_name\":\"no_app\",\"workflows\":\"[]\"}}")).body()));
		assertEquals("GENERAL_ERROR", new JSONObject(answer.get(0)).getString("code"));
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
		assertEquals("GENERAL_ERROR", new JSONObject(answer.get(0)).getString("code"), answer.get(0));
		assertEquals("The Event Pipeline feature is not available for this account.", records.get(0).getThrown().getMessage());
		assertEquals(0L, TestServer.sql("SELECT COUNT(*) FROM Task_Queue").get(0));
	}
}
