/*
 * Sends actions and REST resources requests with missing, empty or malformed input and checks how
 * each one refuses: a JSON error field, a GENERAL_ERROR code, an exception logged by a named
 * logger, or an exception named in TestServer.failure's report. The private logged helper captures
 * one logger's records while a single request runs and leaves that request's answer in the
 * response field, so tests read response after the call. request builds a request on the server
 * base that TestServer.send sends directly or after TestServer.json has added a method and JSON
 * body.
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
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Tag;

import com.adventnet.iam.IAMProxy;

class ApiActionsOnMissingInputTest
{
	private static final String ORG = "/api/v1/orgs/123/";

	/**
	 * Written inside logged's lambda, which cannot assign a local; JUnit's default per-test
	 * instance keeps it from carrying over between tests.
	 */
	private HttpResponse<String> response;

	@BeforeAll
	static void start() throws Exception
	{
		TestServer.base();
	}

	/** Sends the request and returns what the named logger recorded meanwhile (the answer is kept in response). */
	private List<LogRecord> logged(String loggerName, HttpRequest.Builder request) throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		// The callable returns null only to satisfy its value-returning type; the real result is
		// the side effect on response.
		TestServer.logged(loggerName, records::add, () ->
		{
			response = TestServer.send(request);
			return null;
		});
		return records;
	}

	private static HttpRequest.Builder request(String path) throws Exception
	{
		// The path is appended as it stands, so callers pass it with its leading slash or prefixed
		// by ORG.
		return HttpRequest.newBuilder(URI.create(TestServer.base() + path));
	}

	@Test
	void stage2StackedPackagesAreRefusedWhileTheFeatureIsOff() throws Exception
	{
		List<LogRecord> records = logged("com.zoho.creator.packages.v2.action.Stage2PublishTestBed",
				request("/Stage2PublishTestBed!getStage2StackedPackages.action"));
		// The record is found by its message, and the cause must be exactly an
		// UnsupportedOperationException carrying "Access denied".
		Throwable thrown = record(records, "getStage2StackedPackages Exception").getThrown();
		assertInstanceOf(UnsupportedOperationException.class, thrown);
		assertEquals("Access denied", thrown.getMessage());
	}

	@Test
	@Tag("behind-licence")
	void crmValuesWithoutAFormComponentIdAskForOne() throws Exception
	{
		// No formComponentId parameter is sent, which is what makes the action answer its error
		// field.
		response = TestServer.get("/GetCrmValues!getValues.action");
		assertEquals("Provide With Valid Form Component", new JSONObject(response.body()).getString("error"));
	}

	@Test
	@Tag("behind-licence")
	void recordSummaryWithoutAReportAnswersTheTemplateError() throws Exception
	{
		response = TestServer.get("/GetRecordSummary!getRecordSummary.action");
		assertEquals("Exception in getting HTML Template", new JSONObject(response.body()).getString("error"));
	}

	@Test
	@Tag("behind-licence")
	void clientGenerationAnswersTheClientIdAlreadyConfiguredForAnIndividualApp() throws Exception
	{
		// Registers a client ID for n3zaid first, so the action finds one already configured and
		// returns it as the body.
		IAMProxy.getInstance().getClientPortalAPI("n3zaid").addClientPortalConfiguration("n3zaid", "ZOHOCREATOR_INDIVIDUAL_APP_CLIENTID", "1000.N3");
		assertEquals("1000.N3", TestServer.get("/ClientGenerationApi!generateClient.action?zaid=n3zaid&isindividualapp=true").body());
	}

	@Test
	@Tag("behind-licence")
	void scopeNameWithoutAScopeIdIsLoggedAndAnsweredEmpty() throws Exception
	{
		// The request carries no scope ID, so the handler logs the empty-scope message through the
		// shared action base class's logger.
		List<LogRecord> records = logged("com.zoho.creator.zcapi.framework.AbstractActionBean", request("/CreatorMetaProcessor!getScopeName.action"));
		// The return value is unused; the call is there for the message lookup in the captured
		// records.
		record(records, "Scope ID cannot be empty.");
		// After logging, the action still answers an empty JSON object.
		assertEquals("{}", response.body());
	}

	@Test
	@Tag("behind-licence")
	void userDetailsWithoutAnySearchParameterAreRefused() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/GetUserDetailsApi.action"));
		assertTrue(report.contains("APIV2Exception") && report.contains("GetUserDetailsApi.get"), report);
	}

	@Test
	@Tag("behind-licence")
	void sectionComponentsOfABodyWithoutDefinitionsAnswerTheMissingDefinitionError() throws Exception
	{
		// json sets POST with an empty object as body, so no componentsdefinition key is present.
		response = TestServer.send(TestServer.json(request("/ScriptActionAPI!populateSectionComponents.action"), "POST", "{}"));
		JSONObject body = new JSONObject(response.body());
		assertEquals("error", body.getString("status"));
		// The message sits under response.errormessage, next to a top-level status of error.
		assertEquals("Require proper 'componentsdefinition' in JSON", body.getJSONObject("response").getString("errormessage"));
	}

	@Test
	@Tag("behind-licence")
	void portalDetailsWithoutAPortalUrlOrIdAreRefused() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/ApiMetaUrlHandler!getPortalDetails.action"));
		assertTrue(report.contains("APIV2Exception") && report.contains("ApiMetaUrlHandler.getPortalDetails"), report);
	}

	@Test
	@Tag("behind-licence")
	void commentWithoutACommentValueIsRefused() throws Exception
	{
		// An empty JSON body leaves out the comment value, and the failure is raised from
		// CommentsApi.add.
		String report = TestServer.failure(TestServer.send(TestServer.json(request("/CommentsApi.action"), "POST", "{}")));
		assertTrue(report.contains("APIV2Exception") && report.contains("CommentsApi.add"), report);
	}

	@Test
	@Tag("behind-licence")
	void galleryAppCheckOfAnUnknownAppNameIsRefused() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/GalleryAppAPI.action?app_unique_name=no_such_app"));
		assertTrue(report.contains("APIV2Exception") && report.contains("GalleryAppAPI.checkIsValidAppUniqueName"), report);
	}

	@Test
	void portalSenderMailListingOfANonNumericPortalIsLoggedAndRefused() throws Exception
	{
		// The portal segment abc cannot be parsed as a number, so a NumberFormatException is
		// logged and the client gets GENERAL_ERROR.
		List<LogRecord> records = logged("com.zoho.creator.framework.handlers.orgs.portals.ImportCustomersResource", request(ORG + "portals/abc/endermail"));
		assertInstanceOf(NumberFormatException.class, record(records, "Exception while Fetching Sender Email Details").getThrown());
		assertEquals("GENERAL_ERROR", new JSONObject(response.body()).getString("code"));
	}

	@Test
	void apiKeyTokenUpdateOfANonNumericTokenIsLoggedAsAGeneralError() throws Exception
	{
		// The body is well formed, so only the non-numeric token ID abc in the path causes the
		// failure.
		List<LogRecord> records = logged("com.zoho.creator.framework.handlers.orgs.ziasettings.APIKeyTokensResource",
				TestServer.json(request(ORG + "ziasettings/5/apikeytokens/abc"), "PUT", "{\"apikeytokens\":{\"api_key\":\"k\"}}"));
		assertInstanceOf(NumberFormatException.class, record(records, "Error Occured").getThrown());
		assertEquals("GENERAL_ERROR", new JSONObject(response.body()).getString("code"));
	}

	@Test
	@Tag("behind-licence")
	void bulkInsertResultDownloadIsRefusedByTheAccessCheck() throws Exception
	{
		// The refusal comes from the access check, before any result lookup, since no identifying
		// parameters are sent.
		String report = TestServer.failure(TestServer.get("/BulkInsertApi!downloadResult.action"));
		assertTrue(report.contains("APIV2Exception") && report.contains("BulkInsertApi.validateAccess"), report);
	}

	@Test
	@Tag("behind-licence")
	void aiFileStatusIsRefusedWhileDocumentProcessingIsOff() throws Exception
	{
		// The logger is captured only to show that it stays silent for this request.
		List<LogRecord> records = logged("com.zoho.creator.zcapi.v2.actions.AIFileActionAPI", request("/AIFileActionAPI.action"));
		// The refusal itself, not the general error the handler logs for other faults.
		assertTrue(records.isEmpty(), records.toString());
		// Reads the response that logged stored for this request.
		String report = TestServer.failure(response);
		assertTrue(report.contains("APIV2Exception") && report.contains("AIFileActionAPI.get"), report);
	}
}
