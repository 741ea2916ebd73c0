/*
 * Calls jobs through the test server as their pages or clients do, with no application or
 * workspace present, and checks where each one stops. A test checks one of three things: the
 * answer's status and body, the error report naming the exception and the method it came through,
 * or the record the job's class logged. send and json set the content type and put the same token
 * in a cookie and in the CSRF header. loggedBy stores the answer in the response field, which a
 * test reads only after calling it. failsIn reads the error report, and passedThrough walks the
 * exception's cause chain.
 */
package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.logging.LogRecord;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Tag;

import com.zoho.creator.metaobject.MissingMetaObjectException;

/**
 * Jobs called as their pages or clients call them. Without the licence there is no application
 * or workspace, so most answer where that stops them, in their own words.
 */
class JobsWithoutApplicationTest
{
	/**
	 * Set by loggedBy on each call; only the latest answer is kept.
	 */
	private HttpResponse<String> response;

	/**
	 * Runs once before any test; TestServer.base is called only for its side effect and its value
	 * is unused.
	 */
	@BeforeAll
	static void start() throws Exception
	{
		TestServer.base();
	}

	private static HttpResponse<String> send(String method, String path, String contentType, String body) throws Exception
	{
		// Every request carries zccpn_cookie and X-ZCSRF-TOKEN with the same value t1. The body is
		// sent with whatever method is given, and it may be empty.
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", contentType)
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").method(method, HttpRequest.BodyPublishers.ofString(body)));
	}

	private static HttpResponse<String> json(String method, String path, String body) throws Exception
	{
		// Only fixes the content type to application/json; the path may carry its own query
		// string.
		return send(method, path, "application/json", body);
	}

	/** The first record the job's class logged while the call ran (its answer is kept in response). */
	private LogRecord loggedBy(String jobClass, Callable<HttpResponse<String>> call) throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		// Listens on the com.zoho logger so that records of any class below it are caught; the
		// filter below keeps those of the job's class.
		TestServer.logged("com.zoho", records::add, () -> response = call.call());
		// The source class name must match exactly and the earliest such record is returned. If
		// there is none, an AssertionError names the class.
		return records.stream().filter(r -> jobClass.equals(r.getSourceClassName())).findFirst().orElseThrow(() -> new AssertionError("nothing logged by " + jobClass));
	}

	private LogRecord loggedBy(String jobClass, String path) throws Exception
	{
		// Path-only form for GET requests, sharing the capture logic above.
		return loggedBy(jobClass, () -> TestServer.get(path));
	}

	/** The error page of the call names the exception and the job's method it came through. */
	private static void failsIn(HttpResponse<String> answer, String exception, String jobMethod)
	{
		// The report is the failure text TestServer derives from the answer, and both checks below
		// run against it.
		String report = TestServer.failure(answer);
		// The added parenthesis ties the method name to a printed stack frame, where the name is
		// followed by its source position in parentheses. A name that appears only in a message
		// text does not pass.
		assertTrue(report.contains(exception) && report.contains(jobMethod + "("), report);
	}

	/** Whether the exception or one of its causes passed through the class. */
	private static boolean passedThrough(Throwable thrown, String className)
	{
		// Walks from the outer exception through each cause and checks every frame of each. The
		// first frame of the class ends the search with true; a null thrown gives false.
		for(Throwable t = thrown; t != null; t = t.getCause())
		{
			for(StackTraceElement frame : t.getStackTrace())
			{
				if(frame.getClassName().equals(className))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Tests tagged behind-licence can be selected or excluded by tag in a JUnit run.
	 */
	@Test
	@Tag("behind-licence")
	void buildInfoAnswersTheInstallationsProductVersion() throws Exception
	{
		JSONObject answer = new JSONObject(TestServer.get("/OnpremiseBuildInfo!getVersion.action").body());
		assertEquals(3000, answer.getInt("code"));
		// The licence reads it from the installation's settings.
		String installed = new JSONObject(java.nio.file.Files.readString(java.nio.file.Path.of("conf/CreatorOPConf.json"))).getString("productVersion");
		assertEquals(installed, answer.getString("version"));
	}

	@Test
	@Tag("behind-licence")
	void messageCardStateOfACardTheCardListLacksIsRefused() throws Exception
	{
		HttpResponse<String> answer = send("POST", "/MessageCardStateAction!updateState.action", "application/x-www-form-urlencoded",
				"cardName=trial_banner&state=%7B%22rendered_count_update%22%3A1%7D");
		// The refusal comes with status 500 and its reason in the error field of a JSON body.
		assertEquals(500, answer.statusCode());
		assertEquals("Invalid Card", new JSONObject(answer.body()).getString("error"));
	}

	@Test
	@Tag("behind-licence")
	void adminToolsSnapshotDeletionAnswersTheDeletedMarker() throws Exception
	{
		JSONObject answer = new JSONObject(TestServer.get("/SnapshotAction!deletesnapshotInAdminTool.action?scopeid=5&zuid=1&markerId=3").body());
		assertEquals("success", answer.getString("status"));
		assertEquals("Marker deleted successfully", answer.getString("message"));
	}

	@Test
	void developerInviteWithoutACreatorUserGoesToTheDeveloperZonesErrorHandling() throws Exception
	{
		// The message ends with a newline, and the match is exact.
		LogRecord record = loggedBy("com.zoho.creator.devzone.servlet.action.DevZoneActionSupport", "/CreatorDevZoneAction!showDevZoneDeveloperInvite.action?digest=abc");
		assertEquals("Developer Zone Exception\n", record.getMessage());
		// The record is logged by DevZoneActionSupport, but the exception must have passed through
		// CreatorDevZoneAction.
		assertTrue(passedThrough(record.getThrown(), "com.zoho.creator.devzone.servlet.action.CreatorDevZoneAction"));
	}

	@Test
	@Tag("behind-licence")
	void editActionsTakeTheApplicationFromTheirMappingNotFromTheRequest() throws Exception
	{
		// An application the home page made, named in the request: the edit stack reads the name from the action's mapping.
		TestServer.get("/HomePage!CreateApplication.action?appName=S2TenShop&createType=addForm&appAccess=private&formOption=scratch&formName=Items");
		// The created application is found under its lower-cased link name, s2tenshop from
		// S2TenShop.
		assertEquals(List.of("s2tenshop"), TestServer.sql("SELECT LINK_NAME FROM WebApplication WHERE LINK_NAME = 's2tenshop'"));
		// Although the query names s2tenshop, the expected report has ZCAPP null in
		// EditModeAccessInterceptor, so the request parameter does not supply the application.
		failsIn(send("POST", "/FormEdit!addForm.action?appLinkName=s2tenshop", "application/x-www-form-urlencoded", "formName=Orders"), "\"ZCAPP\" is null", "EditModeAccessInterceptor.intercept");
	}

	@Test
	@Tag("behind-licence")
	void liveActionsTakeTheSpaceFromTheirMappingNotFromTheRequest() throws Exception
	{
		// The live stack reads the space (scopeName) from the action's mapping; without it no space is found.
		failsIn(send("POST", "/RecordOperation!add.action?formLinkName=orders", "application/x-www-form-urlencoded", ""), "UserNotFoundException", "live.interceptor.Variables.intercept");
	}

	@Test
	void pageArgumentStopsWithoutTheSignUpAtTheEditStacksAccountLookUp() throws Exception
	{
		// PageArgsEdit extends the builder's ApplicationEditBean and takes the edit stack, which reads the account row the sign-up makes.
		failsIn(send("POST", "/PageArgsEdit!addArg.action?appLinkName=crm", "application/x-www-form-urlencoded", "pageLinkName=home&argName=id"), "No ZC_Account row", "edit.interceptor.ZuidInterceptor.intercept");
	}

	@Test
	@Tag("behind-licence")
	void paymentCallbackOfTheApiNeedsTheLiveScope() throws Exception
	{
		// An empty JSON body is enough to reach the scope lookup in handlePaymentCallBack.
		failsIn(json("POST", "/PaymentAction!handlePaymentCallBack.action", "{}"), "Variables.getScope()", "zcapi.PaymentAction.handlePaymentCallBack");
	}

	@Test
	@Tag("behind-licence")
	void customActionOfAnUnknownApplicationFails() throws Exception
	{
		// crm names no application here, and the message quotes that name back.
		failsIn(json("POST", "/ExecuteCustomAction!executeAction.action?appLinkName=crm", "{}"), "Application does not exist for appLinkName - crm", "ExecuteCustomAction.executeAction");
	}

	@Test
	@Tag("behind-licence")
	void sheetPicklistMergeAsksForTheSuperAdmin() throws Exception
	{
		failsIn(json("POST", "/SheetAppOptionsMerger!addPicklistOptions.action", "{}"), "Variables.isSuperAdmin()", "SheetAppOptionsMerger.addPicklistOptions");
	}

	@Test
	@Tag("behind-licence")
	void connectionUpgradeOfAVersion6SpaceLooksForTheConnection() throws Exception
	{
		// The signed-up space is a version-6 one: the upgrade looks for the connection, which there is none of.
		failsIn(json("POST", "/AppConnectionAPI!upgradeConnection.action", "{}"), "ResourceException", "ApiUtil.getConnection");
	}

	@Test
	@Tag("behind-licence")
	void deploymentFileOfAVersion6SpaceAsksForTheSuperAdmin() throws Exception
	{
		// The signed-up space is a version-6 one; the caller's role is read from the live stack's Variables, which this stack does not set.
		failsIn(TestServer.get("/HybridDeploymentApi!downloadDeploymentFileAsZip.action?from_version=1.0&to_version=2.0"), "Variables.isSuperAdmin()", "HybridDeploymentApi.downloadDeploymentFileAsZip");
	}

	@Test
	@Tag("behind-licence")
	void applicationUsersNeedTheApplicationsName() throws Exception
	{
		// The request gives no application link name, so the job fails on its null check.
		failsIn(TestServer.get("/ApplicationUsersApi.action"), "Application link name cannot be null", "ApplicationUsersApi.get");
	}

	@Test
	@Tag("behind-licence")
	void lookupOptionsNeedTheApplicationsName() throws Exception
	{
		failsIn(TestServer.get("/GetAllOptions.action"), "Application link name cannot be null", "GetAllOptions.get");
	}

	@Test
	@Tag("behind-licence")
	void planAddonUpgradeOfASpaceNotUsedByConnectIsRefused() throws Exception
	{
		// The signed-up space is no Connect account.
		failsIn(json("POST", "/PlanDetailsApi.action", "{}"), "APIV2Exception", "PlanDetailsApi.updatePlanDetails");
	}

	@Test
	@Tag("behind-licence")
	void connectionReferencesNeedTheLiveApplication() throws Exception
	{
		failsIn(TestServer.get("/ConnectionReferencesAPI.action"), "Variables.getApplication()", "ConnectionReferencesAPI.get");
	}

	@Test
	@Tag("behind-licence")
	void editAccessAsksForTheAppMaintainer() throws Exception
	{
		failsIn(TestServer.get("/EditAccessApi.action"), "Variables.isAppMaintainer()", "EditAccessApi.get");
	}

	@Test
	@Tag("behind-licence")
	void favouritesNeedTheApplicationsName() throws Exception
	{
		failsIn(TestServer.get("/FavouritesActionApi.action"), "Application link name cannot be null", "FavouritesActionApi.get");
	}

	@Test
	@Tag("behind-licence")
	void formByNameOfAnUnknownApplicationIsNotAdded() throws Exception
	{
		// The application is named only in the query, and a lookup of crm fails before any form is
		// added.
		failsIn(json("POST", "/FormActionApi.action?display_name=Orders&appLinkName=crm", ""), "Application does not exist for appLinkName - crm", "FormActionApi.add");
	}

	@Test
	@Tag("behind-licence")
	void phonebridgeCallbackWithoutItsDataFails() throws Exception
	{
		// The body has event_name but no data key, so reading data fails inside the handler.
		failsIn(json("POST", "/PhonebridgeActionApi.action", "{\"event_name\":\"SMS_INTEG\"}"), "JSONObject[\"data\"] not found", "PhonebridgeHandler.handlePhonebridgeCallback");
	}

	@Test
	void deployableAppVersionsOfAnUnknownAppAnswerTheDeveloperZonesGeneralError() throws Exception
	{
		LogRecord record = loggedBy("com.zoho.creator.devzone.icrest.DevZoneICRESTUtil", "/api/v1/orgs/123/privateshareapps/5/deployableappversions");
		// The record comes from DevZoneICRESTUtil, while the exception must have passed through
		// the deployable-versions resource.
		assertEquals("ZCDZ-G104", new JSONObject(response.body()).getString("code"));
		assertTrue(passedThrough(record.getThrown(), "com.zoho.creator.devzone.icrest.handlers.orgs.privateshareapps.DeployableAppVersionsResource"));
	}

	@Test
	void privateShareDeploymentRequestWithoutACreatorUserAnswersTheDeveloperZonesGeneralError() throws Exception
	{
		LogRecord record = loggedBy("com.zoho.creator.devzone.icrest.DevZoneICRESTUtil", () -> json("POST", "/api/v1/orgs/123/privateshareapps/5/privatesharedeployments",
				"{\"privatesharedeployments\":{\"deployment_app_version_id\":3,\"client_id\":7}}"));
		// This answer carries the same developer-zone code as the deployable-versions call, after
		// the failure in PrivateShareDeploymentsResource.
		assertEquals("ZCDZ-G104", new JSONObject(response.body()).getString("code"));
		assertTrue(passedThrough(record.getThrown(), "com.zoho.creator.devzone.icrest.handlers.orgs.privateshareapps.PrivateShareDeploymentsResource"));
	}

	@Test
	void betaFeatureFeedbackIsRefusedWithoutAPlanWithTheBetaZone() throws Exception
	{
		HttpResponse<String> answer = json("POST", "/api/v1/orgs/123/betafeaturefeedback", "{\"betafeaturefeedback\":{\"type\":\"1\",\"feature_id\":1,\"content\":\"Works well\"}}");
		// The plan check answers 403 with a message rather than an error page.
		assertEquals(403, answer.statusCode());
		assertEquals("Beta Zone is not available in your current plan", new JSONObject(answer.body()).getString("message"));
	}

	@Test
	void coreComponentsOfAnUnknownApplicationAreNotGenerated() throws Exception
	{
		LogRecord record = loggedBy("com.zoho.creator.framework.handlers.orgs.GenerateCoreComponentsResource",
				() -> json("POST", "/api/v1/orgs/123/generatecorecomponents", "{\"generatecorecomponents\":{\"app_link_name\":\"crm\",\"language\":\"en\"}}"));
		assertEquals("GENERAL_ERROR", new JSONObject(response.body()).getString("code"));
		// The logged exception itself must be a MissingMetaObjectException, not just one of its
		// causes.
		assertInstanceOf(MissingMetaObjectException.class, record.getThrown());
	}

	@Test
	void orgOwnershipNeedsTheWorkspace() throws Exception
	{
		LogRecord record = loggedBy("com.zoho.iam.rest.ICRESTManager", "/api/v1/orgs/123/orgownership");
		assertEquals("GENERAL_ERROR", new JSONObject(response.body()).getString("code"));
		// Only the top frame is checked: the exception must start in OrgOwnershipResource, while
		// ICRESTManager logs it.
		assertEquals("com.zoho.creator.framework.handlers.orgs.OrgOwnershipResource", record.getThrown().getStackTrace()[0].getClassName());
	}

	@Test
	void recordsMetricsStopAtThePlanTheRefusedLicenceLeavesUnset() throws Exception
	{
		LogRecord record = loggedBy("com.zoho.creator.framework.handlers.orgs.RecordsMetricsResource", "/api/v1/orgs/123/recordsmetrics?current_page=1");
		assertEquals("Error occurred while fetching app-wise record usage stats.", record.getMessage());
		// The cause, not the outer exception, names OPPricingStorage.getInstance() in its message.
		assertTrue(record.getThrown().getCause().getMessage().contains("OPPricingStorage.getInstance()"));
	}

	@Test
	void usageMetricsOfAiCallsNeedTheSuperAdmin() throws Exception
	{
		LogRecord record = loggedBy("com.zoho.creator.framework.handlers.orgs.UsageMetricsResource", "/api/v1/orgs/123/usagemetrics/ai_calls");
		assertEquals("Error occurred while fetching limit usage stats.", record.getMessage());
		// The exception or one of its causes must have passed through BillingMetricsUtil.
		assertTrue(passedThrough(record.getThrown(), "com.zoho.creator.pricing.util.BillingMetricsUtil"));
	}

}
