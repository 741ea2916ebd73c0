package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.logging.LogRecord;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): the live actions on their scoped mappings, /<space>/<app>/<Action>
 * (a form's /<space>/<app>/<form>/<Action>), which hand on each action's permission and live action through the live
 * stack to the action, on an application the home page makes; the Struts 1 live pages and feeds at the root URIs the
 * program names for them (/showCsv.do, /liveFormHeader.do, ...), which the live filter serves, on a form with two records.
 */
@Tag("behind-licence")
class LiveActionsBehindLicenceTest
{
	private static final String APP = "/admin_localhost/live-desk/";

	@BeforeAll
	static void application() throws Exception
	{
		assertEquals("<result><appname>live-desk</appname><formname>Parts</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=Live+Desk&createType=addForm&appAccess=private&formOption=scratch&formName=Parts").body());
	}

	private static final String SHELF = "sharedBy=admin_localhost&appLinkName=live-shelf";

	@BeforeAll
	static void records() throws Exception
	{
		shelf("Live+Shelf", "live-shelf", "Bins");
	}

	/** An application of the name whose form has a single line Label and a number Pieces, with the records Bolts 12 and Nuts 7. */
	private static void shelf(String name, String app, String form) throws Exception
	{
		TestServer.get("/HomePage!CreateApplication.action?appName=" + name + "&createType=addForm&appAccess=private&formOption=scratch&formName=" + form);
		for(String field : new String[] {"componentType=1&displayName=Label&labelName=Label&sequenceNumber=1", "componentType=5&displayName=Pieces&labelName=Pieces&sequenceNumber=2&maxLength=10"})
		{
			assertEquals(200, TestServer.get("/admin_localhost/" + app + "/FieldOperations!addField.action?componentLinkName=" + form + "&" + field).statusCode());
		}
		for(String record : new String[] {"Label=Bolts&Pieces=12", "Label=Nuts&Pieces=7"})
		{
			String added = post("/admin_localhost/" + app + "/" + form + "/RecordOperation!add.action", "formLinkName=" + form + "&" + record);
			assertTrue(added.contains("Data added successfully."), added);
		}
	}

	private static final String REVIEW = "/admin_localhost/live-review/";

	/** An application whose form Claims has an approval the builder makes, its one step approved by the admin, then the records Gears, Belts and Pumps. */
	@BeforeAll
	static void approval() throws Exception
	{
		TestServer.get("/HomePage!CreateApplication.action?appName=Live+Review&createType=addForm&appAccess=private&formOption=scratch&formName=Claims");
		TestServer.get(REVIEW + "FieldOperations!addField.action?componentLinkName=Claims&componentType=1&displayName=Label&labelName=Label&sequenceNumber=1");
		String builder = "/appbuilder" + REVIEW + "ApprovalWorkFlowBuilder!";
		post(builder + "createApproval.action", "componentLinkName=Claims&approvalDisplayName=Claim+Review&approvalType=1");
		Object admin = TestServer.sql("SELECT USER_ID FROM MyUsers WHERE USER_NAME = 'admin_localhost'").get(0);
		Object label = TestServer.sql("SELECT fc.FORM_COMPONENT_ID FROM Form_Component fc JOIN Form f ON f.FORM_ID = fc.FORM_ID WHERE f.TABLE_NAME = ? AND fc.LABEL_NAME = 'Label'", table("live-review")).get(0);
		String step = "{\"1\":{\"approverType\":4,\"approverId\":\"[" + admin + "]\",\"approveLabel\":\"Approve\",\"denialLabel\":\"Reject\",\"stepTask\":\"[]\"}}";
		post(builder + "saveProcess.action", "componentLinkName=Claims&approvalLinkName=Claim_Review&approvalDisplayName=Claim+Review&isNew=false&isNewStep=true&approvalCondition=0"
				+ "&approvalComps={\"1\":" + label + "}&approvalSteps=" + URLEncoder.encode(step, StandardCharsets.UTF_8));
		for(String claim : new String[] {"Gears", "Belts", "Pumps"})
		{
			assertTrue(post(REVIEW + "Claims/RecordOperation!add.action", "formLinkName=Claims&Label=" + claim).contains("Data added successfully."));
		}
	}

	/** The claim's record link id (0 Gears, 1 Belts, 2 Pumps) and its status in the form's approval table (1 pending, 4 approved, 5 rejected). */
	private static String[] claim(int index) throws Exception
	{
		String table = table("live-review"), id = table.substring(2);
		return TestServer.sql("SELECT t.RECORD_LINK_ID || ' ' || a.STATUS FROM " + table + " t JOIN A_" + id + " a ON a.A_" + id + "_PK = t." + table + "_PK ORDER BY t.RECORD_LINK_ID LIMIT 1 OFFSET " + index).get(0).toString().split(" ");
	}

	private static String post(String path, String body) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(body))).body();
	}

	private static String page(String action) throws Exception
	{
		HttpResponse<String> response = TestServer.get(APP + action);
		assertEquals(200, response.statusCode(), response.body());
		return response.body();
	}

	private static List<Object> components() throws Exception
	{
		return TestServer.sql("SELECT c.PAGE_COMPONENT_ID FROM Page_Component c JOIN WebApplication a ON a.APPLICATION_ID = c.APPLICATION_ID"
				+ " WHERE a.LINK_NAME = 'live-desk' ORDER BY c.SEQUENCE_NUMBER");
	}

	@Test
	void theApplicationsLivePagesShowItsComponents() throws Exception
	{
		Object appId = TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = 'live-desk'").get(0);
		String layout = page("ApplicationLayout.action");
		assertTrue(layout.contains("<th>appLinkName</th><td>live-desk</td>"), layout);
		assertTrue(layout.contains("<th>monitoringAppId</th><td>" + appId + "</td>"), layout);

		// The application's live page: its form and report, in the section named after the form, all accessible to the admin.
		String live = page("Application!access.action");
		assertTrue(live.contains("<th>PAGES</th><td>{parts=Parts}</td>"), live);
		assertTrue(live.contains("Parts=Parts") && live.contains("Parts_View=Parts View"), live);
		// The ids the page holds, in whatever order its rows are read.
		Matcher ids = Pattern.compile("<th>ACCESSIBLE_PAGE_COMPONENT_IDS</th><td>\\[([^\\]]*)\\]</td>").matcher(live);
		assertTrue(ids.find(), live);
		assertEquals(new TreeSet<>(components().stream().map(Object::toString).toList()), new TreeSet<>(List.of(ids.group(1).split(", "))), live);
		assertTrue(live.contains("<th>EDITACCESS</th><td>true</td>"), live);

		// The admin panel's icons: each component's default icon.
		JSONObject icons = new JSONObject(page("AdminPanel!loadIcons.action"));
		assertEquals(new TreeSet<>(components().stream().map(Object::toString).toList()), new TreeSet<>(icons.getJSONArray("components").toList().stream().map(Object::toString).toList()));
		JSONArray set = icons.getJSONObject("config").getJSONArray("ICONS");
		assertEquals(new TreeSet<>(List.of("design-bullet-list-67", "ui-1-bold-add")), new TreeSet<>(List.of(set.getJSONObject(0).getString("icon"), set.getJSONObject(1).getString("icon"))));
	}

	@Test
	void theFormsActionsFindTheirFormSearchItAndAChatNeedsItsFeature() throws Exception
	{
		// The form's record-success page, under the form's name; the chat agent answers that the plan lacks its feature.
		assertTrue(page("Parts/Form!recordSuccess.action").contains("<th>appLinkName</th><td>live-desk</td>"));
		assertEquals("{\"message\":\"Failed to load chat meta: Feature not enabled\",\"status\":\"error\"}", page("ChatAgent!access.action"));
		// The application's search over the forms named: a result list for the one form, which holds no record yet.
		assertTrue(page("AppDataSearch!access.action?appLinkName=live-desk&searchTerm=x&selectedLayouts=%5B%22Parts%22%5D")
				.contains("<th>resultList</th><td>[com.zoho.creator.search.SearchResult@"));

		// A form the application lacks is refused before the action (the authorization's own look-up).
		String failure = TestServer.failure(TestServer.get(APP + "Nope/Form!access.action"));
		assertTrue(failure.contains("FormNotFoundException: {\"sharedByUserName\":\"admin_localhost\",\"App Linkname\":\"live-desk\",\"Form Linkname\":\"Nope\"}"), failure);
	}

	@Test
	void theFormsLivePagesHoldEachFieldAndTheRecordToEdit() throws Exception
	{
		// The form's JSON: its HTML a form element with each field's label and an input named by its link name.
		String shelf = "/admin_localhost/live-shelf/Bins/";
		JSONObject form = new JSONObject(TestServer.get(shelf + "Form!access.action").body());
		String html = form.getString("HTML");
		assertTrue(html.startsWith("<form name=\"Bins\""), html);
		assertTrue(html.contains("<label>Label</label><input type=\"text\" name=\"Label\">"), html);
		assertTrue(html.contains("<label>Pieces</label><input type=\"number\" name=\"Pieces\">"), html);
		assertEquals("", form.getJSONObject("RECORD").getJSONObject("Label").getString("FIELDVALUE"));
		// Its page, and the record to edit from the form's report: the form for an edit and the record's values.
		String page = TestServer.get(shelf + "Form!accessForm.action").body();
		assertTrue(page.contains("<tr><th>HTML</th><td>&lt;form name=&quot;Bins&quot;"), page);
		Object bolts = TestServer.sql("SELECT RECORD_LINK_ID FROM " + table("live-shelf") + " ORDER BY RECORD_LINK_ID").get(0);
		String edit = TestServer.get(shelf + "Form!editRecord.action?recLinkID=" + bolts + "&viewLinkName=Bins_View&reportLinkName=Bins_View").body();
		assertTrue(edit.contains("data-accesstype=&quot;3&quot;"), edit);
		assertTrue(edit.contains("&quot;Label&quot;:{&quot;FIELDVALUE&quot;:&quot;Bolts&quot;}") && edit.contains("&quot;Pieces&quot;:{&quot;FIELDVALUE&quot;:&quot;12&quot;}"), edit);
		// The application's approvals: none awaits, so the page holds its status alone.
		assertEquals("<div class=\"zc-approval\" data-status=\"pending\" data-loadmore=\"true\">\n</div>\n",
				new JSONObject(TestServer.get("/admin_localhost/live-shelf/Approval!access.action").body()).getString("HTML"));
	}

	@Test
	void theApprovalsPageListsTheRecordsAwaitingTheApprover() throws Exception
	{
		String html = new JSONObject(TestServer.get(REVIEW + "Approval!access.action").body()).getString("HTML");
		assertTrue(html.contains("<div class=\"zc-approval-record\" data-reclinkid=\"" + claim(0)[0] + "\" data-form=\"Claims\" data-status=\"1\">Claims admin@localhost.localdomain</div>"), html);
	}

	@Test
	void anApprovalsSummaryShowsTheRecordAndItsButtons() throws Exception
	{
		Object approval = TestServer.sql("SELECT APPROVAL_ID FROM Approval WHERE APPROVAL_LINK_NAME = 'Claim_Review'").get(0);
		JSONObject summary = new JSONObject(TestServer.get(REVIEW + "Approval!summary.action?formName=Claims&approvalID=" + approval + "&recLinkID=" + claim(0)[0]).body());
		assertEquals("<div class=\"zc-approval-summary\" data-reviewed=\"false\">\n<dl><dt>Label</dt><dd>Gears</dd></dl>\n</div>\n", summary.getString("HTML"));
		JSONObject element = summary.getJSONObject("MODEL").getJSONObject("APPROVALELEMENT");
		assertTrue(element.getBoolean("isUserAllowToApprove"));
		assertEquals("Approve Reject", element.getString("approveButtonName") + " " + element.getString("rejectButtonName"));
	}

	@Test
	void theApproverIsNotifiedOfTheRecordsAwaitingApproval() throws Exception
	{
		Object appId = TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = 'live-review'").get(0);
		JSONArray apps = new JSONObject(TestServer.get("/NotificationsActionApi!getNotificationApps.action").body()).getJSONArray("notified_apps");
		assertTrue(apps.toString().contains(":" + appId + "\",\"display_name\":\"Live Review\""), apps.toString());
		JSONObject count = new JSONObject(TestServer.get("/NotificationsCountActionAPI.action?channel=1").body());
		assertTrue(count.getJSONObject("result").getLong("count") >= 3, count.toString());
	}

	@Test
	void theApproverApprovesOneRecordAndRejectsAnother() throws Exception
	{
		String[] belts = claim(1), pumps = claim(2);
		assertEquals("[]", post(REVIEW + "Claims/ApprovalAction!approved.action", "formLinkName=Claims&comment=Fine&recordlinkId=" + belts[0]));
		assertEquals("[]", post(REVIEW + "Claims/ApprovalAction!rejected.action", "formLinkName=Claims&comment=Worn&recordlinkId=" + pumps[0]));
		assertEquals("4 5", claim(1)[1] + " " + claim(2)[1]);
		String history = "AH_" + table("live-review").substring(2);
		assertEquals(List.of("4 Fine", "5 Worn"), TestServer.sql("SELECT ACTION || ' ' || COMMENTS FROM " + history + " WHERE USER_ID IS NOT NULL ORDER BY ACTION"));
	}

	private static String table(String app) throws Exception
	{
		return TestServer.sql("SELECT f.TABLE_NAME FROM Form f JOIN Page_Component c ON c.PAGE_COMPONENT_ID = f.FORM_ID JOIN WebApplication a ON a.APPLICATION_ID = c.APPLICATION_ID"
				+ " WHERE a.LINK_NAME = ?", app).get(0).toString();
	}

	@Test
	void theReportsRootFeedsListItsRecords() throws Exception
	{
		String report = "?" + SHELF + "&viewLinkName=Bins_View&limit=10";
		// The report's CSV feed, newest record first.
		assertEquals("Label,Pieces\nNuts,7\nBolts,12\n", TestServer.get("/showCsv.do" + report).body().replace("\r", ""));
		// The XML feed answers the version-1 mobile app its records; others are told that version 1 is retired.
		String xml = TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/showXml.do" + report)).header("AGENT-TYPE", "CREATORMOBILEANDROID")).body();
		assertTrue(xml.contains("<column name=\"Label\"><value><![CDATA[Nuts]]></value></column><column name=\"Pieces\"><value><![CDATA[7]]></value></column>"), xml);
		assertTrue(TestServer.get("/showXml.do" + report).body().contains("<code>1140</code>"));
	}

	@Test
	void theMobileAppsRecordListPagesTheReportsRecords() throws Exception
	{
		// The version-1 mobile app's record list at the URI the program names, past the live filter's report context: the
		// report's fields and permissions, then its records newest first, a page of pageSize from startIndex.
		String report = "/mobileViewRecords.do?" + SHELF + "&viewLinkName=Bins_View";
		String xml = TestServer.get(report).body();
		assertTrue(xml.contains("<Field BaseLabelName=\"Pieces\" ComponentType=\"NUMBER\" SequenceNumber=\"2\">"), xml);
		assertTrue(xml.contains("<permissions add=\"true\" edit=\"true\" delete=\"true\" duplicate=\"true\" bulkedit=\"true\"/>"), xml);
		assertTrue(xml.contains("<records><record ID=\"2\"><column name=\"Label\"><value><![CDATA[Nuts]]></value></column>"), xml);
		assertEquals("<response><records><record ID=\"1\"><column name=\"Label\"><value><![CDATA[Bolts]]></value></column><column name=\"Pieces\"><value><![CDATA[12]]></value></column></record></records></response>",
				TestServer.get(report + "&viewmeta=false&pageSize=1&startIndex=2").body().replaceAll("(?s)^<\\?xml[^>]*>\\s*", "").trim());
		// Its record count: the report's records counted (the count query without the report's columns and order).
		assertTrue(TestServer.get(report + "&recordcount=true").body().contains("<response><recordcount value=\"2\"/></response>"));
	}

	@Test
	void theReportsGridSavesTheRecordsItsCellsChange() throws Exception
	{
		shelf("Live+Grid", "live-grid", "Rails");
		String table = TestServer.sql("SELECT f.TABLE_NAME FROM Form f JOIN Page_Component c ON c.PAGE_COMPONENT_ID = f.FORM_ID JOIN WebApplication a ON a.APPLICATION_ID = c.APPLICATION_ID"
				+ " WHERE a.LINK_NAME = 'live-grid'").get(0).toString();
		List<Object> ids = TestServer.sql("SELECT RECORD_LINK_ID FROM " + table + " ORDER BY RECORD_LINK_ID");
		String grid = "sharedBy=admin_localhost&appLinkName=live-grid&viewLinkName=Rails_View&formID=" + table.substring(2) + "&recLinkIDs=" + ids.get(0) + ";" + ids.get(1) + "&data=";
		// The report's grid at the URI SecurityBeanImpl names, past ZuidFilter and the live filter: each record's changed cells.
		String cell = "<record Id=\"%s\"><field label=\"Pieces\"><value>%s</value></field></record>";
		String cells = "<records>" + String.format(cell, ids.get(0), 20) + String.format(cell, ids.get(1), 9) + "</records>";
		assertEquals("[{\"success\":\"Record updated successfully.\"}]", post("/gridRecordAction.do", grid + URLEncoder.encode(cells, StandardCharsets.UTF_8)));
		String csv = "/showCsv.do?sharedBy=admin_localhost&appLinkName=live-grid&viewLinkName=Rails_View&limit=10";
		assertEquals("Label,Pieces\nNuts,9\nBolts,20\n", TestServer.get(csv).body().replace("\r", ""));
		// Cells set apart by whitespace are read too.
		String spaced = "<records>\n  <record Id=\"" + ids.get(0) + "\">\n    <field label=\"Pieces\"><value>21</value></field>\n  </record>\n</records>";
		assertEquals("[{\"success\":\"Record updated successfully.\"}]", post("/gridRecordAction.do", grid + URLEncoder.encode(spaced, StandardCharsets.UTF_8)));
		assertEquals("Label,Pieces\nNuts,9\nBolts,21\n", TestServer.get(csv).body().replace("\r", ""));
		// Letters in the number field: named under the record, nothing stored.
		assertEquals("[{\"errors\":[{\"" + ids.get(0) + "\":\"1 . Enter a valid number for Pieces..<br>\"}]}]",
				post("/gridRecordAction.do", grid + URLEncoder.encode("<records>" + String.format(cell, ids.get(0), "many") + "</records>", StandardCharsets.UTF_8)));
		assertEquals("Label,Pieces\nNuts,9\nBolts,21\n", TestServer.get(csv).body().replace("\r", ""));
	}

	@Test
	void theFormsRootPagesReadTheForm() throws Exception
	{
		// The form's live page fetches the form the live filter finds (on its class's path it cannot).
		List<LogRecord> logged = new ArrayList<>();
		TestServer.logged("com.adventnet.appcreator.action.LiveFormHeader", logged::add, () -> TestServer.get("/liveFormHeader.do?" + SHELF + "&formLinkName=Bins"));
		assertTrue(logged.stream().noneMatch(r -> String.valueOf(r.getMessage()).contains("Form Fetching Failed")), logged.toString());
		assertTrue(logged.stream().anyMatch(r -> String.valueOf(r.getMessage()).startsWith("PUBLISH DEBUG LIVEFORMHEADER")), logged.toString());
	}

	@Test
	void theApplicationsRootPagesReadItAsTheSignedInUsers() throws Exception
	{
		// The live page and the mobile app's page read the application the signed-in owner sees (not the public user's
		// access page, 404) and go on to their pages.
		List<LogRecord> logged = new ArrayList<>();
		TestServer.logged("com.adventnet.appcreator.action.LivePage", logged::add, () -> TestServer.get("/newLivePage.do?" + SHELF).statusCode());
		assertTrue(logged.stream().anyMatch(r -> "Returning success".equals(r.getMessage())), logged.toString());
		assertEquals(200, TestServer.get("/mobileapp.do?" + SHELF).statusCode());
		// The preview strip reads the application's layout (on its class's path it finds no application).
		logged.clear();
		TestServer.logged("com.adventnet.appcreator.action.PreviewStrip", logged::add, () -> TestServer.get("/previewStrip.do?" + SHELF));
		assertTrue(logged.isEmpty(), logged.toString());
	}
}
