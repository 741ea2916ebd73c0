package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class Struts1ActionsTest
{
	/** The answer to a request and the records the named logger writes while it is answered. */
	private record Answer(HttpResponse<String> response, List<LogRecord> records)
	{
		String body()
		{
			return response.body();
		}

		/** The messages the logger wrote, in order. */
		List<String> messages()
		{
			List<String> messages = new ArrayList<>();
			for(LogRecord record : records)
			{
				messages.add(record.getMessage());
			}
			return messages;
		}
	}

	/** The path a redirect leads to, without the session id. */
	private static String redirectPath(HttpResponse<String> response)
	{
		return java.net.URI.create(response.headers().firstValue("Location").orElse("")).getPath().split(";")[0];
	}

	private static Answer get(String loggerName, String path) throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		List<HttpResponse<String>> response = new ArrayList<>();
		TestServer.logged(loggerName, records::add, () -> response.add(TestServer.get(path)));
		return new Answer(response.get(0), records);
	}

	@Test
	void acceptInviteTreatsAnInviteWithoutEmailAsANewUser() throws Exception
	{
		Answer answer = get("com.adventnet.appcreator.action.AcceptInvite", "/AcceptInvite.do");
		assertEquals("Entered ACCEPTINVITE.do", answer.messages().get(0));
		assertTrue(answer.messages().contains("NEW ZOHO USER"));
	}

	@Test
	void addFunctionLogsARequestWithoutApplicationId() throws Exception
	{
		Answer answer = get("com.adventnet.appcreator.action.AddFunction", "/AddFunction.do");
		assertEquals(1, answer.records().size());
		assertTrue(answer.records().get(0).getThrown() instanceof NumberFormatException);
	}

	@Test
	void addUsersAnswersAServerErrorWhenNoEmailIdsAreGiven() throws Exception
	{
		Answer answer = get("com.adventnet.appcreator.action.AddUsers", "/AddUsers.do");
		assertEquals(500, answer.response().statusCode());
		assertEquals("", answer.body());
		assertTrue(answer.records().get(0).getThrown() instanceof NullPointerException);
	}

	@Test
	void applicationsSendsTheLoggedInUserToTheirOwnSpace() throws Exception
	{
		HttpResponse<String> response = TestServer.get("/Applications.do");
		assertEquals(302, response.statusCode());
		assertEquals("/1/", redirectPath(response));
	}

	@Test
	void cancelAppSharingForFacebookRefusesAGetRequest() throws Exception
	{
		JSONObject json = new JSONObject(TestServer.get("/CancelAppSharingForFB.do?type=json").body());
		JSONArray error = json.getJSONArray("errorlist").getJSONObject(0).getJSONArray("error");
		assertEquals(2909, error.getInt(0));
		assertEquals("GET Request not supported .", error.getString(1));
	}

	@Test
	void changeListOfPublicAppsStatusAnswersSuccessForAppsWithoutAccessRows() throws Exception
	{
		assertEquals("success", TestServer.get("/ChangeListOfPubAppsStatus.do?appIDList=1&appOwnerList=a&status=Allowed").body());
	}

	@Test
	void confirmUserLogsThatTheOrgUserCannotBeConfirmedWithoutAnOwner() throws Exception
	{
		Answer answer = get("com.adventnet.appcreator.action.ConfirmUser", "/ConfirmUser.do");
		assertEquals("Error Occured while confirming Org UserUnable to read the owner of the space", answer.messages().get(0));
	}

	@Test
	void createFormFromExternalDomainAnswersErrorCodeMinusOneWhenTheFormCannotBeMade() throws Exception
	{
		JSONObject json = new JSONObject(TestServer.get("/CreateFormFromExternalDomain.do").body());
		assertEquals(-1, json.getInt("errorCode"));
		assertEquals("Error occurred while creating the Application\n.Please try again.", json.getString("errorMsg"));
	}

	@Test
	void dbSpaceCheckReportsNoSpaceForAnUnknownSite() throws Exception
	{
		HttpResponse<String> response = TestServer.get("/DBSpaceCheckAction.do");
		assertTrue(response.headers().firstValue("Content-Type").orElse("").startsWith("application/json"));
		assertEquals(false, new JSONObject(response.body()).getBoolean("DBSpaceExist"));
	}

	@Test
	void deleteAppRefusesWithoutPermissionOnTheApplication() throws Exception
	{
		assertEquals("<errorMsg>You do not have permission to delete this application</errorMsg>", TestServer.get("/DeleteAppAction.do").body());
	}

	@Test
	void deleteFavIconAnswersFailureWhenThereIsNoIconRow() throws Exception
	{
		Answer answer = get("com.adventnet.appcreator.action.DeleteFavIcon", "/DeleteFavIcon.do");
		assertEquals("failure", answer.body());
		assertEquals(Level.SEVERE, answer.records().get(0).getLevel());
	}

	@Test
	void deleteLogoAnswersSuccessWhenThereIsNoLogoToDelete() throws Exception
	{
		assertEquals("success", TestServer.get("/DeleteLogo.do").body());
	}

	@Test
	void delugeTutorialAnswersEmptyMetaInfoAsAJsonAttachmentWithoutQuery() throws Exception
	{
		HttpResponse<String> response = TestServer.get("/DelugeTutorial.do?method=getMetaInfo");
		assertEquals("attachment;filename=\"result.json\"", response.headers().firstValue("Content-disposition").orElse(""));
		assertEquals("{}", response.body());
	}

	@Test
	void downloadCustomerRequestedDataLogsARequestWithoutFileKey() throws Exception
	{
		Answer answer = get("com.adventnet.appcreator.action.DownloadCustomerRequestedData", "/DownloadCustomerRequestedData.do");
		assertEquals("Exception while getting file  :: ", answer.messages().get(0));
		assertEquals("", answer.body());
	}

	@Test
	void downloadImageLogsThatTheApplicationIsNotNamed() throws Exception
	{
		Answer answer = get("com.adventnet.appcreator.action.DownloadImage", "/DownloadImage.do");
		assertEquals("Application link name cannot be null", answer.messages().get(0));
	}

	@Test
	void duplicateViewAsksToRefreshWhenTheViewIsNotGiven() throws Exception
	{
		Answer answer = get("com.adventnet.appcreator.action.DuplicateView", "/DuplicateView.do");
		assertEquals("Error occurred while duplicating this view.<br>Kindly refresh the page and try again.", answer.body());
		assertTrue(answer.records().get(0).getThrown() instanceof NumberFormatException);
	}

	@Test
	void editAppOpensANewFormForAnApplicationWithoutForms() throws Exception
	{
		assertTrue(redirectPath(TestServer.get("/EditApp.do?applink=myapp")).endsWith("/myapp/form/new/"));
	}

	@Test
	void enableAppAnswersItsEnableMessage() throws Exception
	{
		assertEquals("Only 3 applications can be enabled on your plan.", TestServer.get("/EnableApp.do").body());
	}

	@Test
	void enableICalFeedReportsFailureWithoutAView() throws Exception
	{
		assertEquals("failure", new JSONArray(TestServer.get("/EnableICalFeed.do").body()).getJSONObject(0).getString("status"));
	}

	@Test
	void enableViewExportReportsFailureWithoutAView() throws Exception
	{
		assertEquals("failure", new JSONArray(TestServer.get("/EnableViewExport.do").body()).getJSONObject(0).getString("status"));
	}

	@Test
	void executeMobileOnUserAnswersAnErrorWhenTheApplicationIsNotNamed() throws Exception
	{
		Answer answer = get("com.adventnet.appcreator.api.mobile.ExecuteMobileOnUser", "/ExecuteMobileOnUser.do");
		assertEquals(500, answer.response().statusCode());
		assertEquals("Application link name cannot be null", answer.records().get(0).getThrown().getMessage());
	}

	@Test
	void exportImageForTemplateLogsThatTheApplicationIsNotNamed() throws Exception
	{
		Answer answer = get("com.adventnet.appcreator.action.ExportImageForTemplate", "/ExportImageForTemplate.do");
		assertEquals("Application link name cannot be null", answer.messages().get(0));
	}

	@Test
	void exportLiveReportAnswersItsExportErrorMessage() throws Exception
	{
		Answer answer = get("com.adventnet.appcreator.action.ExportLiveReport", "/ExportLiveReport.do");
		assertEquals("The report could not be exported.", answer.body().trim());
		assertEquals("Exception", answer.messages().get(0));
	}

	@Test
	void exportScriptLogsAnExportWithoutOwner() throws Exception
	{
		Answer answer = get("com.adventnet.appcreator.action.ExportScript", "/ExportScript.do");
		assertTrue(answer.messages().stream().anyMatch(m -> m.contains("ERROR_WHILE_EXPORTING_APPLICATION DB: Error while exporting application")));
	}

	@Test
	void formPaymentCallbackLogsTheActionCodeItGot() throws Exception
	{
		Answer answer = get("com.adventnet.appcreator.action.payments.FormPaymentCallbackProcess", "/FormPaymentCallbackProcess.do?zc_pmtActionCode=7");
		assertEquals("PUBLISH PAYAPAL DEBUG -- FORM PAYMENT CALLBACK PROCESS -- ACTION CODE ::::{0} ", answer.messages().get(0));
		assertEquals("7", answer.records().get(0).getParameters()[0]);
	}

	@Test
	void getDecryptedFieldValueLogsThatTheApplicationIsNotNamed() throws Exception
	{
		Answer answer = get("com.adventnet.appcreator.action.GetDecryptedFieldValue", "/GetDecryptedFieldValue.do");
		assertEquals(List.of("Application link name cannot be null"), answer.messages());
	}

	@Test
	void getFunctionsLogsThatTheApplicationIdIsMissing() throws Exception
	{
		Answer answer = get("com.adventnet.appcreator.api.GetFunctions", "/GetFunctions.do");
		assertEquals("Exception in GetFunctions :::: Application Id cannot be null", answer.messages().get(0));
	}

	@Test
	void getOptionsListLogsARequestWithoutItsIds() throws Exception
	{
		Answer answer = get("com.zoho.creator.api.GetOptionsList", "/GetOptionsList.do");
		assertEquals(List.of("Cannot parse null string"), answer.messages());
		assertTrue(answer.records().get(0).getThrown() instanceof NumberFormatException);
	}

	@Test
	void getTableRecordCountLogsThatTheApplicationIsNotNamed() throws Exception
	{
		Answer answer = get("com.adventnet.appcreator.action.GetTableRecordCount", "/GetTableRecordCount.do");
		assertEquals("Application link name cannot be null", answer.messages().get(0));
	}

	@Test
	void homepageStartsWithTheOldMarketplaceCleanUp() throws Exception
	{
		Answer answer = get("com.adventnet.appcreator.action.Homepage", "/Homepage.do");
		assertEquals("Homepage usage debug reg Old marketplace clean up!!", answer.messages().get(0));
	}

	@Test
	void installPackageLogsThatItCannotScheduleWithoutAnAccount() throws Exception
	{
		Answer answer = get("com.zoho.creator.api.marketplace.InstallPackage", "/InstallPackage.do");
		assertEquals("Error while scheduling package install", answer.messages().get(0));
	}

	@Test
	void isFormBusyAnswersFalseForAFormWithoutARunningSchedule() throws Exception
	{
		assertEquals("false", TestServer.get("/IsFormBusy.do?fid=1").body());
	}

	@Test
	void joinOrgSendsAnInvalidInviteHome() throws Exception
	{
		Answer answer = get("com.adventnet.appcreator.action.JoinOrg", "/JoinOrg.do");
		assertEquals(302, answer.response().statusCode());
		assertEquals("Exception in joinorg java  ", answer.messages().get(0));
	}

	@Test
	void liveFormLogsThatTheFormCannotBeFetched() throws Exception
	{
		Answer answer = get("com.adventnet.appcreator.action.LiveForm", "/LiveForm.do");
		assertTrue(answer.messages().get(0).startsWith("FORM_FETCHING_FAILED[Live Form] Form Fetching Failed"));
	}

	@Test
	void liveFormHeaderLogsThatTheFormCannotBeFetched() throws Exception
	{
		Answer answer = get("com.adventnet.appcreator.action.LiveFormHeader", "/LiveFormHeader.do");
		assertTrue(answer.messages().get(0).startsWith("FORM_FETCHING_FAILED[Live Form] Form Fetching Failed"));
	}

	@Test
	void manageJavaExecutionAnswersSuccessEvenWithoutATargetStatus() throws Exception
	{
		Answer answer = get("com.adventnet.appcreator.action.ManageJavaExecution", "/ManageJavaExecution.do");
		assertEquals("success", answer.body());
		assertTrue(answer.records().get(0).getThrown() instanceof NullPointerException);
	}

	@Test
	void mobileHomeSendsFlatDashboardUsersToTheWebDashboard() throws Exception
	{
		Answer answer = get("com.zoho.creator.mobile.action.MobileHome", "/MobileHome.do");
		assertEquals("/userhome/dashboard", answer.response().headers().firstValue("Location").orElse(""));
		assertEquals("Flat dashboard is enabled. sharedByDisp is null .. Redirecting to Web UI..", answer.messages().get(0));
	}

	@Test
	void populateEventAnswersTheParseErrorOnTheEventTab() throws Exception
	{
		String body = TestServer.get("/PopulateEvent.do").body();
		assertTrue(body.startsWith("<xmlroot><error>true</error><errortab>event</errortab><errordetails><![CDATA[Cannot parse null string]]></errordetails>"));
	}

	@Test
	void portalDetailRefusesAnUnknownPortal() throws Exception
	{
		JSONObject json = new JSONObject(TestServer.get("/PortalDetail.do").body());
		assertEquals("error", json.getString("status"));
		assertEquals("Portal Id or Domain Name is not valid.", json.getString("message"));
	}

	@Test
	void portalListingLogsThatTheAccountHasNoRow() throws Exception
	{
		Answer answer = get("com.adventnet.appcreator.action.PortalListing", "/PortalListing.do?action=listPortals");
		assertEquals(List.of("No ZC_Account row"), answer.messages());
	}

	@Test
	void portalSignUpRefusesAnEmptyName() throws Exception
	{
		JSONObject json = new JSONObject(TestServer.get("/PortalSignUp.do").body());
		assertEquals("error", json.getString("status"));
		assertEquals("Name can not be empty.", json.getString("message"));
	}

	@Test
	void postRequestAddLogsARequestWithoutOperation() throws Exception
	{
		Answer answer = get("com.adventnet.appcreator.api.PostRequestAdd", "/PostRequestAdd.do");
		assertEquals("Invalid Operation.. Invalid request error..", answer.messages().get(0));
	}

	@Test
	void privateRssAnswersItsErrorWhenThePlanCannotBeRead() throws Exception
	{
		Answer answer = get("com.adventnet.appcreator.action.PrivateRss", "/PrivateRss.do?pageCompID=1&enable=true");
		assertEquals("ZC_ERROR", answer.body());
		assertEquals("Exception", answer.messages().get(0));
	}

	@Test
	void pushMarketingLeadReportsSuccessWhenNoUpdateIsAsked() throws Exception
	{
		JSONObject json = new JSONObject(TestServer.get("/PushMarketingLead.do").body());
		assertEquals("Success", json.getString("STATUS"));
		assertEquals("Marketing Lead updated", json.getString("MESSAGE"));
	}

	@Test
	void recordCountAnswersZeroRecordsWithAnErrorFlag() throws Exception
	{
		JSONArray json = new JSONArray(TestServer.get("/RecordCount.do").body());
		assertEquals(0, json.getJSONObject(0).getInt("totalRec"));
		assertTrue(json.getJSONObject(1).getBoolean("errorMsg"));
	}

	@Test
	void regenerateReportAnswersFailedWithoutAnOwner() throws Exception
	{
		assertEquals("FAILED", new JSONArray(TestServer.get("/RegenerateReport.do").body()).getJSONObject(0).getString("ZCSTATUS"));
	}

	@Test
	void removeAppEditPermissionAnswersTrueSinceTheRevokeKeepsItsOwnFailure() throws Exception
	{
		Answer answer = get("com.zoho.creator.edit.util.EditSupportUtil", "/RemoveAppEditPermission.do?appid=1");
		assertEquals("true", answer.body());
		assertEquals("Exception during Revoke Application Edit Support Access", answer.messages().get(0));
	}

	@Test
	void renameApplicationAsksToTryAgainWithoutANewName() throws Exception
	{
		assertEquals("Error occurred while creating the Application\n.Please try again.", TestServer.get("/RenameApplication.do").body());
	}

	@Test
	void renameHtmlViewAnswersItsErrorAlertsAsXml() throws Exception
	{
		assertEquals("<editname><errormsg><![CDATA[Something went wrong.<br>Please try again later.]]></errormsg></editname>", TestServer.get("/RenameHtmlView.do").body());
	}

	@Test
	void sarRequestAnswersThatNothingIsSearchable() throws Exception
	{
		assertEquals("No searchable account or apps configured", TestServer.get("/SARRequestApiAction.do").body());
	}

	@Test
	void saveCustomDomainSettingsAnswersAFailedSaveAsAnError() throws Exception
	{
		// No account row on this start: nothing is saved, and the save doesn't return to the rebranding tab as if it were.
		assertEquals(500, TestServer.get("/SaveCustomDomainSettings.do").statusCode());
	}

	@Test
	void saveHtmlPageOptionAnswersTheOldOptionsWhenThePageIsUnknown() throws Exception
	{
		assertEquals("<edit><headerOption>0</headerOption><pdfOption>0</pdfOption></edit>", TestServer.get("/SaveHtmlPageOption.do?htmlviewid=1&headerOpt=2&pdfOpt=3").body().trim());
	}

	@Test
	void saveNewViewAsksToRefreshWhenTheViewCannotBeSaved() throws Exception
	{
		assertEquals("FAILURE:Error occurred while saving the view. \nKindly refresh the page and try again later.", TestServer.get("/SaveNewView.do").body());
	}

	@Test
	void savePaymentConfigReportsItsPaymentError() throws Exception
	{
		JSONObject json = new JSONObject(TestServer.get("/SavePaymentConfig.do").body());
		assertEquals("failure", json.getString("status"));
		assertEquals("The payment settings could not be saved. Please contact zc.general.emailidlocale.", json.getString("errorMsg"));
	}

	@Test
	void saveStateLogsThatTheApplicationToUpdateIsNotNamed() throws Exception
	{
		Answer answer = get("com.adventnet.appcreator.action.SaveState", "/SaveState.do?type=x");
		assertEquals("Exception in AppUpdateManager", answer.messages().get(0));
		assertEquals("Application link name cannot be null", answer.records().get(0).getThrown().getMessage());
	}

	@Test
	void saveStateShowsTheErrorOfALayoutThatIsNoNumberAsText() throws Exception
	{
		String body = TestServer.get("/SaveState.do?type=applyfrompreview&zc_default=true&zc_layout=1%3C2").body();
		assertEquals("errorjava.lang.NumberFormatException: For input string: &quot;1&lt;2&quot;", body.trim());
	}

	@Test
	void sendInviteNewReportsTheMailSentWhenThereIsNoOneToInvite() throws Exception
	{
		assertEquals("The invitation mail has been sent.", TestServer.get("/SendInviteNew.do").body());
	}

	@Test
	void setAppEditPermissionAnswersFalseWhenTheSupportAccessCannotBeGiven() throws Exception
	{
		Answer answer = get("com.zoho.creator.edit.util.EditSupportUtil", "/SetAppEditPermission.do?appid=1");
		assertEquals("false", answer.body());
		assertEquals("Exception during Enable Application Edit Support Access", answer.messages().get(0));
	}

	@Test
	void sharedDetailsForMoreUsersAnswersTheLoadingErrorOfTheShare() throws Exception
	{
		assertEquals("ErrorInShare:The sharing details could not be loaded.", TestServer.get("/SharedDetailsForMoreUsers.do").body());
	}

	@Test
	void showJsonApiAnswersAJsonAttachmentAndLogsARequestWithoutOwner() throws Exception
	{
		Answer answer = get("com.adventnet.appcreator.api.ShowJson", "/ShowJson2.do");
		assertEquals("attachment;filename=\"response.json\"", answer.response().headers().firstValue("Content-disposition").orElse(""));
		assertEquals(List.of("Cannot parse null string"), answer.messages());
	}

	@Test
	void showCreateAppSendsFlatDashboardUsersToTheDashboard() throws Exception
	{
		assertEquals("/userhome/dashboard", TestServer.get("/ShowCreateApp.do").headers().firstValue("Location").orElse(""));
	}

	@Test
	void tpiAccStatusRefusesARequestWithoutXml() throws Exception
	{
		assertTrue(TestServer.get("/TPIAccStatus.do").body().startsWith("<Response error=\"yes\"><Error><Code>1010</Code><Message>XML hasn't passed validation</Message></Error></Response>"));
	}

	@Test
	void tpiDeleteApplicationAsksForTheApplication() throws Exception
	{
		Answer answer = get("com.adventnet.appcreator.api.TPIDeleteApplication", "/TPIDeleteApplication.do");
		assertTrue(answer.body().contains("<Code>1013</Code><Message>Please specify application name/id</Message>"));
		assertEquals("Exception while deleting application - incorrect application Ids", answer.messages().get(0));
	}

	@Test
	void tpiGetAppDetailsLogsTheErrorXmlItAnswers() throws Exception
	{
		Answer answer = get("com.adventnet.appcreator.api.TPIGetAppDetails", "/TPIGetAppDetails.do");
		assertTrue(answer.body().contains("<Code>1010</Code>"));
		assertTrue(answer.messages().contains("TPIGetAppDetails responseXMLString:::::" + answer.body().trim()));
	}

	@Test
	void tpiGetViewMetaDataRefusesAnUnnamedApplication() throws Exception
	{
		assertTrue(TestServer.get("/TPIGetViewMetaData.do").body().contains("<Code>1007</Code><Message>Application link name cannot be null</Message>"));
	}

	@Test
	void updateFormPropertiesLogsARequestWithoutItsXml() throws Exception
	{
		Answer answer = get("com.adventnet.appcreator.api.PostRequestAdd", "/UpdateFormProperties.do");
		assertEquals("Exception before execution : ", answer.messages().get(0));
		assertEquals("", answer.body());
	}

	@Test
	void validateAppDeletionAnswersItsAlertWhenTheAppIsNotGiven() throws Exception
	{
		Answer answer = get("com.adventnet.appcreator.action.ValidateAppDeletion", "/ValidateAppDeletion.do");
		assertEquals("Something went wrong.", answer.body());
		assertTrue(answer.messages().get(0).startsWith("APP_DELETION_VALIDATION_ISSUE :: [Delete App] Error in validating app Deletion"));
	}

	@Test
	void validateUrlAllowsAnEmptyUrlWithoutAskingTheUrlCheck() throws Exception
	{
		Answer answer = get("com.adventnet.appcreator.action.ValidateURL", "/ValidateURL.do");
		assertTrue(new JSONObject(answer.body()).getBoolean("allow"));
		assertEquals(0, answer.records().size());
	}

	@Test
	void viewHomeFollowsARedirectToAServerPath() throws Exception
	{
		assertEquals("/userhome/apps", redirectPath(TestServer.get("/ViewHome.do?redirect=true&redirecturl=/userhome/apps")));
	}

	@Test
	void workflowBuilderAnswersTheEnginesBuiltInFunctionsAsJson() throws Exception
	{
		HttpResponse<String> response = TestServer.get("/WorkflowBuilder.do?method=getBuiltInFunctions");
		assertEquals(200, response.statusCode());
		assertEquals(0, new JSONArray(response.body()).length());
	}
}
