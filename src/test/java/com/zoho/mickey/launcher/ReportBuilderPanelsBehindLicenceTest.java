package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.text.StringEscapeUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence: the report builder's panels (ReportEdit, CustomSorting) of the report the form is made with, of a
 * calendar report the builder makes and of a kanban report the live report saves, each showing its model on the plainest
 * page, and what the panels that change a report store.
 */
@Tag("behind-licence")
class ReportBuilderPanelsBehindLicenceTest
{
	private static final String APP = "/appbuilder/admin_localhost/panel-house/";

	private static final String ROW = "SELECT %s FROM %s t JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = t.VIEW_ID JOIN WebApplication wa ON wa.APPLICATION_ID = pc.APPLICATION_ID"
			+ " WHERE wa.LINK_NAME = 'panel-house' AND pc.COMPONENT_NAME = ?";

	private static Object form;

	@BeforeAll
	static void formWithRecords() throws Exception
	{
		assertEquals("<result><appname>panel-house</appname><formname>Guests</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=Panel+House&createType=addForm&appAccess=private&formOption=scratch&formName=Guests").body());
		for(String field : List.of("componentType=1&displayName=Name&labelName=Name&sequenceNumber=1", "componentType=5&displayName=Cups&labelName=Cups&sequenceNumber=2&maxLength=10",
				"componentType=10&displayName=Visit&labelName=Visit&sequenceNumber=3"))
		{
			assertEquals(200, TestServer.get("/admin_localhost/panel-house/FieldOperations!addField.action?componentLinkName=Guests&" + field).statusCode());
		}
		for(String record : List.of("Name=Ada&Cups=3&Visit=01-Dec-2026", "Name=Ben&Cups=5&Visit=02-Dec-2026"))
		{
			assertTrue(post("/admin_localhost/panel-house/Guests/RecordOperation!add.action", "formLinkName=Guests&" + record).contains("Data added successfully"));
		}
		form = TestServer.sql("SELECT pc.PAGE_COMPONENT_ID FROM Page_Component pc JOIN WebApplication wa ON wa.APPLICATION_ID = pc.APPLICATION_ID WHERE wa.LINK_NAME = 'panel-house' AND pc.COMPONENT_NAME = 'Guests'").get(0);
	}

	private static String post(String path, String body) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(body))).body();
	}

	/** The model the panel shows on the plainest page: each name with its value. */
	private static Map<String, String> panel(String query) throws Exception
	{
		Map<String, String> model = new HashMap<>();
		Matcher row = Pattern.compile("<tr><th>(.*?)</th><td>(.*?)</td></tr>", Pattern.DOTALL).matcher(TestServer.get(APP + query).body());
		while(row.find())
		{
			model.put(StringEscapeUtils.unescapeHtml4(row.group(1)), StringEscapeUtils.unescapeHtml4(row.group(2)));
		}
		return model;
	}

	private static Object field(String label) throws Exception
	{
		return TestServer.sql("SELECT FORM_COMPONENT_ID FROM Form_Component WHERE FORM_ID = ? AND LABEL_NAME = ?", form, label).get(0);
	}

	private static Object column(String report, String label) throws Exception
	{
		return TestServer.sql(String.format(ROW, "t.VIEW_COMPONENT_ID", "View_Component") + " AND t.DISPLAY_NAME = ?", report, label).get(0);
	}

	@Test
	void theFormsReportOpensItsSummaryFiltersFormattingAndActions() throws Exception
	{
		// the builder's summary of the report (no canvas layout is kept for it)
		Map<String, String> summary = panel("ReportEdit!showSummary.action?viewLinkName=Guests_View");
		assertEquals(List.of("Guests_View", "Guests View", "1", "reportbuilder", "false"),
				List.of(summary.get("compLinkName"), summary.get("compDispName"), summary.get("REPORTTYPE"), summary.get("modulename"), summary.get("CRITERIAEXIST")));
		assertTrue(summary.containsKey("QUICKVIEWBLOCK") && summary.containsKey("DETAILVIEWBLOCK") && !summary.containsKey("CANVASLAYOUTS"), summary.toString());
		for(String shown : List.of("showCriteriaBuilder", "showFilter", "showUserFilter", "showCreateCustomFilter", "showConditionalFormatting", "showCustomActions", "showMapMarkerFormatting"))
		{
			assertTrue(panel("ReportEdit!" + shown + ".action?viewLinkName=Guests_View").keySet().containsAll(List.of("ZCVIEW", "ZCFORM")), shown);
		}

		// a custom filter the builder makes, opened to show and to edit
		assertEquals("success", post(APP + "PopulateCriteria!createCustomFilter.action",
				"viewLinkName=Guests_View&filterName=Many&seqNo=1&conditionMap(c1).criteriaField=Cups&conditionMap(c1).relOperator=12&conditionMap(c1).inputValue=4"));
		Object filter = TestServer.sql(String.format(ROW, "t.FILE_ID", "View_To_Criteria_Workflow") + " AND t.CRITERIA_NAME = 'Many'", "Guests_View").get(0);
		for(String opened : List.of("showCustomFilter", "editCustomFilter"))
		{
			Map<String, String> custom = panel("ReportEdit!" + opened + ".action?viewLinkName=Guests_View&filterName=Many&criteriaId=" + filter);
			assertEquals(List.of("Cups > 4", "Many", String.valueOf(filter)), List.of(custom.get("criteria"), custom.get("filterName"), custom.get("criteriaId")));
		}
		// a filter without its id is the panel's own check: no model
		assertFalse(panel("ReportEdit!showCustomFilter.action?viewLinkName=Guests_View&filterName=Many").containsKey("ZCVIEW"));

		// a formatting rule on the Cups column, stored, then opened
		Object cups = column("Guests_View", "Cups");
		assertEquals("success", post(APP + "ReportEdit!createConditionalFormatting.action",
				"viewLinkName=Guests_View&formLinkName=Guests&ruleName=Big&zc_Bold=true&zc_Fcolor=ff0000&formatType=1&criteriaOption=all&actionFields=" + cups));
		Object rule = TestServer.sql(String.format(ROW, "t.RULE_ID", "Conditional_Formatting_Rule") + " AND t.RULE_NAME = 'Big'", "Guests_View").get(0);
		Map<String, String> formatting = panel("ReportEdit!editConditionalFormattingForField.action?viewLinkName=Guests_View&ruleId=" + rule);
		assertEquals(List.of("[Cups]", cups + ","), List.of(formatting.get("vcNameList"), formatting.get("vcIdsList")));
		assertTrue(formatting.get("conditionalFormattingVal").contains("\"formattingOptions\":\"font-weight:bold;color:#ff0000;\""), formatting.toString());
		assertTrue(panel("ReportEdit!showNewConditionalFormatting.action?viewLinkName=Guests_View&vcId=" + cups).containsKey("confrmtJson"));
		assertTrue(panel("ReportEdit!showColumnPropertiesForField.action?viewLinkName=Guests_View&viewCompId=" + cups).containsKey("viewCompField"));

		// the custom action's new page lists the form's fields with their types
		Map<String, String> action = panel("ReportEdit!newCustomAction.action?viewLinkName=Guests_View");
		assertTrue(action.get("FCLabelNameList").contains("Cups") && action.get("FCLabelNameList").contains("Visit"), action.toString());
	}

	@Test
	void aCalendarReportsPanelsShowAndStoreItsDefaultDateAndWeek() throws Exception
	{
		assertEquals(302, TestServer.get("/ShowNewView.do?sharedBy=admin_localhost&allowadd=true&allowedit=true&formId=" + form + "&appId=" + TestServer.sql("SELECT APPLICATION_ID FROM Page_Component WHERE PAGE_COMPONENT_ID = ?", form).get(0)
				+ "&selectedPageId=" + TestServer.sql("SELECT PAGE_ID FROM Page_Component WHERE PAGE_COMPONENT_ID = ?", form).get(0) + "&viewType=calendar&viewName=Visits&calFCID=" + field("Visit")
				+ "&calEndFCID=-1&calTitleCID=" + field("Name") + "&calViewType=1&calWeekStartsOn=0").statusCode());
		Map<String, String> summary = panel("ReportEdit!showSummary.action?viewLinkName=Visits");
		assertEquals(List.of("2", "true"), List.of(summary.get("REPORTTYPE"), summary.get("isCalendar")));

		TestServer.get(APP + "ReportEdit!changeAbsoluteDefaultDate.action?viewLinkName=Visits&date=15-Dec-2026");
		TestServer.get(APP + "ReportEdit!changeCalendarProperties.action?viewLinkName=Visits&property=4&value=1");
		assertEquals(List.of("15 12 2026 1"), TestServer.sql(String.format(ROW, "t.DEFAULT_DAY_VALUE || ' ' || t.DEFAULT_MONTH_VALUE || ' ' || t.DEFAULT_YEAR_VALUE || ' ' || t.WEEK_STARTS_ON", "Calendar_View_Conf"), "Visits"));
		String conf = panel("ReportEdit!showCalendarProperties.action?viewLinkName=Visits").get("calViewConfig");
		assertTrue(conf.contains("WEEK_STARTS_ON=1") && conf.contains("DEFAULT_DAY_VALUE=15"), conf);
	}

	@Test
	void aKanbanTheLiveReportSavesOpensItsPropertiesAndStoresItsColumns() throws Exception
	{
		String saved = TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/admin_localhost/panel-house/Report!saveReport.action?componentType=View&reportLinkName=Guests_View"
				+ "&saveType=newview&isNewView=true&newViewName=Board&viewType=16&baseViewType=1&grpField=" + field("Name"))).header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")).body();
		assertTrue(saved.contains("Saved success: Board"), saved);
		// saved without a group filter or feature bits, it opens with none
		Map<String, String> properties = panel("ReportEdit!showKanbanProperties.action?viewLinkName=Board");
		assertEquals(List.of("0", "0", "false", "false"), List.of(properties.get("kanbanGroupFieldFilter"), properties.get("kanbanGroupFieldSort"), properties.get("groupCountStat"), properties.get("shownEmptyCol")));
		Object name = column("Board", "Name");
		assertEquals(String.valueOf(name), properties.get("VIEWCOMPONENTID"));
		assertTrue(panel("ReportEdit!loadKanbanCriteriaBuilder.action?viewLinkName=Board").containsKey("ZCFIELD"));

		// the empty column shown and named, a category added, the group sorted
		TestServer.get(APP + "ReportEdit!setKanbanEmptyOtherColConfig.action?viewLinkName=Board&showEmptyCol=1&ZC_EMPTY=None");
		assertEquals("[{\"key\":\"Ada\"}]", panel("ReportEdit!addNewKanbanCategory.action?viewLinkName=Board&viewCompId=" + name
				+ "&selectedKanbanCategory=%5B%7B%22key%22%3A%22Ada%22%7D%5D").get("DISTINCTVALUES"));
		String categories = "SELECT c.CATEGORY_LIST FROM Kanban_Category_Config c JOIN Kanban_View_Conf t ON t.KANBAN_CONF_ID = c.KANBAN_CONF_ID JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = t.VIEW_ID WHERE pc.COMPONENT_NAME = 'Board'";
		assertEquals(List.of("[{\"key\":\"Ada\"},{\"ZC_EMPTY\":\"None\"}]"), TestServer.sql(categories));
		TestServer.get(APP + "ReportEdit!editKanbanFieldSorting.action?viewLinkName=Board&sortOrder=2&viewCompId=" + name);
		assertEquals(List.of("1 2"), TestServer.sql(String.format(ROW, "t.FEATURE_PROPERTY || ' ' || t.SORT_ORDER", "Kanban_View_Conf"), "Board"));
		properties = panel("ReportEdit!showKanbanProperties.action?viewLinkName=Board");
		assertEquals(List.of("true", "None"), List.of(properties.get("shownEmptyCol"), properties.get("emptyColName")));

		// custom columns: the listed choices replace the categories, the empty column stays last
		Map<String, String> custom = panel("CustomSorting!configureKanbanCustomColumn.action?viewLinkName=Board&isSort=true&viewCompId=" + name + "&listedChoices=%5B%7B%22key%22%3A%22Ben%22%7D%5D");
		assertEquals("3", custom.get("kanbanGroupFieldSort"));
		assertEquals(List.of("[{\"key\":\"Ben\"},{\"ZC_EMPTY\":\"None\"}]"), TestServer.sql(categories));

		// grouped by Cups instead
		assertTrue(panel("ReportEdit!changeKanbanProperties.action?viewLinkName=Board&formCompId=" + field("Cups")).containsKey("ZCFIELD"));
		assertEquals(String.valueOf(column("Board", "Cups")), panel("ReportEdit!showKanbanProperties.action?viewLinkName=Board").get("VIEWCOMPONENTID"));
	}
}
