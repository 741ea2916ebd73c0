package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpRequest;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): the organisation's environment handlers under /api/v1 on the admin's space
 * (1001), with an application made by the home page and moved into the space's environments by the environment apps' handler:
 * the stage's deployables count and validation, the environment lock, an install's pre-validation of unique fields, and each
 * environment application's variables, notification and schedule settings.
 */
@Tag("behind-licence")
class EnvironmentSettingsAndLockBehindLicenceTest
{
	private static final String ORG = "/api/v1/orgs/1001/";

	private static final String SETTINGS = "environmentapps/stage-desk/environmentsettings/";

	private static JSONObject send(String method, String path, String body) throws Exception
	{
		return new JSONObject(TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + path)), method, body)).body());
	}

	private static JSONObject get(String path) throws Exception
	{
		return new JSONObject(TestServer.get(ORG + path).body());
	}

	@BeforeAll
	static void applicationInTheEnvironments() throws Exception
	{
		assertEquals("<result><appname>stage-desk</appname><formname>Items</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=Stage+Desk&createType=addForm&appAccess=private&formOption=scratch&formName=Items").body());
		assertEquals("{}", send("POST", ORG + "environmentapps", "{\"action\":\"validate\",\"applinkname\":\"stage-desk\"}").toString());
		assertEquals("stagedeskstage", send("POST", "/adminapi/v1/orgs/1001/environmentapps", "{\"action\":\"add\",\"applinkname\":\"stage-desk\"}")
				.getJSONObject("environmentapps").getJSONObject("data").getJSONObject("app_info").getJSONObject("stage").getString("applinkname"));
	}

	private static Object stageApp() throws Exception
	{
		return TestServer.sql("SELECT application_id FROM WebApplication WHERE link_name = ?", "stagedeskstage").get(0);
	}

	@Test
	void theStagesDeployablesCountGivesThePlansLimitOfWaitingPackages() throws Exception
	{
		assertEquals("{\"environment_link_name\":\"stage\",\"limit\":30,\"count\":0}", get("deployablescount/stage").getJSONObject("deployablescount").toString());
	}

	@Test
	void theDeployablesValidationTakesTheStagesLock() throws Exception
	{
		JSONObject validation = send("POST", ORG + "deployables/stage/validation", "{\"type\":\"app\",\"resources\":[\"stage-desk\"]}").getJSONObject("validation").getJSONObject("data");
		assertEquals("success", validation.getString("status"));
		assertEquals("admin@localhost.localdomain", validation.getJSONObject("notificationusers").getString("currentuser"));
		// The lock is the admin's now: its idle timer is refreshed.
		assertEquals("success", send("PUT", ORG + "environmentlock/stage", "{\"appdata\":{}}").getJSONObject("environmentlock").getJSONObject("data").getString("status"));
		assertEquals(true, send("DELETE", ORG + "environmentlock/stage?apps=stage-desk", "").getBoolean("deleted"));
	}

	@Test
	void theEnvironmentLockIsRefreshedWithTheEditLockAndReleased() throws Exception
	{
		assertEquals("success", send("POST", ORG + "deployables/stage/validation", "{\"type\":\"app\",\"resources\":[\"stage-desk\"]}")
				.getJSONObject("validation").getJSONObject("data").getString("status"));
		assertEquals("success", send("PUT", ORG + "environmentlock/stage", "{\"appdata\":{\"tobelocked\":[\"stage-desk\"]}}")
				.getJSONObject("environmentlock").getJSONObject("data").getString("status"));
		assertEquals(true, send("DELETE", ORG + "environmentlock/stage?apps=stage-desk", "").getBoolean("deleted"));
		// Released: a refresh now finds no lock of the admin's.
		assertEquals("557", send("PUT", ORG + "environmentlock/stage", "{\"appdata\":{}}").getString("code"));
	}

	@Test
	void thePreValidationNamesAUniqueFieldWhoseRecordsRepeatAValue() throws Exception
	{
		assertEquals(200, TestServer.get("/admin_localhost/stage-desk/FieldOperations!addField.action?componentLinkName=Items&componentType=1&displayName=Code&labelName=Code&sequenceNumber=1").statusCode());
		assertEquals(3000, send("POST", "/api/v2/admin_localhost/stage-desk/form/Items", "{\"data\":[{\"Code\":\"A1\"},{\"Code\":\"A1\"},{\"Code\":\"B2\"}]}").getInt("code"));
		JSONObject checked = send("POST", ORG + "environments/production/prevalidation",
				"{\"noduplicates\":{\"noduplicates\":{\"stage-desk\":[{\"formlinkname\":\"Items\",\"fieldlinkname\":\"Code\"}]}}}").getJSONObject("prevalidation").getJSONObject("data");
		assertEquals("failure", checked.getString("status"));
		assertEquals("[{\"fieldlinkname\":\"Code\",\"formlinkname\":\"Items\"}]", checked.getJSONObject("noduplicateerrors").getJSONObject("noduplicates").getJSONArray("stage-desk").toString());
	}

	@Test
	void anApplicationsVariableIsListedInItsEnvironment() throws Exception
	{
		assertEquals("success", TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/admin_localhost/stage-desk/AppVariableAction!addVariable.action"))
				.header("Content-Type", "application/x-www-form-urlencoded").header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")
				.POST(HttpRequest.BodyPublishers.ofString("var_name=deskRate&var_value=7"))).body());
		assertEquals("[{\"variables\":[{\"data_type\":\"NUMBER\",\"default_value\":\"7\",\"var_name\":\"deskRate\",\"current_value\":\"7\"}],\"group_name\":\"\"}]",
				get(SETTINGS + "production/appvariables").getJSONArray("appvariables").toString());
		assertEquals("[]", get(SETTINGS + "stage/appvariables").getJSONArray("appvariables").toString());
	}

	@Test
	void theStagesMailGoesToAnotherAddressAndItsSmsIsTurnedOff() throws Exception
	{
		assertEquals(3, get(SETTINGS + "stage/notification/mail").getJSONObject("notification").getInt("proxyoption"));
		send("PATCH", ORG + SETTINGS + "stage/notification", "{\"proxytype\":\"mail\",\"proxyoption\":1,\"proxyvalue\":\"admin@localhost.localdomain\"}");
		send("PATCH", ORG + SETTINGS + "stage/notification", "{\"proxytype\":\"sms\",\"proxyoption\":0}");
		Object admin = TestServer.sql("SELECT user_id FROM MyUsers WHERE email_id = ?", "admin@localhost.localdomain").get(0);
		assertEquals("{\"proxyvalue\":\"" + admin + "\",\"proxytype\":\"mail\",\"proxyoption\":1}", get(SETTINGS + "stage/notification/mail").getJSONObject("notification").toString());
		assertEquals("{\"proxytype\":\"sms\",\"proxyoption\":0}", get(SETTINGS + "stage/notification/sms").getJSONObject("notification").toString());
		assertEquals(List.of("2 false 1 " + admin, "1 true null null"), TestServer.sql("SELECT p.notification_type || ' ' || p.is_disabled || ' ' || COALESCE(e.option::text, 'null') || ' '"
				+ " || COALESCE(e.proxy_user::text, 'null') FROM Sandbox_Notification_Proxy p LEFT JOIN Email_Proxy e ON e.proxy_id = p.proxy_id WHERE p.application_id = ? ORDER BY 1 DESC", stageApp()));
	}

	@Test
	void theStagesSchedulesAreTurnedOff() throws Exception
	{
		assertEquals("{\"response\":\"noschedules\",\"proxytype\":1,\"proxyoption\":1}", get(SETTINGS + "stage/workflow/schedule").getJSONObject("workflow").toString());
		assertEquals("success", send("PATCH", ORG + SETTINGS + "stage/workflow", "{\"proxytype\":1,\"proxyoption\":0}").getJSONObject("workflow").getJSONObject("data").getString("response"));
		assertEquals(List.of(true), TestServer.sql("SELECT is_disabled FROM Sandbox_Workflow_Proxy WHERE application_id = ? AND workflow_type = 1", stageApp()));
		assertEquals(0, get(SETTINGS + "stage/workflow/schedule").getJSONObject("workflow").getInt("proxyoption"));
	}
}
