package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): the organisation's REST handlers of an application's audits, backup
 * schedules, icon and blueprints, the criteria builder's criteria, the link names offered, the onboarding status and the
 * space's services.
 */
@Tag("behind-licence")
class OrgLogsBackupsAndServicesBehindLicenceTest
{
	private static final String ORG = "/api/v1/orgs/1001/";

	private static JSONObject get(String path) throws Exception
	{
		return new JSONObject(TestServer.get(ORG + path).body());
	}

	private static JSONObject send(String method, String path, String body) throws Exception
	{
		return new JSONObject(TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + ORG + path)), method, body)).body());
	}

	/** The application made by the home page with its first form; its id. */
	private static Object application(String name, String linkName, String form) throws Exception
	{
		assertEquals("<result><appname>" + linkName + "</appname><formname>" + form + "</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=" + name + "&createType=addForm&appAccess=private&formOption=scratch&formName=" + form).body());
		return TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = ?", linkName).get(0);
	}

	private static Object form(Object appId, String name) throws Exception
	{
		return TestServer.sql("SELECT PAGE_COMPONENT_ID FROM Page_Component WHERE APPLICATION_ID = ? AND COMPONENT_NAME = ?", appId, name).get(0);
	}

	@Test
	void aReportsExportIsListedAmongItsFormsExportAudits() throws Exception
	{
		Object form = form(application("Ledger+Desk", "ledger-desk", "Entries"), "Entries");
		assertEquals(200, TestServer.get("/admin_localhost/ledger-desk/FieldOperations!addField.action?componentLinkName=Entries&componentType=1&displayName=Note&labelName=Note&sequenceNumber=1").statusCode());
		assertEquals(200, TestServer.get("/admin_localhost/ledger-desk/Report!accessExport.action?reportLinkName=Entries_View&exportType=csv").statusCode());
		// The export is audited after its file is sent.
		JSONArray audits = new JSONArray();
		for(int wait = 0; wait < 50 && audits.isEmpty(); wait++)
		{
			Thread.sleep(wait == 0 ? 0 : 100);
			audits = get("audittrail/" + form + "/exportaudits").optJSONArray("exportaudits", new JSONArray());
		}
		assertEquals(1, audits.length(), audits.toString());
		JSONObject audit = audits.getJSONObject(0);
		assertEquals("CSV", audit.getString("format"));
		assertEquals("Entries View", audit.getString("report_display_name"));
		assertEquals(BehindLicence.ADMIN, audit.getString("user_email"));
		assertTrue(audit.getString("record_key").length() > 0);
		assertEquals(List.of(audit.getInt("action")), TestServer.sql("SELECT ACTION FROM Export_Audit_Logs WHERE FORM_ID = ?", form));
		// Fetched by its key: its details, the records exported and the criteria applied (none)
		JSONObject detail = get("audittrail/" + form + "/exportaudits/" + audit.getString("record_key")).getJSONObject("exportaudits");
		assertEquals(audit.getString("record_key") + " CSV 0 false", detail.getString("record_key") + " " + detail.getString("format") + " " + detail.getString("record_count") + " " + detail.getBoolean("has_criteria"));
	}

	@Test
	void aWeeklyBackupScheduleIsListedSwitchedOffAndDeleted() throws Exception
	{
		Object appId = application("Ledger+Vault", "ledger-vault", "Vouchers");
		assertEquals("{\"backup\":{}}", send("POST", "backup", "{\"appLinkName\":\"ledger-vault\",\"jobType\":\"Calendar\",\"frequency\":\"Weekly\",\"day\":2,\"hour\":3,"
				+ "\"min\":15,\"meridiem\":\"AM\",\"schema\":true,\"data\":true,\"files\":false,\"retentionPeriod\":14}").toString());
		JSONObject schedule = null;
		for(Object each : get("schedulebackup?per_page=10").getJSONArray("schedulebackup"))
		{
			schedule = "ledger-vault".equals(((JSONObject) each).getString("appLinkName")) ? (JSONObject) each : schedule;
		}
		assertTrue(schedule != null, get("schedulebackup?per_page=10").toString());
		assertEquals("Ledger Vault", schedule.getString("appName"));
		assertEquals("Weekly", schedule.getString("frequency"));
		assertEquals("Every Monday at 03:15 hrs", schedule.getString("scheduleTime"));
		assertEquals(true, schedule.getBoolean("isActive"));
		assertEquals(14, schedule.getInt("retentionPeriod"));
		assertEquals(true, schedule.getBoolean("schema") && schedule.getBoolean("data"));
		String id = schedule.getString("scheduleId");
		// Stored with the schedule: its content types (schema and data) and retention in minutes, not incremental.
		assertEquals(List.of(id + ":3:20160:false"), TestServer.sql("SELECT INSTANCE_ID || ':' || BACKUP_TYPE || ':' || RETENTION_PERIOD || ':' || IS_INCREMENTAL_BACKUP FROM Backup_Task_Input WHERE APPLICATION_ID = ?", appId));
		String status = "SELECT ADMIN_STATUS FROM Scheduler_Task_Input WHERE SCHEDULE_ID = ?";
		assertEquals("{\"schedulebackup\":{}}", send("PATCH", "schedulebackup/" + id, "{\"action\":\"ChangeScheduleStatus\",\"scheduleStatus\":4}").toString());
		assertEquals(List.of(4), TestServer.sql(status, Long.valueOf(id)));
		assertEquals(false, get("schedulebackup?per_page=10&search=Ledger+Vault").getJSONArray("schedulebackup").getJSONObject(0).getBoolean("isActive"));
		assertEquals(1L, get("schedulebackup?count=true&search=Ledger+Vault").getLong("count"));
		assertEquals("{\"deleted\":true}", send("DELETE", "schedulebackup/" + id, "").toString());
		assertEquals(List.of(), TestServer.sql(status, Long.valueOf(id)));
		assertEquals("[]", get("schedulebackup?per_page=10&search=Ledger+Vault").getJSONArray("schedulebackup").toString());
	}

	@Test
	void aCustomApiLinkNameIsOfferedFromItsDisplayName() throws Exception
	{
		assertEquals("Ledger_Sync", get("generatecustomapilinkname?display_name=Ledger%20Sync!").getJSONArray("generatecustomapilinkname").getJSONObject(0).getString("link_name"));
	}

	@Test
	void aTaskQueueLinkNameIsOfferedFromItsDisplayName() throws Exception
	{
		assertEquals("Ledger_Queue", get("generatetaskqueuelinkname?display_name=Ledger%20Queue!").getJSONArray("generatetaskqueuelinkname").getJSONObject(0).getString("link_name"));
	}

	@Test
	void theCriteriaBuilderJoinsItsConditionsIntoACriteria() throws Exception
	{
		String conditions = "conditionMap(c1).criteriaField=Note&conditionMap(c1).relOperator=15&conditionMap(c1).inputValue=%22Rent%22"
				+ "&conditionMap(c2).conditionalOperator=%26%26&conditionMap(c2).criteriaField=Amount&conditionMap(c2).relOperator=12&conditionMap(c2).inputValue=5";
		assertEquals("((Note == \"Rent\") && (Amount > 5))", send("POST", "criteriabuilder/ledger/criteriavalue?" + conditions, "{}").getJSONObject("criteriavalue").getJSONObject("data").getString("CRITERIA"));
	}

	@Test
	void theOnboardingIsCompleteOnceTheSpaceHasAnApplication() throws Exception
	{
		application("Ledger+Start", "ledger-start", "Openings");
		JSONObject status = get("onboardapp/1").getJSONObject("onboardapp");
		assertEquals("1", status.getString("status"));
		String uri = status.getString("redirectURI");
		assertTrue(uri.startsWith("http://app.localhost/admin_localhost/"), uri);
		assertEquals(1, TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = ?", uri.substring(uri.lastIndexOf('/') + 1)).size(), uri);
	}

	@Test
	void aFormsBlueprintIsListed() throws Exception
	{
		Object appId = application("Ledger+Flow", "ledger-flow", "Claims");
		JSONObject made = new JSONObject(TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/appbuilder/admin_localhost/ledger-flow/BlueprintEdit!create.action")).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString("blueprintName=Approval&formLinkName=Claims"))).body());
		JSONArray listed = get("webapps/" + appId + "/blueprints?filter_form_id=" + form(appId, "Claims")).getJSONArray("blueprints");
		assertEquals(1, listed.length(), listed.toString());
		assertEquals(made.getString("blueprintId"), listed.getJSONObject(0).getString("comp_id"));
		assertEquals("Approval", listed.getJSONObject(0).getString("display_name"));
		assertEquals("blueprint", listed.getJSONObject(0).getString("comp_type"));
		assertEquals(List.of("Approval"), TestServer.sql("SELECT DISPLAY_NAME FROM Blueprint WHERE FORM_ID = ?", form(appId, "Claims")));
	}

	@Test
	void anApplicationsFormsAreListedNewestFirst() throws Exception
	{
		Object appId = application("Ledger+Parts", "ledger-parts", "Orders");
		TestServer.get("/admin_localhost/ledger-parts/FormEdit!addForm.action?formDisplayName=Accounts&formLinkName=Accounts&pageLinkName=orders");
		assertEquals(List.of("Accounts", "Orders"), names(get("webapps/" + appId + "/components?filter_comp_type=form&sort_by=creation_time")));
	}

	private static List<String> names(JSONObject listed)
	{
		List<String> names = new ArrayList<>();
		for(Object each : listed.getJSONArray("components"))
		{
			names.add(((JSONObject) each).getString("display_name"));
		}
		return names;
	}

	@Test
	void anApplicationsIconIsSetFromItsName() throws Exception
	{
		Object appId = application("Ledger+Icon", "ledger-icon", "Marks");
		assertEquals("{\"icontheme\":{\"data\":{\"status\":\"SUCCESS\"}}}", send("POST", "webapps/ledger-icon/icontheme", "{\"app_icon_type\":\"3\",\"app_icon_value\":\"Ledger\",\"app_icon_theme\":\"4\"}").toString());
		String icon = "SELECT VALUE FROM Application_Properties WHERE APPLICATION_ID = ? AND PROPERTY = ?";
		assertEquals(List.of("3"), TestServer.sql(icon, appId, 15));
		assertEquals(List.of("Led"), TestServer.sql(icon, appId, 16));
		assertEquals(List.of("4"), TestServer.sql(icon, appId, 17));
		// Not letters only: refused, nothing changed.
		assertEquals("{\"icontheme\":{\"data\":{\"status\":\"FAILURE\"}}}", send("POST", "webapps/ledger-icon/icontheme", "{\"app_icon_type\":\"3\",\"app_icon_value\":\"L3\"}").toString());
		assertEquals(List.of("Led"), TestServer.sql(icon, appId, 16));
	}

	@Test
	void theStandaloneSpaceOffersTheCreatorServiceAndItsApplicationsWithRolesAndProfiles() throws Exception
	{
		assertEquals("{\"services\":[{\"app_name\":\"creator\",\"zaaid\":\"1001\",\"display_name\":\"Creator\",\"app_id\":\"1001\"}]}", get("services").toString());
		Object appId = application("Ledger+Roles", "ledger-roles", "Members");
		JSONObject app = null;
		for(Object each : get("services/1001/creatorapps").getJSONArray("creatorapps"))
		{
			app = appId.toString().equals(((JSONObject) each).getString("app_id")) ? (JSONObject) each : app;
		}
		assertTrue(app != null);
		assertEquals("Ledger Roles", app.getString("app_name"));
		assertEquals("[{\"role_name\":\"CEO\",\"role_id\":\"" + TestServer.sql("SELECT ROLE_ID FROM Roles WHERE APPLICATION_ID = ?", appId).get(0) + "\"}]", app.getJSONArray("roles").toString());
		assertEquals(List.of("Read", "Write"), app.getJSONArray("profiles").toList().stream().map(profile -> ((java.util.Map<?, ?>) profile).get("profile_name")).toList());
		assertEquals(TestServer.sql("SELECT PROFILE_ID FROM Profiles WHERE APPLICATION_ID = ? AND NAME IN ('Read', 'Write') ORDER BY PROFILE_ID", appId).stream().map(String::valueOf).toList(),
				app.getJSONArray("profiles").toList().stream().map(profile -> ((java.util.Map<?, ?>) profile).get("profile_id")).toList());
	}
}
