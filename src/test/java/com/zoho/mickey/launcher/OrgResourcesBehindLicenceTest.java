package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): the organisation's REST handlers on the admin's space (1001, its org), with an
 * application made by the home page: its environments and packages, its portal, its logo and favicon.
 */
@Tag("behind-licence")
class OrgResourcesBehindLicenceTest
{
	private static final String ORG = "/api/v1/orgs/1001/";

	private static JSONObject get(String path) throws Exception
	{
		return new JSONObject(TestServer.get(ORG + path).body());
	}

	private static JSONObject send(HttpRequest.Builder request) throws Exception
	{
		return new JSONObject(TestServer.send(request.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")).body());
	}

	private static HttpRequest.Builder request(String path) throws Exception
	{
		return HttpRequest.newBuilder(URI.create(TestServer.base() + ORG + path));
	}

	@Test
	void environmentsListTheSpacesStagesAndItsApplicationAndPackagesNeedTheLockToPublish() throws Exception
	{
		assertEquals("<result><appname>org-rest-shop</appname><formname>Items</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=Org+Rest+Shop&createType=addForm&appAccess=private&formOption=scratch&formName=Items").body());
		// The three environments the sign-up makes, and the application, free to go into one.
		assertEquals("[{\"name\":\"Development\",\"linkname\":\"development\",\"type\":1},{\"name\":\"Stage\",\"linkname\":\"stage\",\"type\":2},"
				+ "{\"name\":\"Production\",\"linkname\":\"production\",\"type\":3}]", get("environments").getJSONArray("environments").toString());
		JSONObject app = null;
		for(Object each : get("appsforenvironment").getJSONArray("appsforenvironment"))
		{
			app = "org-rest-shop".equals(((JSONObject) each).getString("applinkname")) ? (JSONObject) each : app;
		}
		assertEquals("Org Rest Shop", app.getString("appname"));
		assertTrue(app.getBoolean("eligible"));
		assertEquals("Stage", get("deployables/stage").getJSONObject("deployables").getString("environment_name"));
		// No package published yet; a publish without the environment lock (taken by the changes' listing) is refused.
		assertEquals(0, get("packages").getInt("total_count"));
		JSONObject publish = send(TestServer.json(request("packages"), "POST", "{\"appversions\":[{\"applinkname\":\"org-rest-shop\"}],\"maillist\":[]}"));
		assertEquals("557", publish.getString("code"), publish.toString());
		assertEquals(0, get("packages").getInt("total_count"));
	}

	@Test
	void aPortalOfAnApplicationIsCreatedListedAndReadBack() throws Exception
	{
		assertEquals("<result><appname>org-portal-shop</appname><formname>Items</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=Org+Portal+Shop&createType=addForm&appAccess=private&formOption=scratch&formName=Items").body());
		Object app = TestServer.sql("SELECT application_id FROM WebApplication WHERE link_name = ?", "org-portal-shop").get(0);
		String portal = "{\"portalName\":\"org-portal-shop\",\"portalType\":\"private\",\"status\":true,\"defaultPermission\":\"";
		// The default profile must be the application's customer profile: its Read profile is refused, and nothing stored.
		Object read = TestServer.sql("SELECT profile_id FROM Profiles WHERE application_id = ? AND name = 'Read'", app).get(0);
		assertEquals("103", send(TestServer.json(request("portals"), "POST", portal + read + "\"}")).getString("code"));
		assertEquals(List.of(), TestServer.sql("SELECT portal_id FROM Customer_Portals WHERE application_id = ?", app));
		Object customer = TestServer.sql("SELECT profile_id FROM Profiles WHERE application_id = ? AND name = 'Customer'", app).get(0);
		assertEquals(app.toString(), send(TestServer.json(request("portals"), "POST", portal + customer + "\"}")).getJSONObject("portals").getString("id"));
		JSONObject listed = null;
		for(Object each : get("portals").getJSONArray("portals"))
		{
			listed = "org-portal-shop".equals(((JSONObject) each).getString("appLinkName")) ? (JSONObject) each : listed;
		}
		assertEquals("Private", listed.getString("portalType"));
		assertEquals(customer.toString(), listed.getString("defaultPermission"));
		JSONObject stored = get("portals/" + app).getJSONObject("portals");
		assertEquals("Org Portal Shop", stored.getString("portalName"));
		// The space's portal domain, numbered where another test's portal took it first.
		assertTrue(stored.getString("domain").matches("adminlocalhost\\d*\\.portal\\.localhost"), stored.getString("domain"));
	}

	@Test
	void logoAndFaviconAreStoredAndReadBack() throws Exception
	{
		String boundary = "orgimage";
		byte[] png = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};
		for(String image : List.of("logo", "favicon"))
		{
			String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"uploadFile\"; filename=\"" + image + ".png\"\r\nContent-Type: image/png\r\n\r\n"
					+ new String(png, java.nio.charset.StandardCharsets.ISO_8859_1) + "\r\n--" + boundary + "--\r\n";
			JSONObject added = send(request(image).header("Content-Type", "multipart/form-data; boundary=" + boundary)
					.POST(HttpRequest.BodyPublishers.ofByteArray(body.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1))));
			assertTrue(added.getString("message").endsWith("added successfully!"), added.toString());
			JSONObject stored = get(image).getJSONArray(image).getJSONObject(0);
			assertTrue(stored.getBoolean(image + "_exists"), stored.toString());
			// The accounts' contacts server, which serves the organisation's images, as the installation names it.
			assertTrue(stored.getString(image + "_url").startsWith("http://localhost:8080/iam/file?ot="), stored.toString());
		}
		// The favicon is taken away again (the logo's handler declines a deletion by its code).
		assertEquals("Favicon deleted successfully!", send(request("favicon").DELETE()).getString("message"));
		assertEquals("{\"favicon_exists\":false}", get("favicon").getJSONArray("favicon").getJSONObject(0).toString());
	}
}
