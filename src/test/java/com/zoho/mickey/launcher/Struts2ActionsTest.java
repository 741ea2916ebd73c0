package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Tag;

class Struts2ActionsTest
{
	@BeforeAll
	static void start() throws Exception
	{
		TestServer.base();
	}

	/** The messages the named logger writes while the request runs, with their parameters filled in. */
	private static List<String> logged(String loggerName, Callable<?> request) throws Exception
	{
		List<String> messages = new ArrayList<>();
		TestServer.logged(loggerName, record -> messages.add(new java.util.logging.SimpleFormatter().formatMessage(record)), request);
		return messages;
	}

	/** The exceptions the named logger records while the request runs. */
	private static List<Throwable> thrown(String loggerName, Callable<?> request) throws Exception
	{
		List<Throwable> failures = new ArrayList<>();
		TestServer.logged(loggerName, record ->
		{
			if(record.getThrown() != null)
			{
				failures.add(record.getThrown());
			}
		}, request);
		return failures;
	}

	/** A POST carrying the CSRF cookie and header that the program asks of it. */
	private static HttpResponse<String> postWithToken(String path, String formBody) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(formBody)));
	}

	@Test
	@Tag("behind-licence")
	void arSetsWithoutSetIdsAnswerAnEmptyList() throws Exception
	{
		JSONObject answer = new JSONObject(TestServer.get("/ARfieldApiHandler!getARSets.action").body());
		assertEquals(3000, answer.getInt("code"));
		assertEquals(0, answer.getJSONArray("ar_sets").length());
	}

	@Test
	@Tag("behind-licence")
	void connectionListingIsRefusedOutsideTheDelugeAgent() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/AccountConnectionAPI.action"));
		assertTrue(report.contains("APIV2Exception") && report.contains("ApiUtil.zohoDelugeAgentValidation"), report);
	}

	@Test
	void accountBackupWithSeveralScopeIdsIsRefused() throws Exception
	{
		List<HttpResponse<String>> answer = new ArrayList<>();
		List<String> messages = logged("com.zoho.creator.dmo.dcm.AccountMigration",
				() -> answer.add(TestServer.get("/AccountMigration2!backupAccount.action?zsoidlist=1,2")));
		assertTrue(TestServer.failure(answer.get(0)).contains("accmigration AccountBackup :: More than one scopeId has been received in backupAccount"));
		assertTrue(messages.stream().anyMatch(m -> m.contains("ScopeId list:1,2")), messages.toString());
	}

	@Test
	void accountRestoreAsksForEachMissingUrlInTurn() throws Exception
	{
		assertTrue(TestServer.failure(TestServer.get("/AccountMigration2!restoreAccount.action")).contains("Download URL is not available in restoreAccount"));
		assertTrue(TestServer.failure(TestServer.get("/AccountMigration2!restoreAccount.action?downloadurl=x")).contains("IAM File URL is not available in restoreAccount"));
		assertTrue(TestServer.failure(TestServer.get("/AccountMigration2!restoreAccount.action?downloadurl=x&iamfileurl=y")).contains("Notify URL is not available in restoreAccount"));
	}

	@Test
	@Tag("behind-licence")
	void ngoVerificationAnswersExceptionWhileVerificationIsOff() throws Exception
	{
		assertEquals("exception", TestServer.get("/AccountSetup2!verifyNGO.action?token=t").body());
	}

	@Test
	@Tag("behind-licence")
	void formRecordsFetchLooksUpTheApplicationNamedInTheRequest() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/ApiFetchRecords!fetchRecords.action?appLinkName=no_such_app&formLinkName=f"));
		assertTrue(report.contains("Application does not exist for appLinkName - no_such_app"), report);
	}

	@Test
	@Tag("behind-licence")
	void applicationCreationWithoutANameIsRefused() throws Exception
	{
		String report = TestServer.failure(postWithToken("/AppActionApi.action", ""));
		assertTrue(report.contains("APIV2Exception") && report.contains("AppActionApi.add"), report);
	}

	@Test
	@Tag("behind-licence")
	void enablingAnApplicationFirstChecksWhetherTheAccountMayEnableIt() throws Exception
	{
		String report = TestServer.failure(postWithToken("/AppEnableDisableApi.action", ""));
		assertTrue(report.contains("BusinessUtil.isEnableApp") && report.contains("AppEnableDisableApi.checkAppTogglePermission"), report);
	}

	@Test
	@Tag("behind-licence")
	void profilesOfAnUnknownApplicationAreNotListed() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/AppProfilesApi.action?appLinkName=no_such_app"));
		assertTrue(report.contains("Application does not exist for appLinkName - no_such_app"), report);
	}

	@Test
	@Tag("behind-licence")
	void rolesOfAnUnknownApplicationAreNotListed() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/AppRolesApi.action?appLinkName=no_such_app"));
		assertTrue(report.contains("Application does not exist for appLinkName - no_such_app"), report);
	}

	@Test
	void serviceModulesNeedAConnectorId() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/AppServiceAction!getModules.action"));
		assertTrue(report.contains("Cannot parse null string") && report.contains("ipaas.action.AppServiceAction.getModules"), report);
	}

	@Test
	void dataSourceServiceFieldsNeedAConnectorId() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/AppServiceAction2!getFields.action"));
		assertTrue(report.contains("Cannot parse null string") && report.contains("datasource.AppServiceAction.getFields"), report);
	}

	@Test
	@Tag("behind-licence")
	void sectionComponentsOutsideAnApplicationAnswerTheGeneralError() throws Exception
	{
		JSONObject answer = new JSONObject(TestServer.get("/ApplicationAPI!getAppSectionComponents.action").body());
		assertEquals("error", answer.getString("status"));
		assertEquals("Error Occurred. We are sorry for the inconvenience.", answer.getString("message"));
		assertEquals(0, answer.getJSONArray("response").length());
	}

	@Test
	@Tag("behind-licence")
	void approvalDataOfAnUnknownApplicationIsNotRead() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/ApprovalActions!getData.action?appLinkName=no_such_app"));
		assertTrue(report.contains("Application does not exist for appLinkName - no_such_app"), report);
	}

	@Test
	void authParamsWithoutProvisionTypeHeaderAnswerError() throws Exception
	{
		JSONObject answer = new JSONObject(TestServer.get("/AuthParamAction.action").body());
		assertEquals("error", answer.getString("status"));
		assertEquals("ProvisionType Header Missing", answer.getString("message"));
	}

	@Test
	@Tag("behind-licence")
	void newBackupWithoutScheduleTypeIsRefused() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/BackupApps!checkNewBackup.action"));
		assertTrue(report.contains("Invalid Schedule Type : null"), report);
	}

	@Test
	void interDcSyncWithoutChangesCannotInstall() throws Exception
	{
		List<HttpResponse<String>> answer = new ArrayList<>();
		List<String> messages = logged("com.zoho.creator.solution.action.BookingsInterDCSyncAction",
				() -> answer.add(TestServer.get("/BookingsInterDCSyncAction!populateChangesToDevelopment.action")));
		assertTrue(TestServer.failure(answer.get(0)).contains("Cannot install Inter DC Sync Zip File"));
		assertTrue(messages.contains("Received changes of size: 0 bytes for inter DC sync."), messages.toString());
	}

	@Test
	@Tag("behind-licence")
	void bulkActionsOfAnUnknownApplicationAreNotListed() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/BulkActionApi.action?appLinkName=no_such_app"));
		assertTrue(report.contains("Application does not exist for appLinkName - no_such_app"), report);
	}

	@Test
	void paymentFormsOfAnAccountWithoutApplicationsAreAnEmptyList() throws Exception
	{
		HttpResponse<String> response = TestServer.get("/C4PaymentsAction!fetchAll.action");
		assertEquals(0, new JSONArray(response.body()).length());
		assertTrue(response.headers().firstValue("Content-Type").orElse("").startsWith("application/json"));
	}

	@Test
	@Tag("behind-licence")
	void canvasLayoutNeedsACanvasId() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/CanvasActionApi!getParsedCanvasLayoutJSON.action"));
		assertTrue(report.contains("Cannot parse null string") && report.contains("CanvasActionApi.getParsedCanvasLayoutJSON"), report);
	}

	@Test
	void codeSigningWithoutAPrivateKeyIsLogged() throws Exception
	{
		List<String> messages = logged("com.zoho.creator.codesign.action.CodeSignResponse",
				() -> TestServer.get("/CodeSignResponse!getCodeSignedFiles.action"));
		assertTrue(messages.contains("Cannot invoke \"String.getBytes()\" because \"privateKey\" is null"), messages.toString());
	}

	@Test
	@Tag("behind-licence")
	void helpLinkTrackingIsLogged() throws Exception
	{
		List<String> messages = logged("com.zoho.creator.home.action.CommonAction", () -> TestServer.get("/CommonAction!userHelpLinkTracking.action"));
		assertTrue(messages.stream().anyMatch(m -> m.startsWith("HELP LINK TRACKING ::")), messages.toString());
	}

	@Test
	@Tag("behind-licence")
	void emptyRedirectUrlIsAllowed() throws Exception
	{
		assertEquals(true, new JSONObject(TestServer.get("/CompanyDetails!validateUrl.action").body()).getBoolean("allow"));
	}

	@Test
	@Tag("behind-licence")
	void sharingAComponentNeedsAnApplication() throws Exception
	{
		String report = TestServer.failure(postWithToken("/ComponentShareAPI.action", ""));
		assertTrue(report.contains("Application link name cannot be null") && report.contains("ComponentShareAPI.add"), report);
	}

	@Test
	void referencesOfAConnectionUnusedByAnyApplicationAreEmpty() throws Exception
	{
		JSONObject answer = new JSONObject(TestServer.get("/ConnectionReferenceAction!getConnectionReference.action").body());
		assertEquals(false, answer.getBoolean("hasReference"));
		assertEquals(0, answer.getJSONArray("workflowsAndFuntions").length());
		assertEquals(0, answer.getJSONArray("formsAndFields").length());
		assertEquals(0, answer.getJSONArray("pages").length());
	}

	@Test
	void referenceLookupNeedsAConnectionLinkName() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/ConnectionReferenceAction2!getConnectionReference.action"));
		assertTrue(report.contains("#ZCConnection :: ConnectionLinkName is null"), report);
	}

	@Test
	void revokingAConnectionOutsideAnApplicationAnswersFailure() throws Exception
	{
		JSONObject answer = new JSONObject(TestServer.get("/ConnectionsAction!revokeConnection.action").body());
		assertEquals("failure", answer.getString("status"));
		assertEquals("Error while revoking the connection", answer.getString("message"));
	}

	@Test
	void theBuildersActionsOfOtherPackagesStopWithoutTheSignUpAtTheEditStacksAccountLookUp() throws Exception
	{
		// They extend the builder's ApplicationEditBean and take the edit stack: its ZuidInterceptor reads the installation's account row,
		// which only the sign-up makes (EditFamilyBehindLicenceTest calls them behind the licence).
		for(String path : List.of("/DSAction!exportAppMetaZip.action", "/PopulateElementCriteria!getCriteriaString.action", "/RecordSummaryEdit!renameTemplate.action", "/ExpressionGenerator!generateExpression.action"))
		{
			String report = TestServer.failure(TestServer.get(path));
			assertTrue(report.contains("No ZC_Account row") && report.contains("edit.interceptor.ZuidInterceptor.intercept"), report);
		}
	}

	@Test
	void deletingAFunctionReportsTheFailureOfTheRemoteCall() throws Exception
	{
		JSONObject answer = new JSONObject(TestServer.get("/DelugeActions!deleteFunction.action").body());
		assertEquals(true, answer.getBoolean("isFailure"));
		assertTrue(answer.has("message"));
	}

	@Test
	void mailCallbackWithoutContentIsLogged() throws Exception
	{
		List<String> messages = logged("com.zoho.creator.emaildata.EmailDataCallBackAction", () -> TestServer.get("/EmailDataCallBackAction!processCallBack.action"));
		assertTrue(messages.contains("No content in zmail notification"), messages.toString());
	}

	@Test
	@Tag("behind-licence")
	void domainAuthenticationWithoutAnActionAnswersFailure() throws Exception
	{
		List<HttpResponse<String>> answer = new ArrayList<>();
		List<String> messages = logged("com.zoho.creator.home.action.EmailManagement",
				() -> answer.add(TestServer.get("/EmailManagement!domainAuthentication.action")));
		JSONObject json = new JSONObject(answer.get(0).body());
		assertEquals("failure", json.getString("status"));
		assertEquals("The email address could not be updated.", json.getString("result"));
		assertTrue(messages.contains("ERROR IN DOMAIN AUTHENTICATION ACTION "), messages.toString());
	}

	@Test
	@Tag("behind-licence")
	void formActionOfAnUnknownFormAnswersAnEmptyList() throws Exception
	{
		List<HttpResponse<String>> answer = new ArrayList<>();
		List<String> messages = logged("com.zoho.creator.zcapi.v2.ExecuteAction",
				() -> answer.add(TestServer.get("/ExecuteAction!executeFormAction.action?formLinkName=no_such_form")));
		assertEquals(0, new JSONArray(answer.get(0).body()).length());
		assertTrue(messages.contains("Exception occurred while executing form action for the form :::: no_such_form"), messages.toString());
	}

	@Test
	void extensionCreationWithoutDetailsAnswersTheTechnicalError() throws Exception
	{
		List<HttpResponse<String>> answer = new ArrayList<>();
		List<String> messages = logged("com.zoho.creator.extension.action.ExtensionAction",
				() -> answer.add(TestServer.get("/ExtensionAction!createExtension.action")));
		JSONObject json = new JSONObject(answer.get(0).body());
		assertEquals(500, json.getInt("status_code"));
		assertTrue(json.getString("err_msg").startsWith("A technical error occurred while performing this action."));
		assertTrue(messages.contains("[ZCP][CREATOR_EXTENSIONS] Exception during extension creation"), messages.toString());
	}

	@Test
	@Tag("behind-licence")
	void fieldsOfAnUnknownApplicationAreNotListed() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/FieldsApi!getFields.action?appLinkName=no_such_app"));
		assertTrue(report.contains("Application does not exist for appLinkName - no_such_app"), report);
	}

	@Test
	@Tag("behind-licence")
	void fileDetailsWithoutTheMandatoryFieldsAreNotAuthorized() throws Exception
	{
		List<HttpResponse<String>> answer = new ArrayList<>();
		List<String> messages = logged("com.zoho.creator.live.action.FileReportAuthorization",
				() -> answer.add(TestServer.get("/FileDetailsApi!getFileDetails.action")));
		TestServer.failure(answer.get(0));
		assertTrue(messages.contains("File not authorized - mandatoryFieldCheck"), messages.toString());
	}

	@Test
	@Tag("behind-licence")
	void fileDownloadOfAnUnknownApplicationIsRefused() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/FormBasedFileDownloadAPI.action?appLinkName=no_such_app"));
		assertTrue(report.contains("Application does not exist for appLinkName - no_such_app"), report);
	}

	@Test
	@Tag("behind-licence")
	void formDraftsOfAnUnknownApplicationAreNotRead() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/FormDraftApi.action?appLinkName=no_such_app"));
		assertTrue(report.contains("Application does not exist for appLinkName - no_such_app"), report);
	}

	@Test
	@Tag("behind-licence")
	void formMetaFailureNamesTheForm() throws Exception
	{
		List<String> messages = logged("com.zoho.creator.zcapi.v2.FormMeta", () -> TestServer.get("/FormMeta!formMeta.action?formLinkName=no_such_form"));
		assertTrue(messages.contains("Error occurred while obtaining form meta of the form no_such_form"), messages.toString());
	}

	@Test
	@Tag("behind-licence")
	void formMetaApiOfAnUnknownApplicationFails() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/FormMetaApi!formMeta.action?appLinkName=no_such_app"));
		assertTrue(report.contains("Application does not exist for appLinkName - no_such_app"), report);
	}

	@Test
	@Tag("behind-licence")
	void optionsOfAnUnknownApplicationAreNotListed() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/GetOptions!getOptionsList.action?appLinkName=no_such_app"));
		assertTrue(report.contains("Application does not exist for appLinkName - no_such_app"), report);
	}

	@Test
	@Tag("behind-licence")
	void syncDetailsOfAnUnknownApplicationAreNotRead() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/GetSyncDetails!syncDetails.action?appLinkName=no_such_app"));
		assertTrue(report.contains("Application does not exist for appLinkName - no_such_app"), report);
	}

	@Test
	void hybridImportPrevalidationWithoutAFileAnswersEmpty() throws Exception
	{
		List<HttpResponse<String>> answer = new ArrayList<>();
		List<String> messages = logged("com.zoho.creator.hybriddeployment.action.HybridApp",
				() -> answer.add(TestServer.get("/HybridApp!prevalidateImport.action")));
		assertEquals(0, new JSONObject(answer.get(0).body()).length());
		assertTrue(messages.contains("[OP HYBRID APP IMPORT ERROR] ::: "), messages.toString());
	}

	@Test
	@Tag("behind-licence")
	void applicationInstallWithoutParametersLogsTheFailedStep() throws Exception
	{
		List<String> messages = logged("com.zoho.creator.zcapi.ViewRecordsApi", () -> TestServer.get("/InstallAppApi!installapplication.action"));
		assertTrue(messages.contains("Sucess... Got into installation...."), messages.toString());
		// Behind the licence the space is found; the application's owner, named by no parameter, is not.
		assertTrue(messages.stream().anyMatch(m -> m.startsWith("Exception L 293 ::java.lang.NullPointerException") && m.contains("getZCUsersByScreenName")), messages.toString());
	}

	@Test
	@Tag("behind-licence")
	void launchPadDataOfANewAccountHoldsEmptyDetails() throws Exception
	{
		JSONObject answer = new JSONObject(TestServer.get("/LaunchPadAction!getData.action").body());
		assertEquals(0, answer.getJSONObject("crm_web_form_details").length());
		assertEquals(0, answer.getJSONObject("launchpad_bookings_details").length());
	}

	@Test
	@Tag("behind-licence")
	void sectionsOfAnUnknownApplicationAreNotListed() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/ListComponents!listSections.action?appLinkName=no_such_app"));
		assertTrue(report.contains("Application does not exist for appLinkName - no_such_app"), report);
	}

	@Test
	void marketplaceInstallWithoutAnAppIsNotScheduled() throws Exception
	{
		List<String> messages = logged("com.zoho.creator.customapps.marketplace.action.MarketplaceAppInstallAction",
				() -> TestServer.get("/MarketplaceAppInstallAction!install.action"));
		assertTrue(messages.contains("[DEVELOPER_ZONE] Error during scheduling installation"), messages.toString());
	}

	@Test
	void migrationEligibilityStopsWithoutTheSignUpAtTheHomeStacksAccountLookUp() throws Exception
	{
		// Home's stack gives it the space (ApplicationsBehindLicenceTest calls it behind the licence).
		String report = TestServer.failure(TestServer.get("/Migration2!checkEligibility.action"));
		assertTrue(report.contains("No ZC_Account row") && report.contains("edit.interceptor.ZuidInterceptor.intercept"), report);
	}

	@Test
	void notifiedAppsOfANewAccountAreEmpty() throws Exception
	{
		JSONObject answer = new JSONObject(TestServer.get("/NotificationHandler!getNotifiedApps.action").body());
		assertEquals("success", answer.getString("status"));
		assertEquals(0, answer.getJSONArray("notified_apps").length());
	}

	@Test
	void organizationCreationWithoutDetailsAnswersError() throws Exception
	{
		assertEquals("error", new JSONObject(TestServer.get("/OrganizationAction!create.action").body()).getString("status"));
	}

	@Test
	void deletingAPaymentGatewayWithoutOneAnswersFailure() throws Exception
	{
		assertEquals("failure", new JSONObject(TestServer.get("/PaymentGatewayAction!delete.action").body()).getString("status"));
	}

	@Test
	@Tag("behind-licence")
	void paymentGatewaysOfANewAccountAreEmpty() throws Exception
	{
		JSONObject answer = new JSONObject(TestServer.get("/PaymentGatewaysAPI.action").body());
		assertEquals(3000, answer.getInt("code"));
		assertEquals(0, answer.getJSONArray("payment_gateways").length());
	}

	@Test
	@Tag("behind-licence")
	void serviceActionsTakeTheApplicationFromTheirMappingNotFromTheRequest() throws Exception
	{
		// Off the platform server the service stack reads the application only from the action's mapping.
		String report = TestServer.failure(TestServer.get("/PlatformSpace!getWorkSpaceNames.action?appLinkName=no_such_app"));
		assertTrue(report.contains("Application link name cannot be null") && report.contains("ServiceAccessInterceptor.intercept"), report);
	}

	@Test
	@Tag("behind-licence")
	void portalListingOfTheSignedUpAccountIsShownWithoutAFailure() throws Exception
	{
		List<HttpResponse<String>> answer = new ArrayList<>();
		List<String> messages = logged("com.zoho.creator.home.action.PortalListing", () -> answer.add(TestServer.get("/PortalListing!listPortals.action")));
		assertEquals(200, answer.get(0).statusCode());
		assertEquals(List.of(), messages);
	}

	@Test
	@Tag("behind-licence")
	void publishingAComponentOfNoApplicationFails() throws Exception
	{
		String report = TestServer.failure(postWithToken("/PublishComponentApi.action", ""));
		assertTrue(report.contains("Application link name cannot be null") && report.contains("PublishComponentApi.add"), report);
	}

	@Test
	@Tag("behind-licence")
	void pushNotificationWithoutDataAnswersFailure() throws Exception
	{
		List<HttpResponse<String>> answer = new ArrayList<>();
		List<String> messages = logged("com.zoho.creator.zcapi.framework.ApiActionBean", () -> answer.add(postWithToken("/PushNotificationApi.action", "")));
		assertEquals("failure", new JSONObject(answer.get(0).body()).getString("status"));
		assertTrue(messages.stream().anyMatch(m -> m.startsWith("Exception in PushNotification V2 :::")), messages.toString());
	}

	@Test
	void customerPortalsOfAnUnknownWorkspaceAreNone() throws Exception
	{
		assertEquals(0, new JSONObject(TestServer.get("/QuartzAction!getCustomerPortalAction.action?workspaceLinkName=no_such_space").body()).length());
	}

	@Test
	@Tag("behind-licence")
	void recordAuditExportOfAnUnknownApplicationFails() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/RecordAuditApi!exportRecordAudits.action?appLinkName=no_such_app"));
		assertTrue(report.contains("Application does not exist for appLinkName - no_such_app"), report);
	}

	@Test
	void draftFetchNeedsADraftId() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/RecordDraftHandler!getDraft.action?draft_id=x"));
		assertTrue(report.contains("For input string: \"x\"") && report.contains("RecordDraftHandler.getDraft"), report);
	}

	@Test
	void scopeFetchFailureIsLogged() throws Exception
	{
		List<String> messages = logged("com.zoho.creator.ipaas.connector.ScopeAction", () -> TestServer.get("/ScopeAction!fetchAll.action"));
		assertTrue(messages.contains("Error occured while fetching scopes"), messages.toString());
	}

	@Test
	@Tag("behind-licence")
	void subjectAccessRequestWithoutSearchableAccountsIsRefused() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/ServiceAPI!sarRequestProcessor.action?search_key=k"));
		assertTrue(report.contains("APIV2Exception") && report.contains("ServiceAPI.sarRequestProcessor"), report);
	}

	@Test
	void serviceAvailabilityWithoutADeveloperScopeFails() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/ServiceMonitoringAction!checkServiceAvailability.action"));
		assertTrue(report.contains("ServiceMonitoringAction.getServiceDeveloperScopeFromDB"), report);
	}

	@Test
	@Tag("behind-licence")
	void unknownScopeIdHasNoWorkspace() throws Exception
	{
		JSONObject answer = new JSONObject(TestServer.get("/SetupActions!checkScopeIDExists.action").body());
		assertEquals(3000, answer.getInt("code"));
		assertEquals(false, answer.getBoolean("workspace_exist"));
	}

	@Test
	void shareMigrationOfNoApplicationStopsAtTheLicenceCheck() throws Exception
	{
		// The authorization stack's licence check (LiveAuthorization) answers first on the refused licence: the action does not run.
		List<HttpResponse<String>> answer = new ArrayList<>();
		List<String> messages = logged("com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationAction",
				() -> answer.add(TestServer.get("/ShareMigrationAction!initiateMigration.action")));
		assertEquals(500, answer.get(0).statusCode());
		assertEquals(List.of(), messages);
	}

	@Test
	void sigmaRequestWithoutABodyFails() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/SigmaRequestHandler!handle.action"));
		assertTrue(report.contains("SigmaRequestHandler.handle"), report);
	}

	@Test
	void downloadWithoutParamsIsNotAuthorised() throws Exception
	{
		List<String> messages = logged("com.zoho.creator.stratus.StratusAuthorization", () -> TestServer.get("/StratusOperation!download.action"));
		assertTrue(messages.stream().anyMatch(m -> m.startsWith("Exception while authroising download :::")), messages.toString());
	}

	@Test
	void upgradePopupWithoutAPlanLogsTheError() throws Exception
	{
		List<String> messages = logged("com.zoho.creator.pricing.action.Subscription", () -> TestServer.get("/Subscription!upgradepopup.action"));
		assertTrue(messages.contains("[UPGRADEPOPUP ERROR] Cannot invoke \"java.util.Properties.getProperty(String)\" because \"props\" is null"), messages.toString());
	}

	@Test
	@Tag("behind-licence")
	void systemIntegrationWithoutAServiceFails() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/SystemIntegrationOrganizationAPI.action"));
		assertTrue(report.contains("\"systemIntegration\" is null") && report.contains("SystemIntegrationOrganizationAPI.get"), report);
	}

	@Test
	@Tag("behind-licence")
	void authParamOptionsOfNoIntegrationAreEmpty() throws Exception
	{
		JSONObject answer = new JSONObject(TestServer.get("/SystemIntegrationConfigAPI!getAuthParamOptions.action").body());
		assertEquals(3000, answer.getInt("code"));
		assertEquals(0, answer.getJSONArray("options").length());
	}

	@Test
	void taskQueueProduceNeedsAQueueName() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/TQApiAction!produce.action"));
		assertTrue(report.contains("Task Queue Link Name is missing"), report);
	}

	@Test
	@Tag("behind-licence")
	void unfurlingWithoutAUrlSaysSo() throws Exception
	{
		assertEquals("No URL sent", new JSONObject(TestServer.get("/URLUnfurl!writeUnfurlingDetails.action").body()).getString("error"));
	}

	@Test
	@Tag("behind-licence")
	void uploadOfNoApplicationLogsTheField() throws Exception
	{
		List<HttpResponse<String>> answer = new ArrayList<>();
		List<String> messages = logged("com.zoho.creator.zcapi.v2.UploadFile", () -> answer.add(TestServer.get("/UploadFile!upload.action")));
		assertEquals(0, new JSONObject(answer.get(0).body()).length());
		assertTrue(messages.stream().anyMatch(m -> m.startsWith("Exception occurred while uploading file for the field")), messages.toString());
	}

	@Test
	@Tag("behind-licence")
	void auditWriteOfNoApplicationAnswersItsErrorCode() throws Exception
	{
		JSONObject answer = new JSONObject(TestServer.get("/ViewActions!writeToAudit.action").body());
		assertEquals(2931, answer.getInt("code"));
		assertEquals(false, answer.getBoolean("success"));
	}

	@Test
	@Tag("behind-licence")
	void webhookIntegrationWithoutDataFails() throws Exception
	{
		String report = TestServer.failure(postWithToken("/WebhookIntegApi.action", ""));
		assertTrue(report.contains("\"requestData\" is null") && report.contains("WebhookIntegApi.add"), report);
	}

	@Test
	@Tag("behind-licence")
	void widgetCreationWithoutDetailsIsRefused() throws Exception
	{
		String report = TestServer.failure(postWithToken("/WidgetsAPI.action", ""));
		assertTrue(report.contains("APIV2Exception") && report.contains("WidgetsAPI.add"), report);
	}

	@Test
	@Tag("behind-licence")
	void ziaCalculationWithoutInputAnswersItsError() throws Exception
	{
		JSONArray answer = new JSONArray(TestServer.get("/ZiaCalculateApi!execute.action").body());
		assertEquals("Error occurred while processing Zia Field Value.", answer.getJSONObject(0).getString("message"));
	}

	@Test
	@Tag("behind-licence")
	void sitesFormMetaOfNoApplicationFails() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/ZohoSitesIntegrationApi!getFormMeta.action"));
		assertTrue(report.contains("Application link name cannot be null") && report.contains("ZohoSitesIntegrationApi.getFormMeta"), report);
	}

	@Test
	void smtpCheckWithoutAConnectionTypeOrPortReportsTheMissingPort() throws Exception
	{
		HttpResponse<String> page = TestServer.get("/CustomSMTPInteg!checkSMTPConfig.action");
		assertTrue(page.statusCode() == 200 && page.body().contains("<tr><th>Message</th><td>Cannot parse null string"), page.body());
	}

	@Test
	@Tag("behind-licence")
	void organizationCreationWithoutDetailsIsRefused() throws Exception
	{
		String report = TestServer.failure(postWithToken("/CreateOrgApi.action", ""));
		assertTrue(report.contains("APIV2Exception") && report.contains("CreateOrgApi.add"), report);
	}

	@Test
	@Tag("behind-licence")
	void customApiWithoutARequestIsRefusedByItsValidation() throws Exception
	{
		String report = TestServer.failure(TestServer.get("/ExecuteCustomApi.action"));
		assertTrue(report.contains("APIV2Exception") && report.contains("ExecuteCustomApi.validateApiRequest"), report);
	}

	@Test
	@Tag("behind-licence")
	void aiSkillIsRefusedWhileSkillsAreDisabled() throws Exception
	{
		List<HttpResponse<String>> answer = new ArrayList<>();
		List<String> messages = logged("com.zoho.creator.zcapi.v2.actions.ExecuteAiSkillAction", () -> answer.add(postWithToken("/ExecuteAiSkillAction.action", "")));
		assertTrue(TestServer.failure(answer.get(0)).contains("ExecuteAiSkillAction.add"));
		assertTrue(messages.contains("AIAGENT Exception: Skill not enabled!"), messages.toString());
	}

	@Test
	void filePreviewWithoutParamsIsNotAuthorised() throws Exception
	{
		assertEquals("401", TestServer.get("/FileViewer!getPreviewStatusCode.action").body());
	}

	@Test
	@Tag("behind-licence")
	void androidAssetLinksOfAHostThatIsNoPortalAreAnswered() throws Exception
	{
		// The portals' domain patterns are set (zohocreator.properties); this host is no portal, so its links are none.
		assertEquals(200, TestServer.get("/MobileAssetJSONHandler!androidAssetLinksJson.action").statusCode());
	}

	@Test
	@Tag("behind-licence")
	void marketplaceLicenceWithoutDataIsNotRecorded() throws Exception
	{
		String report = TestServer.failure(postWithToken("/MarketplaceLicenseActionApi.action", ""));
		assertTrue(report.contains("\"dataObj\" is null") && report.contains("MarketplaceLicenseActionApi.add"), report);
	}

	@Test
	@Tag("behind-licence")
	void decryptingAValueOfNoApplicationIsLogged() throws Exception
	{
		List<String> messages = logged("com.zoho.creator.zcapi.v2.DecryptedFieldValue", () -> TestServer.get("/DecryptedFieldValue!getDecryptedFieldValue.action"));
		assertTrue(messages.contains("NEWLIVELOG: Exception while decrypting value Application link name cannot be null"), messages.toString());
	}

	@Test
	@Tag("behind-licence")
	void installationStatusWithoutATaskFails() throws Exception
	{
		List<HttpResponse<String>> answer = new ArrayList<>();
		List<String> messages = logged("com.zoho.creator.zcapi.IsAppInstalled", () -> answer.add(TestServer.get("/IsAppInstalled!isInstallationCompleted.action")));
		assertTrue(TestServer.failure(answer.get(0)).contains("IsAppInstalled.isInstallationCompleted"));
		// The space is the signed-in user's; the task id is what is missing.
		assertTrue(messages.stream().anyMatch(m -> m.matches("ISAPPINSTALLED : SHAREDBY FROM ATTRIBUTE : \\d+")), messages.toString());
	}

	@Test
	void publicKeyOfAnUnsupportedSizeIsRefused() throws Exception
	{
		List<HttpResponse<String>> answer = new ArrayList<>();
		List<Throwable> failures = thrown("com.zoho.creator.ipaas.executor.bean.IntegrationActionBean", () -> answer.add(TestServer.get("/MutualTLSAction!fetchAll.action?key_size=1024")));
		assertTrue(TestServer.failure(answer.get(0)).contains("Unsupported key size :: 1024"));
		assertTrue(failures.stream().anyMatch(t -> "Unsupported key size :: 1024".equals(t.getMessage())), failures.toString());
	}

	@Test
	@Tag("behind-licence")
	void spaceNameCheckWithoutANameAnswersInvalidSpaceName() throws Exception
	{
		assertEquals("invalidSpaceName", TestServer.get("/PersonalDetails!IsSpaceNameAvailable.action").body());
	}

	@Test
	@Tag("behind-licence")
	void extensionValidationOfAnUnmappedExtensionLetsThePaidPlanInstallIt() throws Exception
	{
		// The space is found and is a Creator 6 one; no partner extension is mapped, so a paid or trial plan is asked for, which
		// the licensed edition is, and the space may still make widgets.
		assertEquals("{\"code\":3000,\"install_app\":true}", TestServer.get("/MarketplaceApiHandler!validateUserExtension.action").body().trim());
	}

	@Test
	void newPopulationTestBedRefusesOutsideItsEvaluationMode() throws Exception
	{
		HttpResponse<String> answer = TestServer.get("/NewPopulationTestBed!getAppInfo.action?requiredmeta=apps");
		assertEquals(500, answer.statusCode());
		JSONObject body = new JSONObject(answer.body());
		assertEquals("failure", body.getString("status"));
		assertEquals("You Don't have Permission, Please Contact Support further", body.getString("message"));
	}
}
