package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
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
 * (/mobilehome.do), their space the sharedBy parameter. The report's columns (/ColUpdate.do) read in its RSS feed (/showRss.do), its
 * iCal feed and export switched (/EnableICalFeed.do, /EnableViewExport.do), the report saved as a new one (/saveNewView.do); the
 * form's searchable fields, the form as JSON to the mobile app (/showFormJson.do) and its push registration (/pushnotification.do).
 * A record's uploaded file sent by its report (/DownloadFile.do) and by the report's record template (/exportImageForTemplate.do).
 * A lookup field's options (/getoptionslist.do, the live form's, /LoadLookupValues.do, the v2 API's) and a record that keeps one, listed
 * with it (/ViewRecords.do), shown (/FormRecord.do) and duplicated; the report's
 * records as CSV (/getRecordsCsv.do) and in the record list's JSON; a report the builder made deleted (/DeleteView.do). A weekly
 * schedule on the form's date field, planned for each record (WorkflowBuilder!createNewEvent). The application's default messages
 * workbook (CustomMessages!downloadMessages).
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

	/** The report's records as the CSV export (/getRecordsCsv.do, past the live filter) gives them, one line each. */
	private static List<String> csv(String report) throws Exception
	{
		return TestServer.get("/getRecordsCsv.do?sharedBy=admin_localhost&appLinkName=storehouse&viewLinkName=" + report).body().lines().toList();
	}

	@Test
	void aLookupFieldsOptionsListTheOtherFormsRecordsAndARecordKeepsItsChoiceWhenListedShownAndDuplicated() throws Exception
	{
		assertTrue(post(FORM + "RecordOperation!add.action", "formLinkName=Crates&Label=Anchors&Pieces=3").contains("Data added successfully."));
		assertTrue(post(FORM + "RecordOperation!add.action", "formLinkName=Crates&Label=Buoys&Pieces=2").contains("Data added successfully."));
		// a form Docks with a lookup to the Crates' labels (named as the form)
		assertEquals("/appbuilder/admin_localhost/storehouse/form/Docks/edit", TestServer.get("/admin_localhost/storehouse/FormEdit!addForm.action?formDisplayName=Docks&formLinkName=Docks&pageLinkName=crates").body().trim());
		for(String field : new String[] {"componentType=1&displayName=Berth&labelName=Berth&sequenceNumber=1",
				"componentType=32&displayType=100&displayName=Crates&labelName=Crates&sequenceNumber=2&referenceForm=Crates&referenceField=Label"})
		{
			assertEquals(200, TestServer.get("/admin_localhost/storehouse/FieldOperations!addField.action?componentLinkName=Docks&" + field).statusCode());
		}
		String[] lookup = TestServer.sql("SELECT fc.FORM_ID || ' ' || fc.FORM_COMPONENT_ID || ' ' || o.TABLE_NAME FROM Form_Component fc JOIN Form_Select_Option o ON o.FORM_COMPONENT_ID = fc.FORM_COMPONENT_ID"
				+ " JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = fc.FORM_ID WHERE pc.COMPONENT_NAME = 'Docks' AND fc.LABEL_NAME = 'Crates'").get(0).toString().split(" ");
		// its options: the Crates' records, each keyed by its label, in the program's API list, the live form's and the form page's search
		JSONArray options = new JSONObject(TestServer.get("/getoptionslist.do?sharedBy=admin_localhost&applinkname=storehouse&formlinkname=Docks&fieldname=Crates&type=json").body())
				.getJSONObject("response").getJSONArray("Crates");
		List<?> keys = options.toList().stream().map(o -> ((java.util.Map<?, ?>) o).get("key")).toList();
		assertTrue(keys.containsAll(List.of("Anchors", "Buoys")), options.toString());
		String live = TestServer.get("/admin_localhost/storehouse/Docks/Form!selectFieldOption.action?formLinkName=Docks&fieldLabelName=Crates").body();
		assertTrue(live.contains("{\"id\":\"Anchors\"") && live.contains("{\"id\":\"Buoys\""), live);
		String found = TestServer.get("/LoadLookupValues.do?sharedBy=admin_localhost&appLinkName=storehouse&formid=" + lookup[0] + "&formCompId=" + lookup[1]
				+ "&appnedRows=false&noOfRecsInCache=0&labelName=Crates&searchValue=Anc").body();
		assertTrue(found.contains("value=\"Anchors\"") && !found.contains("Buoys"), found);
		// the v2 API's options at the form's path, and a field that is no lookup named
		String api = "/admin_localhost/storehouse/Docks/GetLookupOptions!getOptions.action?fieldLinkName=";
		JSONObject listed = new JSONObject(TestServer.get(api + "Crates").body());
		assertTrue(listed.getInt("code") == 3000 && listed.getJSONArray("options").toList().stream().map(o -> ((java.util.Map<?, ?>) o).get("id")).toList().containsAll(List.of("Anchors", "Buoys")), listed.toString());
		assertEquals(3550, new JSONObject(TestServer.get(api + "Berth").body()).getInt("code"));
		// a record added with the option's key keeps its crate, and its report lists it
		assertTrue(post("/admin_localhost/storehouse/Docks/RecordOperation!add.action", "formLinkName=Docks&Berth=North&Crates=Anchors").contains("Data added successfully"));
		assertEquals(List.of(1L), TestServer.sql("SELECT COUNT(*) FROM " + lookup[2]));
		assertEquals(List.of("Berth,Crates", "North,Anchors"), csv("Docks_Report"));
		// the Struts 1 record list (JSON and XML) and the record's page (its first) give it with its crate; its duplicate keeps the crate
		String list = TestServer.get("/ViewRecords.do?sharedBy=admin_localhost&applinkname=storehouse&formname=Docks&type=json&criteria=Berth%3DNorth&reloperator=AND").body();
		assertEquals("Anchors", new JSONObject(list.substring(list.indexOf('=') + 1)).getJSONArray("form").getJSONObject(1).getJSONArray("records").getJSONObject(0).getString("Crates"), list);
		list = TestServer.get("/ViewRecords.do?sharedBy=admin_localhost&applinkname=storehouse&formname=Docks&type=xml&criteria=Berth%3DNorth&reloperator=AND").body();
		assertTrue(list.contains("<column name=\"Crates\"><value><![CDATA[Anchors]]></value></column>"), list);
		String record = TestServer.get("/FormRecord.do?sharedBy=admin_localhost&appLinkName=storehouse&formLinkName=Docks&recLinkID=1").body();
		assertTrue(record.contains("{displayName=Crates, value=Anchors}") && record.contains("{displayName=Berth, value=North}"), record);
		assertEquals("{\"MESSAGE\":\"Record duplicated successfully.\",\"STATUS\":1}",
				post("/admin_localhost/storehouse/Docks/RecordOperation!duplicateRecord.action", "formLinkName=Docks&viewLinkName=Docks_Report&formid=" + lookup[0] + "&recLinkIds=1"));
		assertEquals(List.of(2L), TestServer.sql("SELECT COUNT(*) FROM " + lookup[2]));
		assertEquals(List.of("Berth,Crates", "North,Anchors", "North,Anchors"), csv("Docks_Report"));
		// a criterion on the lookup itself lists the one record holding that crate
		assertTrue(post("/admin_localhost/storehouse/Docks/RecordOperation!add.action", "formLinkName=Docks&Berth=South&Crates=Buoys").contains("Data added successfully"));
		list = TestServer.get("/ViewRecords.do?sharedBy=admin_localhost&applinkname=storehouse&formname=Docks&type=json&criteria=Crates%3DBuoys&reloperator=AND").body();
		JSONArray records = new JSONObject(list.substring(list.indexOf('=') + 1)).getJSONArray("form").getJSONObject(1).getJSONArray("records");
		assertTrue(records.length() == 1 && records.getJSONObject(0).getString("Berth").equals("South") && records.getJSONObject(0).getString("Crates").equals("Buoys"), list);
		// a second lookup on the Crates (labelled Crates1) is joined under its alias, as a criterion on it names it
		assertEquals(200, TestServer.get("/admin_localhost/storehouse/FieldOperations!addField.action?componentLinkName=Docks&componentType=32&displayType=100&displayName=Spare&labelName=Spare&sequenceNumber=3&referenceForm=Crates&referenceField=Label").statusCode());
		assertTrue(post("/admin_localhost/storehouse/Docks/RecordOperation!add.action", "formLinkName=Docks&Berth=West&Crates=Anchors&Crates1=Buoys").contains("Data added successfully"));
		list = TestServer.get("/ViewRecords.do?sharedBy=admin_localhost&applinkname=storehouse&formname=Docks&type=json&criteria=Crates1%3DBuoys&reloperator=AND").body();
		records = new JSONObject(list.substring(list.indexOf('=') + 1)).getJSONArray("form").getJSONObject(1).getJSONArray("records");
		assertTrue(records.length() == 1 && records.getJSONObject(0).getString("Berth").equals("West") && records.getJSONObject(0).getString("Crates").equals("Anchors"), list);
	}

	@Test
	void aDateFieldsWeeklyScheduleIsPlannedForEachRecordOnItsWeekday() throws Exception
	{
		assertTrue(post(FORM + "RecordOperation!add.action", "formLinkName=Crates&Label=Kegs&Pieces=4&Due=22-Dec-2026").contains("Data added successfully."));
		Object kegs = ids().get(ids().size() - 1);
		// the builder's schedule on the form's date field, repeated weekly (2) at nine: its jobs are planned per record by a system task
		assertEquals("{\"workflowLinkName\":\"Kegs_Round\"}", post("/appbuilder/admin_localhost/storehouse/WorkflowBuilder!createNewEvent.action",
				"workflowName=Kegs%20Round&eventType=form&formName=Crates&dateField=Due&repeat=2&eventTime=09:00:00"));
		String planned = "SELECT c.REPEAT_FREQUENCY || ' ' || c.DAY_OF_WEEK || ' ' || EXTRACT(HOUR FROM c.START_DATE) FROM App_Workflows w JOIN App_Workflow_Form_Events e ON e.WORKFLOW_ID = w.WORKFLOW_ID"
				+ " JOIN App_Workflow_Form_Record_Events r ON r.FORM_EVENT_ID = e.FORM_EVENT_ID JOIN Schedule s ON s.SCHEDULE_NAME = e.FORM_EVENT_ID || '_' || r.RECORD_LINK_ID || '_' || r.SCHEDULE_ID || '_UserSchedule'"
				+ " JOIN Calendar c ON c.SCHEDULE_ID = s.SCHEDULE_ID WHERE w.LINK_NAME = 'Kegs_Round' AND r.RECORD_LINK_ID = ?";
		List<Object> found = TestServer.sql(planned, kegs);
		for(long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && (found.isEmpty() || found.get(0) == null); Thread.sleep(500))
		{
			found = TestServer.sql(planned, kegs);
		}
		// each Tuesday (3), the record's weekday, at nine
		assertEquals(List.of("WEEKLY 3 9"), found);
	}

	@Test
	void theReportsRecordsAreExportedAsCsvAndAnEmptyDateReadsEmpty() throws Exception
	{
		assertTrue(post(FORM + "RecordOperation!add.action", "formLinkName=Crates&Label=Oars&Pieces=5&Due=10-Oct-2027").contains("Data added successfully."));
		assertTrue(post(FORM + "RecordOperation!add.action", "formLinkName=Crates&Label=Pails&Pieces=6").contains("Data added successfully."));
		// the report's CSV: each record with its date as the report shows it, an empty date empty
		List<String> lines = csv("Crates_View");
		assertTrue(lines.stream().anyMatch(l -> l.startsWith("Oars,5,10-Oct-2027")) && lines.stream().anyMatch(l -> l.equals("Pails,6,") || l.startsWith("Pails,6,,")), lines.toString());
		// the record list's JSON: the empty date empty, not the value before it
		String list = TestServer.get("/ViewRecords.do?sharedBy=admin_localhost&applinkname=storehouse&formname=Crates&type=json&criteria=Label%3DPails&reloperator=AND").body();
		JSONObject pails = new JSONObject(list.substring(list.indexOf('=') + 1)).getJSONArray("form").getJSONObject(1).getJSONArray("records").getJSONObject(0);
		assertEquals("6 ", pails.getString("Pieces") + " " + pails.getString("Due"));
	}

	@Test
	void aReportTheBuilderMadeIsDeleted() throws Exception
	{
		Object page = TestServer.sql("SELECT PAGE_ID FROM Page_Component WHERE PAGE_COMPONENT_ID = ?", form("FORM_ID")).get(0);
		assertEquals(302, TestServer.get("/ShowNewView.do?sharedBy=admin_localhost&viewType=list&appId=" + application() + "&formId=" + form("FORM_ID") + "&selectedPageId=" + page
				+ "&viewName=Crates%20Spare").statusCode());
		// the builder's deletion (/DeleteView.do) of the report, which no other report links to
		assertEquals("success", TestServer.get("/DeleteView.do?sharedBy=admin_localhost&appLinkName=storehouse&viewid=" + component("Crates_Spare") + "&pageid=" + page).body());
		assertEquals(List.of(0L), TestServer.sql("SELECT COUNT(*) FROM Page_Component WHERE COMPONENT_NAME = 'Crates_Spare'"));
	}

	@Test
	void theApplicationsDefaultMessagesAreSentAsTheWorkbookToFillIn() throws Exception
	{
		// the custom messages' download of messages the application does not have: the default workbook, each message key the live
		// report and the mobile app read with its default text, and the column a custom text goes in
		HttpResponse<byte[]> sent = java.net.http.HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(TestServer.base()
				+ "/appbuilder/admin_localhost/storehouse/CustomMessages!downloadMessages.action?messageId=0")).build(), HttpResponse.BodyHandlers.ofByteArray());
		assertEquals("attachment;filename=DefaultMessages.xlsx", sent.headers().firstValue("Content-Disposition").orElse(null));
		try(org.apache.poi.ss.usermodel.Workbook workbook = org.apache.poi.ss.usermodel.WorkbookFactory.create(new java.io.ByteArrayInputStream(sent.body())))
		{
			StringBuilder rows = new StringBuilder();
			workbook.getSheetAt(0).forEach(row -> row.forEach(cell -> rows.append(cell.getStringCellValue()).append(cell.getColumnIndex() == row.getLastCellNum() - 1 ? "\n" : "|")));
			assertTrue(rows.toString().startsWith("KEY|DEFAULT VALUE|CUSTOM VALUE\nzc.viewlive.addarecord|") && rows.toString().contains("\nzc.viewlive.duplicatemsg|Record duplicated successfully.\n"), rows.toString());
		}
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

	/** The stored name of a file uploaded into the Parcels form's file field, and the record the live submit kept it in. */
	private static String[] parcel;

	/**
	 * Once: a form with a file field, two records added through the live submit; then a file uploaded into the field and
	 * a record added with it, as the live form sends it (the uploaded name wrapped in the field's JSON).
	 */
	private static String[] parcel() throws Exception
	{
		if(parcel == null)
		{
			assertEquals("/appbuilder/admin_localhost/storehouse/form/Parcels/edit", TestServer.get("/admin_localhost/storehouse/FormEdit!addForm.action?formDisplayName=Parcels&formLinkName=Parcels&pageLinkName=crates").body().trim());
			for(String field : new String[] {"componentType=1&displayName=Label&labelName=Label&sequenceNumber=1", "componentType=18&displayName=Note&labelName=Note&sequenceNumber=2"})
			{
				assertEquals(200, TestServer.get("/admin_localhost/storehouse/FieldOperations!addField.action?componentLinkName=Parcels&" + field).statusCode());
			}
			for(String label : new String[] {"Box", "Crate"})
			{
				assertTrue(post("/admin_localhost/storehouse/Parcels/RecordOperation!add.action", "formLinkName=Parcels&Label=" + label).contains("Data added successfully"));
			}
			String uploaded = multipart("/MFileUpload.do", "file", "note.txt", "Handle with care", "sharedBy", "admin_localhost", "appLinkName", "storehouse", "formLinkName", "Parcels", "fieldname", "Note").trim();
			assertTrue(Pattern.matches("\\{\"values\":\\{\"Note\":\"[0-9]+_note.txt\"},\"status\":true}", uploaded), uploaded);
			String name = new JSONObject(uploaded).getJSONObject("values").getString("Note");
			String note = new JSONObject().put("Note", name).put("addToStore", false).toString();
			assertTrue(post("/admin_localhost/storehouse/Parcels/RecordOperation!add.action", "formLinkName=Parcels&Label=Bag&Note=" + java.net.URLEncoder.encode(note, "UTF-8")).contains("Data added successfully"));
			List<Object> kept = TestServer.sql("SELECT fc.COLUMN_NAME || ' ' || f.TABLE_NAME FROM Form_Component fc JOIN Form f ON f.FORM_ID = fc.FORM_ID JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = f.FORM_ID"
					+ " JOIN WebApplication wa ON wa.APPLICATION_ID = pc.APPLICATION_ID WHERE wa.LINK_NAME = 'storehouse' AND fc.LABEL_NAME = 'Note'");
			String[] column = kept.get(0).toString().split(" ");
			kept = TestServer.sql("SELECT RECORD_LINK_ID FROM " + column[1] + " WHERE CAST(" + column[0] + " AS VARCHAR) = ?", name);
			parcel = new String[] {name, kept.isEmpty() ? null : kept.get(0).toString()};
		}
		return parcel;
	}

	@Test
	void theRootUploadStoresTheFile() throws Exception
	{
		// the upload (/MFileUpload.do) of a file into the file field reads the request ZuidFilter wraps and the live filter's
		// context: it answers the stored file's name, which the live submit then keeps in the record (not the field's JSON)
		assertTrue(parcel()[1] != null, "no record keeps " + parcel()[0]);
	}

	@Test
	void aRecordsFileIsSentByItsReport() throws Exception
	{
		// DownloadFile: the file a record of the report keeps, past the report's access check, sent as it was uploaded
		String download = "/DownloadFile.do?sharedBy=admin_localhost&appLinkName=storehouse&viewLinkName=Parcels_Report&fieldLinkName=Note&filepath=/";
		HttpResponse<String> sent = TestServer.get(download + parcel()[0]);
		assertEquals("Handle with care", sent.body());
		assertEquals("attachment;filename=\"note.txt\"", sent.headers().firstValue("Content-Disposition").orElse(null));
		// a file no record of the report keeps: nothing sent
		assertEquals("", TestServer.get(download + "1_other.txt").body());
	}

	@Test
	void aRecordsFileIsSentByItsReportsTemplate() throws Exception
	{
		// ExportImageForTemplate: the file field of a record shown by the report's record template (RecordSummaryEdit!addTemplate)
		String template = new JSONObject(post("/appbuilder/admin_localhost/storehouse/RecordSummaryEdit!addTemplate.action",
				"formLinkName=Parcels&viewLinkName=Parcels_Report&displayName=Parcel+Sheet&isViewTemplate=true")).getString("templateName");
		String export = "/exportImageForTemplate.do?sharedBy=admin_localhost&appLinkName=storehouse&viewLinkName=Parcels_Report&formLinkName=Parcels&fieldLinkName=Note&templateLinkName=" + template + "&recordLinkId=";
		HttpResponse<String> sent = TestServer.get(export + parcel()[1]);
		assertEquals("Handle with care", sent.body());
		assertEquals("attachment;filename=\"note.txt\"", sent.headers().firstValue("Content-Disposition").orElse(null));
		// a record that is not there: nothing sent
		assertEquals("", TestServer.get(export + "99").body());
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
		// a label width without its unit is that many percent (unit 1)
		answer = post("/UpdateFormProperties.do", "sharedBy=admin_localhost&applinkname=storehouse&formlinkName=Shelves&type=json&formProperties=%7B%22labelWidth%22%3A30%7D");
		assertTrue(answer.contains("{\"status\":[\"Success\"]}"), answer);
		assertEquals(List.of("30 1"), TestServer.sql("SELECT w.LABEL_WIDTH || ' ' || w.UNIT_OF_WIDTH FROM Form_Label_Width_Config w JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = w.FORM_ID"
				+ " JOIN WebApplication wa ON wa.APPLICATION_ID = pc.APPLICATION_ID WHERE wa.LINK_NAME = 'storehouse' AND pc.COMPONENT_NAME = 'Shelves'"));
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

	/** A component's id in the application, by its link name. */
	private static Object component(String name) throws Exception
	{
		return TestServer.sql("SELECT pc.PAGE_COMPONENT_ID FROM Page_Component pc JOIN WebApplication wa ON wa.APPLICATION_ID = pc.APPLICATION_ID WHERE wa.LINK_NAME = 'storehouse' AND pc.COMPONENT_NAME = ?", name).get(0);
	}

	@Test
	void theReportsColumnsAreRenamedAndHiddenThenReadInItsRssFeed() throws Exception
	{
		// the report's column settings (/ColUpdate.do): each column named in cols as <field>:show|hide:<name>:<column>:<sub view>
		Object view = component("Crates_View");
		String columns = "SELECT vc.DISPLAY_NAME FROM View_Component vc JOIN SubView_Components s ON s.VIEW_COMPONENT_ID = vc.VIEW_COMPONENT_ID JOIN Sub_View v ON v.SUBVIEW_ID = s.SUBVIEW_ID"
				+ " WHERE v.VIEW_ID = ? ORDER BY vc.SEQUENCE_NUMBER";
		String column = "SELECT fc.FORM_COMPONENT_ID || ':%s:%s:' || s.SUBVIEW_COMPONENT_ID || ':' || s.SUBVIEW_ID FROM SubView_Components s JOIN Sub_View v ON v.SUBVIEW_ID = s.SUBVIEW_ID"
				+ " JOIN Form_Component fc ON fc.FORM_COMPONENT_ID = s.FORM_COMPONENT_ID WHERE v.VIEW_ID = ? AND fc.LABEL_NAME = ?";
		Object base = TestServer.sql("SELECT SUBVIEW_ID FROM Sub_View WHERE VIEW_ID = ? AND VIEW_ORDER = 1", view).get(0);
		assertEquals(List.of("Label", "Pieces", "Due", "Sealed"), TestServer.sql(columns, view));
		assertEquals(200, TestServer.get("/ColUpdate.do?sharedBy=admin_localhost&vid=" + view + "&basesubvid=" + base + "&cols=a,b&a=" + TestServer.sql(String.format(column, "show", "Crate"), view, "Label").get(0)
				+ "&b=" + TestServer.sql(String.format(column, "hide", "Sealed"), view, "Sealed").get(0)).statusCode());
		assertEquals(List.of("Crate", "Pieces", "Due"), TestServer.sql(columns, view));
		// the report's RSS feed (/showRss.do, past the live filter): its newest records, under the columns shown
		assertTrue(post(FORM + "RecordOperation!add.action", "formLinkName=Crates&Label=Ropes&Pieces=3&Due=08-Aug-2027&Sealed=true").contains("Data added successfully."));
		String rss = TestServer.get("/showRss.do?sharedBy=admin_localhost&appLinkName=storehouse&viewLinkName=Crates_View").body();
		assertTrue(rss.startsWith("<rss version=\"2.0\" xmlns:zc=\"http://localhost/rss/\"><channel><title>Crates_View</title>") && rss.contains("/storehouse/record-summary/Crates_View/"), rss);
		assertTrue(rss.contains("<item><title><![CDATA[Ropes]]></title>") && rss.contains("<description>&lt;b&gt;<![CDATA[Crate]]>&lt;/b&gt; : Ropes&lt;br/&gt;&lt;b&gt;<![CDATA[Pieces]]>&lt;/b&gt; : 3&lt;br/&gt;"
				+ "&lt;b&gt;<![CDATA[Due]]>&lt;/b&gt; : 08-Aug-2027</description>") && !rss.contains("Sealed"), rss);
	}

	@Test
	void theReportsICalFeedAndExportAreSwitchedOnAndOff() throws Exception
	{
		Object view = component("Crates_View");
		String feeds = "SELECT FEED_TYPE FROM View_Feeds WHERE VIEW_ID = ? ORDER BY FEED_TYPE";
		// the iCal feed of a report not published: refused; published (PublishApi), it is stored as the report's feed 1
		assertEquals("[{\"responseAction\":\"notpublished\",\"status\":\"success\"}]", TestServer.get("/EnableICalFeed.do?sharedBy=admin_localhost&action=enable&viewID=" + view).body());
		assertTrue(TestServer.get("/PublishApi.do?applinkname=storehouse&componenttype=report&componentlinkname=Crates_View&action=publish").body().contains("\"status\":\"success\""));
		assertEquals("[{\"responseAction\":\"enable\",\"status\":\"success\"}]", TestServer.get("/EnableICalFeed.do?sharedBy=admin_localhost&action=enable&viewID=" + view).body());
		// its export, feed 2, on; the iCal feed off again
		assertEquals("[{\"responseAction\":\"enable\",\"status\":\"success\"}]", TestServer.get("/EnableViewExport.do?sharedBy=admin_localhost&action=enable&viewID=" + view).body());
		assertEquals("[{\"responseAction\":\"disable\",\"status\":\"success\"}]", TestServer.get("/EnableICalFeed.do?sharedBy=admin_localhost&action=disable&viewID=" + view).body());
		assertEquals(List.of(2), TestServer.sql(feeds, view));
		// a report id that is no number: a failure, with no action of its own
		assertEquals("[{\"status\":\"failure\"}]", TestServer.get("/EnableViewExport.do?sharedBy=admin_localhost&action=disable&viewID=Crates").body());
		assertEquals(List.of(2), TestServer.sql(feeds, view));
	}

	@Test
	void theFormsSearchFieldsAndItsJsonAnswerAndTheMobileAppRegistersForPushNotifications() throws Exception
	{
		// the form's searchable fields (/AdvSearchSearchableFields.do), its space named by the space's number
		Object space = TestServer.sql("SELECT z.ZID FROM Creator_Zids z JOIN Creator_ScreenNames n ON n.SCREEN_NAME_ID = z.SCREEN_NAME_ID WHERE n.SCREEN_NAME = 'admin_localhost'").get(0);
		String fields = TestServer.get("/AdvSearchSearchableFields.do?sharedBy=" + space + "&appLinkName=storehouse&formLinkName=Crates").body();
		assertTrue(new JSONArray(fields).length() > 4 && fields.contains("{\"componentType\":5,\"displayName\":\"Pieces\",\"formCompId\":\""), fields);
		// another user, the application not shared with him, naming a space that is no org (the admin's own number): no field shown
		fields = asAnotherUser("/AdvSearchSearchableFields.do?sharedBy=1&appLinkName=storehouse&formLinkName=Crates");
		assertFalse(fields.contains("Pieces"), fields);
		// the form as JSON to the version-1 mobile app (/showFormJson.do, past the live filter): a private form only with its private link
		HttpRequest.Builder json = HttpRequest.newBuilder(URI.create(TestServer.base() + "/showFormJson.do?sharedBy=admin_localhost&appLinkName=storehouse&formLinkName=Crates&callback=shelf.take"))
				.header("AGENT-TYPE", "CREATORMOBILEANDROID");
		assertEquals("// This is a private form-authentication failed", TestServer.send(json).body());
		String link = new JSONObject(TestServer.get("/PublishApi.do?applinkname=storehouse&componenttype=form&componentlinkname=Crates&action=publish").body()).getString("permalink");
		String form = TestServer.send(json.uri(URI.create(json.build().uri() + "&privatelink=" + link))).body();
		assertTrue(form.startsWith("/**/shelf.take({\"formid\":\"" + form("FORM_ID") + "\"") && form.contains("{\"Reqd\":true,\"Type\":1,\"DisplayName\":\"Label\""), form);
		// the mobile app's device registration (/pushnotification.do): the push service's answer
		assertEquals("{\"status\":{}}", TestServer.get("/pushnotification.do?action=register&appos=1&nfchannel=c1&insid=i1&duid=d1").body().trim());
	}

	@Test
	void aReportIsSavedAsANewOneFromItsLivePage() throws Exception
	{
		// the report saved as a new one (/saveNewView.do, past the live filter, which names the application's owner): on the
		// report's page, with its permissions and its columns
		String saved = post("/saveNewView.do", "sharedBy=admin_localhost&appLinkName=storehouse&viewLinkName=Crates_View&isNewView=true&newViewName=Crates%20Saved");
		assertTrue(saved.startsWith("[{\"status\":\"success\"}") && saved.endsWith("{\"viewLinkName\":\"Crates_Saved\"},{\"viewDispName\":\"Crates Saved\"}]"), saved);
		assertEquals(List.of("1 true true"), TestServer.sql("SELECT v.VIEW_TYPE || ' ' || v.ALLOW_ADD || ' ' || v.ALLOW_EDIT FROM AppCreator_Views v JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = v.VIEW_ID"
				+ " WHERE pc.PAGE_ID = ? AND pc.COMPONENT_NAME = 'Crates_Saved'", TestServer.sql("SELECT PAGE_ID FROM Page_Component WHERE PAGE_COMPONENT_ID = ?", form("FORM_ID")).get(0)));
		String columns = "SELECT s.FORM_COMPONENT_ID FROM SubView_Components s JOIN Sub_View v ON v.SUBVIEW_ID = s.SUBVIEW_ID JOIN View_Component vc ON vc.VIEW_COMPONENT_ID = s.VIEW_COMPONENT_ID"
				+ " WHERE v.VIEW_ID = ? ORDER BY s.FORM_COMPONENT_ID";
		assertEquals(TestServer.sql(columns, component("Crates_View")), TestServer.sql(columns, component("Crates_Saved")));
		// read as the report the request names (its RSS feed)
		assertTrue(TestServer.get("/showRss.do?sharedBy=admin_localhost&appLinkName=storehouse&viewLinkName=Crates_Saved").body().contains("<channel><title>Crates_Saved</title>"));
	}

	/** The answer to another signed-in user of the accounts service. */
	private static String asAnotherUser(String path) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path))
				.header("Authorization", "Basic " + Base64.getEncoder().encodeToString((BehindLicence.SIGNED_IN + ":").getBytes(StandardCharsets.UTF_8)))).body();
	}

	@Test
	void theOwnersApplicationListNamesOnlyTheCallersApplications() throws Exception
	{
		// the list of the owner's applications (/GetApplicationListAction.do, allapplicationsowner): the admin's, with him as developer
		String list = "/GetApplicationListAction.do?sharedBy=admin_localhost&method=allapplicationsowner";
		assertTrue(TestServer.get(list).body().contains("\"owner\":\"admin@localhost.localdomain\""));
		// another user of the org, who made none: none listed
		String other = asAnotherUser(list);
		assertFalse(other.contains("storehouse"), other);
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
