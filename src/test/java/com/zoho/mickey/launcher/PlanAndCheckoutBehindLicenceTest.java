package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.zoho.creator.api.marketplace.galleryapp.GalleryAppInstallationException;

/**
 * Behind the licence (BehindLicence gives the plan): the jobs that stop at a plan feature, the checkout service or the
 * gallery. On-premise the program turns every system service off, so the checkout's configuration and organisations
 * answer the plan error with the payment feature; the signed-in admin may create applications, so the gallery
 * installation passes its user check and reads the installation's gallery file.
 */
@Tag("behind-licence")
class PlanAndCheckoutBehindLicenceTest
{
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
