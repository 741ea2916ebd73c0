package com.zoho.mickey.launcher;

import static com.zoho.mickey.launcher.TestServer.record;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LandedLiveAndBuilderActionsTest
{
	private HttpResponse<String> response;

	@BeforeAll
	static void start() throws Exception
	{
		TestServer.base();
	}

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

	/** The JSON answer of a POST with the CSRF cookie and header. */
	private static JSONObject postJson(String path) throws Exception
	{
		return new JSONObject(TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + path)), "POST", "")).body());
	}

	@Test
	void bulkEditWithoutRecordIdsLogsTheFailureAndAnswersNothing() throws Exception
	{
		List<LogRecord> records = logged("com.zoho.creator.live.dispatchaction.EditBulkRecord", "/EditBulkRecord.do?formid=5");
		assertTrue(record(records, " ************New Bulk Edit Code failed***********").getThrown() instanceof NullPointerException);
		assertEquals("", response.body());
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
