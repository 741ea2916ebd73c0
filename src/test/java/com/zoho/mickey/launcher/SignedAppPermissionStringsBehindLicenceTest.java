package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpRequest;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): the organisation's REST handlers of an application's signed mobile
 * apps on the admin's space (1001, its org), with an application made by the home page.
 */
@Tag("behind-licence")
class SignedAppPermissionStringsBehindLicenceTest
{
	private static final String ORG = "/api/v1/orgs/1001/";

	@Test
	void aSignedAppsPermissionTextIsStoredAndReadOverItsPlatformsDefaults() throws Exception
	{
		assertEquals("<result><appname>model-desk</appname><formname>Items</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=Model+Desk&createType=addForm&appAccess=private&formOption=scratch&formName=Items").body());
		Object app = TestServer.sql("SELECT application_id FROM WebApplication WHERE link_name = ?", "model-desk").get(0);
		String camera = "Model Desk scans the labels of its items with the camera.";
		JSONObject updated = new JSONObject(TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + ORG + "signedapppermissionstrings/model-desk")), "PUT",
				"{\"mobile_platform\":\"1\",\"cs_app_type\":\"2\",\"updated_app_permission_strings\":{\"p1\":\"" + camera + "\"}}")).body());
		assertEquals("success", updated.getJSONObject("signedapppermissionstrings").getJSONObject("data").getString("status"), updated.toString());
		// One row for the application, its platform (iOS) and its sign-in type, holding the changed text alone.
		assertEquals(List.of("1 2 {\"p1\":\"" + camera + "\"}"),
				TestServer.sql("SELECT app_platform || ' ' || authentication_type || ' ' || content FROM Native_App_Permission_Strings WHERE application_id = ?", app));
		JSONObject strings = new JSONObject(TestServer.get(ORG + "signedapppermissionstrings/model-desk?cs_app_type=2&mobile_platform=1").body())
				.getJSONObject("signedapppermissionstrings");
		assertEquals(camera, strings.getJSONObject("p1").getString("value"));
		assertEquals("camera", strings.getJSONObject("p1").getString("title"));
		// The other permissions keep the platform's own texts, iOS's upload among them.
		assertEquals("ios.upload", strings.getJSONObject("p6").getString("title"));
		assertEquals(6, strings.length());
	}
}
