package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpRequest;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): the organisation's REST handlers under /api/v1 on the admin's space (1001),
 * with an application made by the home page and moved into the space's environments by the environment apps' handler; and
 * the same handlers under the admin API (/adminapi/v1, whose scope filter sets the current org and the request's space, for
 * the version-6 space the on-premise sign-up makes): plan info, the org's users, the metrics tracking preference.
 */
@Tag("behind-licence")
class RestV1BehindLicenceTest
{
	private static final String ORG = "/api/v1/orgs/1001/";

	private static final String ADMIN = "/adminapi/v1/orgs/1001/";

	private static JSONObject get(String path) throws Exception
	{
		return new JSONObject(TestServer.get(ORG + path).body());
	}

	private static JSONObject post(String path, String body) throws Exception
	{
		return send("POST", ORG + path, body);
	}

	private static JSONObject send(String method, String path, String body) throws Exception
	{
		return new JSONObject(TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + path)), method, body)).body());
	}

	@Test
	void theAdminApiGivesThePlanAndAddsListsAndDeletesTheOrgsUsers() throws Exception
	{
		// The on-premise sign-up made a version-6 space.
		assertEquals(List.of(6), TestServer.sql("SELECT version FROM Spaceids"));
		JSONObject plan = new JSONObject(TestServer.get(ADMIN + "planinfo").body()).getJSONArray("planinfo").getJSONObject(0);
		assertEquals(BehindLicence.PLAN, plan.getInt("planNumber"));
		assertEquals("200", plan.getJSONObject("usageDetails").getJSONObject("creator_apps").getString("maximumcount"));
		String user = "{\"email_id\":\"" + BehindLicence.ADDED + "\",\"first_name\":\"Dev\",\"last_name\":\"Lee\",\"notify_mail\":false}";
		String id = send("POST", ADMIN + "users", user).getJSONObject("users").getString("id");
		JSONObject listed = null;
		for(Object each : new JSONObject(TestServer.get(ADMIN + "users").body()).getJSONArray("users"))
		{
			listed = id.equals(((JSONObject) each).getString("user_id")) ? (JSONObject) each : listed;
		}
		assertEquals(BehindLicence.ADDED, listed.getString("email_id"));
		assertEquals("Lee", new JSONObject(TestServer.get(ADMIN + "users/" + id).body()).getJSONObject("users").getString("last_name"));
		// The same address again is refused, and makes no second row.
		assertEquals("802", send("POST", ADMIN + "users", user).getString("code"));
		assertEquals(1, TestServer.sql("SELECT user_id FROM MyUsers WHERE email_id = ?", BehindLicence.ADDED).size());
		assertEquals("User has been deleted successfully.", send("DELETE", ADMIN + "users/" + id, "").getString("message"));
		assertEquals(List.of("Deleted"), TestServer.sql("SELECT status FROM MyUsers WHERE email_id = ?", BehindLicence.ADDED));
	}

	@Test
	void theMetricsTrackingPreferenceIsStoredAndChanged() throws Exception
	{
		assertEquals("true", send("POST", ADMIN + "metricstrackingpreference", "{\"track\":true}").getJSONObject("metricstrackingpreference").getString("id"));
		assertEquals(List.of(1), TestServer.sql("SELECT usage_mode FROM ZC_Feature_UsageMode WHERE feature_id = 568"));
		assertEquals("true", send("POST", ADMIN + "metricstrackingpreference", "{\"track\":false}").getJSONObject("metricstrackingpreference").getString("id"));
		assertEquals(List.of(0), TestServer.sql("SELECT usage_mode FROM ZC_Feature_UsageMode WHERE feature_id = 568"));
	}

	@Test
	void anApplicationMovedIntoTheEnvironmentsIsListedWithItsStagesProfilesAndRoles() throws Exception
	{
		assertEquals("<result><appname>rest-env-shop</appname><formname>Items</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=Rest+Env+Shop&createType=addForm&appAccess=private&formOption=scratch&formName=Items").body());
		assertEquals("{}", post("environmentapps", "{\"action\":\"validate\",\"applinkname\":\"rest-env-shop\"}").toString());
		// The add (through the admin API, whose scope filter sets the request's space) makes the development and stage applications
		// and their App_Environment rows, and answers them.
		JSONObject added = send("POST", ADMIN + "environmentapps", "{\"action\":\"add\",\"applinkname\":\"rest-env-shop\"}").getJSONObject("environmentapps").getJSONObject("data");
		assertEquals("restenvshopdevelopment", added.getJSONObject("app_info").getJSONObject("development").getString("applinkname"));
		Object base = TestServer.sql("SELECT application_id FROM WebApplication WHERE link_name = ?", "rest-env-shop").get(0);
		assertEquals(3, TestServer.sql("SELECT application_id FROM App_Environment WHERE base_application_id = ?", base).size());
		// Stage and production not yet published, the application in all three.
		JSONObject app = get("environmentapps/rest-env-shop").getJSONObject("environmentapps");
		assertEquals("{\"2\":1,\"3\":1}", app.getJSONObject("publish_info").toString());
		assertEquals("{\"1\":1,\"2\":1,\"3\":1}", app.getJSONObject("access_info").toString());
		JSONObject production = get("environmentapps/rest-env-shop/environmentsettings/production/profilesandroles").getJSONArray("profilesandroles").getJSONObject(0);
		assertEquals("[{\"profile_name\":\"Read\"},{\"profile_name\":\"Write\"}]", production.getJSONArray("profiles").toString().replaceAll(",\"profile_id\":\"\\d+\"", ""));
		assertEquals("Customer", production.getJSONArray("portal_profiles").getJSONObject(0).getString("profile_name"));
		assertEquals("restenvshopdevelopment", get("environmentapps/rest-env-shop/environmentsettings/development/profilesandroles")
				.getJSONArray("profilesandroles").getJSONObject(0).getString("app_link_name"));
		assertEquals("admin@localhost.localdomain", get("environmentapps/rest-env-shop/environmentsettings/stage/appusers").getJSONArray("appusers").getJSONObject(0).getString("email_id"));
		// The stage's own development application is scheduled to be made.
		assertEquals("scheduled", send("POST", ADMIN + "environmentapps/rest-env-shop/createenvironmentapp", "{\"environment_link_name\":\"stage\"}")
				.getJSONObject("createenvironmentapp").getJSONObject("data").getString("status"));
		// A second add is refused, and makes no more rows.
		assertEquals("Environment already created for the app : Rest Env Shop", post("environmentapps", "{\"action\":\"add\",\"applinkname\":\"rest-env-shop\"}").getString("message"));
		assertEquals(3, TestServer.sql("SELECT application_id FROM App_Environment WHERE base_application_id = ?", base).size());
	}
}
