package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): records of a form made on the home page and in the builder, added
 * through the form's live submit (RecordOperation!add at /<space>/<app>/<form>/), edited, edited in bulk, duplicated and
 * deleted from the form's report (RecordOperation's edit, bulkedit, duplicateRecord, deleteRecord), checked by the Struts 1
 * add at the root (/AddRecord.do, its space the sharedBy parameter) that stores one, read back from the form's table.
 * The root record actions at the URIs the live filter names (/addRecordValidate.do, /editrecord.do, /editbulkrecord.do,
 * /duplicaterecordaction.do, /deleterecordaction.do), and the root upload (/MFileUpload.do) of a file, through the request
 * ZuidFilter wraps and the live filter's context. The form's fields at /getformcomps.do and its properties API, a new report
 * (/ShowNewView.do), the application's layout (/SaveState.do), the live mode switch (/switchnewlive.do) and the mobile home
 * (/mobilehome.do), their space the sharedBy parameter.
 */
@Tag("behind-licence")
class RecordsBehindLicenceTest
{
	private static final String FORM = "/admin_localhost/storehouse/Crates/";

	@BeforeAll
	static void form() throws Exception
	{
		String made = TestServer.get("/HomePage!CreateApplication.action?appName=Storehouse&createType=addForm&appAccess=private&formOption=scratch&formName=Crates").body();
		assertTrue(made.contains("<appname>storehouse</appname>"), made);
		for(String field : new String[] {"componentType=1&displayName=Label&labelName=Label&sequenceNumber=1&isMandatory=true",
				"componentType=5&displayName=Pieces&labelName=Pieces&sequenceNumber=2&maxLength=10", "componentType=10&displayName=Due&labelName=Due&sequenceNumber=3",
				"componentType=9&displayName=Sealed&labelName=Sealed&sequenceNumber=4"})
		{
			assertEquals(200, TestServer.get("/admin_localhost/storehouse/FieldOperations!addField.action?componentLinkName=Crates&" + field).statusCode());
		}
	}

	private static String post(String path, String form) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(form))).body();
	}

	/** The form's records, as label, count, due date and sealed, in the order they were added. */
	private static List<Object> records() throws Exception
	{
		String table = form("TABLE_NAME").toString();
		List<Object> columns = TestServer.sql("SELECT fc.COLUMN_NAME FROM Form_Component fc JOIN Form f ON f.FORM_ID = fc.FORM_ID WHERE f.TABLE_NAME = ? AND fc.SEQUENCE_NUMBER > 0 ORDER BY fc.SEQUENCE_NUMBER", table);
		StringBuilder row = new StringBuilder();
		for(Object column : columns)
		{
			row.append(row.length() == 0 ? "" : " || ' ' || ").append("COALESCE(CAST(").append(column).append(" AS VARCHAR), '-')");
		}
		return TestServer.sql("SELECT " + row + " FROM " + table + " ORDER BY RECORD_LINK_ID");
	}

	@Test
	void recordsAreAddedAndAMistakeIsNamed() throws Exception
	{
		// the form's live submit: two records of a single line, number, date and decision box
		int before = records().size();
		assertTrue(post(FORM + "RecordOperation!add.action", "formLinkName=Crates&Label=Bolts&Pieces=12&Due=12-Dec-2026&Sealed=true").contains("Data added successfully."));
		assertTrue(post(FORM + "RecordOperation!add.action", "formLinkName=Crates&Label=Nuts&Pieces=7&Due=01-Jan-2027").contains("Data added successfully."));
		assertEquals(List.of("Bolts 12 2026-12-12 true", "Nuts 7 2027-01-01 false"), records().subList(before, before + 2));
		// the mandatory field left empty and letters in the number field: each named, nothing stored
		assertTrue(post(FORM + "RecordOperation!add.action", "formLinkName=Crates&Label=&Pieces=many&Due=01-Jan-2027")
				.contains("[{\"Label\":\"Enter a value for Label.\"},{\"Pieces\":\"Enter a valid number for Pieces.\"}]"));
		assertEquals(before + 2, records().size());
	}

	@Test
	void theRootAddRecordStoresTheRecordInTheSpaceNamed() throws Exception
	{
		// the Struts 1 add (/AddRecord.do), its space named by the sharedBy parameter: the form's add chain checks the record,
		// the mandatory field left empty is named, nothing stored
		int before = records().size();
		String answer = post("/AddRecord.do", "sharedBy=admin_localhost&formid=" + form("FORM_ID") + "&Label=&Pieces=3");
		assertTrue(answer.contains("Enter a value for Label."), answer);
		assertEquals(before, records().size());
		// with its values, the record is stored and, past the form's on-commit step, the add answers its success
		answer = post("/AddRecord.do", "sharedBy=admin_localhost&formid=" + form("FORM_ID") + "&Label=Washers&Pieces=3");
		assertEquals(List.of("Washers 3 - false"), records().subList(before, records().size()), answer);
		assertTrue(answer.contains("<success" + form("FORM_ID") + ">Data added successfully.</success"), answer);
	}

	@Test
	void theRootRecordListReadsTheRecordsMatchingItsCriteriaInTheSpaceNamed() throws Exception
	{
		assertTrue(post(FORM + "RecordOperation!add.action", "formLinkName=Crates&Label=Washers&Pieces=5&Due=05-May-2027").contains("Data added successfully."));
		// the Struts 1 record list (/ViewRecords.do), its space named by the sharedBy parameter, as the JSON of a script variable
		String list = TestServer.get("/ViewRecords.do?sharedBy=admin_localhost&applinkname=storehouse&formname=Crates&type=json&criteria=Label%3DWashers&reloperator=AND").body();
		JSONArray form = new JSONObject(list.substring(list.indexOf('=') + 1)).getJSONArray("form");
		assertEquals("Crates", form.getJSONObject(0).getString("name"));
		assertEquals("Label Equals Washers", form.getJSONObject(1).getString("Criteria"));
		JSONArray found = form.getJSONObject(1).getJSONArray("records");
		assertEquals(1, found.length());
		assertEquals("5", found.getJSONObject(0).getString("Pieces"));
	}

	@Test
	void recordsAreEditedDuplicatedAndDeleted() throws Exception
	{
		// from the form's report, its records as the report names them (their ids)
		String view = "formLinkName=Crates&viewLinkName=Crates_View&formid=" + form("FORM_ID");
		assertTrue(post(FORM + "RecordOperation!add.action", "formLinkName=Crates&Label=Hinges&Pieces=4&Due=02-Feb-2027").contains("Data added successfully."));
		assertTrue(post(FORM + "RecordOperation!add.action", "formLinkName=Crates&Label=Rivets&Pieces=9&Due=03-Mar-2027").contains("Data added successfully."));
		List<Object> ids = ids();
		Object hinges = ids.get(ids.size() - 2), rivets = ids.get(ids.size() - 1);
		assertTrue(post(FORM + "RecordOperation!edit.action", view + "&pkValue=" + hinges + "&Label=Hinges&Pieces=40&Due=02-Feb-2027&Sealed=true").contains("Record updated successfully."));
		assertTrue(post(FORM + "RecordOperation!bulkedit.action", view + "&SelLabel=%5B%22Due%22%5D&updateIdList=%5B%22" + hinges + "%22,%22" + rivets + "%22%5D&Due=04-Apr-2027")
				.contains("success"));
		assertEquals(List.of("Hinges 40 2027-04-04 true", "Rivets 9 2027-04-04 false"), records().subList(records().size() - 2, records().size()));
		assertEquals("{\"MESSAGE\":\"Record duplicated successfully.\",\"STATUS\":1}", post(FORM + "RecordOperation!duplicateRecord.action", view + "&recLinkIds=" + rivets));
		assertEquals("Rivets 9 2027-04-04 false", records().get(records().size() - 1));
		int count = records().size();
		assertTrue(post(FORM + "RecordOperation!deleteRecord.action", view + "&recLinkIds=" + hinges + "," + rivets).contains("\"success\":\"zc.alertmsg.recordsdeleted\""));
		assertEquals(count - 2, records().size());
		assertTrue(!ids().contains(hinges) && !ids().contains(rivets));
	}

	@Test
	void theRootRecordActionsAddEditDuplicateAndDeleteTheFormsRecordsInTheSpaceNamed() throws Exception
	{
		assertTrue(post(FORM + "RecordOperation!add.action", "formLinkName=Crates&Label=Pins&Pieces=6&Due=06-Jun-2027").contains("Data added successfully."));
		assertTrue(post(FORM + "RecordOperation!add.action", "formLinkName=Crates&Label=Clips&Pieces=8&Due=07-Jul-2027").contains("Data added successfully."));
		List<Object> ids = ids();
		Object pins = ids.get(ids.size() - 2), clips = ids.get(ids.size() - 1);
		// the report's edit, bulk edit and duplicate at the URIs the live filter names, past ZuidFilter (the changing user's name)
		String space = "sharedBy=admin_localhost&appLinkName=storehouse&viewLinkName=Crates_View&formid=" + form("FORM_ID");
		assertTrue(post("/editrecord.do", space + "&pkValue=" + pins + "&Label=Pegs&Pieces=7&Due=06-Jun-2027").startsWith("[{\"success" + form("FORM_ID") + "\":\"Record updated successfully.\"}"));
		assertEquals("Pegs 7 2027-06-06 false", records().get(records().size() - 2));
		assertTrue(post("/editbulkrecord.do", space + "&SelLabel=Pieces&Pieces=11&updateIdList=" + pins + "," + clips).contains("Record updated successfully."));
		post("/duplicaterecordaction.do", space + "&deletegroup=" + clips);
		assertEquals(List.of("Pegs 11 2027-06-06 false", "Clips 11 2027-07-07 false", "Clips 11 2027-07-07 false"), records().subList(records().size() - 3, records().size()));
		// the report's delete at the URI the live filter names (/deleterecordaction.do), its space the sharedBy parameter
		String answer = post("/deleterecordaction.do", "sharedBy=admin_localhost&appLinkName=storehouse&viewLinkName=Crates_View&formID=" + form("FORM_ID") + "&deletegroup=" + pins);
		assertTrue(answer.startsWith("[{\"success\":\"zc.alertmsg.recdeleted\"}"), answer);
		assertTrue(!ids().contains(pins) && ids().contains(clips));
		// the form page's add (/addRecordValidate.do) stores a record
		assertTrue(post("/addRecordValidate.do", space + "&Label=Studs&Pieces=2").startsWith("[{\"success" + form("FORM_ID") + "\":\"Data added successfully.\"}"));
		assertEquals("Studs 2 - false", records().get(records().size() - 1));
	}

	/** A multipart post of the named fields and one file part (its name, file name and text), as the upload clients send it. */
	private static String multipart(String path, String file, String fileName, String text, String... fields) throws Exception
	{
		String boundary = "RecordsBoundary", part = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"";
		StringBuilder body = new StringBuilder();
		for(int i = 0; i < fields.length; i += 2)
		{
			body.append(part).append(fields[i]).append("\"\r\n\r\n").append(fields[i + 1]).append("\r\n");
		}
		body.append(part).append(file).append("\"; filename=\"").append(fileName).append("\"\r\nContent-Type: text/plain\r\n\r\n").append(text).append("\r\n--").append(boundary).append("--\r\n");
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "multipart/form-data; boundary=" + boundary)
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(body.toString()))).body();
	}

	@Test
	void theRootUploadStoresTheFile() throws Exception
	{
		// a form with a file field, its records added through the live submit
		assertEquals("/appbuilder/admin_localhost/storehouse/form/Parcels/edit", TestServer.get("/admin_localhost/storehouse/FormEdit!addForm.action?formDisplayName=Parcels&formLinkName=Parcels&pageLinkName=crates").body().trim());
		for(String field : new String[] {"componentType=1&displayName=Label&labelName=Label&sequenceNumber=1", "componentType=18&displayName=Note&labelName=Note&sequenceNumber=2"})
		{
			assertEquals(200, TestServer.get("/admin_localhost/storehouse/FieldOperations!addField.action?componentLinkName=Parcels&" + field).statusCode());
		}
		for(String label : new String[] {"Box", "Crate"})
		{
			assertTrue(post("/admin_localhost/storehouse/Parcels/RecordOperation!add.action", "formLinkName=Parcels&Label=" + label).contains("Data added successfully"));
		}
		// the upload (/MFileUpload.do) of a file into the file field reads the request ZuidFilter wraps and the live filter's
		// context: it answers the stored file's name
		assertTrue(Pattern.matches("\\{\"values\":\\{\"Note\":\"[0-9]+_note.txt\"},\"status\":true}",
				multipart("/MFileUpload.do", "file", "note.txt", "Handle with care", "sharedBy", "admin_localhost", "appLinkName", "storehouse", "formLinkName", "Parcels", "fieldname", "Note").trim()));
	}

	@Test
	void theFormsFieldsAnswerTheMobileAppAndItsPropertiesApiRenamesIt() throws Exception
	{
		// a form of its own, with a field
		assertEquals("/appbuilder/admin_localhost/storehouse/form/Shelves/edit", TestServer.get("/admin_localhost/storehouse/FormEdit!addForm.action?formDisplayName=Shelves&formLinkName=Shelves&pageLinkName=crates").body().trim());
		assertEquals(200, TestServer.get("/admin_localhost/storehouse/FieldOperations!addField.action?componentLinkName=Shelves&componentType=1&displayName=Aisle&labelName=Aisle&sequenceNumber=1").statusCode());
		// the form's fields at /getformcomps.do, the URI the live filter and ZuidFilter name: to the version-1 mobile app as XML, to
		// other callers 1140 (version 1 retired for a new account)
		String fields = TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/getformcomps.do?sharedBy=admin_localhost&applinkname=storehouse&formname=Shelves&type=xml"))
				.header("AGENT-TYPE", "CREATORMOBILEANDROID")).body();
		assertTrue(fields.contains("<DisplayName><![CDATA[Aisle]]></DisplayName>") && fields.contains("<FieldName><![CDATA[Aisle]]></FieldName>"), fields);
		assertTrue(TestServer.get("/getformcomps.do?sharedBy=admin_localhost&applinkname=storehouse&formname=Shelves&type=xml").body().contains("<code>1140</code>"));
		// the form's properties API (/UpdateFormProperties.do) stores its new display name
		String answer = post("/UpdateFormProperties.do", "sharedBy=admin_localhost&applinkname=storehouse&formlinkName=Shelves&type=json&formProperties=%7B%22formName%22%3A%22Racks%22%7D");
		assertTrue(answer.contains("{\"status\":[\"Success\"]}"), answer);
		assertEquals(List.of("Racks"), TestServer.sql("SELECT pc.DISPLAY_NAME FROM Page_Component pc JOIN WebApplication wa ON wa.APPLICATION_ID = pc.APPLICATION_ID WHERE wa.LINK_NAME = 'storehouse' AND pc.COMPONENT_NAME = 'Shelves'"));
	}

	@Test
	void aNewReportOfTheFormIsStoredAndTheApplicationsLayoutSaved() throws Exception
	{
		// the builder's new report (/ShowNewView.do): a list report of the form on its page, then its edit page
		Object page = TestServer.sql("SELECT PAGE_ID FROM Page_Component WHERE PAGE_COMPONENT_ID = ?", form("FORM_ID")).get(0);
		HttpResponse<String> made = TestServer.get("/ShowNewView.do?sharedBy=admin_localhost&viewType=list&appId=" + application() + "&formId=" + form("FORM_ID") + "&selectedPageId=" + page
				+ "&viewName=Crates%20Ledger&allowadd=true&allowedit=true");
		assertEquals(302, made.statusCode());
		assertTrue(made.headers().firstValue("Location").orElse("").contains("/appbuilder/admin_localhost/storehouse/report/Crates_Ledger/edit"), made.headers().toString());
		assertEquals(List.of("1 true true false"), TestServer.sql("SELECT v.VIEW_TYPE || ' ' || v.ALLOW_ADD || ' ' || v.ALLOW_EDIT || ' ' || v.ALLOW_DELETE FROM AppCreator_Views v"
				+ " JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = v.VIEW_ID WHERE pc.APPLICATION_ID = ? AND pc.COMPONENT_NAME = 'Crates_Ledger'", application()));
		// the application's layout (/SaveState.do, type layoutsave)
		for(int layout : new int[] {3, 2})
		{
			TestServer.get("/SaveState.do?sharedBy=admin_localhost&type=layoutsave&applink=storehouse&layoutValue=" + layout);
			assertEquals(List.of(layout), TestServer.sql("SELECT d.LAYOUT_VALUE FROM Application_To_Layout a JOIN Default_Layout_Component d ON d.LAYOUT_ID = a.LAYOUT_ID WHERE a.APPLICATION_ID = ?", application()));
		}
	}

	@Test
	void theLiveModeSwitchAndTheMobileHomeServeTheSpaceNamed() throws Exception
	{
		// the live mode switch at /switchnewlive.do: the space's new live mode (feature 505) off, then on again
		String mode = "SELECT USAGE_MODE FROM ZC_Feature_UsageMode WHERE FEATURE_ID = 505";
		TestServer.get("/switchnewlive.do?sharedBy=admin_localhost&newlive=false");
		assertEquals(List.of(0), TestServer.sql(mode));
		TestServer.get("/switchnewlive.do?sharedBy=admin_localhost&newlive=true");
		assertEquals(List.of(3), TestServer.sql(mode));
		// the mobile home (/mobilehome.do, past ZuidFilter): the flat dashboard, so the space's dashboard
		HttpResponse<String> home = TestServer.get("/mobilehome.do?sharedBy=admin_localhost");
		assertEquals(302, home.statusCode());
		assertEquals("/userhome/admin_localhost/dashboard", home.headers().firstValue("Location").orElse(""));
	}

	/** The application's id. */
	private static Object application() throws Exception
	{
		return TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = 'storehouse'").get(0);
	}

	/** A column of the form's row. */
	private static Object form(String column) throws Exception
	{
		return TestServer.sql("SELECT f." + column + " FROM Form f JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = f.FORM_ID JOIN WebApplication wa"
				+ " ON wa.APPLICATION_ID = pc.APPLICATION_ID WHERE wa.LINK_NAME = 'storehouse' AND pc.COMPONENT_NAME = 'Crates'").get(0);
	}

	/** The ids of the form's records, in the order they were added. */
	private static List<Object> ids() throws Exception
	{
		String table = form("TABLE_NAME").toString();
		return TestServer.sql("SELECT RECORD_LINK_ID FROM " + table + " ORDER BY RECORD_LINK_ID");
	}
}
