package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
		TestServer.get("/HomePage!CreateApplication.action?appName=Live+Shelf&createType=addForm&appAccess=private&formOption=scratch&formName=Bins");
		for(String field : new String[] {"componentType=1&displayName=Label&labelName=Label&sequenceNumber=1", "componentType=5&displayName=Pieces&labelName=Pieces&sequenceNumber=2&maxLength=10"})
		{
			assertEquals(200, TestServer.get("/admin_localhost/live-shelf/FieldOperations!addField.action?componentLinkName=Bins&" + field).statusCode());
		}
		for(String record : new String[] {"Label=Bolts&Pieces=12", "Label=Nuts&Pieces=7"})
		{
			String added = TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/admin_localhost/live-shelf/Bins/RecordOperation!add.action"))
					.header("Content-Type", "application/x-www-form-urlencoded").header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")
					.POST(HttpRequest.BodyPublishers.ofString("formLinkName=Bins&" + record))).body();
			assertTrue(added.contains("Data added successfully."), added);
		}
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
		assertTrue(live.contains("<th>ACCESSIBLE_PAGE_COMPONENT_IDS</th><td>" + components() + "</td>"), live);
		assertTrue(live.contains("<th>EDITACCESS</th><td>true</td>"), live);

		// The admin panel's icons: each component's default icon.
		JSONObject icons = new JSONObject(page("AdminPanel!loadIcons.action"));
		assertEquals(components().toString(), icons.getJSONArray("components").toList().stream().map(c -> Long.valueOf(c.toString())).toList().toString());
		JSONArray set = icons.getJSONObject("config").getJSONArray("ICONS");
		assertEquals(2, set.length());
		assertEquals("ui-1-bold-add", set.getJSONObject(0).getString("icon"));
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
	}
}
