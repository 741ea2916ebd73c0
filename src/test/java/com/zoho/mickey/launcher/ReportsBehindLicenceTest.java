package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): a form's report, the one the builder makes with the form
 * (FormEdit!addForm), on records the form's live submit adds: read live (Report!getRecords), with a criteria and a filter,
 * counted (GetTableRecordCount) and given its filters (SetFilters); a custom filter and a base criteria the builder sets
 * (PopulateCriteria).
 */
@Tag("behind-licence")
class ReportsBehindLicenceTest
{
	private static final String APP = "/admin_localhost/tallybook/";

	@BeforeAll
	static void formWithFields() throws Exception
	{
		assertEquals("<result><appname>tallybook</appname><formname>Parts</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=Tallybook&createType=addForm&appAccess=private&formOption=scratch&formName=Parts").body());
		assertEquals("/appbuilder/admin_localhost/tallybook/form/Items/edit",
				TestServer.get(APP + "FormEdit!addForm.action?formDisplayName=Items&formLinkName=Items&pageLinkName=parts").body().trim());
		for(String field : List.of("componentType=1&displayName=Name&labelName=Name&sequenceNumber=1", "componentType=5&displayName=Qty&labelName=Qty&sequenceNumber=2&maxLength=10"))
		{
			assertEquals(200, TestServer.get(APP + "FieldOperations!addField.action?componentLinkName=Items&" + field).statusCode());
		}
	}

	private static JSONObject model(String query) throws Exception
	{
		return new JSONObject(TestServer.get(APP + "Report!getRecords.action?componentType=View&reportLinkName=Items_Report" + query).body()).getJSONObject("MODEL");
	}

	/** The names of the records the report lists, with the query's criteria. */
	private static List<Object> names(String query) throws Exception
	{
		return model(query).getJSONArray("DATAJSONARRAY").toList().stream().<Object>map(r -> ((java.util.Map<?, ?>) r).get("Name")).toList();
	}

	@Test
	void theFormsReportListsItsRecordsWithCriteriaCountsThemAndTakesItsFilters() throws Exception
	{
		assertEquals(0, model("").getJSONArray("DATAJSONARRAY").length());
		for(String record : List.of("Name=Bolt&Qty=3", "Name=Nut&Qty=12", "Name=Washer&Qty=40"))
		{
			String added = TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + APP + "Items/RecordOperation!add.action")).header("Content-Type", "application/x-www-form-urlencoded")
					.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString("formLinkName=Items&" + record))).body();
			assertTrue(added.contains("Data added successfully!"), added);
		}
		JSONObject model = model("");
		assertEquals("Items_Report", model.getJSONObject("VIEWPROPMAP").getString("viewLinkName"));
		assertEquals(List.of("Name", "Qty"), model.getJSONObject("COLDETAILSMAP").keySet().stream().sorted().toList());
		assertEquals(List.of("Washer", "Nut", "Bolt"), names(""));
		assertEquals(3, model.getInt("DATALENGTH"));
		// a criteria in the report's operator codes (18: is, 26: contains, 21: greater than) and a filter on a field
		assertEquals(List.of("Nut"), names("&Qty=12&Qty_op=18"));
		assertEquals(List.of("Nut"), names("&Name=ut&Name_op=26"));
		assertEquals(List.of("Washer", "Nut"), names("&Qty=10&Qty_op=21"));
		assertEquals(List.of("Bolt"), names("&filterVal=Name:Bolt"));

		// the report's table count, and its search operators in those codes
		JSONObject count = new JSONObject(TestServer.get("/GetTableRecordCount.do?appLinkName=tallybook&viewLinkName=Items_Report").body());
		assertEquals(3, count.getInt("recordCount"));
		assertEquals("Is", count.getJSONObject("searchOptions").getString("18"));

		// the report's filters on both fields, in the order given; the live report reads them
		List<Object> ids = TestServer.sql("SELECT fc.FORM_COMPONENT_ID FROM Form_Component fc JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = fc.FORM_ID"
				+ " JOIN WebApplication wa ON wa.APPLICATION_ID = pc.APPLICATION_ID WHERE wa.LINK_NAME = 'tallybook' AND pc.COMPONENT_NAME = 'Items' AND fc.SEQUENCE_NUMBER > 0 ORDER BY fc.SEQUENCE_NUMBER");
		Object view = TestServer.sql("SELECT pc.PAGE_COMPONENT_ID FROM Page_Component pc JOIN WebApplication wa ON wa.APPLICATION_ID = pc.APPLICATION_ID"
				+ " WHERE wa.LINK_NAME = 'tallybook' AND pc.COMPONENT_NAME = 'Items_Report'").get(0);
		Object form = TestServer.sql("SELECT FORM_ID FROM Form_Component WHERE FORM_COMPONENT_ID = ?", ids.get(0)).get(0);
		assertEquals("", TestServer.get("/SetFilters.do?viewid=" + view + "&formid=" + form + "&auto=" + ids.get(1) + ":" + ids.get(0)).body());
		assertEquals(List.of(ids.get(1) + " 1", ids.get(0) + " 2"),
				TestServer.sql("SELECT FORM_COMPONENT_ID || ' ' || SEQUENCE_NUMBER FROM View_To_AutoCriteria WHERE VIEW_ID = ? ORDER BY SEQUENCE_NUMBER", view));
		assertEquals(3, model("").getInt("DATALENGTH"));

		// a report the application lacks is refused
		String failure = TestServer.failure(TestServer.get(APP + "Report!getRecords.action?componentType=View&reportLinkName=Nope"));
		assertTrue(failure.contains("ReportNotFoundException: {\"Report Linkname\":\"Nope\""), failure);
	}

	/** The blends the Teas report lists, with the query's criteria. */
	private static List<Object> blends(String query) throws Exception
	{
		return new JSONObject(TestServer.get(APP + "Report!getRecords.action?componentType=View&reportLinkName=Teas_Report" + query).body()).getJSONObject("MODEL")
				.getJSONArray("DATAJSONARRAY").toList().stream().<Object>map(r -> ((java.util.Map<?, ?>) r).get("Blend")).toList();
	}

	/** The builder's answer to the form posted to it. */
	private static String builder(String path, String form) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/appbuilder" + APP + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(form))).body();
	}

	@Test
	void aReportsCustomFilterAndBaseCriteriaTheBuilderSetsAreStoredAndListTheRecordsThatMatch() throws Exception
	{
		for(String form : List.of("Growers", "Teas"))
		{
			assertEquals("/appbuilder/admin_localhost/tallybook/form/" + form + "/edit",
					TestServer.get(APP + "FormEdit!addForm.action?formDisplayName=" + form + "&formLinkName=" + form + "&pageLinkName=parts").body().trim());
		}
		// Teas holds a lookup on the growers' names
		for(String field : List.of("Growers&componentType=1&displayName=Name&labelName=Name&sequenceNumber=1", "Teas&componentType=1&displayName=Blend&labelName=Blend&sequenceNumber=1",
				"Teas&componentType=5&displayName=Cups&labelName=Cups&sequenceNumber=2&maxLength=10",
				"Teas&componentType=32&displayType=100&displayName=Growers&labelName=Growers&sequenceNumber=3&referenceForm=Growers&referenceField=Name"))
		{
			assertEquals(200, TestServer.get(APP + "FieldOperations!addField.action?componentLinkName=" + field).statusCode());
		}
		for(String record : List.of("Growers&Name=Ada", "Growers&Name=Ben", "Teas&Blend=Assam&Cups=3&Growers=Ben", "Teas&Blend=Sencha&Cups=2&Growers=Ada", "Teas&Blend=Earl%20Grey&Cups=6&Growers=Ada"))
		{
			String added = TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + APP + record.substring(0, record.indexOf('&')) + "/RecordOperation!add.action")).header("Content-Type", "application/x-www-form-urlencoded")
					.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString("formLinkName=" + record))).body();
			assertTrue(added.contains("Data added successfully"), added);
		}
		// the criteria builder's conditions: Blend is (15) "Sencha"; Cups greater than (12) 2
		String sencha = "conditionMap(c1).criteriaField=Blend&conditionMap(c1).relOperator=15&conditionMap(c1).inputValue=%22Sencha%22";
		String many = "conditionMap(c1).criteriaField=Cups&conditionMap(c1).relOperator=12&conditionMap(c1).inputValue=2";
		assertEquals("success", builder("PopulateCriteria!createCustomFilter.action", "viewLinkName=Teas_Report&filterName=Green&seqNo=1&" + sencha));
		Object filter = TestServer.sql("SELECT c.FILE_ID FROM View_To_Criteria_Workflow c JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = c.VIEW_ID WHERE pc.COMPONENT_NAME = 'Teas_Report' AND c.CRITERIA_NAME = 'Green'").get(0);
		assertEquals(List.of("Blend == \"Sencha\""), TestServer.sql("SELECT CONTENT FROM Workflow_Files WHERE WORKFLOW_ID = ?", filter));
		assertEquals(List.of("Sencha"), blends("&filterVal=CustomFilter:" + filter));

		assertEquals("[{\"STATUS\":\"success\"},{\"VALUE\":\"Cups > 2\"}]", builder("PopulateCriteria!setBaseCriteria.action", "viewLinkName=Teas_Report&criteriaOption=true&" + many));
		String base = "SELECT w.CONTENT FROM View_To_BaseCriteria_Workflow b JOIN Workflow_Files w ON w.WORKFLOW_ID = b.FILE_ID JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = b.VIEW_ID WHERE pc.COMPONENT_NAME = 'Teas_Report'";
		assertEquals(List.of("Cups > 2"), TestServer.sql(base));
		assertEquals(List.of("Earl Grey", "Assam"), blends(""));
		// a field the form lacks is refused, and the base criteria stays
		assertEquals("[{\"STATUS\":\"error\"},{\"VALUE\":\"Line 1: invalidCriteriaDet Pot\"}]", builder("PopulateCriteria!setBaseCriteria.action", "viewLinkName=Teas_Report&criteriaOption=true&" + many.replace("Cups", "Pot")));
		assertEquals(List.of("Cups > 2"), TestServer.sql(base));

		// on the lookup: the grower's name it points at; a name no record holds lists none; with a field of the form
		String ben = "conditionMap(c1).criteriaField=Growers&conditionMap(c1).relOperator=15&conditionMap(c1).inputValue=%22Ben%22";
		assertEquals("success", builder("PopulateCriteria!createCustomFilter.action", "viewLinkName=Teas_Report&filterName=Bens&seqNo=2&" + ben));
		assertEquals("success", builder("PopulateCriteria!createCustomFilter.action", "viewLinkName=Teas_Report&filterName=Zeds&seqNo=3&" + ben.replace("Ben", "Zed")));
		String named = "SELECT c.FILE_ID FROM View_To_Criteria_Workflow c WHERE c.CRITERIA_NAME = ?";
		assertEquals(List.of("Assam"), blends("&filterVal=CustomFilter:" + TestServer.sql(named, "Bens").get(0)));
		assertEquals(List.of(), blends("&filterVal=CustomFilter:" + TestServer.sql(named, "Zeds").get(0)));
		assertEquals("[{\"STATUS\":\"success\"},{\"VALUE\":\"Growers == \\\"Ada\\\" && Cups > 2\"}]", builder("PopulateCriteria!setBaseCriteria.action", "viewLinkName=Teas_Report&criteriaOption=true&"
				+ ben.replace("Ben", "Ada") + "&conditionMap(c2).conditionalOperator=%26%26&" + many.replace("c1", "c2")));
		assertEquals(List.of("Earl Grey"), blends(""));
	}

	@Test
	void eachFieldAddedStandsOnceInTheFormsReportAndItsExport() throws Exception
	{
		assertEquals("/appbuilder/admin_localhost/tallybook/form/Cones/edit",
				TestServer.get(APP + "FormEdit!addForm.action?formDisplayName=Cones&formLinkName=Cones&pageLinkName=parts").body().trim());
		for(String field : List.of("componentType=1&displayName=Flavour&labelName=Flavour&sequenceNumber=1", "componentType=5&displayName=Tiers&labelName=Tiers&sequenceNumber=2&maxLength=10",
				"componentType=1&displayName=Slices&labelName=Slices&sequenceNumber=3"))
		{
			assertEquals(200, TestServer.get(APP + "FieldOperations!addField.action?componentLinkName=Cones&" + field).statusCode());
		}
		for(String record : List.of("Flavour=Mint&Tiers=2&Slices=Four", "Flavour=Lemon&Tiers=3&Slices=Six"))
		{
			String added = TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + APP + "Cones/RecordOperation!add.action")).header("Content-Type", "application/x-www-form-urlencoded")
					.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString("formLinkName=Cones&" + record))).body();
			assertTrue(added.contains("Data added successfully!"), added);
		}
		assertEquals(List.of("Flavour", "Tiers", "Slices"), TestServer.sql("SELECT vc.DISPLAY_NAME FROM View_Component vc JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = vc.VIEW_ID"
				+ " JOIN WebApplication wa ON wa.APPLICATION_ID = pc.APPLICATION_ID WHERE wa.LINK_NAME = 'tallybook' AND pc.COMPONENT_NAME = 'Cones_Report' ORDER BY vc.SEQUENCE_NUMBER"));
		JSONObject report = new JSONObject(TestServer.get(APP + "Report!getRecords.action?componentType=View&reportLinkName=Cones_Report").body()).getJSONObject("MODEL");
		assertEquals(List.of("zc_EditRecord", "zc_CheckBox", "Flavour", "Tiers", "Slices"), report.getJSONArray("LABLENAMEJSON").toList());
		assertEquals(List.of("Flavour,Tiers,Slices", "Lemon,3,Six", "Mint,2,Four"),
				TestServer.get(APP + "Report!accessExport.action?reportLinkName=Cones_Report&exportType=csv").body().lines().toList());
	}

	@Test
	void theReportsPagesItsOtherTypesItsSavedChangesAndItsHtmlExportHoldTheRecords() throws Exception
	{
		assertEquals("/appbuilder/admin_localhost/tallybook/form/Mugs/edit",
				TestServer.get(APP + "FormEdit!addForm.action?formDisplayName=Mugs&formLinkName=Mugs&pageLinkName=parts").body().trim());
		for(String field : List.of("componentType=1&displayName=Glaze&labelName=Glaze&sequenceNumber=1", "componentType=5&displayName=Size&labelName=Size&sequenceNumber=2&maxLength=10"))
		{
			assertEquals(200, TestServer.get(APP + "FieldOperations!addField.action?componentLinkName=Mugs&" + field).statusCode());
		}
		for(String record : List.of("Glaze=Blue&Size=3", "Glaze=Red&Size=5"))
		{
			String added = TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + APP + "Mugs/RecordOperation!add.action")).header("Content-Type", "application/x-www-form-urlencoded")
					.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString("formLinkName=Mugs&" + record))).body();
			assertTrue(added.contains("Data added successfully!"), added);
		}
		// the list report's page: its columns, then its records newest first
		String list = new JSONObject(TestServer.get(APP + "Report!access.action?componentType=View&reportLinkName=Mugs_Report").body()).getString("HTML");
		assertTrue(list.contains("<h2>Mugs Report</h2>") && list.contains("<th><span>Glaze</span>"), list);
		assertTrue(list.indexOf("<td>Red</td><td>5</td></tr>") > 0 && list.indexOf("<td>Red</td><td>5</td></tr>") < list.indexOf("<td>Blue</td><td>3</td></tr>"), list);
		// its HTML export: a page of the same records
		String export = TestServer.get(APP + "Report!accessExport.action?reportLinkName=Mugs_Report&exportType=html").body();
		assertTrue(export.startsWith("<!DOCTYPE html>") && export.contains("<td>Blue</td><td>3</td></tr>"), export);
		// its saved changes
		String saved = TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + APP + "Report!saveReport.action?componentType=View&reportLinkName=Mugs_Report&isReportsSaveChanges=true&saveType=sameview&baseViewType=1&viewType=1"))
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")).body();
		assertTrue(new JSONObject(saved).getString("HTML").contains(">Mugs Report</div>"), saved);

		// the builder's summary and spreadsheet reports of the form open on the same records
		Object form = TestServer.sql("SELECT pc.PAGE_COMPONENT_ID FROM Page_Component pc JOIN WebApplication wa ON wa.APPLICATION_ID = pc.APPLICATION_ID WHERE wa.LINK_NAME = 'tallybook' AND pc.COMPONENT_NAME = 'Mugs'").get(0);
		String made = "/ShowNewView.do?sharedBy=admin_localhost&allowadd=true&allowedit=true&formId=" + form + "&appId=" + TestServer.sql("SELECT APPLICATION_ID FROM Page_Component WHERE PAGE_COMPONENT_ID = ?", form).get(0)
				+ "&selectedPageId=" + TestServer.sql("SELECT PAGE_ID FROM Page_Component WHERE PAGE_COMPONENT_ID = ?", form).get(0);
		assertEquals(302, TestServer.get(made + "&viewType=summary&viewName=Mugs%20Cards").statusCode());
		assertEquals(302, TestServer.get(made + "&viewType=spreadsheet&viewName=Mugs%20Sheet").statusCode());
		String summary = new JSONObject(TestServer.get(APP + "Report!access.action?componentType=View&reportLinkName=Mugs_Cards").body()).getString("HTML");
		assertTrue(summary.contains("<dt>Glaze</dt><dd>Red</dd><dt>Size</dt><dd>5</dd>"), summary);
		// one record's summary, with its blueprint strip and comments
		Object blue = TestServer.sql("SELECT RECORD_LINK_ID FROM " + TestServer.sql("SELECT TABLE_NAME FROM Form WHERE FORM_ID = ?", form).get(0) + " ORDER BY RECORD_LINK_ID").get(0);
		JSONObject record = new JSONObject(TestServer.get(APP + "Report!summary.action?componentType=View&reportLinkName=Mugs_Cards&zc_Summary=true&showHTMLOnly=true&recLinkID=" + blue).body());
		assertTrue(record.getString("HTML").contains("<dt>Glaze</dt><dd>Blue</dd><dt>Size</dt><dd>3</dd>") && !record.getString("HTML").contains("Red"), record.toString());
		assertEquals("<div class=\"zc-blueprint-strip\" data-view=\"Mugs_Cards\"></div>\n", record.getJSONObject("MODEL").getString("BLUEPRINT_HTML"));
		assertTrue(record.getJSONObject("MODEL").getString("COMMENT_HTML").startsWith("<div class=\"zc-record-comments\""), record.toString());
		// the same record's summary on the form's list report
		String listed = new JSONObject(TestServer.get(APP + "Report!summary.action?componentType=View&reportLinkName=Mugs_Report&zc_Summary=true&showHTMLOnly=true&recLinkID=" + blue).body()).getString("HTML");
		assertTrue(listed.contains("<dt>Glaze</dt><dd>Blue</dd><dt>Size</dt><dd>3</dd>") && !listed.contains("Red"), listed);
		String sheet = new JSONObject(TestServer.get(APP + "Report!access.action?componentType=View&reportLinkName=Mugs_Sheet").body()).getString("HTML");
		assertTrue(sheet.contains("<th>Glaze</th><th>Size</th></tr>") && sheet.contains("<td>Blue</td><td>3</td></tr>"), sheet);
	}

	@Test
	void aCalendarReportListsTheRecordsOnTheirDates() throws Exception
	{
		assertEquals("/appbuilder/admin_localhost/tallybook/form/Pots/edit",
				TestServer.get(APP + "FormEdit!addForm.action?formDisplayName=Pots&formLinkName=Pots&pageLinkName=parts").body().trim());
		for(String field : List.of("componentType=1&displayName=Name&labelName=Name&sequenceNumber=1", "componentType=10&displayName=Due&labelName=Due&sequenceNumber=2"))
		{
			assertEquals(200, TestServer.get(APP + "FieldOperations!addField.action?componentLinkName=Pots&" + field).statusCode());
		}
		for(String record : List.of("Name=Blue&Due=12-Dec-2026", "Name=Red&Due=19-Dec-2026"))
		{
			String added = TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + APP + "Pots/RecordOperation!add.action")).header("Content-Type", "application/x-www-form-urlencoded")
					.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString("formLinkName=Pots&" + record))).body();
			assertTrue(added.contains("Data added successfully"), added);
		}
		Object form = TestServer.sql("SELECT pc.PAGE_COMPONENT_ID FROM Page_Component pc JOIN WebApplication wa ON wa.APPLICATION_ID = pc.APPLICATION_ID WHERE wa.LINK_NAME = 'tallybook' AND pc.COMPONENT_NAME = 'Pots'").get(0);
		String field = "SELECT FORM_COMPONENT_ID FROM Form_Component WHERE FORM_ID = ? AND LABEL_NAME = ?";
		assertEquals(302, TestServer.get("/ShowNewView.do?sharedBy=admin_localhost&allowadd=true&allowedit=true&formId=" + form + "&appId=" + TestServer.sql("SELECT APPLICATION_ID FROM Page_Component WHERE PAGE_COMPONENT_ID = ?", form).get(0)
				+ "&selectedPageId=" + TestServer.sql("SELECT PAGE_ID FROM Page_Component WHERE PAGE_COMPONENT_ID = ?", form).get(0) + "&viewType=calendar&viewName=Pots%20Calendar&calFCID=" + TestServer.sql(field, form, "Due").get(0)
				+ "&calEndFCID=-1&calTitleCID=" + TestServer.sql(field, form, "Name").get(0) + "&calViewType=1&calWeekStartsOn=0").statusCode());
		// each record on its date, titled by its name (the calendar's month and day names from the application's messages)
		String calendar = new JSONObject(TestServer.get(APP + "Report!access.action?componentType=View&reportLinkName=Pots_Calendar").body()).getString("HTML");
		assertTrue(calendar.contains("<li data-start=\"12/19/2026\">Red</li>") && calendar.contains("<li data-start=\"12/12/2026\">Blue</li>"), calendar);
	}

	@Test
	void aComponentsPermalinkWithoutItsKeySaysWhetherItIsPublished() throws Exception
	{
		// the form and its report, not published: their status without a key
		String form = TestServer.get(APP + "form-perma/Items/").body();
		assertTrue(form.contains("data-published=&quot;false&quot;") && form.contains("<th>componentTypeName</th><td>form</td>"), form);
		JSONObject report = new JSONObject(TestServer.get(APP + "report-perma/Items_Report?isAjax=true").body());
		assertEquals("", report.getString("PUBLISH_KEY"));
		assertTrue(report.getString("HTML").startsWith("<div class=\"zc-component-publish\" data-published=\"false\">"), report.toString());
		// a report the builder publishes (of a form without fields: a field's name is checked at the antispam service) gives its key
		assertEquals("/appbuilder/admin_localhost/tallybook/form/Jugs/edit",
				TestServer.get(APP + "FormEdit!addForm.action?formDisplayName=Jugs&formLinkName=Jugs&pageLinkName=parts").body().trim());
		Object jugs = TestServer.sql("SELECT pc.PAGE_COMPONENT_ID FROM Page_Component pc JOIN WebApplication wa ON wa.APPLICATION_ID = pc.APPLICATION_ID WHERE wa.LINK_NAME = 'tallybook' AND pc.COMPONENT_NAME = 'Jugs_Report'").get(0);
		String key = new JSONObject(TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/appbuilder" + APP + "Publish!publishComponent.action")).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString("pageCompId=" + jugs + "&compType=report&reportConfig={}"))).body())
				.getJSONObject("PUBLISH_KEY").getString("privateKey");
		JSONObject published = new JSONObject(TestServer.get(APP + "report-perma/Jugs_Report?isAjax=true").body());
		assertEquals(key, published.getString("PUBLISH_KEY"));
		assertTrue(published.getString("HTML").contains("data-published=\"true\"") && published.getString("HTML").contains("value=\"" + key + "\""), published.toString());
		// a form the application lacks is refused
		String failure = TestServer.failure(TestServer.get(APP + "form-perma/Nope"));
		assertTrue(failure.contains("FormNotFoundException"), failure);
	}

	@Test
	void aRecordsRelatedBlockTheBuildersLayoutMakesOnALookupHoldsTheRecordItPointsAt() throws Exception
	{
		for(String form : List.of("Customers", "Orders"))
		{
			assertEquals("/appbuilder/admin_localhost/tallybook/form/" + form + "/edit",
					TestServer.get(APP + "FormEdit!addForm.action?formDisplayName=" + form + "&formLinkName=" + form + "&pageLinkName=parts").body().trim());
		}
		for(String field : List.of("Customers&componentType=1&displayName=Name&labelName=Name&sequenceNumber=1", "Orders&componentType=1&displayName=Item&labelName=Item&sequenceNumber=1",
				"Orders&componentType=32&displayType=100&displayName=Customers&labelName=Customers&sequenceNumber=2&referenceForm=Customers&referenceField=Name"))
		{
			assertEquals(200, TestServer.get(APP + "FieldOperations!addField.action?componentLinkName=" + field).statusCode());
		}
		for(String record : List.of("Customers&Name=Ana", "Customers&Name=Ben", "Orders&Item=Tea&Customers=Ana"))
		{
			String form = record.substring(0, record.indexOf('&'));
			String added = TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + APP + form + "/RecordOperation!add.action")).header("Content-Type", "application/x-www-form-urlencoded")
					.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString("formLinkName=" + record))).body();
			assertTrue(added.contains("Data added successfully"), added);
		}
		// the builder's record layout of the Orders' report: a related block on its lookup (datablock2)
		Object report = TestServer.sql("SELECT pc.PAGE_COMPONENT_ID FROM Page_Component pc JOIN WebApplication wa ON wa.APPLICATION_ID = pc.APPLICATION_ID WHERE wa.LINK_NAME = 'tallybook' AND pc.COMPONENT_NAME = 'Orders_Report'").get(0);
		// (its answer, the builder's page of the record layout, shows its model)
		assertEquals(200, TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/appbuilder" + APP + "ReportEdit!changeLayout.action")).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString("viewID=" + report + "&viewLinkName=Orders_Report&isViewBlockChange=true&templateType=2&layoutType=2&deviceType=1"))).statusCode());
		Object related = TestServer.sql("SELECT i.AUTO_VIEW_ID FROM Internal_Related_List i JOIN Form_Component fc ON fc.FORM_COMPONENT_ID = i.FORM_COMPONENT_ID WHERE fc.LABEL_NAME = 'Customers'").get(0);
		Object orders = TestServer.sql("SELECT f.TABLE_NAME FROM Form f JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = f.FORM_ID JOIN WebApplication wa ON wa.APPLICATION_ID = pc.APPLICATION_ID"
				+ " WHERE wa.LINK_NAME = 'tallybook' AND pc.COMPONENT_NAME = 'Orders'").get(0);
		// the order's related block, as the live report asks for it (by the block's identifier in its related view): the customer it points at
		JSONObject answer = new JSONObject(TestServer.get(APP + "Report!getRelatedListData.action?reportLinkName=Orders_Report&relatedViewId=" + related + "&blockIdentifier=datablock1&recLinkID="
				+ TestServer.sql("SELECT RECORD_LINK_ID FROM " + orders).get(0)).body());
		// one record of the two customers (the next to ask for is the second), under the block's title and the related view's column
		assertEquals(2, answer.getInt("FROMINDEX"));
		assertTrue(answer.getString("HTML").contains("<h3>Customers</h3>") && answer.getString("HTML").contains("<tr><th>Name</th></tr>\n<tr><td>Ana</td></tr>"), answer.toString());
	}
}
