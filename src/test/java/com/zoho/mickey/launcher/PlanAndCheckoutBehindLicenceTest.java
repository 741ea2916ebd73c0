package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.zoho.creator.api.marketplace.galleryapp.GalleryAppInstallationException;

/**
 * Behind the licence (BehindLicence gives the plan): the jobs that stop at a plan feature, the checkout service or the
 * gallery. On-premise the program turns every system service off, so the checkout's configuration and organisations
 * answer the plan error with the payment feature; the signed-in admin may create applications, so the gallery
 * installation passes its user check and reads the installation's gallery file. A form and its report are published
 * within the plan's public components (a licensed edition is paid), and a form's PayPal payment is set up and polled.
 */
@Tag("behind-licence")
class PlanAndCheckoutBehindLicenceTest
{
	/** An application made by the home page, a field added by the builder and two records by the XML API. */
	@BeforeAll
	static void application() throws Exception
	{
		assertEquals("<result><appname>stall-orders</appname><formname>Orders</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=Stall+Orders&createType=addForm&appAccess=private&formOption=scratch&formName=Orders").body());
		assertEquals(200, TestServer.get("/admin_localhost/stall-orders/FieldOperations!addField.action?componentLinkName=Orders&componentType=1&displayName=Label&labelName=Label&sequenceNumber=1").statusCode());
		for(String label : List.of("Lamp", "Rug"))
		{
			String xml = "<ZohoCreator><applicationlist><application name=\"stall-orders\"><formlist><form name=\"Orders\"><add><field name=\"Label\" value=\"" + label + "\"/></add></form></formlist></application></applicationlist></ZohoCreator>";
			assertTrue(TestServer.get("/XMLRPCApiAction.do?XMLString=" + URLEncoder.encode(xml, StandardCharsets.UTF_8)).body().contains("<status>Success</status>"));
		}
	}

	private static Object component(String column, String name) throws Exception
	{
		return TestServer.sql("SELECT c." + column + " FROM Page_Component c JOIN WebApplication a ON a.APPLICATION_ID = c.APPLICATION_ID WHERE a.LINK_NAME = 'stall-orders' AND c.COMPONENT_NAME = ?", name).get(0);
	}

	private static JSONObject publish(String type, String name, String action) throws Exception
	{
		return new JSONObject(TestServer.get("/PublishApi.do?applinkname=stall-orders&componenttype=" + type + "&componentlinkname=" + name + "&action=" + action).body());
	}

	@Test
	void aFormAndItsReportArePublishedAndUnpublished() throws Exception
	{
		Object form = component("PAGE_COMPONENT_ID", "Orders"), report = component("PAGE_COMPONENT_ID", "Orders_View");
		assertEquals("The FORM \"Orders\"  is not published.", publish("form", "Orders", "getpermalink").getString("status"));
		// Published: the component's private link is stored and answered, and read back.
		JSONObject published = publish("form", "Orders", "publish");
		assertEquals("success", published.getString("status"));
		assertEquals(List.of(published.getString("permalink")), TestServer.sql("SELECT LINK FROM Page_Component_Link WHERE PAGE_COMPONENT_ID = ?", form));
		assertEquals(published.toString(), publish("form", "Orders", "getpermalink").toString());
		assertEquals("success", publish("report", "Orders_View", "publish").getString("status"));
		// Unpublished: the form's link is removed, the report's stays.
		assertEquals("{\"status\":\"success\"}", publish("form", "Orders", "unpublish").toString());
		assertEquals(0L, TestServer.sql("SELECT COUNT(*) FROM Page_Component_Link WHERE PAGE_COMPONENT_ID = ?", form).get(0));
		assertEquals(1L, TestServer.sql("SELECT COUNT(*) FROM Page_Component_Link WHERE PAGE_COMPONENT_ID = ?", report).get(0));
		assertEquals(2893, publish("form", "NoSuchForm", "publish").getInt("code"));
	}

	@Test
	void aFormsPaypalPaymentIsStoredAndItsNotificationCheckedWithPaypal() throws Exception
	{
		Object form = component("PAGE_COMPONENT_ID", "Orders");
		Object field = TestServer.sql("SELECT FORM_COMPONENT_ID FROM Form_Component WHERE FORM_ID = ? AND LABEL_NAME = 'Label'", form).get(0);
		String config = "{\"paymentConfigId\":-1,\"paymentServiceType\":1,\"paymentFlowType\":1,\"isEnabled\":true,\"paypalWPSPaymentConfig\":{\"paypalAccountId\":-1,"
				+ "\"paypalAccountEmail\":\"stall@example.com\",\"environment\":1,\"currency\":202},\"paymentFormConfig\":{\"paymentFormId\":" + form + ",\"itemSoldType\":3},"
				+ "\"paymentBasicConfig\":{\"basicPaymentType\":1,\"isRecurring\":false},\"paymentAttributesList\":[{\"attributeFormComponentId\":" + field + ",\"serviceAttributeName\":\"description\"}]}";
		// The form's payment settings are stored, the payment history form made from its script in the hidden tracking
		// application (its choice field kept in its own column), and the form's payment field points at the history's records.
		String saved = TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/SavePaymentConfig.do")).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString("paymentConfig=" + URLEncoder.encode(config, StandardCharsets.UTF_8)))).body();
		assertEquals("success", new JSONObject(saved).getString("status"));
		Object pmtConfig = TestServer.sql("SELECT PMT_CONFIG_ID FROM Pmt_Form_Config WHERE FORM_ID = ?", form).get(0);
		assertEquals(List.of("stall@example.com"), TestServer.sql("SELECT a.PAYPAL_ACCOUNT_EMAIL FROM Paypal_Account_Config a JOIN Paypal_WPS_Pmt_Config p ON p.PAYPAL_ACCOUNT_ID = a.PAYPAL_ACCOUNT_ID WHERE p.PMT_CONFIG_ID = ?", pmtConfig));
		assertEquals(List.of(4), TestServer.sql("SELECT APP_TYPE FROM WebApplication WHERE LINK_NAME = 'zc-payment-tracking-app'"));
		Object history = TestServer.sql("SELECT TRACKING_FORM_ID FROM Pmt_Tracking_Form_Config WHERE TRACKING_FORM_TYPE = 1").get(0);
		assertEquals(List.of("Paypal_WPS_History", "Paypal_WPS_History_View"), TestServer.sql("SELECT c.COMPONENT_NAME FROM Page_Component c JOIN WebApplication a ON a.APPLICATION_ID = c.APPLICATION_ID WHERE a.LINK_NAME = 'zc-payment-tracking-app' ORDER BY 1"));
		assertEquals(List.of(29), TestServer.sql("SELECT COMPONENT_TYPE FROM Form_Component WHERE FORM_ID = ? AND LABEL_NAME = 'environment'", history));
		assertEquals(TestServer.sql("SELECT FORM_COMPONENT_ID FROM Form_Component WHERE FORM_ID = ? AND LABEL_NAME = 'ID'", history), TestServer.sql(
				"SELECT o.REF_FORM_COMPONENT_ID FROM Form_Select_Option o JOIN Form_Component f ON f.FORM_COMPONENT_ID = o.FORM_COMPONENT_ID WHERE f.FORM_ID = ? AND f.LABEL_NAME = 'ZC_Payment'", form));
		// The payment page's poll for a record's payment: no notification has come for it; an unknown payment is refused.
		Object order = TestServer.sql("SELECT MIN(RECORD_LINK_ID) FROM " + TestServer.sql("SELECT TABLE_NAME FROM Form WHERE FORM_ID = ?", form).get(0)).get(0);
		String poll = "/formpaymentprocess.do?zc_pmtActionCode=poll&zc_recLinkId=" + order + "&zc_pmtTransId=T1&zc_pmtConfigId=";
		assertEquals("{\"status\":\"norow\"}", TestServer.get(poll + pmtConfig).body());
		assertEquals("failure", new JSONObject(TestServer.get(poll + "-1").body()).getString("status"));
		// PayPal's notification, served by the live filter on the form: its payment settings found, it is checked with PayPal
		// (no such host here), so it is no genuine notification.
		List<String> messages = new java.util.concurrent.CopyOnWriteArrayList<>();
		TestServer.logged("com.adventnet.appcreator.action.payments.PaypalIPNHandler", record -> messages.add(String.valueOf(record.getMessage())), () -> {
			assertEquals(200, TestServer.get("/HandlePaypalIPN.do?appLinkName=stall-orders&formLinkName=Orders&sharedBy=admin_localhost&loginUser=Public&txn_id=T1").statusCode());
			for(int i = 0; i < 600 && messages.stream().noneMatch(m -> m.startsWith("Not a genuine request:")); i++)
			{
				Thread.sleep(100);
			}
			return null;
		});
		String notification = messages.stream().filter(m -> m.startsWith("Not a genuine request:")).findFirst().orElseThrow();
		assertTrue(notification.contains("zc_pmtConfigId=" + pmtConfig) && notification.contains("zc_appId=" + component("APPLICATION_ID", "Orders")), notification);
	}
	@Test
	void theCheckoutsConfigurationAndOrganisationsAnswerThePlanErrorOnPremise() throws Exception
	{
		TestServer.base();
		JSONObject config = new JSONObject(TestServer.get("/SystemIntegrationConfigAPI.action?entityReference=zohocheckout").body());
		assertEquals(3000, config.getInt("code"));
		assertEquals("SYSINTEG_PLAN_ERROR", config.getJSONObject("meta").getString("message"));
		assertEquals(510, config.getJSONObject("meta").getInt("featureId"));
		JSONArray orgs = new JSONArray(TestServer.get("/OrganizationAction!fetch.action?entityReference=zohocheckout").body());
		assertEquals("PAYMENT_GATEWAY", orgs.getJSONObject(0).getString("featureName"));
	}

	@Test
	void theAdminsGalleryInstallationStopsAtTheMissingGalleryFile() throws Exception
	{
		TestServer.base();
		List<LogRecord> records = new ArrayList<>();
		List<String> answer = new ArrayList<>();
		TestServer.logged("com.zoho.creator.home.action.ApplicationInstallation", records::add,
				() -> answer.add(TestServer.get("/AppInstallation!installApp.action?appUniqueName=stall_ledger").body()));
		assertEquals(false, new JSONObject(answer.get(0)).getBoolean("isSuccess"));
		LogRecord failure = TestServer.record(records, "[ONPREMISE_GALLERY_APP_INSTALLATION] Error in installation : ");
		assertEquals(GalleryAppInstallationException.ErrorCase.ISSUE_IN_DS, ((GalleryAppInstallationException) failure.getThrown()).getErrorCase());
		assertEquals(0L, TestServer.sql("SELECT COUNT(*) FROM WebApplication WHERE LINK_NAME = ?", "stall_ledger").get(0));
	}
}
