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
 * Behind the licence (BehindLicence gives the plan): a CSV file imported into a form of an application the home page
 * makes, through the live import (ImportOperation!importFormData: the file uploaded and kept by the file client, then
 * imported), its rows stored in the form's table; the form's report exported (Report!accessExport) with those records.
 * The root Struts 1 exports and imports, with the space as sharedBy, at the URIs the live filter and ZuidFilter serve: the
 * report's JSON feed, its JSON API and exported file, the form's import of pasted rows, the import API of a CSV file, the import into a
 * new application, an application's backup and its logs, on applications the home page makes with two records.
 */
@Tag("behind-licence")
class ExportImportBehindLicenceTest
{
	private static final String APP = "/admin_localhost/stockroom/";

	@BeforeAll
	static void form() throws Exception
	{
		assertEquals("<result><appname>stockroom</appname><formname>Shelf</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=Stockroom&createType=addForm&appAccess=private&formOption=scratch&formName=Shelf").body());
		assertEquals("/appbuilder/admin_localhost/stockroom/form/Parts/edit",
				TestServer.get(APP + "FormEdit!addForm.action?formDisplayName=Parts&formLinkName=Parts&pageLinkName=shelf").body().trim());
		assertEquals(200, TestServer.get(APP + "FieldOperations!addField.action?componentLinkName=Parts&componentType=1&displayName=Name&labelName=Name&sequenceNumber=1").statusCode());
		assertEquals(200, TestServer.get(APP + "FieldOperations!addField.action?componentLinkName=Parts&componentType=5&displayName=Qty&labelName=Qty&sequenceNumber=2").statusCode());
	}

	/** The live import with the CSRF cookie and token a request with a body carries. */
	private static String importStep(String contentType, String body) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + APP + "Parts/ImportOperation!importFormData.action"))
				.header("Content-Type", contentType).header("Cookie", "zccpn_cookie=t1").POST(HttpRequest.BodyPublishers.ofString(body))).body();
	}

	/** The file uploaded (ANALYZE, kept by the file client under the form's id), then imported by its file id (IMPORT). */
	private static String importFile(String csv) throws Exception
	{
		String boundary = "ExportImportBoundary", part = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"";
		String analyzed = importStep("multipart/form-data; boundary=" + boundary, part + "zccpn\"\r\n\r\nt1\r\n" + part + "ZCACTION\"\r\n\r\nANALYZE\r\n"
				+ part + "DATA_LOCATION\"\r\n\r\nLOCAL_DRIVE\r\n" + part + "uploadFile\"; filename=\"parts.csv\"\r\nContent-Type: text/csv\r\n\r\n" + csv + "\r\n--" + boundary + "--\r\n");
		assertTrue(analyzed.contains("<th>ZCSTATUS</th><td>SUCCESS</td>"), analyzed);
		Object file = TestServer.sql("SELECT MAX(z.FILE_ID) FROM ZFile_Path_Details z JOIN Page_Component pc ON z.FILE_NAME = pc.PAGE_COMPONENT_ID || '.csv'"
				+ " JOIN WebApplication wa ON wa.APPLICATION_ID = pc.APPLICATION_ID WHERE wa.LINK_NAME = 'stockroom' AND pc.COMPONENT_NAME = 'Parts'").get(0);
		return importStep("application/x-www-form-urlencoded", "zccpn=t1&ZCACTION=IMPORT&FILENAME=" + file + ".csv&DATA_FORMAT=CSV_FORMAT&HASFIELDNAMES=true&ONIMPORTERROR=SKIP_ROWS&IMPORTCOLUMNS="
				+ java.net.URLEncoder.encode("<COLUMNS><COLUMN INDEX=\"1\" DELUGENAME=\"Name\" IMPORT=\"true\" /><COLUMN INDEX=\"2\" DELUGENAME=\"Qty\" IMPORT=\"true\" /></COLUMNS>", "UTF-8"));
	}

	/** The records in the form's table: name and quantity. */
	private static List<Object> parts() throws Exception
	{
		return rows("stockroom", "Parts");
	}

	/** The records in the table of the application's form: its fields' values, in the order the records were added. */
	private static List<Object> rows(String app, String form) throws Exception
	{
		List<Object> meta = TestServer.sql("SELECT f.TABLE_NAME || ' ' || string_agg(fc.COLUMN_NAME, ' || '' '' || ' ORDER BY fc.SEQUENCE_NUMBER) FROM Form f"
				+ " JOIN Form_Component fc ON fc.FORM_ID = f.FORM_ID JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = f.FORM_ID JOIN WebApplication wa ON wa.APPLICATION_ID = pc.APPLICATION_ID"
				+ " WHERE wa.LINK_NAME = ? AND pc.COMPONENT_NAME = ? AND fc.SEQUENCE_NUMBER > 0 GROUP BY f.TABLE_NAME", app, form);
		String[] table = meta.get(0).toString().split(" ", 2);
		return TestServer.sql("SELECT " + table[1] + " FROM " + table[0] + " ORDER BY RECORD_LINK_ID");
	}

	/** An application the home page makes with its form Bins (a line and a number) and the report Bins_View, its records added by the live submit. */
	private static void yard(String name, String link, String... records) throws Exception
	{
		assertEquals("<result><appname>" + link + "</appname><formname>Bins</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=" + name + "&createType=addForm&appAccess=private&formOption=scratch&formName=Bins").body());
		for(String field : new String[] {"componentType=1&displayName=Label&labelName=Label&sequenceNumber=1", "componentType=5&displayName=Pieces&labelName=Pieces&sequenceNumber=2&maxLength=10"})
		{
			assertEquals(200, TestServer.get("/admin_localhost/" + link + "/FieldOperations!addField.action?componentLinkName=Bins&" + field).statusCode());
		}
		for(String record : records)
		{
			String added = post("/admin_localhost/" + link + "/Bins/RecordOperation!add.action", "formLinkName=Bins&" + record).body();
			assertTrue(added.contains("Data added successfully."), added);
		}
	}

	@BeforeAll
	static void yards() throws Exception
	{
		yard("Export+Yard", "export-yard", "Label=Bolts&Pieces=12", "Label=Nuts&Pieces=7");
		yard("Import+Yard", "import-yard", "Label=Bolts&Pieces=12");
	}

	/** A form's post with the CSRF cookie and token. */
	private static HttpResponse<String> post(String path, String form) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(form)));
	}

	private static String encoded(String text) throws Exception
	{
		return java.net.URLEncoder.encode(text, "UTF-8");
	}

	private static final String EXPORT_YARD = "sharedBy=admin_localhost&appLinkName=export-yard&viewLinkName=Bins_View";

	@Test
	void aCsvFileIsImportedIntoTheFormAndExportedFromItsReport() throws Exception
	{
		String imported = importFile("Name,Qty\r\nBolt,12\r\nNut,30\r\n");
		assertTrue(imported.contains("ZCERROR_DETAILS=, FAILURECOUNT=0, ZCACTION_STATUS=SUCCESS, SUCCESSCOUNT=2, RECORDCOUNT=2"), imported);
		assertEquals(List.of("Bolt 12", "Nut 30"), parts());

		// Letters in the number column: the answer names the row, the column and the field; nothing is stored.
		String refused = importFile("Name,Qty\r\nWasher,ten\r\n");
		assertTrue(refused.contains("ZCERROR_DETAILS=Row 2 Column 2 - Qty: ten is not a Number value.&lt;br /&gt;, FAILURECOUNT=1"), refused);
		assertEquals(List.of("Bolt 12", "Nut 30"), parts());

		// The form's report exported as a CSV file (the export audited) and as JSON: the imported records.
		HttpResponse<String> csv = TestServer.get(APP + "Report!accessExport.action?reportLinkName=Parts_Report&exportType=csv");
		assertEquals("attachment;filename=\"Parts Report.csv\"", csv.headers().firstValue("Content-disposition").orElse(null));
		assertTrue(csv.body().lines().anyMatch(line -> line.equals("Bolt,12")) && csv.body().lines().anyMatch(line -> line.equals("Nut,30")), csv.body());
		JSONArray records = new JSONObject(TestServer.get(APP + "Report!accessExport.action?reportLinkName=Parts_Report&exportType=json").body()).getJSONArray("Parts_Report");
		assertEquals(List.of("Nut 30", "Bolt 12"), records.toList().stream().map(r -> ((java.util.Map<?, ?>) r).get("Name") + " " + ((java.util.Map<?, ?>) r).get("Qty")).toList());
		// The export is audited after its file is sent (LiveExportData): the audit is waited for.
		String audits = "SELECT (ACCESSED_INFO::json)->>'format' || ' ' || ((ACCESSED_INFO::json)->>'recordCount') FROM Export_Audit_Logs l"
				+ " JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = l.VIEW_ID JOIN WebApplication wa ON wa.APPLICATION_ID = pc.APPLICATION_ID"
				+ " WHERE wa.LINK_NAME = 'stockroom' AND pc.COMPONENT_NAME = 'Parts_Report'";
		for(int wait = 0; wait < 50 && !TestServer.sql(audits).contains("csv 2"); wait++)
		{
			Thread.sleep(100);
		}
		assertTrue(TestServer.sql(audits).contains("csv 2"));
	}

	@Test
	void theReportsJsonFeedListsItsRecords() throws Exception
	{
		String feed = "/showJson.do?" + EXPORT_YARD;
		String records = "{\"Bins\":[{\"Label\":\"Nuts\",\"Pieces\":7},{\"Label\":\"Bolts\",\"Pieces\":12}]}";
		HttpResponse<String> json = TestServer.get(feed);
		assertEquals("attachment;filename=\"Bins_View.json\"", json.headers().firstValue("Content-disposition").orElse(null));
		assertEquals(records, json.body());
		// As a script's variable or a callback's argument; a name that is no script identifier is left out.
		assertEquals("var yard = " + records + ";", TestServer.get(feed + "&variable=yard").body());
		assertEquals("(" + records + ");", TestServer.get(feed + "&callback=show").body());
		assertEquals(records, TestServer.get(feed + "&variable=my-yard").body());
	}

	@Test
	void theReportsJsonApiListsItsRecordsWithTheirIds() throws Exception
	{
		// The public JSON API (raw=true: plain JSON): the records newest first, each with its id; a criteria lists those that match.
		String api = "/showJsonApi.do?" + EXPORT_YARD + "&raw=true";
		Object table = TestServer.sql("SELECT f.TABLE_NAME FROM Form f JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = f.FORM_ID JOIN WebApplication wa"
				+ " ON wa.APPLICATION_ID = pc.APPLICATION_ID WHERE wa.LINK_NAME = 'export-yard' AND pc.COMPONENT_NAME = 'Bins'").get(0);
		List<Object> ids = TestServer.sql("SELECT " + table + "_PK::text FROM " + table + " ORDER BY RECORD_LINK_ID DESC");
		assertEquals("{\"Bins\":[{\"Label\":\"Nuts\",\"ID\":\"" + ids.get(0) + "\",\"Pieces\":7},{\"Label\":\"Bolts\",\"ID\":\"" + ids.get(1) + "\",\"Pieces\":12}]}",
				TestServer.get(api).body());
		assertEquals("{\"Bins\":[{\"Label\":\"Bolts\",\"ID\":\"" + ids.get(1) + "\",\"Pieces\":12}]}", TestServer.get(api + "&criteria=" + encoded("Pieces=12")).body());
	}

	@Test
	void theReportIsExportedAsAFile() throws Exception
	{
		HttpResponse<String> csv = TestServer.get("/exportData.do?" + EXPORT_YARD + "&fileType=csv");
		assertTrue(csv.headers().firstValue("Content-Disposition").orElse("").endsWith(".csv\""), csv.headers().toString());
		assertEquals("Label,Pieces\nNuts,7\nBolts,12\n", csv.body().replace("\r", ""));
		assertEquals("Label\tPieces\nNuts\t7\nBolts\t12\n", TestServer.get("/downloadExportData.do?" + EXPORT_YARD + "&fileType=tsv").body().replace("\r", ""));
	}

	@Test
	void theFormsRootImportStoresThePastedRows() throws Exception
	{
		// The pasted rows kept by the file client under the form's id (ANALYZE), then imported by the file's id (IMPORT); the
		// answers are the import's pages, which no mapping names (empty).
		String form = "zccpn=t1&sharedBy=admin_localhost&appLinkName=import-yard&formLinkName=Bins&DATA_FORMAT=CSV_FORMAT";
		assertEquals(200, post("/importFormData.do", form + "&ZCACTION=ANALYZE&DATA_LOCATION=PASTED_DATA&PASTED_DATA=" + encoded("Label,Pieces\nWasher,3\nScrew,40\n")).statusCode());
		Object file = TestServer.sql("SELECT MAX(z.FILE_ID) FROM ZFile_Path_Details z JOIN Page_Component pc ON z.FILE_NAME = pc.PAGE_COMPONENT_ID || '.csv'"
				+ " JOIN WebApplication wa ON wa.APPLICATION_ID = pc.APPLICATION_ID WHERE wa.LINK_NAME = 'import-yard' AND pc.COMPONENT_NAME = 'Bins'").get(0);
		assertEquals(200, post("/importFormData.do", form + "&ZCACTION=IMPORT&FILENAME=" + file + ".csv&HASFIELDNAMES=true&ONIMPORTERROR=SKIP_ROWS&IMPORTCOLUMNS="
				+ encoded("<COLUMNS><COLUMN INDEX=\"1\" DELUGENAME=\"Label\" IMPORT=\"true\" /><COLUMN INDEX=\"2\" DELUGENAME=\"Pieces\" IMPORT=\"true\" /></COLUMNS>")).statusCode());
		assertTrue(rows("import-yard", "Bins").containsAll(List.of("Washer 3", "Screw 40")), rows("import-yard", "Bins").toString());
	}

	/** The import API's post of a CSV file (importfile) into the form. */
	private static HttpResponse<String> importApi(String form, String csv) throws Exception
	{
		String boundary = "ImportApiBoundary";
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"importfile\"; filename=\"bins.csv\"\r\nContent-Type: text/csv\r\n\r\n" + csv + "\r\n--" + boundary + "--\r\n";
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/ImportDataApi.do?sharedBy=admin_localhost&applinkname=import-yard&formname=" + form))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary).header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")
				.POST(HttpRequest.BodyPublishers.ofString(body)));
	}

	@Test
	void theImportApiStoresTheFilesRows() throws Exception
	{
		HttpResponse<String> imported = importApi("Bins", "Label,Pieces\r\nHinge,5\r\nLatch,9\r\n");
		assertEquals(201, imported.statusCode(), imported.body());
		assertEquals("{\"status\":\"Success\"}", imported.body().trim());
		assertTrue(rows("import-yard", "Bins").containsAll(List.of("Hinge 5", "Latch 9")), rows("import-yard", "Bins").toString());
		// A form the application lacks.
		assertEquals("{\"code\":2893,\"message\":\"Specified form name is not valid. Provide a correct one.\"}", importApi("Nope", "Label\r\nCog\r\n").body().trim());
	}

	@Test
	void theImportIntoANewApplicationMakesItsFormWithThePastedRows() throws Exception
	{
		// The pasted rows make the application and are kept by the file client (its preview page no mapping names), then the
		// form named after them is made with the columns' types (1 a line, 5 a number) and holds the rows.
		String loft = "zccpn=t1&sharedBy=admin_localhost&APPLICATION_NAME=Import+Loft";
		assertEquals(200, post("/ImportData.do", loft + "&impMode=init&pastedData=" + encoded("Label,Pieces\nWasher,3\nScrew,40\n")).statusCode());
		Object app = TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE APPLICATION_NAME = 'Import Loft'").get(0);
		Object file = TestServer.sql("SELECT MAX(FILE_ID) FROM ZFile_Path_Details WHERE FILE_NAME = ?", app + ".csv").get(0);
		HttpResponse<String> made = post("/ImportData.do", loft + "&impMode=createapp&appId=" + app + "&frmNames=" + file + "&dataFormat=CSV_FORMAT&" + file + "_type_1=1&"
				+ file + "_name_1=Label&" + file + "_type_2=5&" + file + "_name_2=Pieces&frmName_" + file + "=Stock&isHeader=true");
		Object link = TestServer.sql("SELECT LINK_NAME FROM WebApplication WHERE APPLICATION_ID = ?", app).get(0);
		assertEquals(302, made.statusCode(), made.body());
		assertEquals("http://app.localhost/admin_localhost/" + link + "/", made.headers().firstValue("Location").orElse(null));
		assertEquals(List.of("Washer 3", "Screw 40"), rows(link.toString(), "Stock"));
	}

	@Test
	void theApplicationsBackupIsScheduled() throws Exception
	{
		// A backup now (the admin may set the space up): a task of the scheduler for the application, logged as started.
		assertEquals(200, TestServer.get("/BackupData.do?sharedBy=admin_localhost&appname=export-yard&optype=Backup&bktype=OneTimeJob").statusCode());
		assertTrue(TestServer.sql("SELECT l.STATUS FROM Backup_Restore_Log l JOIN Backup_Task_Input t ON t.INSTANCE_ID = l.INSTANCE_ID JOIN WebApplication wa"
				+ " ON wa.APPLICATION_ID = t.APPLICATION_ID WHERE wa.LINK_NAME = 'export-yard'").contains("zc.backup.onetimestarted"));
	}

	@Test
	void theApplicationsLogsAreRead() throws Exception
	{
		// The signed-in admin (ZuidFilter's loginUserEmail) may set the space up: the application's logs of the last week are
		// read (none yet) for its dashboard page, which no mapping names.
		Object app = TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = 'export-yard'").get(0);
		List<LogRecord> logged = new ArrayList<>();
		TestServer.logged("com.adventnet.appcreator.action.AppLogsAction", logged::add,
				() -> TestServer.get("/AppLogsAction.do?sharedBy=admin_localhost&appID=" + app + "&appName=export-yard&isAppDash=true"));
		assertTrue(logged.stream().anyMatch(r -> "C4 ##UsageLog:: AppLogList(size) : 0".equals(r.getMessage())), logged.toString());
		assertTrue(logged.stream().noneMatch(r -> r.getThrown() != null), logged.toString());
	}
}
