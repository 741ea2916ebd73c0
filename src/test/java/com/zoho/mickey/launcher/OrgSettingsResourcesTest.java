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

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.zoho.creator.metaobject.MissingMetaObjectException;

class OrgSettingsResourcesTest
{
	private static final String ORG = "/api/v1/orgs/123/";

	private static final String DEVZONE = "com.zoho.creator.devzone.icrest.";

	private static final String HANDLERS = "com.zoho.creator.framework.handlers.";

	private HttpResponse<String> response;

	private static HttpRequest.Builder request(String path) throws Exception
	{
		return HttpRequest.newBuilder(URI.create(TestServer.base() + (path.startsWith("/") ? path : ORG + path)));
	}

	private static HttpRequest.Builder json(String method, String path, String body) throws Exception
	{
		return TestServer.json(request(path), method, body);
	}

	/** Sends the request and returns what the named logger recorded meanwhile (the answer is kept in response). */
	private List<LogRecord> logged(String loggerName, HttpRequest.Builder request) throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		TestServer.logged(loggerName, records::add, () ->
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
	@Test
	void appVersionsWithoutAppFilterAnswersTheDeveloperZoneInternalErrorCode() throws Exception
	{
		List<LogRecord> records = logged(DEVZONE + "DevZoneICRESTUtil", request("appversions"));
		assertEquals("ZCDZ-G104", body().getString("code"));
		assertInstanceOf(NumberFormatException.class, record(records, "Developer Zone ICREST Exception\n").getThrown());
	}

	@Test
	void marketplaceAppsFetchFailureIsLoggedUnderTheDeveloperZoneTag() throws Exception
	{
		List<LogRecord> records = logged(DEVZONE + "handlers.orgs.MarketplaceAppsResource", request("marketplaceapps"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "[ZCP][DEVELOPER_ZONE] Exception during marketplace apps fetch ");
	}

	@Test
	void marketplaceOfNonNumericUserIsLoggedAsGeneralError() throws Exception
	{
		List<LogRecord> records = logged(DEVZONE + "handlers.orgs.MarketplaceResource", request("marketplace/abc"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		assertInstanceOf(NumberFormatException.class, record(records, "[ZCP][DEVELOPER_ZONE] Exception in MarketplaceResource\n").getThrown());
	}

	@Test
	void privateShareAppsWithoutEnvironmentsAnswersTheDeveloperZoneInternalErrorCode() throws Exception
	{
		List<LogRecord> records = logged(DEVZONE + "DevZoneICRESTUtil", request("privateshareapps"));
		assertEquals("ZCDZ-G104", body().getString("code"));
		assertInstanceOf(MissingMetaObjectException.class, record(records, "Developer Zone ICREST Exception\n").getThrown());
	}

	@Test
	void privateShareClientOfNonNumericIdAnswersTheDeveloperZoneInternalErrorCode() throws Exception
	{
		List<LogRecord> records = logged(DEVZONE + "DevZoneICRESTUtil", request("privateshareclients/abc"));
		assertEquals("ZCDZ-G104", body().getString("code"));
		assertInstanceOf(NumberFormatException.class, record(records, "Developer Zone ICREST Exception\n").getThrown());
	}

	@Test
	void solutionsListingWithoutEnvironmentsIsLogged() throws Exception
	{
		List<LogRecord> records = logged(DEVZONE + "handlers.orgs.SolutionsResource", request("solutions"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		assertEquals("Environments Not Created Yet", ((MissingMetaObjectException) record(records, "[ZCP][DEVELOPER_ZONE] Exception during solutions fetch ").getThrown()).getMessage().split(" - ")[0]);
	}

	@Test
	void solutionOfNonNumericAppIsLoggedAsGeneralError() throws Exception
	{
		List<LogRecord> records = logged(DEVZONE + "handlers.orgs.SolutionsResource", request("solutions/abc"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		assertInstanceOf(NumberFormatException.class, record(records, "[ZCP][DEVELOPER_ZONE] Exception during solutions fetch ").getThrown());
	}

	@Test
	void privateShareAppUpdateWithoutModeAnswersTheDeveloperZoneInternalErrorCode() throws Exception
	{
		List<LogRecord> records = logged(DEVZONE + "DevZoneICRESTUtil", json("PUT", "privateshareclients/1/privateshareapp/2", "{}"));
		assertEquals("ZCDZ-G104", body().getString("code"));
		assertInstanceOf(NullPointerException.class, record(records, "Developer Zone ICREST Exception\n").getThrown());
	}

	@Test
	void clientVersionsWithoutTargetEnvironmentIsLogged() throws Exception
	{
		List<LogRecord> records = logged(DEVZONE + "handlers.orgs.solutions.ClientVersionsResource", json("POST", "solutions/1/clientversions", "{}"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "[ZCP][DEVELOPER ZONE] Error during all client publish");
	}

	@Test
	void solutionClientWithoutTargetEnvironmentIsNotAdded() throws Exception
	{
		List<LogRecord> records = logged(DEVZONE + "handlers.orgs.solutions.ClientsResource", json("POST", "solutions/1/clients", "{}"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "[ZCP][DEVELOPER ZONE] Exception while adding clients ");
	}

	@Test
	void customDomainOfUnknownAppIsLogged() throws Exception
	{
		List<LogRecord> records = logged(DEVZONE + "handlers.orgs.solutions.CustomDomainResource", request("solutions/1/customdomain"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "[ZCP][DEVELOPER_ZONE] Exception during customdomain fetchAll ");
	}

	@Test
	void limitsOfUnknownAppAreLogged() throws Exception
	{
		List<LogRecord> records = logged(DEVZONE + "handlers.orgs.solutions.LimitsResource", request("solutions/1/limits"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "Error while fetching limits");
	}

	@Test
	void faviconOfUnknownAppIsLogged() throws Exception
	{
		List<LogRecord> records = logged(DEVZONE + "handlers.orgs.solutions.OrgsFaviconResource", request("solutions/1/favicon"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "[ZCP][DEVELOPER_ZONE] Exception during orgsfavicon fetchAll ");
	}

	@Test
	void logoOfUnknownAppIsLogged() throws Exception
	{
		List<LogRecord> records = logged(DEVZONE + "handlers.orgs.solutions.OrgsLogoResource", request("solutions/1/logo"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "[ZCP][DEVELOPER_ZONE] Exception during orgslogo fetchAll ");
	}

	@Test
	void plansOfUnknownAppAreLogged() throws Exception
	{
		List<LogRecord> records = logged(DEVZONE + "handlers.orgs.solutions.PlansResource", request("solutions/1/plans"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "[ZCP][DEVELOPER ZONE] Error while fetching all plans");
	}

	@Test
	void portalDomainOfUnknownAppIsLogged() throws Exception
	{
		List<LogRecord> records = logged(DEVZONE + "handlers.orgs.solutions.PortalDomainResource", request("solutions/1/portaldomain"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "Error while fetching portal domain");
	}

	@Test
	void privacyPolicyOfUnknownAppIsLogged() throws Exception
	{
		List<LogRecord> records = logged(DEVZONE + "handlers.orgs.solutions.PrivacyPolicyResource", request("solutions/1/privacypolicy"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "[ZCP][DEVELOPER_ZONE] Exception during privacypolicy fetchAll ");
	}

	@Test
	void termsAndConditionsOfUnknownAppAreLogged() throws Exception
	{
		List<LogRecord> records = logged(DEVZONE + "handlers.orgs.solutions.TermsAndConditionsResource", request("solutions/1/termsandconditions"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "[ZCP][DEVELOPER_ZONE] Exception during termsandconditions fetchAll ");
	}

	@Test
	void ipDetailsAnswersTheLocationOfTheCaller() throws Exception
	{
		response = TestServer.send(request("/api/v1/ipdetails"));
		JSONObject details = body().getJSONArray("ipdetails").getJSONObject(0);
		assertTrue(details.has("LATITUDE") && details.has("LONGITUDE"), details.toString());
	}

	@Test
	void myWorkspacesWithoutAccountRowIsLogged() throws Exception
	{
		List<LogRecord> records = logged(HANDLERS + "MyWorkspacesResource", request("/api/v1/myworkspaces"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "No ZC_Account row");
	}

	@Test
	void orgsFetchedPastItsOwnChecksStopsAtTheDirectoryService() throws Exception
	{
		// The Orgs resource itself skips the membership checks; its fetch asks the accounts directory (another system).
		List<LogRecord> records = logged(HANDLERS + "OrgsResource", request("/api/v1/orgs/123"));
		assertEquals("Something went wrong", body().getString("message"));
		record(records, "Error occured while fetching OrgDetails ");
	}

	@Test
	void verifyPortalRejectsAMalformedPortalNameAsUnavailable() throws Exception
	{
		response = TestServer.send(request("/api/v1/verifyportal/ab!c"));
		JSONObject result = body().getJSONObject("verifyportal");
		assertFalse(result.getBoolean("is_valid"));
		assertFalse(result.getBoolean("is_available"));
	}

	@Test
	void verifyPortalFindsAWellFormedUnusedNameAvailable() throws Exception
	{
		response = TestServer.send(request("/api/v1/verifyportal/abcdef"));
		JSONObject result = body().getJSONObject("verifyportal");
		assertTrue(result.getBoolean("is_valid"));
		assertTrue(result.getBoolean("is_available"));
	}

	@Test
	void csrSetupListsTheCountriesForTheRequestForm() throws Exception
	{
		response = TestServer.send(request("/api/v1/onpremise/1/setup/1/csr"));
		assertTrue(body().getJSONArray("csr").getJSONObject(0).getJSONArray("countryList").toList().contains("Argentina"));
	}

	@Test
	void mailServerAnswersNoSettingsWhenNoneAreSaved() throws Exception
	{
		response = TestServer.send(request("/api/v1/onpremise/1/setup/1/mailserver"));
		assertTrue(body().getJSONArray("mailserver").getJSONObject(0).isEmpty(), response.body());
	}

	@Test
	void haDataIsRefusedWithoutAValidLicence() throws Exception
	{
		response = TestServer.send(request("/api/v1/onpremise/1/setup/1/ha/1/data"));
		JSONObject data = body().getJSONArray("data").getJSONObject(0);
		assertEquals(202, data.getInt("code"));
		assertEquals("Not having valid license", data.getString("message"));
	}

	@Test
	void haHealthStatusAnswersNothingWhenHaIsOff() throws Exception
	{
		response = TestServer.send(request("/api/v1/onpremise/1/setup/1/ha/1/healthstatus"));
		assertEquals(200, response.statusCode());
		assertEquals("{}", response.body());
	}

	@Test
	void sslSetupPageFailureIsLogged() throws Exception
	{
		List<LogRecord> records = logged(HANDLERS + "onpremise.setup.SSLResource", request("/api/v1/onpremise/1/setup/1/ssl"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "Exception occured while showing ssl configuration page:: ");
	}

	@Test
	void aiModelsApprovalAnswersWhetherTheConnectionWasApproved() throws Exception
	{
		response = TestServer.send(json("POST", "aimodelsapproveauth", "{}"));
		assertEquals(201, response.statusCode());
		assertEquals("true", body().getJSONObject("aimodelsapproveauth").getString("id"));
	}

	@Test
	void aiModelsAuthWithoutModelTypeLogsAndAnswersNoResult() throws Exception
	{
		List<LogRecord> records = logged(HANDLERS + "orgs.AIModelsAuthResource", json("POST", "aimodelsauth", "{}"));
		assertEquals("{}", response.body());
		assertEquals(1, records.size());
	}

	@Test
	void aiModelsOnboardingEntryFailureIsLoggedAndRefused() throws Exception
	{
		List<LogRecord> records = logged(HANDLERS + "orgs.AIModelsOnboardingResource", json("POST", "aimodelsonboarding", "{}"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		assertEquals(records.get(0).getThrown().getMessage(), records.get(0).getMessage());
	}

	@Test
	void aiModelsPostRequirementWithoutModelTypeSendsNoMail() throws Exception
	{
		List<LogRecord> records = logged(HANDLERS + "orgs.AIModelsPostRequirementResource", json("POST", "aimodelspostrequirement", "{}"));
		assertEquals("{}", response.body());
		assertEquals(1, records.size());
	}

	@Test
	void aiModelStatusOfNonNumericModelAnswersItsOwnMessage() throws Exception
	{
		List<LogRecord> records = logged(HANDLERS + "orgs.AIModelsStatusResource", request("aimodelsstatus/abc"));
		assertEquals("Something went wrong", body().getString("message"));
		assertInstanceOf(NumberFormatException.class, record(records, "For input string: \"abc\"").getThrown());
	}

	@Test
	void aiToolCreationWithoutSkillAnswersItsOwnMessage() throws Exception
	{
		response = TestServer.send(json("POST", "aitools", "{}"));
		assertEquals("Error occurred while creating tool!", body().getString("message"));
	}

	@Test
	void appUseCasesWithNonNumericLimitIsLogged() throws Exception
	{
		List<LogRecord> records = logged(HANDLERS + "orgs.AppUseCasesResource", json("POST", "appusecases", "{\"app_description\":\"x\",\"limit\":\"abc\"}"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		assertInstanceOf(JSONException.class, record(records, "Error Occured").getThrown());
	}

	@Test
	void apiAccessOfUnknownAppIsNotTurnedOn() throws Exception
	{
		List<LogRecord> records = logged(HANDLERS + "orgs.APIManagementResource", json("POST", "apimanagement", "{\"link_name\":\"nosuchapp\"}"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "Exception while changing API status");
	}

	@Test
	void appsForEnvironmentRefusesAUserWithoutEnvironmentRights() throws Exception
	{
		response = TestServer.send(request("appsforenvironment"));
		assertEquals(401, response.statusCode());
		assertEquals("UNAUTHORIZED", body().getString("code"));
	}

	@Test
	void arModelFileDownloadFailureAnswersItsOwnMessage() throws Exception
	{
		List<LogRecord> records = logged(HANDLERS + "orgs.ArModelFilesResource", request("armodelfiles/x.glb"));
		assertEquals("Something went wrong", body().getString("message"));
		record(records, "Error occured while downloading ar files");
	}

	@Test
	void arModelFileUploadWithoutFileAnswersItsOwnMessage() throws Exception
	{
		List<LogRecord> records = logged(HANDLERS + "orgs.ArModelFilesUploadResource", json("POST", "armodelfilesupload", "{}"));
		assertEquals("Something went wrong", body().getString("message"));
		record(records, "Error occured while uploading ar model assets");
	}

	@Test
	void arModelsWithoutModelsAreNotAdded() throws Exception
	{
		List<LogRecord> records = logged(HANDLERS + "orgs.ArSetsResource", json("POST", "armodels", "{}"));
		assertEquals("Something went wrong", body().getString("message"));
		assertTrue(record(records, "Error occured while adding ar models").getThrown().getMessage().contains("ar_models"));
	}

	@Test
	void arSetsListingOfAnOrgWithoutSetsIsEmpty() throws Exception
	{
		List<LogRecord> records = logged(HANDLERS + "orgs.ArSetsResource", request("arsets"));
		assertTrue(body().getJSONArray("arsets").isEmpty(), response.body());
		assertTrue(records.isEmpty(), records.toString());
	}

	@Test
	void auditTrailPropertiesOfNonNumericAppAreLoggedAndAnswerNothing() throws Exception
	{
		List<LogRecord> records = logged(HANDLERS + "orgs.AuditTrailPropertiesResource", request("audittrailproperties/abc"));
		assertEquals("{}", response.body());
		assertInstanceOf(NumberFormatException.class, record(records, "Error occured while fetching  Audit Trail Properties").getThrown());
	}

	@Test
	void backedUpAppNamesListsNoneWhenNothingIsBackedUp() throws Exception
	{
		response = TestServer.send(request("backupappnames"));
		assertTrue(body().getJSONArray("backupappnames").isEmpty());
	}

	@Test
	void backupLogsFailureIsLoggedUnderTheBackupTag() throws Exception
	{
		List<LogRecord> records = logged(HANDLERS + "orgs.BackupLogsResource", request("backuplogs"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "[C6_BACKUP] Exception in showing Backup Logs : ");
	}

	@Test
	void backupIsRefusedWhenTheFeatureIsNotEnabled() throws Exception
	{
		response = TestServer.send(request("backup"));
		assertEquals("808", body().getString("code"));
		assertEquals("Backup feature is not enabled for this account", body().getString("message"));
	}

	@Test
	void connectionsListsNoneOfAnEmptyOrganisation() throws Exception
	{
		response = TestServer.send(request("connection"));
		assertTrue(body().getJSONArray("connection").isEmpty());
	}

	@Test
	void connectionWithoutNameIsLoggedAsFailedAddition() throws Exception
	{
		List<LogRecord> records = logged(HANDLERS + "orgs.ConnectionResource", json("POST", "connection", "{}"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "ADD CONNECTION FAILED");
	}

	@Test
	void customAppClientsListingFailureAnswersTheCustomAppMessage() throws Exception
	{
		List<LogRecord> records = logged("com.zoho.creator.developer.v2.util.CustomAppICRESTUtil", request("customappclients"));
		assertEquals("Something went wrong", body().getString("message"));
		record(records, "CustomApp ICREST Exception\n");
	}

	@Test
	void customAppsListsEachAppByIdNameAndLinkName() throws Exception
	{
		List<LogRecord> records = logged("com.zoho.creator.developer.v2.util.CustomAppICRESTUtil", request("customapps"));
		assertTrue(records.isEmpty(), response.body());
		for(Object app : body().getJSONArray("customapps"))
		{
			assertTrue(((JSONObject) app).keySet().containsAll(List.of("app_id", "app_name", "app_link_name")), app.toString());
		}
	}

	@Test
	void dataBridgeWithoutBridgeConnectionIsLogged() throws Exception
	{
		List<LogRecord> records = logged(HANDLERS + "orgs.DataBridgeResource", request("databridge"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "Error occurred while fetching bridges");
	}

	@Test
	void deployablesCountWithoutAccountUserIsLogged() throws Exception
	{
		List<LogRecord> records = logged(HANDLERS + "orgs.DeployablesCountResource", request("deployablescount/production"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "Error Occured");
	}

	@Test
	void developerInviteWithUnknownStatusAnswersTheDeveloperZoneInternalErrorCode() throws Exception
	{
		List<LogRecord> records = logged(DEVZONE + "DevZoneICRESTUtil", json("PUT", "devzonedeveloperinvite/x", "{\"status\":\"zz\"}"));
		assertEquals("ZCDZ-G104", body().getString("code"));
		assertEquals("Invalid PrivateShareClientStatus value provided", record(records, "Developer Zone ICREST Exception\n").getThrown().getMessage());
	}

	@Test
	void domainAuthenticationIsRefusedWhenTheFeatureIsOff() throws Exception
	{
		List<LogRecord> records = logged(HANDLERS + "orgs.DomainAuthenticationResource", request("domainauthentication"));
		assertEquals("808", body().getString("code"));
		assertFalse(body().getBoolean("is_zeptomail_enabled"));
		record(records, "Domain authentication feature disabled ");
	}

	@Test
	void lowCodeChampCardIsFilledFromItsTemplateThenStopsAtTheUnmadeSpace() throws Exception
	{
		List<LogRecord> records = logged(HANDLERS + "orgs.DownloadLowCodeChampCardResource", request("downloadlowcodechampcard?developer_name=Asha"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		// The filled card goes to the image renderer's request, which names the space.
		assertEquals("com.zoho.creator.pdf.bean.SASPDFBean", record(records, "Export Users ErrorOccured").getThrown().getStackTrace()[0].getClassName().replace("$1", ""));
	}

	@Test
	void emailAnalyticsIsRefusedWhenTheFeatureIsOff() throws Exception
	{
		List<LogRecord> records = logged(HANDLERS + "orgs.EmailAnalyticsResource", request("emailanalytics"));
		assertEquals("808", body().getString("code"));
		record(records, "EMAIL ANALYTICS FETCH UNAUTHORIZED ERROR ");
	}

	@Test
	void emailDataListsNoAliasesOfAnEmptyOrganisation() throws Exception
	{
		response = TestServer.send(request("emaildata"));
		assertTrue(body().getJSONArray("emaildata").isEmpty());
	}

	@Test
	void arModelExportFailureAnswersItsOwnMessage() throws Exception
	{
		List<LogRecord> records = logged(HANDLERS + "orgs.ExportArModelResource", request("exportarmodel/1"));
		assertEquals("Something went wrong", body().getString("message"));
		record(records, "Error occured while exporting ar model");
	}

	@Test
	void arSetExportFailureAnswersItsOwnMessage() throws Exception
	{
		List<LogRecord> records = logged(HANDLERS + "orgs.ExportArSetResource", request("exportarset/1"));
		assertEquals("Something went wrong", body().getString("message"));
		record(records, "Error occured while exporting ar set");
	}

	@Test
	void exportUsersWithoutStatusFilterIsLoggedUnderTheUsersLogger() throws Exception
	{
		List<LogRecord> records = logged(HANDLERS + "orgs.UsersResource", request("exportusers"));
		assertEquals("{}", response.body());
		assertInstanceOf(NullPointerException.class, record(records, "Export Users ErrorOccured").getThrown());
	}

	@Test
	void extensionOfUnknownIdAnswersItsOwnMessage() throws Exception
	{
		List<LogRecord> records = logged(HANDLERS + "orgs.ExtensionsResource", request("extensions/1"));
		assertEquals("Error while fetching extension details.", body().getString("message"));
		record(records, "[ZCP][CREATOR_EXTENSIONS] Exception while fetching extension details ");
	}

	@Test
	void formEmailDataOfUnknownFormIsLoggedAndAnswersNothing() throws Exception
	{
		List<LogRecord> records = logged(HANDLERS + "orgs.FormEmailDataResource", request("formemaildata/1"));
		assertEquals("{}", response.body());
		assertInstanceOf(MissingMetaObjectException.class, record(records, "Error occured while fetching  Form Email Data").getThrown());
	}

	@Test
	void galleryAppInstallationWithoutAppAnswersTheBuilderErrorMessage() throws Exception
	{
		List<LogRecord> records = logged(HANDLERS + "orgs.GalleryAppInstallationResource", json("POST", "galleryappinstallation", "{}"));
		assertEquals("An error occurred.\nPlease contact support.",
				body().getJSONObject("galleryappinstallation").getJSONObject("data").getString("errorMsg"));
		record(records, "[ONPREMISE_GALLERY_APP_INSTALLATION] Error in installation :");
	}

	@Test
	void aiSkillLinkNameWithoutSkillNameAnswersItsOwnMessage() throws Exception
	{
		response = TestServer.send(request("generateaiskilllinkname"));
		assertEquals("Skill name and link name cannot be empty", body().getString("message"));
	}
}
