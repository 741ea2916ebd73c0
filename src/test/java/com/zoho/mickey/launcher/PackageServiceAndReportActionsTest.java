/*
 * Sends single requests to the running server through TestServer and checks each answer: action
 * paths that stop before reaching their handler, the JSON or plain answers of service, field and
 * portal-page actions, and log records captured around a request. recordsOf wraps one GET in
 * TestServer.logged and hands the response back through a list the caller owns, because the lambda
 * cannot assign a local variable.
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
import org.junit.jupiter.api.Tag;

class PackageServiceAndReportActionsTest
{
	/**
	 * Answers the request at the path and gives back the records the named logger wrote meanwhile.
	 */
	private static List<LogRecord> recordsOf(String logger, String path, List<HttpResponse<String>> answer) throws Exception
	{
		// Filled by the consumer given to TestServer.logged while the callable runs, so an empty
		// list on return means the logger wrote nothing.
		List<LogRecord> records = new ArrayList<>();
		TestServer.logged(logger, records::add, () ->
		{
			// The caller passes an empty list, so after the call answer.get(0) is this request's
			// response.
			answer.add(TestServer.get(path));
			// The callable must return a value, and null carries nothing.
			return null;
		});
		return records;
	}

	@Test
	void packageAndSandboxActionsStopWithoutTheSignUpAtTheEditStacksAccountLookUp() throws Exception
	{
		// They extend the builder's ApplicationEditBean and take the edit stack, which reads the account row the sign-up makes.
		for(String path : List.of("/PackageAction!getPackagePublishStatus.action?appLinkName=no_such_app", "/SandboxAction!createNewVersion.action"))
		{
			// The report string is also the assertion message, so a mismatch prints the whole
			// failure text.
			String report = TestServer.failure(TestServer.get(path));
			assertTrue(report.contains("No ZC_Account row") && report.contains("edit.interceptor.ZuidInterceptor.intercept"), report);
		}
	}

	@Test
	void serviceVersionAnswersErrorWhenNoServiceHasTheUrl() throws Exception
	{
		// No service holds the link name no_such_service, so the result field reads error rather
		// than a version.
		JSONObject body = new JSONObject(TestServer.get("/ServiceUtil!getVersion.action?appLinkName=no_such_service&serviceType=2").body());
		assertEquals("error", body.getString("result"));
	}

	@Test
	void panelBuilderFieldPropertiesOfNoFieldAnswerOnlyFieldTypeZero() throws Exception
	{
		HttpResponse<String> response = TestServer.get("/ZMLIntegEdit!getFieldProperties.action?fieldid=0");
		// Compared as exact text, so any extra key, reordering or whitespace in the answer fails.
		assertEquals("{\"field_type\":\"0\"}", response.body());
	}

	@Test
	@Tag("behind-licence")
	void portalClientDetailsLogTheFailureAndWriteNoClient() throws Exception
	{
		List<HttpResponse<String>> answer = new ArrayList<>();
		List<LogRecord> records = recordsOf("com.zoho.creator.zcapi.v2.PlatformPortalClientDetails", "/PlatformPortalClientDetails!fetchPortalInformation.action?appLinkName=no_such_app", answer);
		// An empty body together with exactly one record shows that the failure was logged rather
		// than answered.
		assertEquals("", answer.get(0).body());
		assertEquals(1, records.size());
		assertTrue(records.get(0).getMessage().startsWith("Exception occurred while fetching portal client information"));
	}

	@Test
	void pageBuilderServesTheEditorContentOfThePageNamedInTheRequest() throws Exception
	{
		List<HttpResponse<String>> answer = new ArrayList<>();
		List<LogRecord> records = recordsOf("com.zoho.creator.designstudio.modules.page.action.PageBuilderAction", "/DSEditorAction!loadEditorContent.action?moduleName=page&pageId=5", answer);
		assertEquals(200, answer.get(0).statusCode());
		assertTrue(answer.get(0).body().startsWith("<!DOCTYPE html>"));
		// The record keeps the unformatted pattern, and the query's pageId=5 arrives as a Long
		// parameter, so only 5L compares equal.
		assertEquals("Page editor content request :: pageId={0}", records.get(0).getMessage());
		assertEquals(5L, records.get(0).getParameters()[0]);
	}

	@Test
	void portalPageMetaRefusesANameOverFiftyCharacters() throws Exception
	{
		// Fifty-one repetitions of a, one past the fifty characters the test's name allows.
		String payload = "{\"portalPageName\":\"" + "a".repeat(51) + "\",\"portalPageLinkUrl\":\"home\"}";
		// The builder's GET() takes no body, so method("GET", ...) is used to send the JSON
		// payload with a GET.
		HttpResponse<String> response = TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/PortalPageContentAction!updatePortalPageMeta.action"))
				.header("Content-Type", "application/json").method("GET", HttpRequest.BodyPublishers.ofString(payload)));
		assertEquals(400, response.statusCode());
		JSONObject body = new JSONObject(response.body());
		assertEquals(false, body.getBoolean("success"));
		// Code 8 and this message come back together with HTTP 400 for the over-length name.
		assertEquals(8, body.getInt("code"));
		assertEquals("Input exceeds character limit", body.getString("message"));
	}
}
