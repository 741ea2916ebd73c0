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
 * Behind the licence (BehindLicence gives the plan): the organisation's REST handlers on the signed-up space (1001) for its
 * users and settings: the signed-in user's details, the space's usage against the plan's limits, an environment's email
 * choices, a form's mail-in address and its permission, an application's deletion check, refused while another's lookup
 * refers to it, and the store's subscription address.
 */
@Tag("behind-licence")
class OrgUsersAndSettingsResourcesBehindLicenceTest
{
	private static final String ORG = "/api/v1/orgs/1001/";

	/** The admin API, whose scope filter sets the current org that these handlers read. */
	private static final String ADMIN = "/adminapi/v1/orgs/1001/";

	private static JSONObject get(String path) throws Exception
	{
		return new JSONObject(TestServer.get(path).body());
	}

	private static JSONObject send(String method, String path, String body) throws Exception
	{
		return new JSONObject(TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + path)), method, body)).body());
	}

	/** The application made by the home page with its first form; its id. */
	private static Object application(String name, String linkName, String form) throws Exception
	{
		assertEquals("<result><appname>" + linkName + "</appname><formname>" + form + "</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=" + name + "&createType=addForm&appAccess=private&formOption=scratch&formName=" + form).body());
		return TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = ?", linkName).get(0);
	}

	@Test
	void theSignedInUsersDetailsNameHimAndTheSpacesLogoutPage() throws Exception
	{
		JSONObject details = get(ADMIN + "userdetails").getJSONArray("userdetails").getJSONObject(0);
		assertEquals(BehindLicence.ADMIN, details.getString("email_id"));
		String zuid = TestServer.sql("SELECT ZUID FROM MyUsers WHERE EMAIL_ID = ?", BehindLicence.ADMIN).get(0).toString();
		assertEquals(zuid, details.getString("zuid"));
		assertEquals(TestServer.sql("SELECT NAME FROM MyUsers WHERE EMAIL_ID = ?", BehindLicence.ADMIN).get(0), details.getString("user_name"));
		assertTrue(details.getString("image_url").endsWith("/file?fs=thumb&ID=" + zuid), details.toString());
		assertEquals("/logoutpage.jsp?sharedBy=1001", details.getString("logout_url"));
		// The referral link, given on a paid plan.
		assertTrue(details.has("referral_url"), details.toString());
	}

	@Test
	void anApplicationMadeCountsTowardsThePlansApplicationsLimit() throws Exception
	{
		JSONObject before = get(ADMIN + "usagedetails/apps").getJSONObject("usagedetails");
		application("Staff+Desk+Count", "staff-desk-count", "Tickets");
		JSONObject after = get(ADMIN + "usagedetails/apps").getJSONObject("usagedetails");
		assertEquals(Long.parseLong(before.getString("currentcount")) + 1, Long.parseLong(after.getString("currentcount")));
		// The plan's limit: not reached.
		assertEquals("200", after.getString("maximumcount"));
		assertEquals(false, after.getBoolean("is_limit_reached"));
		// The whole usage lists it among the account's limits.
		JSONObject apps = get(ADMIN + "usagedetails").getJSONArray("usagedetails").getJSONObject(0).getJSONObject("usagelimit").getJSONObject("0").getJSONObject("apps");
		assertEquals(after.getString("currentcount"), apps.getString("currentcount"));
		assertEquals("200", apps.getString("maximumcount"));
	}

	@Test
	void theAccountAdministratorsAreAnEnvironmentsEmailChoicesWhileTheUserHoldsItsLock() throws Exception
	{
		application("Staff+Desk+Publish", "staff-desk-publish", "Tickets");
		// The deployables' validation takes the development environment's lock for the user.
		JSONObject validated = send("POST", ORG + "deployables/development/validation", "{\"type\":\"app\",\"resources\":[\"staff-desk-publish\"]}");
		assertEquals("success", validated.getJSONObject("validation").getJSONObject("data").getString("status"), validated.toString());
		List<Object> emails = get(ORG + "useremailchoices/development").getJSONObject("useremailchoices").getJSONObject("data").getJSONArray("emails").toList();
		assertTrue(emails.contains(BehindLicence.ADMIN), emails.toString());
		// The lock released, the choices are refused.
		assertEquals("{\"deleted\":true}", send("DELETE", ORG + "environmentlock/development", "").toString());
		assertEquals("557", get(ORG + "useremailchoices/development").getString("code"));
	}

	@Test
	void aFormsMailInAddressListsItsFieldsAndKeepsThePermissionSet() throws Exception
	{
		application("Staff+Desk+Mail", "staff-desk-mail", "Requests");
		TestServer.get("/admin_localhost/staff-desk-mail/FieldOperations!addField.action?componentLinkName=Requests&componentType=1&displayName=Subject&labelName=Subject&sequenceNumber=1");
		TestServer.get("/admin_localhost/staff-desk-mail/FieldOperations!addField.action?componentLinkName=Requests&componentType=5&displayName=Hours&labelName=Hours&sequenceNumber=2");
		Object form = TestServer.sql("SELECT f.FORM_ID FROM Form f JOIN Page_Component p ON p.PAGE_COMPONENT_ID = f.FORM_ID JOIN WebApplication w ON w.APPLICATION_ID = p.APPLICATION_ID "
				+ "WHERE w.LINK_NAME = 'staff-desk-mail' AND p.COMPONENT_NAME = 'Requests'").get(0);
		Object linkId = TestServer.sql("SELECT FORM_LINK_ID FROM Form WHERE FORM_ID = ?", form).get(0);
		// No address kept yet: the space's screen name and the form's link id at this machine's domain, with every sender's mail taken (4).
		JSONObject offered = get(ORG + "formemaildata/" + form).getJSONObject("formemaildata");
		assertEquals("[\"Subject\",\"Hours\"]", offered.getJSONArray("fields").toString());
		assertEquals(4, offered.getInt("permission"));
		assertEquals("admin_localhost-" + linkId + "@localhost", offered.getString("email_id"));
		String kept = "SELECT ALIAS_EMAIL_ID || ' ' || STATUS FROM FormEmailAlias WHERE FORM_LINK_ID = ? AND USER_ZUID = 1001";
		// Set to 3, the address is kept with it.
		send("PUT", ORG + "formemaildata/" + form, "{\"formemaildata\":{\"permission\":3}}");
		assertEquals(List.of(offered.getString("email_id") + " 3"), TestServer.sql(kept, linkId));
		JSONObject stored = get(ORG + "formemaildata/" + form).getJSONObject("formemaildata");
		assertEquals(3, stored.getInt("permission"));
		assertEquals(offered.getString("email_id"), stored.getString("email_id"));
		// Any other value is kept as 4.
		send("PUT", ORG + "formemaildata/" + form, "{\"formemaildata\":{\"permission\":7}}");
		assertEquals(List.of(offered.getString("email_id") + " 4"), TestServer.sql(kept, linkId));
	}

	@Test
	void anApplicationPassesTheDeletionCheckUntilAnotherApplicationsLookupRefersToIt() throws Exception
	{
		application("Staff+Desk+Old", "staff-desk-old", "Tickets");
		assertEquals("{}", TestServer.get(ORG + "validateapplication/staff-desk-old").body());
		// Another application's form looks up its records, by their title.
		TestServer.get("/admin_localhost/staff-desk-old/FieldOperations!addField.action?componentLinkName=Tickets&componentType=1&displayName=Title&labelName=Title&sequenceNumber=1");
		Object rota = application("Staff+Desk+Rota", "staff-desk-rota", "Shifts");
		TestServer.get("/admin_localhost/staff-desk-rota/FieldOperations!addField.action?componentLinkName=Shifts&componentType=32&displayType=100&displayName=Ticket&labelName=Ticket"
				+ "&sequenceNumber=1&referenceApplication=staff-desk-old&referenceForm=Tickets&referenceField=Title");
		assertEquals(List.of("Title"), TestServer.sql("SELECT r.LABEL_NAME FROM Form_Select_Option o JOIN Form_Component r ON r.FORM_COMPONENT_ID = o.REF_FORM_COMPONENT_ID"
				+ " JOIN Form_Component l ON l.FORM_COMPONENT_ID = o.FORM_COMPONENT_ID JOIN Page_Component p ON p.PAGE_COMPONENT_ID = l.FORM_ID WHERE p.APPLICATION_ID = ?", rota));
		JSONObject refused = get(ORG + "validateapplication/staff-desk-old");
		assertEquals("534", refused.getString("code"), refused.toString());
		JSONObject reference = refused.getJSONObject("appReferences").getJSONArray("FormsAndFields").getJSONObject(0);
		assertEquals(List.of("Staff Desk Rota", "Shifts", "Lookup Field"),
				List.of(reference.getString("ReferredAppDisplayName"), reference.getString("ReferredFormDisplayName"), reference.getString("ReferredTagType")));
		assertEquals("/appbuilder/admin_localhost/staff-desk-rota/formbuilder/Shifts/edit#field:Tickets", reference.getString("ViewLink"));
		// Nothing refers to the application that looks up.
		assertEquals("{}", TestServer.get(ORG + "validateapplication/staff-desk-rota").body());
	}

	@Test
	void theUpgradeIsTheStoresSubscriptionPageForThisService() throws Exception
	{
		String store = get(ORG + "upgrade").getJSONArray("upgrade").getJSONObject(0).getString("storeUrl");
		assertTrue(store.matches("http://store\\.localhost/html/store/index\\.html#subscription\\?serviceId=901&customId=\\S+"), store);
	}
}
