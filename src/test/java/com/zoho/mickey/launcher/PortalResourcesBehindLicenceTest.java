package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.adventnet.iam.IAMProxy;

/**
 * Behind the licence (BehindLicence gives the plan): the REST handlers of an application's portal on the admin's space
 * (1001), each on a portal made by {@code POST portals} for an application the home page makes: its customer profiles,
 * mail templates, customers (a visitor signed up to the public portal), their export, the import preview, SAML and
 * federated sign-in, its status and domain verification; and the portal name check.
 */
@Tag("behind-licence")
class PortalResourcesBehindLicenceTest
{
	private static final String ORG = "/api/v1/orgs/1001/";

	private static HttpResponse<String> send(String method, String path, String body) throws Exception
	{
		return TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + ORG + path)), method, body));
	}

	private static JSONObject answer(String method, String path, String body) throws Exception
	{
		return new JSONObject(send(method, path, body).body());
	}

	/** The application, made by the home page, with its portal of the given type; its id. */
	private static Object portal(String name, String type) throws Exception
	{
		String link = name.toLowerCase().replace(' ', '-');
		assertEquals("<result><appname>" + link + "</appname><formname>Tickets</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=" + name.replace(' ', '+') + "&createType=addForm&appAccess=private&formOption=scratch&formName=Tickets").body());
		Object app = TestServer.sql("SELECT application_id FROM WebApplication WHERE link_name = ?", link).get(0);
		Object customer = TestServer.sql("SELECT profile_id FROM Profiles WHERE application_id = ? AND name = 'Customer'", app).get(0);
		assertEquals("{\"portals\":{\"id\":\"" + app + "\"}}", send("POST", "portals",
				"{\"portalName\":\"" + link + "\",\"portalType\":\"" + type + "\",\"status\":true,\"defaultPermission\":\"" + customer + "\"}").body());
		return app;
	}

	private static String form(String path, String body) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(body))).body().trim();
	}

	/** A visitor signs up to the application's public portal by his email address, as PortalAccount takes him; his user id. */
	private static Object visitor(Object app, String link, String email) throws Exception
	{
		send("PUT", "portals/" + app, "{\"allowedUserType\":1}");
		String signup = "/admin_localhost/" + link + "/PortalAccount!portalSignup.action";
		String captcha = form(signup, "action=generatecaptcha");
		String digest = captcha.substring(0, captcha.indexOf('|'));
		// The text the captcha's image shows, as the visitor reads it.
		String text = IAMProxy.getInstance().getAuthAPI().getCAPTCHAText(digest);
		assertEquals("{\"status\":\"success\"}", form(signup, "action=signup&cdigest=" + digest + "&imageText=" + text + "&email=" + email + "&name=Desk+Visitor"));
		return TestServer.sql("SELECT user_id FROM MyUsers WHERE email_id = ?", email).get(0);
	}

	@Test
	void portalProfilesListTheApplicationsCustomerProfile() throws Exception
	{
		Object app = portal("Client Desk", "private");
		Object customer = TestServer.sql("SELECT profile_id FROM Profiles WHERE application_id = ? AND name = 'Customer'", app).get(0);
		assertEquals("[{\"profileId\":\"" + customer + "\",\"name\":\"Customer\"}]", answer("GET", "portals/" + app + "/portalprofiles", "").getJSONArray("portalprofiles").toString());
	}

	@Test
	void aPortalsMailTemplateIsListedChangedAndResetToItsDefault() throws Exception
	{
		Object app = portal("Client Letters", "private");
		String templates = "portals/" + app + "/emailtemplates";
		JSONArray listed = answer("GET", templates, "").getJSONArray("emailtemplates");
		assertEquals("${Portal.SUBDOMAIN_NAME} Portal - Invitation", listed.getJSONObject(0).getString("subject"), listed.toString());
		assertEquals("Reset Password Template", listed.getJSONObject(1).getString("templateName"));
		assertEquals("{\"emailtemplates\":{\"id\":\"1\"}}", send("PUT", templates + "/1", "{\"subject\":\"Welcome to Client Letters\",\"message\":\"Hello <b>visitor</b>\"}").body());
		Object portal = TestServer.sql("SELECT portal_id FROM Customer_Portals WHERE application_id = ?", app).get(0);
		assertEquals(1, TestServer.sql("SELECT template_id FROM Customer_Portal_Templates WHERE portal_id = ? AND template_type = 1", portal).size());
		JSONObject changed = answer("GET", templates + "/1", "").getJSONObject("emailtemplates");
		assertEquals("Welcome to Client Letters", changed.getString("subject"), changed.toString());
		assertEquals("Hello <b>visitor</b>", changed.getString("message"));
		assertEquals("Invitation Template", changed.getString("templateName"));
		assertEquals("{\"deleted\":true}", send("DELETE", templates + "/1", "").body());
		JSONObject reset = answer("GET", templates + "/1", "").getJSONObject("emailtemplates");
		assertEquals("${Portal.SUBDOMAIN_NAME} Portal - Invitation", reset.getString("subject"), reset.toString());
		assertTrue(reset.getString("message").contains("${Link.ACCEPT_PORTAL_INVITATION::Click here}"), reset.toString());
	}

	@Test
	void aPortalsCustomerIsListedCountedFoundAndRemoved() throws Exception
	{
		Object app = portal("Client Roster", "public");
		Object visitor = visitor(app, "client-roster", "roster.visitor@example.com");
		String customers = "portals/" + app + "/customers";
		JSONArray listed = answer("GET", customers, "").getJSONArray("customers");
		assertEquals(1, listed.length(), listed.toString());
		assertEquals("roster.visitor@example.com", listed.getJSONObject(0).getString("emailId"));
		assertEquals(visitor.toString(), listed.getJSONObject(0).getString("customer_id"));
		assertEquals(1, answer("GET", customers + "?count=true", "").getInt("count"));
		assertEquals(visitor.toString(), answer("GET", customers + "?search=roster", "").getJSONArray("customers").getJSONObject(0).getString("customer_id"));
		assertEquals("{\"deleted\":true}", send("DELETE", customers + "/" + visitor, "").body());
		assertEquals("[]", answer("GET", customers, "").getJSONArray("customers").toString());
		assertEquals(List.of(), TestServer.sql("SELECT myappuser_id FROM MyAppUsers WHERE application_id = ? AND user_id = ?", app, visitor));
	}

	@Test
	void aPortalsCustomersAreExportedAsACsvFile() throws Exception
	{
		Object app = portal("Client Export", "public");
		visitor(app, "client-export", "export.visitor@example.com");
		HttpResponse<String> file = send("GET", "portals/" + app + "/exportcustomers", "");
		assertTrue(file.headers().firstValue("Content-Type").orElse("").startsWith("text/csv"), file.body());
		assertEquals("attachment; filename=\"Client Export_Customers.csv\"", file.headers().firstValue("Content-Disposition").orElse(""));
		assertEquals("Email Id,Permission\nexport.visitor@example.com,Customer", file.body().trim().replace("\r", ""));
		// The builder's export of the portal's users: the same file.
		HttpResponse<String> builder = TestServer.get("/appbuilder/admin_localhost/client-export/ApplicationSettings!exportPortalUsers.action?profileId=0&status=ALL&fileType=csv");
		assertEquals("Email Id,Permission\nexport.visitor@example.com,Customer", builder.body().trim().replace("\r", ""), builder.headers().map().toString());
	}

	@Test
	void aCustomerFileIsPreviewedForImportIntoThePortal() throws Exception
	{
		Object app = portal("Client Import", "private");
		String boundary = "----portal-import";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"uploadFile\"; filename=\"visitors.csv\"\r\nContent-Type: text/csv\r\n\r\n"
				+ "Email,Name\r\nimport.one@example.com,One\r\nnot-an-address,Two\r\nimport.three@example.com,Three\r\n\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		JSONObject preview = new JSONObject(TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + ORG + "portals/" + app + "/previewimport"))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary).header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")
				.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray()))).body()).getJSONObject("previewimport");
		assertEquals(app.toString(), preview.getString("id"), preview.toString());
		assertEquals("import.one@example.com,import.three@example.com", preview.getString("emailsToAdd"));
		assertTrue(preview.getBoolean("isInvalidEntriesPresent"));
		assertFalse(preview.getBoolean("isDuplicateEntriesPresent"));
	}

	/** A PEM certificate of a new key pair, as an identity provider hands it over. */
	private static String certificate() throws Exception
	{
		Path store = Files.createTempDirectory("idp").resolve("idp.p12");
		Process made = new ProcessBuilder("keytool", "-genkeypair", "-alias", "idp", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=idp.example.com",
				"-storetype", "PKCS12", "-keystore", store.toString(), "-storepass", "secret123").redirectErrorStream(true).start();
		assertEquals(0, made.waitFor(), new String(made.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		Process exported = new ProcessBuilder("keytool", "-exportcert", "-rfc", "-alias", "idp", "-keystore", store.toString(), "-storepass", "secret123").start();
		String pem = new String(exported.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, exported.waitFor());
		return pem;
	}

	@Test
	void aPortalsSamlSignInIsSetChangedAndRemoved() throws Exception
	{
		Object app = portal("Client Saml", "private");
		String saml = "portals/" + app + "/saml";
		JSONObject settings = new JSONObject().put("loginUrl", "https://idp.example.com/login").put("logoutUrl", "https://idp.example.com/logout")
				.put("publicKey", certificate()).put("algorithm", "RSA_SHA256");
		assertEquals("{\"saml\":{}}", send("POST", saml, settings.toString()).body());
		assertEquals(List.of("true"), TestServer.sql("SELECT value FROM Application_Properties WHERE application_id = ? AND property = 603", app));
		assertEquals("[{\"loginUrl\":\"https://idp.example.com/login\",\"logoutUrl\":\"https://idp.example.com/logout\",\"isEnabled\":true,\"algorithm\":\"RSA_SHA256\"}]",
				answer("GET", saml, "").getJSONArray("saml").toString());
		assertEquals("{\"saml\":{}}", send("PUT", saml + "/1", settings.put("loginUrl", "https://idp.example.com/signin").toString()).body());
		assertEquals("https://idp.example.com/signin", answer("GET", saml, "").getJSONArray("saml").getJSONObject(0).getString("loginUrl"));
		assertEquals("{\"deleted\":true}", send("DELETE", saml, "").body());
		assertEquals("[{\"isEnabled\":false}]", answer("GET", saml, "").getJSONArray("saml").toString());
		assertEquals(List.of(), TestServer.sql("SELECT value FROM Application_Properties WHERE application_id = ? AND property = 603", app));
	}

	@Test
	void aPortalsGoogleSignInIsEnabledAndDisabled() throws Exception
	{
		Object app = portal("Client Federation", "private");
		assertEquals("{\"federatedlogin\":[{\"id\":\"google\"}]}",
				send("POST", "portals/" + app + "/federatedlogin", "[{\"type\":\"google\",\"clientId\":\"desk-client\",\"clientSecret\":\"desk-secret\"}]").body());
		JSONObject enabled = answer("GET", "portals/" + app, "").getJSONObject("portals");
		assertTrue(enabled.getBoolean("isGoogleFedEnabled"), enabled.toString());
		assertFalse(enabled.getBoolean("isFacebookFedEnabled"));
		assertEquals("{\"deleted\":true}", send("DELETE", "portals/" + app + "/federatedlogin/google", "").body());
		assertFalse(answer("GET", "portals/" + app, "").getJSONObject("portals").getBoolean("isGoogleFedEnabled"));
	}

	@Test
	void aPortalIsSwitchedOffAndOn() throws Exception
	{
		Object app = portal("Client Switch", "private");
		assertEquals("{\"togglestatus\":{\"id\":\"" + app + "\"}}", send("POST", "portals/" + app + "/togglestatus", "{\"status\":false}").body());
		assertEquals(List.of("InActive"), TestServer.sql("SELECT status FROM Customer_Portals WHERE application_id = ?", app));
		assertEquals("{\"togglestatus\":{\"id\":\"" + app + "\"}}", send("POST", "portals/" + app + "/togglestatus", "{\"status\":true}").body());
		assertEquals(List.of("Active"), TestServer.sql("SELECT status FROM Customer_Portals WHERE application_id = ?", app));
	}

	@Test
	void aPortalsSettingsSavedWithADomainOfItsOwnServeItThere() throws Exception
	{
		Object app = portal("Client Gate", "private");
		Object customer = TestServer.sql("SELECT profile_id FROM Profiles WHERE application_id = ? AND name = 'Customer'", app).get(0);
		JSONObject saved = answer("PUT", "portals/" + app, "{\"domain\":\"gate.example.org\",\"isCustomDomain\":true,\"isMFAEnforced\":false,\"mfaTrustDays\":7,\"status\":true,"
				+ "\"portalType\":\"private\",\"sendApprovalStatus\":false,\"autoApproveZCRM\":false,\"notifySignup\":false,\"allowEmailChange\":false,\"allowNameChange\":false,\"gAnalyticsId\":\"\","
				+ "\"idleSessionTimeout\":0,\"notifySignupTo\":\"" + BehindLicence.ADMIN + "\",\"defaultPermission\":\"" + customer + "\"}").getJSONObject("portals");
		assertTrue(saved.getString("fedLoginRedirectURI").startsWith("https://gate.example.org/accounts/"), saved.toString());
		assertEquals(List.of("gate.example.org"), TestServer.sql("SELECT d.domain_name FROM My_Domains d JOIN Customer_Portals p ON p.custom_domain = d.my_domain_id WHERE p.application_id = ?", app));
		assertEquals("gate.example.org", answer("GET", "portals/" + app, "").getJSONObject("portals").getString("domain"));
	}

	@Test
	void aPortalsDomainIsVerifiedAndGivenANewCode() throws Exception
	{
		Object app = portal("Client Domain", "private");
		assertEquals(List.of(), TestServer.sql("SELECT value FROM Application_Properties WHERE application_id = ? AND property = 605", app));
		assertEquals("{\"verifydomain\":{}}", send("POST", "portals/" + app + "/verifydomain", "{\"domainName\":\"desk.example.com\",\"verificationCode\":\"desk-code\"}").body());
		// Verified, the application keeps a new code for the next domain.
		List<Object> code = TestServer.sql("SELECT value FROM Application_Properties WHERE application_id = ? AND property = 605", app);
		assertEquals(1, code.size());
		assertTrue(code.get(0).toString().matches("[0-9a-z]{7}"), code.toString());
	}

	@Test
	void aPortalNameIsAvailableUnlessASpaceHoldsIt() throws Exception
	{
		TestServer.base();
		// The sign-up's space holds its screen name.
		assertEquals("{\"is_valid\":true,\"is_available\":false}", new JSONObject(TestServer.get("/api/v1/verifyportal/admin_localhost").body()).getJSONObject("verifyportal").toString());
		assertEquals("{\"is_valid\":true,\"is_available\":true}", new JSONObject(TestServer.get("/api/v1/verifyportal/client-desk-visitors").body()).getJSONObject("verifyportal").toString());
	}
}
