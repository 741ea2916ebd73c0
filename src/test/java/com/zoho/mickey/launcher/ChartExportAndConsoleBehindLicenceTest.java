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
import java.util.logging.LogRecord;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.adventnet.appcreator.util.DataModelConstants;

/**
 * Behind the licence: the blueprint charts of an application the home page makes (a blueprint the builder adds to its
 * form), their export as an image, which the program hands to the render service (a headless browser, another
 * system), and the migration console's page.
 */
@Tag("behind-licence")
class ChartExportAndConsoleBehindLicenceTest
{
	private static final String APP = "/appbuilder/admin_localhost/chart-desk/";

	private static final String CHART = "<html><body><svg width=\"40\" height=\"20\"><rect width=\"40\" height=\"20\" fill=\"red\"/></svg></body></html>";

	private static String blueprintId;

	@BeforeAll
	static void application() throws Exception
	{
		assertEquals("<result><appname>chart-desk</appname><formname>Shipments</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=Chart+Desk&createType=addForm&appAccess=private&formOption=scratch&formName=Shipments").body());
		JSONObject made = new JSONObject(post("BlueprintEdit!create.action", "blueprintName=Delivery&formLinkName=Shipments").body());
		assertEquals("Delivery", made.getString("blueprintName"), made.toString());
		blueprintId = made.getString("blueprintId");
	}

	private static HttpResponse<String> post(String path, String form) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + APP + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(form)));
	}

	/** The request's answer; the records the render service's processor logged meanwhile go to records. */
	private static HttpResponse<String> rendered(List<LogRecord> records, HttpRequest.Builder request) throws Exception
	{
		List<HttpResponse<String>> answer = new ArrayList<>();
		TestServer.logged("com.zoho.creator.pdf.processor.SASPDFProcessor", records::add, () -> answer.add(TestServer.send(request)));
		return answer.get(0);
	}

	@Test
	void theBlueprintTheBuilderAddsIsChartedAndItsChartIsSentToTheRenderServiceAsAnImage() throws Exception
	{
		// The blueprint, its job form and that form's three subforms (the blueprint's own section).
		assertEquals(List.of("Delivery"), TestServer.sql("SELECT b.DISPLAY_NAME FROM Blueprint b JOIN Page_Component c ON c.PAGE_COMPONENT_ID = b.FORM_ID"
				+ " WHERE c.COMPONENT_NAME = 'Shipments' AND b.BLUEPRINT_ID = ?", Long.valueOf(blueprintId)));
		assertEquals(List.of("Blueprint_Components"), TestServer.sql("SELECT p.PAGE_LINK_NAME FROM Page_Component c JOIN Application_Page p ON p.PAGE_ID = c.PAGE_ID"
				+ " WHERE c.COMPONENT_NAME = 'Shipments_BlueprintJob'"));

		// The charts page lists the form and its blueprint.
		String page = post("BlueprintCharts!listChartDetails.action", "").body();
		assertTrue(page.contains("<th>hasBlueprints</th><td>true</td>"), page);
		assertTrue(page.contains("&quot;linkName&quot;:&quot;Shipments&quot;"), page);
		assertTrue(page.contains("[{&quot;id&quot;:&quot;" + blueprintId + "&quot;,&quot;text&quot;:&quot;Delivery&quot;}]"), page);

		// The chart's PNG: a download of the chart's name, whose image the render service makes from the chart's markup.
		List<LogRecord> records = new ArrayList<>();
		HttpResponse<String> png = rendered(records, HttpRequest.newBuilder(URI.create(TestServer.base() + APP + "BlueprintCharts!exportChart.action"))
				.header("Content-Type", "application/x-www-form-urlencoded").header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")
				.POST(HttpRequest.BodyPublishers.ofString("exportType=png&fileName=Delivery&htmlContent=" + URLEncoder.encode(CHART, StandardCharsets.UTF_8))));
		assertEquals(200, png.statusCode());
		assertEquals("image/png;charset=UTF-8", png.headers().firstValue("Content-Type").orElse(""));
		assertEquals("attachment;filename=\"Delivery.png\"", png.headers().firstValue("Content-Disposition").orElse(""));
		LogRecord asked = TestServer.record(records, "SAS{0} GENERATION serviceUrl : {1}");
		assertEquals(List.of("IMAGE", DataModelConstants.PUPPETEER_IMAGE_API), List.of(asked.getParameters()));
		// No render service answers here: the image stays empty.
		assertEquals("", png.body());

		// The same through the REST resource: nothing to download without the service's image.
		records.clear();
		HttpResponse<String> listed = rendered(records, HttpRequest.newBuilder(URI.create(TestServer.base() + "/api/v1/orgs/1001/webapps/chart-desk/blueprintanalytics/"
				+ blueprintId + "/exportchart?filter_export_type=png&filter_file_name=Delivery&filter_html_content=" + URLEncoder.encode(CHART, StandardCharsets.UTF_8))));
		assertEquals(List.of("IMAGE", DataModelConstants.PUPPETEER_IMAGE_API), List.of(TestServer.record(records, "SAS{0} GENERATION serviceUrl : {1}").getParameters()));
		assertTrue(new JSONObject(listed.body()).getJSONArray("exportchart").isEmpty(), listed.body());
	}

	@Test
	void theChartDataOfABlueprintOutsideTheApplicationIsRefused() throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		List<HttpResponse<String>> answer = new ArrayList<>();
		TestServer.logged("com.zoho.creator.edit.action.ApplicationEditBean", records::add,
				() -> answer.add(post("BlueprintCharts!getChartData.action", "chartType=4&blueprintId=42&fromTimeRange=0&toTimeRange=0")));
		assertEquals("{\"status\":\"failure\"}", answer.get(0).body().trim());
		assertEquals("Blueprint 42 not found in application", TestServer.record(records, "EXCEPTION IN FETCHING BLUEPRINT CHART DATA").getThrown().getMessage());
	}

	@Test
	void theMigrationConsoleShowsTheAdminsApplicationsOnceTheAdminPutsTheUpgradeOff() throws Exception
	{
		// Until the console is used (the account's feature 62), it is hidden even from the super admin.
		String hidden = TestServer.get("/C5MigrationConsole!showConsole.action").body();
		assertTrue(hidden.contains("<th>isSuperAdmin</th><td>false</td>"), hidden);
		assertTrue(hidden.contains("<th>migrationStatus</th><td>0</td>"), hidden);
		assertTrue(!hidden.contains("<th>ownedApps</th>"), hidden);

		// "Upgrade later" marks the console as seen; the page then lists the admin's applications and no migration.
		TestServer.get("/C5MigrationConsole!upgradeLater.action");
		assertEquals(List.of(2), TestServer.sql("SELECT USAGE_MODE FROM ZC_Feature_UsageMode WHERE FEATURE_ID = 62"));
		String console = TestServer.get("/C5MigrationConsole!showConsole.action").body();
		assertTrue(!console.contains("<th>isSuperAdmin</th><td>false</td>"), console);
		assertTrue(console.contains("&quot;appDisplayName&quot;:&quot;Chart Desk&quot;"), console);
		assertTrue(console.contains("&quot;appLinkName&quot;:&quot;chart-desk&quot;"), console);
		assertTrue(console.contains("<th>migrationStatus</th><td>0</td>"), console);
		assertEquals(0, new JSONObject(TestServer.get("/C5MigrationConsole!checkMigrationStatus.action").body()).getInt("status"));
	}
}
