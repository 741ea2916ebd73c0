package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan), the root jobs of the space named by sharedBy on an application made by the
 * home page with a form Items and two records: a record's value read for its report, whether a form's formula schedule runs, a
 * URL checked, a report's metadata for the integrations, a developer added to the space, the rebranding's logo deleted, the home
 * page's list of the space's applications.
 */
@Tag("behind-licence")
class Struts1SpaceAndRecordJobsBehindLicenceTest
{
	private static final String SPACE = "sharedBy=admin_localhost";

	private static Object app;

	@BeforeAll
	static void application() throws Exception
	{
		assertTrue(TestServer.get("/HomePage!CreateApplication.action?appName=Depot+Jobs&createType=addForm&appAccess=private&formOption=scratch&formName=Items").body().contains("<appname>depot-jobs</appname>"));
		assertEquals(200, TestServer.get("/admin_localhost/depot-jobs/FieldOperations!addField.action?componentLinkName=Items&componentType=1&displayName=Label&labelName=Label&sequenceNumber=1").statusCode());
		for(String label : List.of("Bolts", "Nuts"))
		{
			assertTrue(post("/admin_localhost/depot-jobs/Items/RecordOperation!add.action", "formLinkName=Items&Label=" + label).body().contains("Data added successfully."));
		}
		app = TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = 'depot-jobs'").get(0);
	}

	private static HttpResponse<String> post(String path, String form) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(form)));
	}

	/** A column of the application's form row named. */
	private static Object form(String name, String column) throws Exception
	{
		return TestServer.sql("SELECT f." + column + " FROM Form f JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = f.FORM_ID WHERE pc.APPLICATION_ID = ? AND pc.COMPONENT_NAME = ?", app, name).get(0);
	}

	@Test
	void aRecordsValueIsReadForItsReport() throws Exception
	{
		// The record's value in the form's column, as the report shows it.
		Object column = TestServer.sql("SELECT COLUMN_NAME FROM Form_Component WHERE FORM_ID = ? AND LABEL_NAME = 'Label'", form("Items", "FORM_ID")).get(0);
		assertEquals(List.of("Bolts"), TestServer.sql("SELECT " + column + " FROM " + form("Items", "TABLE_NAME") + " WHERE RECORD_LINK_ID = 1"));
		assertEquals("{\"value\":\"Bolts\"}", TestServer.get("/GetDecryptedFieldValue.do?" + SPACE + "&appLinkName=depot-jobs&viewLinkName=Items_View&columnName=" + column + "&recLinkId=1").body());
	}

	@Test
	void aFormWithoutAFormulaScheduleIsNotBusy() throws Exception
	{
		assertEquals("false", TestServer.get("/IsFormBusy.do?" + SPACE + "&fid=" + form("Items", "FORM_ID")).body());
	}

	@Test
	void aUrlIsAllowed() throws Exception
	{
		assertEquals("{\"allow\":true}", TestServer.get("/ValidateURL.do?" + SPACE + "&checkUrl=https%3A%2F%2Fexample.com%2Fdepot").body());
	}

	@Test
	void aReportsMetadataIsGivenToTheIntegrations() throws Exception
	{
		assertEquals("<Response error=\"no\"><View><LinkName>Items_View</LinkName><DisplayName><![CDATA[Items View]]></DisplayName><DateFormat>dd-MMM-yyyy</DateFormat>"
				+ "<BaseForm linkName=\"Items\" Id=\"" + form("Items", "FORM_ID") + "\"/><BaseCriteria>null</BaseCriteria><Fields><Field><SequenceNumber>1</SequenceNumber>"
				+ "<DisplayName><![CDATA[Label]]></DisplayName><BaseLabelName>Label</BaseLabelName><ComponentType>TEXT</ComponentType></Field></Fields></View></Response>",
				TestServer.get("/TPIGetViewMetaData.do?" + SPACE + "&appLinkName=depot-jobs&viewLinkName=Items_View").body().trim());
	}

	@Test
	void aDeveloperIsAddedToTheSpace() throws Exception
	{
		String added = post("/AddUsers.do", SPACE + "&emailids=depot.jobs.dev%40example.com&role=Developer").body();
		Object user = TestServer.sql("SELECT USER_ID FROM MyUsers WHERE EMAIL_ID = 'depot.jobs.dev@example.com' AND STATUS = 'Active'").get(0);
		assertEquals("{\"row0\":[{ \"emailId\":\"depot.jobs.dev@example.com\",\"name\":\"depot.jobs.dev@example.com\",\"sharedBy\":\"1001\",\"userId\":\"" + user + "\"}],\"count\":\"1\"}", added);
	}

	@Test
	void theRebrandingsLogoIsDeleted() throws Exception
	{
		// The logo ChangeUserSettings keeps in the space's settings, then deleted from them.
		String boundary = "----depot-jobs-logo";
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"logo\"; filename=\"depot.png\"\r\nContent-Type: image/png\r\n\r\nPNG\r\n--" + boundary + "--\r\n";
		assertEquals(302, TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/ChangeUserSettings.do?" + SPACE)).header("Content-Type", "multipart/form-data; boundary=" + boundary)
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(body))).statusCode());
		assertTrue(TestServer.sql("SELECT LOGO FROM UserSettings WHERE USER_ID <> -1").get(0).toString().endsWith(".png"));
		assertEquals("success", post("/DeleteLogo.do", SPACE).body());
		assertEquals(List.of(), TestServer.sql("SELECT LOGO FROM UserSettings WHERE USER_ID <> -1 AND LOGO IS NOT NULL"));
	}

	@Test
	void theHomePageListsTheSpacesApplications() throws Exception
	{
		// Its forward's plainest page shows the list: the application's id, name, link and owner's number.
		String home = TestServer.get("/ViewHome.do?" + SPACE).body();
		assertTrue(home.contains("<tr><th>appList</th><td>["), home);
		assertTrue(home.contains("[" + app + ", Depot Jobs, , "), home);
		assertTrue(home.contains(", depot-jobs, 1001, "), home);
	}
}
