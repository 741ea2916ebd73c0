package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpRequest;

import org.json.JSONObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): the organisation's REST handlers under /api/v1 on the admin's space (1001),
 * with an application made by the home page and moved into the space's environments by the environment apps' handler.
 */
@Tag("behind-licence")
class RestV1BehindLicenceTest
{
	private static final String ORG = "/api/v1/orgs/1001/";

	private static JSONObject get(String path) throws Exception
	{
		return new JSONObject(TestServer.get(ORG + path).body());
	}

	private static JSONObject post(String path, String body) throws Exception
	{
		return new JSONObject(TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + ORG + path)), "POST", body)).body());
	}

	@Test
	void anApplicationMovedIntoTheEnvironmentsIsListedWithItsStagesProfilesAndRoles() throws Exception
	{
		assertEquals("<result><appname>rest-env-shop</appname><formname>Items</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=Rest+Env+Shop&createType=addForm&appAccess=private&formOption=scratch&formName=Items").body());
		assertEquals("{}", post("environmentapps", "{\"action\":\"validate\",\"applinkname\":\"rest-env-shop\"}").toString());
		// The add makes the development and stage applications and their App_Environment rows; its answer then stops at the
		// request's space (sharedBy), which only the admin API's scope filter sets.
		post("environmentapps", "{\"action\":\"add\",\"applinkname\":\"rest-env-shop\"}");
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
		// A second add is refused, and makes no more rows.
		assertEquals("Environment already created for the app : Rest Env Shop", post("environmentapps", "{\"action\":\"add\",\"applinkname\":\"rest-env-shop\"}").getString("message"));
		assertEquals(3, TestServer.sql("SELECT application_id FROM App_Environment WHERE base_application_id = ?", base).size());
	}
}
