package com.zoho.mickey.launcher;

import static com.zoho.mickey.launcher.TestServer.record;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.LogRecord;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Tag;

/**
 * The builder, live and home jobs brought in last, from the program's start. The licence stand-in refuses, so no
 * account, workspace or application exists: each job gives what its own code gives then.
 */
class BuilderLiveMoreJobsTest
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
		// The log view (conf/creatorzlquery/log-views.xml) is read; the first commit's meta helper gives no log project.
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
}
