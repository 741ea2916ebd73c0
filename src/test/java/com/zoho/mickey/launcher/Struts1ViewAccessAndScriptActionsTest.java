/*
 * Calls Struts 1 view, access and script actions on the test server and checks their redirects,
 * headers, log records and the database rows they change. Some tests seed rows through
 * TestServer.sql, using the test's id for every key. Helpers delete any leftovers before seeding
 * and again after the check, so runs don't affect each other. Responses are kept in a list inside
 * the logging callback, because a lambda cannot assign a local variable. records collects the
 * named logger's output for one GET.
 */
package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Test;

import com.zoho.creator.metaobject.MissingMetaObjectException;

class Struts1ViewAccessAndScriptActionsTest
{
	/**
	 * The package prefix of the action classes, whose names are also their logger names.
	 */
	private static final String ACTIONS = "com.adventnet.appcreator.action.";

	/** The records the named logger writes while the request is answered. */
	private static List<LogRecord> records(String loggerName, String path) throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		// The expression lambda returns the response, which is dropped; only the records are
		// returned.
		TestServer.logged(loggerName, records::add, () -> TestServer.get(path));
		return records;
	}

	/** The view's rows of the column tables, none left from an earlier run. */
	private static void removeViewColumns(Long viewId) throws Exception
	{
		// Deleting by SUBVIEW_ID = viewId works because the seeding on 581 uses viewId as the
		// sub-view id. These rows point at the other two tables, so they go first.
		TestServer.sql("DELETE FROM SubView_Components WHERE SUBVIEW_ID = ?", viewId);
		TestServer.sql("DELETE FROM Sub_View WHERE VIEW_ID = ?", viewId);
		TestServer.sql("DELETE FROM View_Component WHERE VIEW_ID = ?", viewId);
	}

	/** A public access grant of the application to the owner z2owner, with the status 0 (denied). */
	private static void grantPublicAccess(Long appId) throws Exception
	{
		// Any earlier grant is removed first, so a row left by a failed run can't collide with the
		// insert.
		TestServer.sql("DELETE FROM Public_Application_Access WHERE APPLICATION_ID = ?", appId);
		// The application id also serves as the grant's key. STATUS 0 lets the tests check that a
		// request leaves it unchanged.
		TestServer.sql("INSERT INTO Public_Application_Access (PUBLIC_APP_ACCESS_ID, APPLICATION_ID, OWNER_NAME, STATUS) VALUES (?, ?, 'z2owner', 0)", appId, appId);
	}

	@Test
	void colUpdateRenamesAShownColumnOfTheView() throws Exception
	{
		// Every inserted key reuses this id, keeping the rows easy to find and remove.
		Long viewId = 872001L;
		removeViewColumns(viewId);
		TestServer.sql("INSERT INTO View_Component (VIEW_COMPONENT_ID, VIEW_ID, SEQUENCE_NUMBER, DISPLAY_NAME) VALUES (?, ?, 1, 'Amount')", viewId, viewId);
		TestServer.sql("INSERT INTO Sub_View (SUBVIEW_ID, VIEW_ID, VIEW_ORDER) VALUES (?, ?, 1)", viewId, viewId);
		// FORM_COMPONENT_ID 5 matches the leading 5 of the c parameter sent on 582.
		TestServer.sql("INSERT INTO SubView_Components (SUBVIEW_COMPONENT_ID, VIEW_COMPONENT_ID, SUBVIEW_ID, FORM_COMPONENT_ID) VALUES (?, ?, ?, 5)", viewId, viewId, viewId);
		// cols=c names the parameter c. Its value is the form component 5, "show", the new name
		// Total, and the id 872001 twice.
		TestServer.get("/ColUpdate.do?vid=" + viewId + "&basesubvid=1&cols=c&c=5:show:Total:" + viewId + ":" + viewId);
		// Exactly one View_Component row remains, now named Total instead of Amount.
		assertEquals(List.of("Total"), TestServer.sql("SELECT DISPLAY_NAME FROM View_Component WHERE VIEW_ID = ?", viewId));
		removeViewColumns(viewId);
	}

	@Test
	void jsEmbedAnswersJavaScriptAndLogsThatTheViewHeaderCannotBeFetched() throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		// A list holds the response because the lambda cannot assign a local variable.
		List<HttpResponse<String>> response = new ArrayList<>();
		TestServer.logged(ACTIONS + "JSEmbed", records::add, () -> response.add(TestServer.get("/JSEmbed.do?a=1")));
		assertTrue(response.get(0).headers().firstValue("Content-Type").orElse("").startsWith("text/javascript"));
		// The page is still answered as JavaScript, while the failed fetch of the view header is
		// logged as an IOException.
		assertTrue(TestServer.record(records, "Exception").getThrown() instanceof IOException);
	}

	@Test
	void loginCheckForwardsASignedInUserToAnEmptyPath() throws Exception
	{
		// The servlet container's logger for the servlet named action, where a forward to an empty
		// path is reported.
		List<LogRecord> records = records("org.apache.catalina.core.ContainerBase.[Tomcat].[localhost].[/].[action]", "/LoginCheck.do");
		// The forward target is empty, and the container rejects it because it doesn't start with
		// "/".
		assertEquals("Path [] does not start with a \"/\" character", records.get(0).getThrown().getMessage());
	}

	@Test
	void pdfExportForTemplateLogsAnUnknownApplication() throws Exception
	{
		List<LogRecord> records = records(ACTIONS + "PDFExportForTemplate", "/PDFExportForTemplate.do?recLinkID=1&viewLinkName=v&appLinkName=z2none");
		// TestServer.record picks the record with this message from the collected list.
		LogRecord record = TestServer.record(records, "Error Occured in the Template PDF Export");
		assertTrue(record.getThrown() instanceof MissingMetaObjectException);
		assertEquals("Application does not exist for appLinkName - z2none", record.getThrown().getMessage());
	}

	@Test
	void publicAppAccessKeepsAnExistingGrantAndRedirectsToTheRelativePath() throws Exception
	{
		Long appId = 872002L;
		grantPublicAccess(appId);
		// permissionVal=true is sent, yet the grant seeded with status 0 must stay as it is.
		HttpResponse<String> response = TestServer.get("/PublicAppAccess.do?permissionVal=true&appID=" + appId + "&appOwner=z2owner&redirectURL=/z2/done");
		assertEquals(302, response.statusCode());
		assertEquals("/z2/done", response.headers().firstValue("Location").orElse(""));
		// The status is read back to show that the existing grant was kept rather than
		// overwritten.
		assertEquals(List.of(0), TestServer.sql("SELECT STATUS FROM Public_Application_Access WHERE APPLICATION_ID = ?", appId));
		// Cleanup runs only after the assertions pass; grantPublicAccess deletes leftovers at the
		// start of the next run.
		TestServer.sql("DELETE FROM Public_Application_Access WHERE APPLICATION_ID = ?", appId);
	}

	@Test
	void publicAppAccessDoesNotRedirectToAnotherHostByADoubleSlash() throws Exception
	{
		Long appId = 872003L;
		grantPublicAccess(appId);
		List<LogRecord> records = new ArrayList<>();
		List<HttpResponse<String>> response = new ArrayList<>();
		TestServer.logged(ACTIONS + "PublicAppAccess", records::add,
				() -> response.add(TestServer.get("/PublicAppAccess.do?appID=" + appId + "&appOwner=z2owner&redirectURL=//other.example/x")));
		// Instead of a 302, the action answers 200 with no Location header.
		assertEquals(200, response.get(0).statusCode());
		assertTrue(response.get(0).headers().firstValue("Location").isEmpty());
		// The refused target is logged as a MalformedURLException.
		assertTrue(records.get(0).getThrown() instanceof MalformedURLException);
		TestServer.sql("DELETE FROM Public_Application_Access WHERE APPLICATION_ID = ?", appId);
	}

	@Test
	void quickScriptRedirectsToTheNamedApplicationOfItsUser() throws Exception
	{
		HttpResponse<String> response = TestServer.get("/QuickScript.do?redirect=true&appname=sales&appuser=ann");
		assertEquals(302, response.statusCode());
		// The port varies with each run, and the URL may carry a ;jsessionid path parameter when
		// the session is tracked in the URL.
		assertTrue(response.headers().firstValue("Location").orElse("").matches("http://localhost:\\d+/ann/sales/(;jsessionid=.*)?"), response.headers().toString());
	}

	@Test
	void recordSummaryPrintLogsAnUnknownApplication() throws Exception
	{
		// The failure is logged under LiveViewHeader's logger, even though RecordSummaryPrint.do
		// is requested.
		List<LogRecord> records = records(ACTIONS + "LiveViewHeader", "/RecordSummaryPrint.do?zc_SelectedRecId=1&appLinkName=z2none&viewLinkName=v");
		assertTrue(TestServer.record(records, "Exception").getThrown() instanceof MissingMetaObjectException);
	}

	@Test
	void sampleXmlExecutionAnswersAMissingXmlAsSampleOutput() throws Exception
	{
		HttpResponse<String> response = TestServer.get("/SampleXMLExecution.do?xpath=/a");
		// The nosniff header is set even when the answer is an error text.
		assertEquals("nosniff", response.headers().firstValue("X-Content-Type-Options").orElse(""));
		// Without xml, the null-pointer failure is written into the sampleoutput element rather
		// than logged.
		assertTrue(response.body().startsWith("<sampleoutput>java.lang.NullPointerException"), response.body());
		assertTrue(response.body().endsWith("</sampleoutput>"));
	}
}
