package com.zoho.mickey.launcher;

import static com.zoho.mickey.launcher.TestServer.record;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;

/**
 * The extension, payment, portal, signed-app, system-integration, task-queue and web-app REST handlers under
 * /api/v1/orgs/{org}/..., on an organisation with no applications, extensions or account rows.
 */
class OrgAppsResourcesTest
{
	private static final String ORG = "/api/v1/orgs/123/";

	private static final String HANDLERS = "com.zoho.creator.framework.handlers.orgs.";

	private HttpResponse<String> response;

	private static HttpRequest.Builder request(String path) throws Exception
	{
		return HttpRequest.newBuilder(URI.create(TestServer.base() + ORG + path));
	}

	private static HttpRequest.Builder json(String method, String path, String body) throws Exception
	{
		return TestServer.json(request(path), method, body);
	}

	/** Sends the request and returns what the named handler logger wrote meanwhile (the answer is kept in response). */
	private List<LogRecord> logged(String loggerName, HttpRequest.Builder request) throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		TestServer.logged(loggerName.startsWith("com.") ? loggerName : HANDLERS + loggerName, records::add, () ->
		{
			response = TestServer.send(request);
			return null;
		});
		return records;
	}

	private JSONObject body()
	{
		assertTrue(response.body().startsWith("{"), response.statusCode() + " " + response.body());
		return new JSONObject(response.body());
	}

	private void assertError(String code, String message)
	{
		assertEquals(code, body().getString("code"));
		assertEquals(message, body().getString("message"));
	}

	@Test
	void extensionComponentsOfUnknownExtensionLogTheFetchFailure() throws Exception
	{
		List<LogRecord> records = logged("extensions.ComponentsResource", request("extensions/456/components"));
		assertError("GENERAL_ERROR", "GENERAL_ERROR");
		assertInstanceOf(NullPointerException.class, record(records, "Exception during fetching extension components ").getThrown());
	}

	@Test
	void extensionVersionInfoOfUnknownExtensionIsLoggedUnderTheExtensionsTag() throws Exception
	{
		List<LogRecord> records = logged("extensions.VersionInfoResource", request("extensions/456/versioninfo"));
		assertError("GENERAL_ERROR", "GENERAL_ERROR");
		record(records, "[ZCP][CREATOR_EXTENSIONS] Exception while fetching version info ");
	}

	@Test
	void extensionVersionOfNonNumericExtensionAnswersItsOwnMessage() throws Exception
	{
		List<LogRecord> records = logged("extensions.VersionsResource", json("POST", "extensions/abc/versions", "{\"description\":\"d\",\"version_name\":\"v\"}"));
		assertError("GENERAL_ERROR", "Error while creating new version.");
		assertInstanceOf(NumberFormatException.class, record(records, "[ZCP][CREATOR_EXTENSIONS] Exception during extension publish").getThrown());
	}

	@Test
	void installedExtensionAccessRefusesANonNumericId() throws Exception
	{
		List<LogRecord> records = logged("installedextensions.AccessResource", request("installedextensions/abc/access"));
		assertError("GENERAL_ERROR", "GENERAL_ERROR");
		assertInstanceOf(NumberFormatException.class, record(records, "Error occured while fetching extension detail").getThrown());
	}

	@Test
	void installedExtensionApplicationsWithoutEnvironmentsLogTheMissingEnvironments() throws Exception
	{
		List<LogRecord> records = logged("installedextensions.ApplicationsResource", request("installedextensions/456/applications"));
		assertError("GENERAL_ERROR", "GENERAL_ERROR");
		assertTrue(record(records, "[INSTALLED EXTENSION] Exception ").getThrown().getMessage().contains("Environments Not Created Yet"));
	}

	@Test
	void installedExtensionReferencesOfAnUnusedExtensionAnswerNoReference() throws Exception
	{
		response = TestServer.send(request("installedextensions/456/references"));
		assertEquals(200, response.statusCode());
		assertFalse(body().getJSONArray("references").getJSONObject(0).getBoolean("hasReference"));
	}

	@Test
	void referredAppsOfAnUnusedExtensionListNoApps() throws Exception
	{
		response = TestServer.send(request("installedextensions/456/referredapps"));
		assertEquals(200, response.statusCode());
		assertTrue(body().getJSONArray("referredapps").isEmpty());
	}

	@Test
	void renewAnswersTheExtensionRenewalUrl() throws Exception
	{
		response = TestServer.send(request("installedextensions/uuid1/renew"));
		assertEquals(200, response.statusCode());
		assertTrue(body().getJSONArray("renew").getJSONObject(0).getString("renewalURL").startsWith("http"));
	}

	@Test
	void subscriptionOfUnknownExtensionIsLoggedAndAnswersNoList() throws Exception
	{
		List<LogRecord> records = logged("installedextensions.SubscriptionResource", request("installedextensions/uuid1/subscription"));
		assertEquals(200, response.statusCode());
		assertEquals("{}", response.body());
		record(records, "Error occured while fetching the Subscription Status of the Extension ");
	}

	@Test
	void appVersionContentOfUnknownAppIsLoggedUnderTheDiffTag() throws Exception
	{
		List<LogRecord> records = logged("packages.appversions.ContentResource", request("packages/456/appversions/myapp/content/1"));
		assertError("GENERAL_ERROR", "GENERAL_ERROR");
		assertInstanceOf(MissingMetaObjectException.class, record(records, "ERROR_ADLM_CHANGESET_VERSION_DIFF_GEN_Error Occured").getThrown());
	}

	@Test
	void paymentGatewaysRefuseWithCode808WhenCheckoutDoesNotAnswerSuccess() throws Exception
	{
		List<LogRecord> records = logged("payments.PaymentGatewaysResource", request("payments/x/paymentgateways"));
		assertEquals(400, response.statusCode());
		assertEquals("808", body().getString("code"));
		record(records, "PAYMENT GATEWAYS FETCH ICREST EXCEPTION ");
	}

	@Test
	void paymentGatewayAuthParamsRefuseWithCode808WhenCheckoutDoesNotAnswerSuccess() throws Exception
	{
		List<LogRecord> records = logged("payments.paymentgateways.AuthenticateResource", request("payments/x/paymentgateways/stripe/authenticate"));
		assertEquals("808", body().getString("code"));
		record(records, "PAYMENTS GATEWAY AUTH PARAM FETCH ICREST EXCEPTION ");
	}

	@Test
	void paymentGatewayAuthorizationIsRefusedWithCode808WhenCheckoutDoesNotAnswerSuccess() throws Exception
	{
		List<LogRecord> records = logged("payments.paymentgateways.AuthorizationResource", json("POST", "payments/x/paymentgateways/stripe/authorization", "{\"auth_param\":{}}"));
		assertEquals("808", body().getString("code"));
		record(records, "PAYMENTS GATEWAY AUTHORIZE ICREST EXCEPTION ");
	}

	@Test
	void portalEmailTemplatesOfUnknownPortalAnswerItsOwnMessage() throws Exception
	{
		List<LogRecord> records = logged("portals.EmailTemplatesResource", request("portals/456/emailtemplates"));
		assertError("GENERAL_ERROR", "Something went wrong");
		assertInstanceOf(MissingMetaObjectException.class, record(records, "Exception while Exporting customers ").getThrown());
	}

	@Test
	void exportCustomersOfUnknownPortalAnswersItsOwnMessage() throws Exception
	{
		List<LogRecord> records = logged("portals.ExportCustomersResource", request("portals/456/exportcustomers"));
		assertError("GENERAL_ERROR", "Something went wrong");
		assertInstanceOf(MissingMetaObjectException.class, record(records, "Exception while Exporting customers ").getThrown());
	}

	@Test
	void favIconOfUnknownPortalIsLogged() throws Exception
	{
		List<LogRecord> records = logged("portals.FavIconResource", request("portals/456/favicon"));
		assertError("GENERAL_ERROR", "Something went wrong");
		record(records, "Exception while getting favico details ");
	}

	@Test
	void federatedLoginOfUnknownPortalIsLogged() throws Exception
	{
		List<LogRecord> records = logged("portals.FederatedLoginResource", json("POST", "portals/456/federatedlogin", "[{}]"));
		assertError("GENERAL_ERROR", "Something went wrong");
		record(records, "Exception while setting up federated login");
	}

	@Test
	void importCustomersOfUnknownPortalIsLogged() throws Exception
	{
		List<LogRecord> records = logged("portals.ImportCustomersResource", json("POST", "portals/456/importcustomers", "{}"));
		assertError("GENERAL_ERROR", "Something went wrong");
		record(records, "Exception while importing customers ");
	}

	@Test
	void portalProfilesOfUnknownPortalIsLogged() throws Exception
	{
		List<LogRecord> records = logged("portals.PortalProfilesResource", request("portals/456/portalprofiles"));
		assertError("GENERAL_ERROR", "Something went wrong");
		record(records, "Exception while listing portal profiles");
	}

	@Test
	void portalToggleStatusOfUnknownPortalAnswersItsRetryMessage() throws Exception
	{
		List<LogRecord> records = logged("portals.PortalsToggleStatusResource", json("POST", "portals/456/togglestatus", "{}"));
		assertError("GENERAL_ERROR", "Something went wrong. Please retry.");
		record(records, "Exception while verifying domain");
	}

	@Test
	void verifyDomainOfUnknownPortalIsLoggedAndRefused() throws Exception
	{
		List<LogRecord> records = logged("portals.PortalsVerifyDomainResource", json("POST", "portals/456/verifydomain", "{}"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		assertInstanceOf(MissingMetaObjectException.class, record(records, "Exception while verifying domain").getThrown());
	}

	@Test
	void previewImportOfNonNumericPortalAnswersItsRetryMessage() throws Exception
	{
		List<LogRecord> records = logged("portals.PreviewImportResource", json("POST", "portals/abc/previewimport", "{}"));
		assertError("GENERAL_ERROR", "Something went wrong. Please retry.");
		assertInstanceOf(NumberFormatException.class, record(records, "Exception while importing customers ").getThrown());
	}

	@Test
	void resetMfaOfUnknownPortalAnswersGeneralErrorItselfWithoutAnIamLog() throws Exception
	{
		List<LogRecord> records = logged("com.zoho", json("POST", "portals/456/resetmfa", "[{\"customerId\":\"5\"}]"));
		assertError("GENERAL_ERROR", "GENERAL_ERROR");
		assertTrue(records.stream().noneMatch(r -> "IAM Exception thrown".equals(r.getMessage()) || "REST request failed".equals(r.getMessage())));
	}

	@Test
	void samlOfUnknownPortalAnswersItsRetryMessage() throws Exception
	{
		List<LogRecord> records = logged("portals.SamlResource", request("portals/456/saml"));
		assertError("GENERAL_ERROR", "Something went wrong. Please retry.");
		record(records, "Exception while setting up saml");
	}

	@Test
	void reinviteOfCustomerOfUnknownPortalIsLogged() throws Exception
	{
		List<LogRecord> records = logged("portals.customers.CustomersReinviteResource", json("PUT", "portals/456/customers/789/reinvite/1", "{}"));
		assertError("GENERAL_ERROR", "Something went wrong");
		assertInstanceOf(MissingMetaObjectException.class, record(records, "Exception while reinviting portal users").getThrown());
	}

	@Test
	void predictionModelVersionsOfAnInactiveModelListNothing() throws Exception
	{
		List<LogRecord> records = logged("predictionmodels.PredictionModelVersionsResource", request("predictionmodels/456/predictionmodelversions"));
		assertTrue(body().getJSONArray("predictionmodelversions").isEmpty());
		assertTrue(records.isEmpty());
	}

	@Test
	void sdkPropertyFileWithoutAccountIsLogged() throws Exception
	{
		List<LogRecord> records = logged("sdkapps.SDKPropertyFileResource", request("sdkapps/456/sdkpropertyfile"));
		assertEquals("{}", response.body());
		assertInstanceOf(DataAccessException.class, record(records, "Error occured while fetching  the client").getThrown());
	}

	@Test
	void creatorAppsServiceListingFailureAnswersItsOwnMessage() throws Exception
	{
		List<LogRecord> records = logged("services.CreatorAppsResource", request("services/x/creatorapps"));
		assertError("GENERAL_ERROR", "Something went wrong");
		record(records, "Exception thrown- {0}");
	}

	@Test
	void adhocDistributionWithoutAccountIsLogged() throws Exception
	{
		List<LogRecord> records = logged("signedapps.AdhocDistributionResource", json("POST", "signedapps/456/adhocdistribution", "{}"));
		assertEquals("{}", response.body());
		assertInstanceOf(DataAccessException.class, record(records, "Exception ").getThrown());
	}

	@Test
	void appticsTrackingPreferenceFailureAnswersAnErrorFlagAndLogsItsCause() throws Exception
	{
		List<LogRecord> records = logged("signedapps.AppticsTrackingPreferenceResource", json("POST", "signedapps/456/appticstrackingpreference", "{}"));
		assertTrue(body().getJSONObject("appticstrackingpreference").getBoolean("error"));
		assertEquals(records.get(0).getThrown().getMessage(), records.get(0).getMessage());
	}

	@Test
	void signedAppDownloadWithoutAccountIsLogged() throws Exception
	{
		List<LogRecord> records = logged("signedapps.DownloadResource", request("signedapps/456/download"));
		assertEquals("{}", response.body());
		assertInstanceOf(DataAccessException.class, record(records, "Error occured on fetchAll").getThrown());
	}

	@Test
	void funnelsOfUnknownSignedAppAnswerAnErrorFlag() throws Exception
	{
		List<LogRecord> records = logged("signedapps.FunnelsResource", request("signedapps/456/funnels"));
		assertTrue(body().getJSONArray("funnels").getJSONObject(0).getBoolean("error"));
		record(records, "Error while fetching all funnel details");
	}

	@Test
	void mdmDistributionWithoutAccountIsLoggedUnderTheAdhocLogger() throws Exception
	{
		List<LogRecord> records = logged("signedapps.AdhocDistributionResource", json("POST", "signedapps/456/mdmdistribution", "{}"));
		assertEquals("{}", response.body());
		assertInstanceOf(DataAccessException.class, record(records, "Exception ").getThrown());
	}

	@Test
	void screensOfUnknownSignedAppAnswerAnErrorFlag() throws Exception
	{
		List<LogRecord> records = logged("signedapps.ScreensResource", request("signedapps/456/screens"));
		assertTrue(body().getJSONArray("screens").getJSONObject(0).getBoolean("error"));
		record(records, "Error while fetching screen list for signedAppId: 456");
	}

	@Test
	void csrDownloadWithoutAccountAnswersTheFailureFileAndLogsTheCause() throws Exception
	{
		List<LogRecord> records = logged("signedapps.mdmdistribution.DownloadCsrResource", request("signedapps/456/mdmdistribution/789/downloadcsr"));
		assertEquals("CSR download failed", response.body());
		assertInstanceOf(DataAccessException.class, record(records, "No ZC_Account row").getThrown());
	}

	@Test
	void systemIntegrationConfigurationOfUnknownServiceIsLogged() throws Exception
	{
		List<LogRecord> records = logged("systemintegration.ConfigurationResource", json("POST", "systemintegration/svc/configuration", "{}"));
		assertError("GENERAL_ERROR", "GENERAL_ERROR");
		record(records, "ADD CONNECTION FAILED");
	}

	@Test
	void configureParamsOfUnknownServiceAreLogged() throws Exception
	{
		List<LogRecord> records = logged("systemintegration.ConfigureResource", request("systemintegration/svc/configure"));
		assertError("GENERAL_ERROR", "GENERAL_ERROR");
		record(records, "SERVICE CONFIG PARAM FETCH FAILED");
	}

	@Test
	void organizationsOfUnknownSystemIntegrationAreLogged() throws Exception
	{
		List<LogRecord> records = logged("systemintegration.OrganizationResource", request("systemintegration/svc/organization"));
		assertError("GENERAL_ERROR", "GENERAL_ERROR");
		record(records, "Error in fetching existing orgs ");
	}

	@Test
	void configureOptionsWithoutFilterAnswerOneEmptyObject() throws Exception
	{
		response = TestServer.send(request("systemintegration/svc/configure/param/options"));
		assertEquals(200, response.statusCode());
		assertEquals("{\"options\":[{}]}", response.body());
	}

	@Test
	void taskQueueLogsFailureAnswersAnEmptyFirstPage() throws Exception
	{
		List<LogRecord> records = logged("taskqueue.LogsResource", request("taskqueue/tq/logs"));
		JSONObject body = body();
		assertTrue(body.getJSONArray("logs").isEmpty());
		assertEquals(1, body.getInt("page"));
		assertFalse(body.getBoolean("is_next_page"));
		record(records, "[TQLogs] Exception in application logs fetch");
	}

	@Test
	void retrySourceFailureIsLogged() throws Exception
	{
		List<LogRecord> records = logged("taskqueue.logs.RetrySourceResource", request("taskqueue/tq/logs/1_2/retrysource"));
		assertError("GENERAL_ERROR", "GENERAL_ERROR");
		record(records, "[TQLogs] Exception in application Retry Source logs fetch");
	}

	@Test
	void appUsersOfUnknownAppAnswerItsOwnMessage() throws Exception
	{
		List<LogRecord> records = logged("webapps.AppUsersResource", request("webapps/myapp/appusers"));
		assertError("GENERAL_ERROR", "Something went wrong");
		assertInstanceOf(MissingMetaObjectException.class, record(records, "Issue occurred while fetching app edit mode users").getThrown());
	}

	@Test
	void blueprintAnalyticsWithoutChartParametersIsLogged() throws Exception
	{
		List<LogRecord> records = logged("webapps.BlueprintAnalyticsResource", request("webapps/myapp/blueprintanalytics/x"));
		assertEquals("{}", response.body());
		assertInstanceOf(NumberFormatException.class, record(records, "[C6 Fetching Chart data] Error occured while fetching Chart data").getThrown());
	}

	@Test
	void blueprintsOfAnAppNamedByLinkNameAreLoggedUnderTheComponentsLogger() throws Exception
	{
		List<LogRecord> records = logged("webapps.ComponentsResource", request("webapps/myapp/blueprints"));
		assertEquals("{}", response.body());
		assertInstanceOf(NumberFormatException.class, record(records, "[C6 Blueprint Listing] Error occured while fetching Blueprints").getThrown());
	}

	@Test
	void componentsOfAnAppNamedByLinkNameAreLogged() throws Exception
	{
		List<LogRecord> records = logged("webapps.ComponentsResource", request("webapps/myapp/components"));
		assertEquals("{}", response.body());
		assertEquals("all", record(records, "ComponentsResource {0}").getParameters()[0]);
		record(records, "[C6 Component Listing] Error occured while fetching ComponentsResource");
	}

	@Test
	void iconThemeOfUnknownAppIsLoggedAndAnswersFailure() throws Exception
	{
		List<LogRecord> records = logged("webapps.IconThemeResource", json("POST", "webapps/myapp/icontheme", "{\"app_icon_type\":\"3\",\"app_icon_value\":\"Sales\"}"));
		assertEquals("{\"icontheme\":{\"data\":{\"status\":\"FAILURE\"}}}", response.body());
		record(records, "Exception ");
	}

	@Test
	void micsTrackingPreferenceFailureLogsItsCause() throws Exception
	{
		List<LogRecord> records = logged("webapps.MicsTrackingPreferenceResource", json("POST", "webapps/456/micstrackingpreference", "{}"));
		assertError("GENERAL_ERROR", "GENERAL_ERROR");
		assertEquals(records.get(0).getThrown().getMessage(), records.get(0).getMessage());
	}

	@Test
	void namespacesOfAnAppListItsDefaultNamespace() throws Exception
	{
		response = TestServer.send(request("webapps/456/namespaces"));
		assertEquals(200, response.statusCode());
		assertEquals("Default", body().getJSONArray("namespaces").getJSONObject(0).getString("namespace"));
	}

	@Test
	void predictionModelsOfUnknownAppAreLoggedAndAnswerNoList() throws Exception
	{
		List<LogRecord> records = logged("webapps.PredictionModelsResource", request("webapps/myapp/predictionmodels"));
		assertEquals("{}", response.body());
		assertInstanceOf(MissingMetaObjectException.class, record(records, "Error occured while fetching all prediction models").getThrown());
	}

	@Test
	void exportChartWithoutExportTypeListsNothing() throws Exception
	{
		List<LogRecord> records = logged("webapps.blueprintanalytics.ExportChartResource", request("webapps/myapp/blueprintanalytics/x/exportchart"));
		assertTrue(body().getJSONArray("exportchart").isEmpty());
		assertInstanceOf(NullPointerException.class, record(records, "[C6 Fetching Chart data] Error occured while fetching Chart data").getThrown());
	}

	@Test
	void functionsOfANamespaceWithoutFunctionsListNone() throws Exception
	{
		List<LogRecord> records = logged("webapps.namespaces.FunctionsResource", request("webapps/456/namespaces/ns/functions"));
		assertTrue(body().getJSONArray("functions").isEmpty());
		assertTrue(records.isEmpty());
	}

	@Test
	void ziaConfigurationIsRefusedWhereZiaIsNotSupported() throws Exception
	{
		List<LogRecord> records = logged("ziasettings.ConfigurationResource", json("POST", "ziasettings/svc/configuration", "{\"api_key\":\"k\"}"));
		assertError("GENERAL_ERROR", "GENERAL_ERROR");
		assertEquals("AI_ASSISTED_DEVELOPMENT :: Zia Feature is not supported in this DC.", record(records, "Error Occured").getThrown().getMessage());
	}
}
