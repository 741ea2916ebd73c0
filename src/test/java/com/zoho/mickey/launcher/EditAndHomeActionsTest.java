/*
 * Calls file-preview, licence, migration and dashboard actions on the shared server and checks
 * that each refuses or fails in a set way. Where the way it fails shows only in the log, the named
 * logger's messages are captured while the request runs. Each answer is collected into a list
 * because it is set inside a lambda.
 */
package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Tag;

class EditAndHomeActionsTest
{
	@BeforeAll
	static void start() throws Exception
	{
		TestServer.base();
	}

	/** The messages the named logger writes while the request runs, with their parameters filled in. */
	private static List<String> logged(String loggerName, Callable<?> request) throws Exception
	{
		List<String> messages = new ArrayList<>();
		// SimpleFormatter.formatMessage puts the record's parameters into its {0}-style
		// placeholders, so the strings compared are the final text.
		TestServer.logged(loggerName, record -> messages.add(new java.util.logging.SimpleFormatter().formatMessage(record)), request);
		return messages;
	}

	@Test
	void previewWithoutScopeIsNotAuthorizedButKeepsFrameOptionsForTheSignedInUser() throws Exception
	{
		// The cli-msg parameter is Base64 of an empty JSON object, so the request names no scope.
		String cliMsg = Base64.getEncoder().encodeToString("{}".getBytes(StandardCharsets.UTF_8));
		HttpResponse<String> response = TestServer.get("/FileViewerAuthorization!authorizePreview.action?cli-msg=" + cliMsg);
		JSONObject answer = new JSONObject(response.body());
		assertEquals(false, answer.getBoolean("IsAuthorized"));
		assertEquals(false, answer.getBoolean("DisableXFrameOptions"));
	}

	@Test
	void licencePlanChangeWithoutAValidLicenceIsRefused() throws Exception
	{
		List<HttpResponse<String>> answer = new ArrayList<>();
		List<String> messages = logged("com.zoho.creator.license.LicenseImpl", () -> answer.add(TestServer.get("/LicenseImpl!changePlan.action")));
		String status = answer.get(0).body().trim();
		assertNotEquals("success", status);
		// Either outcome counts as a refusal: a body of "invalid", or a LicenseImpl log line
		// starting with "ERROR while".
		assertTrue("invalid".equals(status) || messages.stream().anyMatch(m -> m.startsWith("ERROR while")), status + " " + messages);
	}

	@Test
	void revokingMigrationOfAnUnknownApplicationStopsAtTheLicenceCheck() throws Exception
	{
		// The authorization stack's licence check (LiveAuthorization) answers first on the refused licence: the action does not run.
		List<HttpResponse<String>> answer = new ArrayList<>();
		List<String> messages = logged("com.zoho.creator.authorization.migration.Migration",
				() -> answer.add(TestServer.get("/Migration!revokeMigration.action?appLinkName=no_such_app")));
		assertEquals(500, answer.get(0).statusCode());
		// No Migration log line at all, which together with the 500 shows the action body never
		// ran.
		assertEquals(List.of(), messages);
	}

	@Test
	@Tag("behind-licence")
	void changingStatusOfAnUnknownApplicationAnswersErrorOccured() throws Exception
	{
		HttpResponse<String> response = TestServer.get("/Dashboard!changeAppStatus.action?linkName=no_such_app&enableaction=disable");
		// The body is compared whole, without trimming.
		assertEquals("Error Occured.", response.body());
	}
}
