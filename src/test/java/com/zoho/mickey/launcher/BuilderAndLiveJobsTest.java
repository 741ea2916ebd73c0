package com.zoho.mickey.launcher;

import static com.zoho.mickey.launcher.TestServer.record;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.LogRecord;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The builder, live and home jobs, from the program's start. The licence stand-in refuses, so no account, workspace or
 * application exists: each job gives what its own code gives then.
 */
class BuilderAndLiveJobsTest
{
	private static final String SETTINGS = "/SettingsUIAction!getOrCreateOrEditOrDeleteSettings.action";

	@BeforeAll
	static void start() throws Exception
	{
		TestServer.base();
	}

	/** The JSON answer of a form POST with the CSRF cookie and header. */
	private static JSONObject postForm(String path, String form) throws Exception
	{
		return new JSONObject(TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(form))).body());
	}

	@Test
	void editorSettingsThatAreSavedAreReadBackByName() throws Exception
	{
		JSONObject saved = postForm(SETTINGS, "colorTheme=dark&fontSize=14&fontFamily=spaceMono");
		assertEquals(2352, saved.getInt("code"));
		JSONObject settings = new JSONObject(TestServer.get(SETTINGS).body()).getJSONObject("settings").getJSONObject("data");
		assertEquals("dark", settings.getString("colorTheme"));
		assertEquals(14, settings.getInt("fontSize"));
		assertEquals("spaceMono", settings.getString("fontFamily"));
	}

	@Test
	void editorSettingsRefuseAFontSizeOutsideTwelveToEighteen() throws Exception
	{
		JSONObject refused = postForm(SETTINGS, "fontSize=19");
		assertEquals("failure", refused.getString("status"));
		assertEquals(2353, refused.getJSONObject("error").getInt("code"));
		assertEquals("Invalid font size 19", refused.getJSONObject("error").getString("message"));
		assertNotEquals(19, new JSONObject(TestServer.get(SETTINGS).body()).getJSONObject("settings").getJSONObject("data").getInt("fontSize"));
	}

	/** The chained filter keeps the response for the streaming jobs: the AI assistant streams its refusal as an event. */
	@Test
	void aiAssistantStreamsItsRefusalThroughTheFiltersResponse() throws Exception
	{
		HttpResponse<String> response = TestServer.get("/AIAppAssistantHandler!getAISuggestions.action?appLinkName=x&userDescription=y");
		assertEquals("text/event-stream;charset=UTF-8", response.headers().firstValue("Content-Type").orElse(""));
		assertEquals("event: error\ndata: {\"error\":\"AI Assisted Development is not enabled for this account.\"}", response.body().trim());
	}

	/** The gallery page asks whether a package is installed in the user's space before it offers to install it. */
	@Test
	@Tag("behind-licence")
	void galleryPackageThatNoSpaceHoldsIsNotInstalled() throws Exception
	{
		JSONObject answer = new JSONObject(TestServer.get("/ApplicationInstallation!isAppInstalled.action?packageId=5&developerScreenName=dev").body());
		assertFalse(answer.getBoolean("isPackageInstalled"));
		assertFalse(answer.has("isError"));
		assertEquals(JSONObject.NULL, answer.get("patchStatus"));
	}

	private static final String ORDERS = "<orders><order id=\"7\" status=\"open\"><item>Pen</item><item>Ink</item></order></orders>";

	/** A request with a body, with the CSRF cookie and header the page sends. */
	private static String send(String path, String contentType, byte[] body) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", contentType)
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofByteArray(body))).body();
	}

	private static String pasted(String xml) throws Exception
	{
		return send("/ProcessXMLInput.do", "application/x-www-form-urlencoded",
				("mode=text&xmlContent=" + URLEncoder.encode(xml, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
	}

	/** The XPath picker of a pasted XML document: every element, attribute and text node of the document under its path. */
	@Test
	void pastedXmlIsShownAsTheTreeOfItsPaths() throws Exception
	{
		String answer = pasted(ORDERS);
		assertTrue(answer.startsWith("<xsd>"), answer);
		for(String path : new String[] {"/orders", "/orders/order", "/orders/order/@id", "/orders/order/@status", "/orders/order/item/text()"})
		{
			assertTrue(answer.contains("setXPath(&#39;xpath-textarea&#39;,&#39;" + path + "&#39;)"), path);
		}
		assertFalse(answer.contains("/orders/order/item/@"));
	}

	/** An unclosed element: no tree, the error answer (the engine stand-in's parse error names no exception class). */
	@Test
	void pastedTextThatIsNoXmlIsRefused() throws Exception
	{
		assertEquals("<error> error </error><xsd>Error</xsd>", pasted("<orders><order></orders>"));
	}

	/** The same picker for an uploaded XML file. */
	@Test
	void uploadedXmlFileIsShownAsTheTreeOfItsPaths() throws Exception
	{
		String boundary = "----builder-live-last";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"theFile\"; filename=\"orders.xml\"\r\nContent-Type: text/xml\r\n\r\n"
				+ ORDERS + "\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		String answer = send("/XMLFileProcess.do", "multipart/form-data; boundary=" + boundary, body.toByteArray());
		assertTrue(answer.startsWith("<xsd>"), answer);
		assertTrue(answer.contains("setXPath(&#39;xpath-textarea&#39;,&#39;/orders/order/@status&#39;)"), answer);
		assertTrue(answer.contains("setXPath(&#39;xpath-textarea&#39;,&#39;/orders/order/item/text()&#39;)"), answer);
	}

	/**
	 * A crawler's callback runs the bookings app's function of the space through the space's service bean
	 * (ServiceCreatorBean): the bean is found and runs the call up to the app, which no space holds.
	 */
	@Test
	@Tag("behind-licence")
	void crawlerCallbackRunsThroughTheServiceBeanUpToTheMissingBookingsApp() throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		List<String> answer = new ArrayList<>();
		TestServer.logged("com.adventnet.appcreator.bean.ServiceCreator", records::add, () -> answer.add(TestServer.send(TestServer.json(
				HttpRequest.newBuilder(URI.create(TestServer.base() + "/ApiUrlHandler!processScrapyCallback.action")), "POST", "{\"requestId\":\"1-crawl\"}")).body()));
		assertEquals("success", answer.get(0).trim());
		assertEquals("Application does not exist for appLinkName - bookings",
				TestServer.record(records, "[ZB_SERVICE_CREATOR] Exception occurred in callServiceAppFunction").getThrown().getMessage());
	}

	private HttpResponse<String> response;

	/** Sends the GET and returns what the named logger recorded meanwhile (the answer is kept in response). */
	private List<LogRecord> logged(String loggerName, String path) throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		TestServer.logged(loggerName, records::add, () ->
		{
			response = TestServer.get(path);
			return null;
		});
		return records;
	}

	/** A POST with the CSRF cookie and header that a request with a body needs. */
	private static String post(String path, String formBody) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(formBody))).body();
	}

	private static List<Integer> errorCodes(String json)
	{
		List<Integer> codes = new ArrayList<>();
		JSONArray errors = new JSONObject(json).getJSONArray("errorlist");
		for(int i = 0; i < errors.length(); i++)
		{
			codes.add(errors.getJSONObject(i).getJSONArray("error").getInt(0));
		}
		return codes;
	}

	@Test
	@Tag("behind-licence")
	void logCentralPageIsRefusedWithoutTheLicensedLogFeature() throws Exception
	{
		assertTrue(TestServer.failure(TestServer.get("/LogCentral!getLogs.action")).contains("Access denied"));
	}

	@Test
	void recordUpdateThroughAViewOfNoApplicationListsTheMissingFormAndOwner() throws Exception
	{
		// The form comes from the view's base form: with no such application there is none.
		List<Integer> codes = errorCodes(post("/PostRequestUpdate.do", "applinkname=inventory&viewLinkName=All_Items&type=json"));
		assertTrue(codes.containsAll(Arrays.asList(2834, 2832)), codes.toString());
		assertEquals(List.of(2909), errorCodes(TestServer.get("/PostRequestUpdate.do?type=json").body()));
	}

	@Test
	void reportHeaderStopsAtTheSpaceOwnerThatNoSignUpMade() throws Exception
	{
		List<LogRecord> records = logged("com.adventnet.appcreator.action.LiveReportHeader", "/LiveReportHeader.do");
		assertEquals("Unable to read the owner of the space", record(records, "Exception").getThrown().getMessage());
		assertEquals(200, response.statusCode());
	}

	@Test
	void backupProgressPageReadsTheBackupLogsOfTheSpace() throws Exception
	{
		// The installation has no space yet (the sign-up makes it), so the space's backup logs are none and the page answers.
		List<LogRecord> records = logged("com.adventnet.appcreator.action.BackupData", "/BackupData.do?showpage=showbcprogresslist&action=prev&startlogtimevalue=%5B5%5D");
		assertTrue(records.isEmpty(), records.toString());
		assertEquals(200, response.statusCode());
	}

	@Test
	@Tag("behind-licence")
	void accessLogListingReadsItsLogViewAndAnswersTheColumnsWithoutALogProject() throws Exception
	{
		List<LogRecord> records = logged("com.zoho.creator.home.action.logcentral.LogCentral", "/LogCentral!getAccessLogs.action");
		JSONObject answer = new JSONObject(response.body());
		assertEquals("access_log_id", answer.getJSONArray("keys").getString(0));
		assertEquals("Start Time", answer.getJSONObject("keyVsHeaders").getString("_zl_timestamp"));
		assertEquals(0, answer.getJSONArray("rows").length());
		assertEquals(0, answer.getInt("totalRecordCount"));
		// The log view (conf/creatorzlquery/log-views.xml) is read; the program's meta helper gives no log project.
		Throwable cause = record(records, "Error in fetching Access Logs ").getThrown().getCause();
		assertTrue(cause instanceof NullPointerException && cause.getMessage().contains("getProject()"), String.valueOf(cause));
	}

	@Test
	@Tag("behind-licence")
	void accountSetupFindsNoUserWithConnectionPrivilegesAmongUnknownEmails() throws Exception
	{
		// The home AccountSetup is mapped as AccountSetup3 (other classes of its simple name came in first).
		JSONObject answer = new JSONObject(TestServer.get("/AccountSetup3!checkForUserWithPrivileges.action?emailIdsList=nobody@example.com,other@example.com").body());
		assertEquals("SUCCESS", answer.getString("status"));
		assertEquals(false, answer.getBoolean("userWithAuthorizationPrivilegePresent"));
		// A user's name is changed through the org's user bean, in the user's row of the space's users.
		Object name = TestServer.sql("SELECT NAME FROM MyUsers WHERE EMAIL_ID = ?", BehindLicence.ADMIN).get(0);
		assertEquals(200, TestServer.get("/AccountSetup3!updateName.action?emailId=" + BehindLicence.ADMIN + "&name=Chief").statusCode());
		assertEquals(List.of("Chief"), TestServer.sql("SELECT NAME FROM MyUsers WHERE EMAIL_ID = ?", BehindLicence.ADMIN));
		TestServer.get("/AccountSetup3!updateName.action?emailId=" + BehindLicence.ADMIN + "&name=" + name);
	}

	/** The JSON answer of a POST with the CSRF cookie and header. */
	private static JSONObject postJson(String path) throws Exception
	{
		return new JSONObject(TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + path)), "POST", "")).body());
	}

	@Test
	void bulkEditWithoutRecordIdsLogsTheFailureAndAnswersAServerError() throws Exception
	{
		List<LogRecord> records = logged("com.zoho.creator.live.dispatchaction.EditBulkRecord", "/EditBulkRecord.do?formid=5");
		assertTrue(record(records, " ************New Bulk Edit Code failed***********").getThrown() instanceof NullPointerException);
		assertEquals(500, response.statusCode());
	}

	@Test
	void gridRecordWithoutAFormIdLogsTheGridFailure() throws Exception
	{
		List<LogRecord> records = logged("com.zoho.creator.live.dispatchaction.GridRecordAction", "/GridRecordAction.do");
		assertTrue(record(records, "********** Grid View (New Code Base) Hanging ***********").getThrown() instanceof NumberFormatException);
	}

	@Test
	void formRecordWithoutAFormIdLogsWhyTheContextFailed() throws Exception
	{
		List<LogRecord> records = logged("com.zoho.creator.live.dispatchaction.FormRecord", "/FormRecord.do");
		assertTrue(record(records, "Cannot parse null string").getThrown() instanceof NumberFormatException);
	}

	@Test
	void crmProfileSyncStopsWithoutTheSignUpAtTheEditStacksAccountLookUp() throws Exception
	{
		// It extends the builder's ApplicationEditBean and takes the edit stack, which reads the account row the sign-up makes.
		String report = TestServer.failure(TestServer.get("/CRMPlatformAction!ZIProfile.action?appLinkNames=%5B%5D"));
		assertTrue(report.contains("No ZC_Account row") && report.contains("edit.interceptor.ZuidInterceptor.intercept"), report);
	}

	@Test
	void recordEditWithoutAnApplicationAnswersTheErrorUnderTheFormId() throws Exception
	{
		JSONArray answer = new JSONArray(TestServer.get("/EditRecord.do?pkValue=1&formid=2").body());
		assertEquals("Application link name cannot be null", answer.getJSONObject(1).getString("msg2"));
		assertEquals("Application link name cannot be null", answer.getJSONObject(6).getString("errorMsg2"));
	}

	@Test
	void marketplaceInstallWithoutAnAccountHasNoRedirectUrl() throws Exception
	{
		List<LogRecord> records = logged("com.zoho.creator.extension.action.MarketplaceExtension", "/MarketplaceExtension!installExtension.action");
		assertNull(record(records, "extensionRedirectUrl :: {0}").getParameters()[0]);
	}

	@Test
	void privateInstallWithoutAPortalAnswersTheFailureStatus() throws Exception
	{
		JSONObject answer = new JSONObject(TestServer.get("/PrivateExtension!installExtension.action").body());
		assertEquals(5, answer.getInt("status"));
		assertTrue(answer.isNull("extension_name"));
	}

	@Test
	void bookingsConnectionWithoutAConnectorIsNotAdded() throws Exception
	{
		JSONObject answer = postJson("/BookingsConnectionAction!create.action");
		assertTrue(answer.getBoolean("error"));
		assertTrue(answer.has("ADD_CONNECTION_ERROR"), answer.toString());
	}

	@Test
	void connectionDeletionOfNoConnectionAnswersTheIntegrationError() throws Exception
	{
		JSONObject answer = postJson("/ConnectionAction!delete.action");
		assertEquals("error", answer.getString("status"));
		assertEquals("Exception occurred in Integration layer", answer.getString("DEL_CONN_ERROR"));
	}

	@Test
	void bookingsAuthParamsWithoutAConnectionAnswerAnError() throws Exception
	{
		JSONObject answer = postJson("/ConnectionAction2!getAuthParams.action");
		assertTrue(answer.getBoolean("error"), answer.toString());
		assertTrue(answer.has("error_message"), answer.toString());
	}
}
