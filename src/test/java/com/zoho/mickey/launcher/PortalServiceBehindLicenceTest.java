package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.adventnet.iam.IAMProxy;

/**
 * Behind the licence (BehindLicence gives the plan): the portal, service and v2 API actions on applications the home
 * page makes: a visitor's sign-up to the application's public portal and his rename (PortalAccount), a form's webhook
 * (WebhookIntegApi), the sender addresses kept by the service's live side (ServiceLiveAction).
 */
@Tag("behind-licence")
class PortalServiceBehindLicenceTest
{
	private static final String SERVICE = "/admin_localhost/mail-desk/ServiceLiveAction";

	private static Object application(String name, String link, String form) throws Exception
	{
		assertEquals("<result><appname>" + link + "</appname><formname>" + form + "</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=" + name + "&createType=addForm&appAccess=private&formOption=scratch&formName=" + form).body());
		return TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = ?", link).get(0);
	}

	private static String send(String method, String path, String contentType, String body) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", contentType)
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").method(method, HttpRequest.BodyPublishers.ofString(body))).body().trim();
	}

	@Test
	void aVisitorSignsUpToAPublicPortalAndIsRenamed() throws Exception
	{
		Object app = application("Portal+Desk", "portal-desk", "Requests");
		Object customer = TestServer.sql("SELECT PROFILE_ID FROM Profiles WHERE APPLICATION_ID = ? AND NAME = 'Customer'", app).get(0);
		assertEquals("{\"portals\":{\"id\":\"" + app + "\"}}", send("POST", "/api/v1/orgs/1001/portals", "application/json",
				"{\"portalName\":\"portal-desk\",\"portalType\":\"public\",\"status\":true,\"defaultPermission\":\"" + customer + "\"}"));
		// Its visitors sign up by their email address (the portal's settings, as the admin sets them).
		String email = send("PUT", "/api/v1/orgs/1001/portals/" + app, "application/json", "{\"allowedUserType\":1}");
		assertEquals(List.of(1), TestServer.sql("SELECT ALLOWED_SIGNUP_TYPES FROM Customer_Portals WHERE APPLICATION_ID = ?", app), email);
		String portal = "/admin_localhost/portal-desk/PortalAccount";
		// The captcha's image is shown by the accounts service's client server.
		String captcha = send("POST", portal + "!portalSignup.action", "application/x-www-form-urlencoded", "action=generatecaptcha");
		assertTrue(captcha.contains("|http://localhost:8080/iam/static/showcaptcha?digest="), captcha);
		String digest = captcha.substring(0, captcha.indexOf('|'));
		// The text the captcha's image shows, as the visitor reads it.
		String text = IAMProxy.getInstance().getAuthAPI().getCAPTCHAText(digest);
		assertEquals("{\"status\":\"success\"}", send("POST", portal + "!portalSignup.action", "application/x-www-form-urlencoded",
				"action=signup&cdigest=" + digest + "&imageText=" + text + "&email=client@example.com&name=+Client+"));
		assertEquals(List.of("Client"), TestServer.sql("SELECT NAME FROM MyUsers WHERE EMAIL_ID = ?", "client@example.com"));
		send("POST", portal + "!updateClientName.action", "application/x-www-form-urlencoded", "appLinkName=portal-desk&emailId=client@example.com&name=Renamed");
		assertEquals(List.of("Renamed"), TestServer.sql("SELECT NAME FROM MyUsers WHERE EMAIL_ID = ?", "client@example.com"));
		// A captcha already answered signs no one up.
		JSONObject refused = new JSONObject(send("POST", portal + "!portalSignup.action", "application/x-www-form-urlencoded",
				"action=signup&cdigest=" + digest + "&imageText=" + text + "&email=other@example.com&name=Other"));
		assertEquals("error", refused.getString("status"), refused.toString());
		assertEquals(List.of(), TestServer.sql("SELECT NAME FROM MyUsers WHERE EMAIL_ID = ?", "other@example.com"));
	}

	@Test
	void aWebhookOfAFormIsStoredWithItsKnownEvents() throws Exception
	{
		Object app = application("Hook+Desk", "hook-desk", "Orders");
		String answer = send("POST", "/WebhookIntegApi.action?appLinkName=hook-desk&formLinkName=Orders", "application/json",
				"{\"data\":{\"webhook_url\":\" https://hooks.example.com/orders \",\"events\":[\" ADD \",\"update\",\"add\",\"rename\"]}}");
		JSONObject added = new JSONObject(answer);
		assertEquals(3000, added.getInt("code"), answer);
		Object form = TestServer.sql("SELECT PAGE_COMPONENT_ID FROM Page_Component WHERE APPLICATION_ID = ? AND COMPONENT_NAME = 'Orders'", app).get(0);
		assertEquals(List.of("https://hooks.example.com/orders"), TestServer.sql("SELECT URL FROM Webhook_Integration WHERE WEBHOOK_UUID = ? AND FORM_ID = ?", added.getString("webhook_id"), form));
		assertEquals(2, TestServer.sql("SELECT EVENT_TYPE FROM Webhook_Event e JOIN Webhook_Integration i ON e.WEBHOOK_ID = i.WEBHOOK_ID WHERE i.WEBHOOK_UUID = ?", added.getString("webhook_id")).size());
		// A URL of no web scheme is refused.
		String refused = send("POST", "/WebhookIntegApi.action?appLinkName=hook-desk&formLinkName=Orders", "application/json",
				"{\"data\":{\"webhook_url\":\"ftp://hooks.example.com\",\"events\":[\"add\"]}}");
		assertTrue(refused.contains("APIV2Exception") && refused.contains("WebhookIntegApi.add"), refused);
		assertEquals(1, TestServer.sql("SELECT URL FROM Webhook_Integration WHERE FORM_ID = ?", form).size());
		// Removed by its id in the path; an id no webhook of the form holds is refused.
		String unknown = send("DELETE", "/webhooks/" + java.util.UUID.randomUUID() + "/WebhookIntegApi.action?appLinkName=hook-desk&formLinkName=Orders", "application/json", "");
		assertTrue(unknown.contains("APIV2Exception") && unknown.contains("WebhookIntegApi.delete"), unknown);
		String removed = send("DELETE", "/webhooks/" + added.getString("webhook_id") + "/WebhookIntegApi.action?appLinkName=hook-desk&formLinkName=Orders", "application/json", "");
		assertEquals(3000, new JSONObject(removed).getInt("code"), removed);
		assertEquals(List.of(), TestServer.sql("SELECT URL FROM Webhook_Integration WHERE FORM_ID = ?", form));
	}

	@Test
	void aSenderAddressIsAddedListedUnverifiedAndRemoved() throws Exception
	{
		application("Mail+Desk", "mail-desk", "Letters");
		// The address is stored, unverified, then mailed its code from the verification template (no mail server here: the mail is logged unsent).
		JSONObject added = new JSONObject(TestServer.get(SERVICE + "!addVerifyEmailAddress.action?verificationType=email&emailId=sender@example.com").body());
		assertEquals("success", added.getString("result"), added.toString());
		Object id = TestServer.sql("SELECT VERIFIED_EMAIL_ADDRESS_ID FROM Verified_Email_Address WHERE EMAIL_ADDRESS = ?", "sender@example.com").get(0);
		assertEquals(String.valueOf(id), String.valueOf(added.get("sender_email_id")));
		JSONObject listed = new JSONObject(TestServer.get(SERVICE + "!getVerifiedEmailAddress.action").body());
		// (Other classes behind the licence may have added the builder's sender address: listed beside it.)
		assertTrue(listed.getJSONObject("result").getJSONArray("unverified_email").toString().contains("{\"sender_email_id\":\"" + id + "\",\"email\":\"sender@example.com\"}"), listed.toString());
		// A wrong code verifies nothing.
		JSONObject wrong = new JSONObject(TestServer.get(SERVICE + "!addVerifyEmailAddress.action?verificationType=otp&senderEmailId=" + id + "&verifyKey=1").body());
		assertEquals("failure", wrong.getString("result"), wrong.toString());
		assertEquals(false, wrong.getBoolean("resendCode"), wrong.toString());
		assertEquals(List.of("0 1"), TestServer.sql("SELECT STATUS || ' ' || ATTEMPT_COUNT FROM Verified_Email_Address WHERE VERIFIED_EMAIL_ADDRESS_ID = ?", id));
		JSONObject removed = new JSONObject(TestServer.get(SERVICE + "!addVerifyEmailAddress.action?verificationType=remove&senderEmailId=" + id).body());
		assertEquals("success", removed.getString("result"), removed.toString());
		assertEquals(List.of(), TestServer.sql("SELECT EMAIL_ADDRESS FROM Verified_Email_Address WHERE VERIFIED_EMAIL_ADDRESS_ID = ?", id));
	}
}
