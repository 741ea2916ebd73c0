package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): the admin's applications made by the home page and by the v2
 * application API, renamed by the builder's settings, checked for references and deleted by the v2 API; a report's push
 * notification turned on and an application deleted by the root API jobs; the integrations' application made, renamed and
 * the plan, an application's developer and an account's status read; the organisation's users added, deactivated and
 * activated; a record's one field edited; a form's script pane and the account's migration eligibility; a form's audit page
 * of its report's export.
 */
@Tag("behind-licence")
class ApplicationsBehindLicenceTest
{
	private static String create(String appName, String formName) throws Exception
	{
		return TestServer.get("/HomePage!CreateApplication.action?appName=" + appName.replace(' ', '+') + "&createType=addForm&appAccess=private&formOption=scratch&formName=" + formName).body();
	}

	/** A form post with the CSRF cookie and header a request with a body needs. */
	private static HttpResponse<String> send(String path, String method, String body) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").method(method, HttpRequest.BodyPublishers.ofString(body)));
	}

	/** The builder's rename, as its settings page posts it (the space as sharedBy). */
	private static String rename(String oldLinkName, String newLinkName, String displayName) throws Exception
	{
		return send("/RenameApplication.do", "POST", "sharedBy=1001&oldLinkName=" + oldLinkName + "&newLinkName=" + newLinkName + "&displayName=" + displayName.replace(' ', '+')).body();
	}

	/** The v2 application API's answer. */
	private static JSONObject api(String method, String query, String body) throws Exception
	{
		return new JSONObject(send("/AppActionApi.action" + query, method, body).body());
	}

	private static List<Object> app(String column, String linkName) throws Exception
	{
		return TestServer.sql("SELECT " + column + " FROM WebApplication WHERE LINK_NAME = ?", linkName);
	}

	@Test
	void applicationsAreMadeRenamedCheckedAndDeleted() throws Exception
	{
		// The create page: the dashboard (flat, always here) is where applications are made, so the page sends to the
		// request's space's (its sharedByDisp).
		HttpResponse<String> page = TestServer.get("/ShowCreateApp.do");
		assertEquals(302, page.statusCode());
		assertEquals("/userhome/admin_localhost/dashboard", page.headers().firstValue("Location").orElse(""));
		assertEquals("<result><appname>garage-tools</appname><formname>Tools</formname><sharedByDisp>admin_localhost</sharedByDisp></result>", create("Garage Tools", "Tools"));
		assertEquals("<result><appname>garage-jobs</appname><formname>Jobs</formname><sharedByDisp>admin_localhost</sharedByDisp></result>", create("Garage Jobs", "Jobs"));
		// The v2 API makes one with its first form, "Untitled Form".
		JSONObject made = api("POST", "", "display_name=Garage%20Parts");
		assertEquals(3000, made.getInt("code"));
		assertEquals("garage-parts", made.getJSONObject("application_details").getString("link_name"));
		assertEquals(List.of("Untitled_Form"), TestServer.sql("SELECT c.COMPONENT_NAME FROM Page_Component c JOIN Form f ON f.FORM_ID = c.PAGE_COMPONENT_ID"
				+ " JOIN WebApplication a ON a.APPLICATION_ID = c.APPLICATION_ID WHERE a.LINK_NAME = 'garage-parts'"));

		// Renamed: display and link name; a link name in use is made unique with a number (the action's own check).
		assertEquals("{\"applicationLinkName\":\"tool-store\",\"applicationName\":\"Tool Store\"}", rename("garage-tools", "tool_store", "Tool Store"));
		assertEquals("{\"applicationLinkName\":\"tool-store1\",\"applicationName\":\"Job Cards\"}", rename("garage-jobs", "tool_store", "Job Cards"));
		assertEquals(List.of("Tool Store"), app("APPLICATION_NAME", "tool-store"));
		assertEquals(List.of("Job Cards"), app("APPLICATION_NAME", "tool-store1"));
		assertEquals(List.of(), app("APPLICATION_NAME", "garage-tools"));

		// No other application refers to them (the deletion check answers nothing), so the API deletes them: each is
		// marked deleted under a link name of its own, and a schedule removes its model later.
		for(String linkName : List.of("tool-store1", "garage-parts"))
		{
			Object appId = app("APPLICATION_ID", linkName).get(0);
			assertEquals("", TestServer.get("/ValidateAppDeletion.do?appid=" + appId + "&applink=" + linkName).body());
			JSONObject deleted = api("DELETE", "?appLinkName=" + linkName, "");
			assertEquals(3000, deleted.getInt("code"), deleted.toString());
			assertEquals("success", deleted.getString("status"));
			assertEquals(List.of(), app("APPLICATION_ID", linkName));
			assertEquals(List.of(3), app("STATUS", linkName + "-" + appId));
		}
		assertEquals(List.of("Tool Store"), app("APPLICATION_NAME", "tool-store"));
	}

	@Test
	void theRootApiTurnsOnAReportsPushNotificationAndDeletesTheApplication() throws Exception
	{
		assertEquals("<result><appname>call-desk</appname><formname>Calls</formname><sharedByDisp>admin_localhost</sharedByDisp></result>", create("Call Desk", "Calls"));
		assertEquals(200, TestServer.get("/admin_localhost/call-desk/FieldOperations!addField.action?componentLinkName=Calls&componentType=1&displayName=Caller&labelName=Caller&sequenceNumber=1").statusCode());
		for(String caller : List.of("Ann", "Bo"))
		{
			assertTrue(TestServer.get("/XMLRPCApiAction.do?XMLString=" + URLEncoder.encode("<ZohoCreator><applicationlist><application name=\"call-desk\"><formlist><form name=\"Calls\"><add><field name=\"Caller\" value=\""
					+ caller + "\"/></add></form></formlist></application></applicationlist></ZohoCreator>", StandardCharsets.UTF_8)).body().contains("<status>Success</status>"));
		}
		// The report's push notification for the signed-in user, in the request's space (its base context).
		assertEquals("{\"Calls_View\":true}", TestServer.get("/EnablePushNotification.do?applinkname=call-desk&action=enable&viewnames=Calls_View").body().trim());
		assertEquals(1L, TestServer.sql("SELECT COUNT(*) FROM ZC_PushNotification n JOIN Page_Component c ON c.PAGE_COMPONENT_ID = n.VIEW_ID WHERE c.COMPONENT_NAME = 'Calls_View'").get(0));
		// The integrations' deletion: the application is marked deleted under a link name of its own.
		Object appId = app("APPLICATION_ID", "call-desk").get(0);
		assertEquals("<Response error=\"no\"><Message>success</Message></Response>", TestServer.get("/TPIDeleteApplication.do?appId=" + appId).body().trim());
		assertEquals(List.of(3), app("STATUS", "call-desk-" + appId));
	}

	/** The integrations' XML, form-encoded. */
	private static String xml(String xml) throws Exception
	{
		return URLEncoder.encode(xml, StandardCharsets.UTF_8);
	}

	@Test
	void theIntegrationsMakeAnApplicationWithItsFormAndRenameBoth() throws Exception
	{
		// Made in the organisation's space: the application (type 2, the integrations'), its form and report, the
		// report's permissions for its admin.
		String made = send("/TPICreate.do", "POST", "sharedBy=1001&xmlString=" + xml("<ZOHOAppIntegration><Application name=\"Field Visits\" type=\"new\"/><FormName name=\"Visits\" type=\"new\"/></ZOHOAppIntegration>")).body();
		assertTrue(made.startsWith("<Response error=\"no\">") && made.contains("<Application name=\"Field Visits\"") && made.contains("<Form name=\"Visits\""), made);
		Object appId = app("APPLICATION_ID", "field-visits").get(0);
		assertEquals(List.of(2), app("APP_TYPE", "field-visits"));
		Object formId = TestServer.sql("SELECT PAGE_COMPONENT_ID FROM Page_Component WHERE APPLICATION_ID = ? AND COMPONENT_NAME = 'Visits'", appId).get(0);
		assertEquals(List.of("7f"), TestServer.sql("SELECT s.SETTINGS FROM Component_Settings s JOIN Page_Component c ON c.PAGE_COMPONENT_ID = s.PAGE_COMPONENT_ID WHERE c.APPLICATION_ID = ? AND c.COMPONENT_NAME = 'Visits_View'", appId));
		// Renamed: the application's and the form's display names.
		assertEquals("<Response error=\"no\"><SuccessMessage> Successfully modified </SuccessMessage></Response>", send("/TPIEditInfo.do", "POST", "sharedBy=1001&xmlString=" + xml("<ZOHOAppIntegration><Application><Id>" + appId
				+ "</Id><NewName>Site Visits</NewName></Application><Component><Id>" + formId + "</Id><NewName>Site Calls</NewName></Component></ZOHOAppIntegration>")).body().trim());
		assertEquals(List.of("Site Visits"), app("APPLICATION_NAME", "field-visits"));
		assertEquals(List.of("Site Calls"), TestServer.sql("SELECT DISPLAY_NAME FROM Page_Component WHERE PAGE_COMPONENT_ID = ?", formId));
	}

	@Test
	void theIntegrationsReadTheSpacesPlan() throws Exception
	{
		String plan = TestServer.get("/TPIGetPlan.do?sharedBy=1001").body();
		java.util.regex.Matcher users = java.util.regex.Pattern.compile("<PlanUsers>100</PlanUsers><ActiveUsers>(\\d+)</ActiveUsers><RemainingUsers>(\\d+)</RemainingUsers><Users>(.*)</Users>").matcher(plan);
		assertTrue(users.find(), plan);
		assertEquals(100, Integer.parseInt(users.group(1)) + Integer.parseInt(users.group(2)), plan);
		assertTrue(List.of(users.group(3).split(",")).contains(BehindLicence.ADMIN), plan);
	}

	private static String orgUsers(String button, String emailIds) throws Exception
	{
		return TestServer.get("/OrgAccountAction.do?sharedBy=1001&method=" + button.replace(' ', '+') + "&emailIds=" + emailIds).body().trim();
	}

	@Test
	void theOrganisationsUsersPageAddsDeactivatesAndActivatesUsers() throws Exception
	{
		// The page's button posts its label, which the lookup dispatch finds in the bundle (orgaccount.addUsers).
		assertEquals("success", orgUsers("Add users", "rae@localhost.localdomain,sol@localhost.localdomain"));
		String statuses = "SELECT STATUS FROM MyUsers WHERE EMAIL_ID IN ('rae@localhost.localdomain', 'sol@localhost.localdomain') ORDER BY EMAIL_ID";
		assertEquals(List.of("Active", "Active"), TestServer.sql(statuses));
		assertEquals("<result><appname>crew-roster</appname><formname>Shifts</formname><sharedByDisp>admin_localhost</sharedByDisp></result>", create("Crew Roster", "Shifts"));
		Object appId = app("APPLICATION_ID", "crew-roster").get(0);
		assertEquals("success", send("/AddAppUsersAction.do", "POST", "sharedBy=admin_localhost&appId=" + appId + "&profileName=Read&JSONString=" + xml("{\"users\":[{\"emailId\":\"rae@localhost.localdomain\"}]}")).body().trim());
		// The users' rows read by their addresses: each one's status changed, a user's rows of the applications with it.
		assertEquals("success", orgUsers("Deactivate users", "rae@localhost.localdomain,sol@localhost.localdomain"));
		assertEquals(List.of("InActive", "InActive"), TestServer.sql(statuses));
		assertEquals(List.of("InActive"), TestServer.sql("SELECT m.STATUS FROM MyAppUsers m JOIN MyUsers u ON u.USER_ID = m.USER_ID WHERE m.APPLICATION_ID = ? AND u.EMAIL_ID = 'rae@localhost.localdomain'", appId));
		assertEquals("success", orgUsers("Activate users", "sol@localhost.localdomain"));
		assertEquals(List.of("InActive", "Active"), TestServer.sql(statuses));
		// An address that is no user of the space has no row to change.
		assertEquals("failed", orgUsers("Activate users", "nobody@localhost.localdomain"));
	}

	@Test
	void aRecordsOneFieldIsUpdatedAndStored() throws Exception
	{
		assertEquals("<result><appname>help-desk</appname><formname>Tickets</formname><sharedByDisp>admin_localhost</sharedByDisp></result>", create("Help Desk", "Tickets"));
		assertEquals(200, TestServer.get("/admin_localhost/help-desk/FieldOperations!addField.action?componentLinkName=Tickets&componentType=1&displayName=Caller&labelName=Caller&sequenceNumber=1").statusCode());
		for(String caller : List.of("Ann", "Bo"))
		{
			assertTrue(TestServer.get("/XMLRPCApiAction.do?XMLString=" + xml("<ZohoCreator><applicationlist><application name=\"help-desk\"><formlist><form name=\"Tickets\"><add><field name=\"Caller\" value=\""
					+ caller + "\"/></add></form></formlist></application></applicationlist></ZohoCreator>")).body().contains("<status>Success</status>"));
		}
		Object form = TestServer.sql("SELECT PAGE_COMPONENT_ID FROM Page_Component WHERE APPLICATION_ID = ? AND COMPONENT_NAME = 'Tickets'", app("APPLICATION_ID", "help-desk").get(0)).get(0);
		Object field = TestServer.sql("SELECT FORM_COMPONENT_ID FROM Form_Component WHERE FORM_ID = ? AND LABEL_NAME = 'Caller'", form).get(0);
		String table = "t_" + form, callers = "SELECT Caller_" + field + " FROM " + table + " ORDER BY RECORD_LINK_ID";
		Object ann = TestServer.sql("SELECT RECORD_LINK_ID FROM " + table + " WHERE Caller_" + field + " = 'Ann'").get(0);
		// The form has no IP address fields: the field, the modifier and the time are written.
		assertEquals("[{\"success" + form + "\":\"Record updated successfully.\"}]",
				TestServer.get("/UpdateSingleFieldInRecord.do?sharedBy=1001&operation=write&formCompId=" + field + "&labelname=Caller&recLinkId=" + ann + "&Caller=Cy").body());
		assertEquals(List.of("Cy", "Bo"), TestServer.sql(callers));
	}

	@Test
	void theIntegrationsReadTheApplicationsDeveloperAndTheAccountsStatus() throws Exception
	{
		assertEquals("<result><appname>parts-desk</appname><formname>Parts</formname><sharedByDisp>admin_localhost</sharedByDisp></result>", create("Parts Desk", "Parts"));
		Object appId = app("APPLICATION_ID", "parts-desk").get(0);
		String owner = "/TPIAppOwner.do?sharedBy=1001&xmlString=" + xml("<ZOHOAppIntegration><Applications><Application type=\"name\" value=\"parts-desk\"/></Applications></ZOHOAppIntegration>");
		assertEquals("<Response error=\"no\"><Applications><Application id=\"" + appId + "\" name=\"parts-desk\" displayname=\"Parts Desk\" developer=\"me\"/></Applications></Response>", TestServer.get(owner).body().trim());
		// In an organisation the developer is the application's user of the Developer profile, as TPIDeveloper gives it.
		assertTrue(TestServer.get("/TPIDeveloper.do?sharedBy=admin_localhost&xmlString=" + xml("<ZOHOAppIntegration><Applications id=\"" + appId + "\"/><Developer><Add>" + BehindLicence.ADMIN
				+ "</Add></Developer></ZOHOAppIntegration>")).body().contains("<Response error=\"no\">"));
		assertEquals("<Response error=\"no\"><Applications><Application id=\"" + appId + "\" name=\"parts-desk\" displayname=\"Parts Desk\" developer=\"" + BehindLicence.ADMIN + "\"/></Applications></Response>",
				TestServer.get(owner).body().trim());
		// The account of the admin's number: here, with applications, on the licensed edition; XML that does not parse: 1010.
		assertEquals("<Response error=\"no\"><Users><User id=\"1\" available=\"yes\" appsavailable=\"yes\" plan=\"" + BehindLicence.EDITION + "\"/></Users></Response>",
				TestServer.get("/TPIAccStatus.do?sharedBy=1001&xmlString=" + xml("<ZOHOAppIntegration><UserList>1</UserList></ZOHOAppIntegration>")).body().trim());
		assertTrue(TestServer.get("/TPIAppOwner.do?sharedBy=1001&xmlString=" + xml("<ZOHOAppIntegration")).body().contains("<Code>1010</Code>"));
	}

	@Test
	void theScriptEditorsPaneShowsAFormsActionScript() throws Exception
	{
		assertEquals("<result><appname>visit-log</appname><formname>Stops</formname><sharedByDisp>admin_localhost</sharedByDisp></result>", create("Visit Log", "Stops"));
		Object appId = app("APPLICATION_ID", "visit-log").get(0);
		Object form = TestServer.sql("SELECT PAGE_COMPONENT_ID FROM Page_Component WHERE APPLICATION_ID = ? AND COMPONENT_NAME = 'Stops'", appId).get(0);
		// The form's "on validate" action (1): no script yet, on the form's page, its first component.
		assertEquals("<rightpane><script><![CDATA[]]></script><actionType><![CDATA[on validate]]></actionType><actionTypeInt><![CDATA[1]]></actionTypeInt><pageID><![CDATA[" + TestServer.sql("SELECT PAGE_ID FROM Page_Component WHERE PAGE_COMPONENT_ID = ?", form).get(0)
				+ "]]></pageID><seqno><![CDATA[1]]></seqno><buttonID><![CDATA[-1]]></buttonID></rightpane>",
				TestServer.get("/ScriptEditFreeFlow.do?sharedBy=1001&appID=" + appId + "&formID=" + form + "&actionTypeInt=1").body());
	}

	@Test
	void theAccountIsEligibleForTheNewEdition() throws Exception
	{
		assertEquals("{\"eligible\":\"true\"}", TestServer.get("/Migration2!checkEligibility.action").body());
	}

	@Test
	void theFormsAuditPageListsTheExportOfItsReport() throws Exception
	{
		assertEquals("<result><appname>export-log</appname><formname>Entries</formname><sharedByDisp>admin_localhost</sharedByDisp></result>", create("Export Log", "Entries"));
		assertEquals(200, TestServer.get("/admin_localhost/export-log/FieldOperations!addField.action?componentLinkName=Entries&componentType=1&displayName=Note&labelName=Note&sequenceNumber=1").statusCode());
		for(String note : List.of("Ann", "Bo"))
		{
			assertTrue(TestServer.get("/XMLRPCApiAction.do?XMLString=" + xml("<ZohoCreator><applicationlist><application name=\"export-log\"><formlist><form name=\"Entries\"><add><field name=\"Note\" value=\""
					+ note + "\"/></add></form></formlist></application></applicationlist></ZohoCreator>")).body().contains("<status>Success</status>"));
		}
		assertEquals(200, TestServer.get("/admin_localhost/export-log/Report!accessExport.action?reportLinkName=Entries_View&exportType=csv").statusCode());
		// The export is audited after its file is sent: the audit page of the form's exports (audit type 2) lists it.
		String page = "/admin_localhost/export-log/AuditTrial!access.action?componentLinkName=Entries&auditType=2", html = "";
		for(int wait = 0; wait < 50 && !html.contains("<dt>FORMAT</dt><dd>CSV</dd>"); wait++)
		{
			Thread.sleep(100);
			html = new JSONObject(TestServer.get(page).body()).getString("HTML");
		}
		assertTrue(html.startsWith("<div class=\"audit\" data-form=\"Entries\" data-type=\"2\">") && html.contains("<dt>FORMAT</dt><dd>CSV</dd>") && html.contains("<dt>RECORDCOUNT</dt><dd>2</dd>")
				&& html.contains("<dt>REPORT_DISPLAYNAME</dt><dd>Entries View</dd>") && html.contains("<dt>RECUSER</dt><dd>" + BehindLicence.ADMIN + "</dd>"), html);
	}
}
