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

import com.zoho.creator.metaobject.MissingMetaObjectException;

class OrgServicesResourcesTest
{
	private static final String ORG = "/api/v1/orgs/123/";

	private static final String PACKAGE = "com.zoho.creator.framework.handlers.orgs.";

	private HttpResponse<String> response;

	private static HttpRequest.Builder request(String path) throws Exception
	{
		return HttpRequest.newBuilder(URI.create(TestServer.base() + ORG + path));
	}

	private static HttpRequest.Builder json(String method, String path, String body) throws Exception
	{
		return TestServer.json(request(path), method, body);
	}

	/** Sends the request and returns what the handler class logged meanwhile (the answer is kept in response). */
	private List<LogRecord> logged(Class<?> handlerClass, HttpRequest.Builder request) throws Exception
	{
		return logged(handlerClass.getName(), request);
	}

	/** As above, for a handler that logs under another class's name. */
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

	private static Class<?> handler(String name) throws Exception
	{
		return Class.forName(PACKAGE + name);
	}

	@Test
	void generateCustomApiLinkNameFallsBackToCustomApiForANameWithoutLetters() throws Exception
	{
		response = TestServer.send(request("generatecustomapilinkname?display_name=%21%21"));
		assertEquals("custom_api", body().getJSONArray("generatecustomapilinkname").getJSONObject(0).getString("link_name"));
	}

	@Test
	void generateTaskQueueLinkNameFallsBackToTaskQueueForANameWithoutLetters() throws Exception
	{
		response = TestServer.send(request("generatetaskqueuelinkname?display_name=%21%21"));
		assertEquals("task_queue", body().getJSONArray("generatetaskqueuelinkname").getJSONObject(0).getString("link_name"));
	}

	@Test
	void iamUserAnswersAnEmptyNameForAnUnknownEmail() throws Exception
	{
		response = TestServer.send(request("iamuser/x?emailid=nobody%40example.com"));
		assertEquals("", body().getJSONObject("iamuser").getString("UserName"));
	}

	@Test
	void importUsersWithoutAnUploadedFileIsLoggedUnderTheUsersResource() throws Exception
	{
		List<LogRecord> records = logged(PACKAGE + "UsersResource", json("POST", "importusers", "{}"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, " Error Occured in Import Users ");
	}

	@Test
	void installedExtensionsDeleteOfNonNumericIdAnswersNotDeleted() throws Exception
	{
		List<LogRecord> records = logged(handler("InstalledExtensionsResource"), json("DELETE", "installedextensions/abc", ""));
		assertFalse(body().getBoolean("deleted"));
		assertInstanceOf(NumberFormatException.class, record(records, "For input string: \"abc\"").getThrown());
	}

	@Test
	void integrationServiceRejectsANonNumericContextFilter() throws Exception
	{
		List<LogRecord> records = logged(handler("IntegrationServiceResource"), request("integrationservice?filter_context=abc"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		assertInstanceOf(NumberFormatException.class, record(records, "Error occured while fetching services").getThrown());
	}

	@Test
	void integrationServiceListsNothingWithoutAContextFilter() throws Exception
	{
		response = TestServer.send(request("integrationservice"));
		assertEquals(200, response.statusCode());
		assertTrue(body().getJSONArray("integrationservice").isEmpty());
	}

	@Test
	void mailboxUpdateWithoutSystemConnectionIsLogged() throws Exception
	{
		List<LogRecord> records = logged(handler("MailBoxResource"), json("PUT", "mailbox/x", "{}"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		assertEquals("System connection is null", record(records, "Error while fetching mailbox").getThrown().getMessage());
	}

	@Test
	void metricsTrackingPreferenceLogsATrackValueThatIsNotABoolean() throws Exception
	{
		List<LogRecord> records = logged(handler("MetricsTrackingPreferenceResource"), json("POST", "metricstrackingpreference", "{\"track\":\"yes\"}"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		assertInstanceOf(ClassCastException.class, records.get(0).getThrown());
	}

	@Test
	void ngoVerificationStatusIsUnsupportedForAnOrdinaryAccount() throws Exception
	{
		response = TestServer.send(request("ngoverificationstatus"));
		assertEquals("810", body().getString("code"));
		assertEquals("NGO Verification is unsupported for this account", body().getString("message"));
	}

	@Test
	void oauthClientOfNonNumericAppIdIsLoggedAndAnswersNothing() throws Exception
	{
		List<LogRecord> records = logged(PACKAGE + "PushNotificationResource", request("oauthclient/abc"));
		assertEquals("{}", response.body());
		assertInstanceOf(NumberFormatException.class, record(records, "Error occured while fetching").getThrown());
	}

	@Test
	void onboardAppGivesARedirectOnlyOnceTheInstallIsComplete() throws Exception
	{
		response = TestServer.send(request("onboardapp/1"));
		JSONObject status = body().getJSONObject("onboardapp");
		assertEquals(status.getString("status").equals("1"), status.has("redirectURI"));
	}

	@Test
	void orgDomainsWithoutSuperAdminIsLoggedAndRefused() throws Exception
	{
		List<LogRecord> records = logged(handler("OrgDomainsResource"), request("orgdomains"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		assertInstanceOf(NullPointerException.class, record(records, "Error occured while fetching  the ProfilesResource").getThrown());
	}

	@Test
	void faviconReportsThatTheOrganisationHasNone() throws Exception
	{
		response = TestServer.send(request("favicon"));
		JSONObject favicon = body().getJSONArray("favicon").getJSONObject(0);
		assertFalse(favicon.getBoolean("favicon_exists"));
		assertFalse(favicon.has("favicon_url"));
	}

	@Test
	void logoReportsThatTheOrganisationHasNone() throws Exception
	{
		response = TestServer.send(request("logo"));
		JSONObject logo = body().getJSONArray("logo").getJSONObject(0);
		assertFalse(logo.getBoolean("logo_exists"));
		assertFalse(logo.has("logo_url"));
	}

	@Test
	void phonebridgeWithoutSuperAdminAnswersItsRetryMessage() throws Exception
	{
		List<LogRecord> records = logged(handler("PhonebridgeResource"), json("POST", "phonebridge", "{}"));
		assertEquals("Something went wrong. Please retry.", body().getString("message"));
		record(records, "Exception while getting portal ");
	}

	@Test
	void planInfoFailureIsLoggedUnderItsOwnMessage() throws Exception
	{
		List<LogRecord> records = logged(handler("PlanInfoResource"), request("planinfo"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "EXCEPTION IN PLAN INFO ");
	}

	@Test
	void portalConfigDetailsFailureAnswersItsOwnMessage() throws Exception
	{
		List<LogRecord> records = logged(handler("PortalConfigDetailsResource"), request("portalconfigdetails/subdomain"));
		assertEquals("Something went wrong", body().getString("message"));
		record(records, "Exception while Get suggestUniqueSubDomain");
	}

	@Test
	void publishComponentsListsNothingPublishedInAnEmptyOrganisation() throws Exception
	{
		response = TestServer.send(request("publishcomponents"));
		assertTrue(body().getJSONArray("publishcomponents").isEmpty());
	}

	@Test
	void pushNotificationRemovalOfNonNumericIdAnswersNotDeleted() throws Exception
	{
		List<LogRecord> records = logged(handler("PushNotificationResource"), json("DELETE", "pushnotification/abc", ""));
		assertFalse(body().getBoolean("deleted"));
		assertInstanceOf(NumberFormatException.class, record(records, "[C6 Push Notification] Error occured on removing Push Notification").getThrown());
	}

	@Test
	void sdkAppsAreRefusedWhileThePlanLacksMobileSdk() throws Exception
	{
		List<LogRecord> records = logged(handler("SDKAppsResource"), request("sdkapps"));
		assertEquals("808", body().getString("code"));
		record(records, "Mobile SDK feature disabled ");
	}

	@Test
	void scheduleBackupIsRefusedWhileThePlanLacksScheduledBackups() throws Exception
	{
		response = TestServer.send(request("schedulebackup"));
		assertEquals("808", body().getString("code"));
		assertEquals("Schedule backup feature is not enabled for this account", body().getString("message"));
	}

	@Test
	void senderEmailsDomainCodeOfNonNumericIdIsLogged() throws Exception
	{
		List<LogRecord> records = logged(handler("SenderEmailsResource"), request("senderemails/abc"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		assertInstanceOf(NumberFormatException.class, record(records, "Error occured while fetching the email and corresponding domain status").getThrown());
	}

	@Test
	void servicesListingFailureAnswersItsOwnMessage() throws Exception
	{
		List<LogRecord> records = logged(handler("ServicesResource"), request("services"));
		assertEquals("Something went wrong", body().getString("message"));
		record(records, "Exception thrown- {0}");
	}

	@Test
	void sharedAnalyticsWorkspaceDeletionFailureAnswersItsOwnMessage() throws Exception
	{
		List<LogRecord> records = logged(handler("SharedAnalyticsWorkspacesResource"), json("DELETE", "sharedanalyticsworkspaces/abc", ""));
		assertEquals("Something went wrong", body().getString("message"));
		record(records, "Exception occured in SharedAnalyticsWorkspacesResource ::DELETE :: Exception ");
	}

	@Test
	void sharedFlowCreationOutsideABundleOrganisationIsLoggedAndRefused() throws Exception
	{
		List<LogRecord> records = logged(handler("SharedFlowsResource"), json("POST", "sharedflows", "{}"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "SharedFlowsResource :: Exception while CREATE :: ");
	}

	@Test
	void signedAppPermissionStringsOfUnknownAppLogTheRequestedAppAndPlatform() throws Exception
	{
		List<LogRecord> records = logged(handler("SignedAppPermissionStringsResource"), request("signedapppermissionstrings/nosuchapp?cs_app_type=1&mobile_platform=2"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		Object[] parameters = record(records, "Error occured while fetching app permission for applinkname :: {0} , cs_app_type :: {1}, app_platform :: {2} ").getParameters();
		assertEquals("nosuchapp 1 2", parameters[0] + " " + parameters[1] + " " + parameters[2]);
	}

	@Test
	void signedAppsAreRefusedWhileThePlanLacksSignedApps() throws Exception
	{
		List<LogRecord> records = logged(handler("SignedAppsResource"), request("signedapps"));
		assertEquals("808", body().getString("code"));
		record(records, "IPA and APK files feature disabled ");
	}

	@Test
	void systemIntegrationListsNoConnectionsOfAnEmptyOrganisation() throws Exception
	{
		response = TestServer.send(request("systemintegration"));
		assertEquals(200, response.statusCode());
		assertTrue(body().getJSONArray("systemintegration").isEmpty());
	}

	@Test
	void upgradeFailureIsLoggedUnderTheStoreUrlMessage() throws Exception
	{
		List<LogRecord> records = logged(PACKAGE + "UpgradeResource", request("upgrade"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "Error occured while fetching store url ");
	}

	@Test
	void usageDetailsOfALimitFailureIsLogged() throws Exception
	{
		List<LogRecord> records = logged(handler("UsageDetailsResource"), request("usagedetails/nosuchlimit"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "Error occured while fetching limit details ");
	}

	@Test
	void userDetailsFailureIsLoggedAndAnswersAGeneralError() throws Exception
	{
		List<LogRecord> records = logged(handler("UserDetailsResource"), request("userdetails"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "Exception occured while fetching User Details :: ");
	}

	@Test
	void ziaSettingsListsNoAiConnectorOfAnInstallationWithoutOne() throws Exception
	{
		List<LogRecord> records = logged(handler("ZiaSettingsResource"), request("ziasettings"));
		assertTrue(body().getJSONArray("ziasettings").isEmpty());
		assertTrue(records.isEmpty(), records.toString());
	}

	@Test
	void aiModelVersionsOfNonNumericModelIdAnswersAnEmptyList() throws Exception
	{
		List<LogRecord> records = logged(handler("aimodels.AIModelVersionsResource"), request("aimodels/abc/aimodelversions"));
		assertTrue(body().getJSONArray("aimodelversions").isEmpty());
		assertInstanceOf(NumberFormatException.class, records.get(0).getThrown());
	}

	@Test
	void csvPredictionOfNonNumericModelIdAnswersItsRetryMessage() throws Exception
	{
		List<LogRecord> records = logged(handler("aimodels.CSVPredictionResource"), request("aimodels/abc/csvprediction"));
		assertEquals("Something went wrong. Please retry.", body().getString("message"));
		assertInstanceOf(NumberFormatException.class, records.get(0).getThrown());
	}

	@Test
	void downloadOcrFileOfNonNumericIdAnswersNoFile() throws Exception
	{
		List<LogRecord> records = logged(handler("aimodels.DownloadOCRFilesResource"), request("aimodels/1/downloadocrfiles/abc"));
		assertEquals("{}", response.body());
		assertInstanceOf(NumberFormatException.class, records.get(0).getThrown());
	}

	@Test
	void ocrFieldsOfNonNumericModelIdAnswersItsRetryMessage() throws Exception
	{
		List<LogRecord> records = logged(handler("aimodels.OCRFieldsResource"), request("aimodels/abc/ocrfields"));
		assertEquals("Something went wrong. Please retry.", body().getString("message"));
		assertInstanceOf(NumberFormatException.class, records.get(0).getThrown());
	}

	@Test
	void ocrFilesOfNonNumericModelIdAnswersAGeneralError() throws Exception
	{
		List<LogRecord> records = logged(handler("aimodels.OCRFilesResource"), request("aimodels/abc/ocrfiles"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		assertInstanceOf(NumberFormatException.class, records.get(0).getThrown());
	}

	@Test
	void odObjectsOfNonNumericModelIdAnswersItsOwnMessage() throws Exception
	{
		List<LogRecord> records = logged(handler("aimodels.ODObjectsResource"), request("aimodels/abc/odobjects"));
		assertEquals("Something went wrong", body().getString("message"));
		assertInstanceOf(NumberFormatException.class, records.get(0).getThrown());
	}

	@Test
	void odQueryOfNonNumericModelIdIsLoggedAndRefused() throws Exception
	{
		List<LogRecord> records = logged(handler("aimodels.ODQueryResource"), json("POST", "aimodels/abc/odquery", "{}"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		assertEquals("For input string: \"abc\"", records.get(0).getMessage());
	}

	@Test
	void predictionQueryOfNonNumericModelIdAnswersWithoutAResult() throws Exception
	{
		List<LogRecord> records = logged(handler("aimodels.PredictionQueryResource"), json("POST", "aimodels/abc/predictionquery", "{}"));
		assertFalse(body().has("result"));
		assertInstanceOf(NumberFormatException.class, records.get(0).getThrown());
	}

	@Test
	void ocrTaggedDataOfNonNumericFileIdAnswersAnEmptyList() throws Exception
	{
		List<LogRecord> records = logged(handler("aimodels.ocrfiles.OCRTaggedDataResource"), request("aimodels/1/ocrfiles/abc/ocrtaggeddata"));
		assertTrue(body().getJSONArray("ocrtaggeddata").isEmpty());
		assertInstanceOf(NumberFormatException.class, records.get(0).getThrown());
	}

	@Test
	void downloadObjectFilesOfNonNumericObjectAnswersAnEmptyList() throws Exception
	{
		List<LogRecord> records = logged(handler("aimodels.odobjects.DownloadObjectFilesResource"), request("aimodels/abc/odobjects/abc/downloadobjectfiles"));
		assertTrue(body().getJSONArray("downloadobjectfiles").isEmpty());
		assertInstanceOf(NumberFormatException.class, records.get(0).getThrown());
	}

	@Test
	void objectFilesOfNonNumericObjectIsRefused() throws Exception
	{
		List<LogRecord> records = logged(handler("aimodels.odobjects.ObjectFilesResource"), request("aimodels/abc/odobjects/abc/objectfiles"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		assertInstanceOf(NumberFormatException.class, records.get(0).getThrown());
	}

	@Test
	void aiSkillLogFailureAnswersTheFirstPageWithoutNeighbours() throws Exception
	{
		List<LogRecord> records = logged(handler("aiskills.AISkillLogsResource"), request("aiskills/myskill/aiskilllogs/00000000-0000-0000-0000-000000000000"));
		assertEquals(1, body().getInt("page"));
		assertFalse(body().getBoolean("has_next_page"));
		record(records, "Exception in AISkill logs fetch");
	}

	@Test
	void arSetReferencesOfNonNumericSetIsLogged() throws Exception
	{
		List<LogRecord> records = logged(handler("arsets.ReferencesResource"), request("arsets/abc/references"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		assertInstanceOf(NumberFormatException.class, record(records, "Error occured while fetching references for the ar set").getThrown());
	}

	@Test
	void exportAuditsOfNonNumericAppIsLoggedAndAnswersNoList() throws Exception
	{
		List<LogRecord> records = logged(handler("audittrail.ExportAuditsResource"), request("audittrail/abc/exportaudits"));
		assertEquals("{}", response.body());
		assertInstanceOf(NumberFormatException.class, record(records, "Error occured while fetching all users ").getThrown());
	}

	@Test
	void recordAuditOfUnknownFormIsLoggedAndAnswersNothing() throws Exception
	{
		List<LogRecord> records = logged(handler("audittrail.RecordAuditsResource"), request("audittrail/1/recordaudits/12_ab"));
		assertEquals("{}", response.body());
		assertInstanceOf(MissingMetaObjectException.class, record(records, "Error occured while fetching  the client").getThrown());
	}

	@Test
	void deltaBackupsAreRefusedWhileThePlanLacksBackups() throws Exception
	{
		response = TestServer.send(request("backup/1/deltabackup"));
		assertEquals("808", body().getString("code"));
		assertEquals("Backup feature is not enabled for this account", body().getString("message"));
	}

	@Test
	void restoreBackupFailureAnswersItsOwnCode() throws Exception
	{
		List<LogRecord> records = logged(handler("backup.RestoreBackupResource"),
				json("POST", "backup/1/restorebackup", "{\"newAppDispName\":\"x\",\"isDeltaBackup\":false,\"baseOnly\":false}"));
		assertEquals("509", body().getString("code"));
		record(records, "Unexpected exception in restore for backupId=1");
	}

	@Test
	void restoreBackupOfNonNumericBackupAnswersItsOwnCode() throws Exception
	{
		List<LogRecord> records = logged(handler("backup.RestoreBackupResource"),
				json("POST", "backup/abc/restorebackup", "{\"newAppDispName\":\"x\",\"isDeltaBackup\":false,\"baseOnly\":false}"));
		assertEquals("509", body().getString("code"));
		assertInstanceOf(NumberFormatException.class, record(records, "Unexpected exception in restore for backupId=null").getThrown());
	}

	@Test
	void connectionAccessOfUnknownConnectionIsLogged() throws Exception
	{
		List<LogRecord> records = logged(handler("connection.AccessResource"), request("connection/abc/access"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "Error occured while fetching connection access");
	}

	@Test
	void connectionReferencesOfUnknownConnectionIsLogged() throws Exception
	{
		List<LogRecord> records = logged(handler("connection.ReferencesResource"), request("connection/abc/references"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "Error occured while fetching references for the connection");
	}

	@Test
	void connectorAuthenticationOfUnknownConnectorIsLogged() throws Exception
	{
		List<LogRecord> records = logged(handler("connector.AuthenticationResource"), request("connector/abc/authentication"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "Error occured while fetching service meta details");
	}

	@Test
	void connectorReferencesOfANonCustomConnectorAreEmpty() throws Exception
	{
		response = TestServer.send(request("connector/abc/references?filter_type=Other"));
		assertEquals(200, response.statusCode());
		assertTrue(body().getJSONArray("references").isEmpty());
	}

	@Test
	void connectorScopesOfUnknownConnectorIsLogged() throws Exception
	{
		List<LogRecord> records = logged(handler("connector.ScopeResource"), request("connector/abc/scope"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "Error occured while fetching scopes");
	}

	@Test
	void criteriaValueWithoutCriteriaFieldsBuildsAnEmptyCriteria() throws Exception
	{
		response = TestServer.send(json("POST", "criteriabuilder/abc/criteriavalue", "{}"));
		assertEquals("", body().getJSONObject("criteriavalue").getJSONObject("data").getString("CRITERIA"));
	}

	@Test
	void customApiLogsWithAnUnknownPeriodAnswersTheRequestedPageWithoutNeighbours() throws Exception
	{
		List<LogRecord> records = logged(handler("customapi.CustomAPILogsResource"), request("customapi/myapi/logs?page=3&filter_period=BOGUS"));
		assertEquals(3, body().getInt("page"));
		assertFalse(body().getBoolean("is_prev_page"));
		assertInstanceOf(IllegalArgumentException.class, record(records, "Exception in application logs fetch").getThrown());
	}

	@Test
	void deployableVersionsFailureIsLoggedByTheCustomAppErrorMapper() throws Exception
	{
		List<LogRecord> records = logged("com.zoho.creator.developer.v2.util.CustomAppICRESTUtil", request("customapps/1/deployableversionstoclient/2"));
		assertEquals("Something went wrong", body().getString("message"));
		assertEquals(1, records.size());
	}

	@Test
	void publishVersionToClientFailureIsLoggedByTheCustomAppErrorMapper() throws Exception
	{
		List<LogRecord> records = logged("com.zoho.creator.developer.v2.util.CustomAppICRESTUtil", json("POST", "customapps/1/publishversiontoclient", "{}"));
		assertEquals("Something went wrong", body().getString("message"));
		assertEquals(1, records.size());
	}

	@Test
	void datasourceAccessOfUnknownDatasourceIsLogged() throws Exception
	{
		List<LogRecord> records = logged(handler("datasource.AccessResource"), request("datasource/abc/access"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "Error occured while fetching datasource access");
	}

	@Test
	void datasourceReferencesOfUnknownDatasourceIsLogged() throws Exception
	{
		List<LogRecord> records = logged(handler("datasource.ReferencesResource"), request("datasource/abc/references"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		record(records, "Error occured while fetching references for the datasource");
	}

	@Test
	void environmentAppExportRefusesAUserWhoIsNotAccountAdmin() throws Exception
	{
		List<LogRecord> records = logged(handler("environmentapps.ExportResource"), request("environmentapps/myapp/export/development"));
		assertEquals("UNAUTHORIZED", body().getString("code"));
		assertEquals("Export An App Resource_", record(records, "{0}Error Occurred Unauthorized Access by user {1}").getParameters()[0]);
	}

	@Test
	void environmentNotificationSettingsOfUnknownAppIsLogged() throws Exception
	{
		List<LogRecord> records = logged(handler("environmentapps.environmentsettings.NotificationResource"),
				request("environmentapps/nosuchapp/environmentsettings/development/notification/abc"));
		assertEquals("GENERAL_ERROR", body().getString("code"));
		assertInstanceOf(MissingMetaObjectException.class, record(records, "Error Occured").getThrown());
	}
}
