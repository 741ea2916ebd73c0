package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): a CSV file imported into a form of an application the home page
 * makes, through the live import (ImportOperation!importFormData: the file uploaded and kept by the file client, then
 * imported), its rows stored in the form's table; the form's report exported (Report!accessExport) with those records.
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
		List<Object> meta = TestServer.sql("SELECT f.TABLE_NAME || ' ' || string_agg(fc.COLUMN_NAME, ' || '' '' || ' ORDER BY fc.SEQUENCE_NUMBER) FROM Form f"
				+ " JOIN Form_Component fc ON fc.FORM_ID = f.FORM_ID JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = f.FORM_ID JOIN WebApplication wa ON wa.APPLICATION_ID = pc.APPLICATION_ID"
				+ " WHERE wa.LINK_NAME = 'stockroom' AND pc.COMPONENT_NAME = 'Parts' AND fc.SEQUENCE_NUMBER > 0 GROUP BY f.TABLE_NAME");
		String[] table = meta.get(0).toString().split(" ", 2);
		return TestServer.sql("SELECT " + table[1] + " FROM " + table[0] + " ORDER BY RECORD_LINK_ID");
	}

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
}
