package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Jobs called as their pages and API clients call them. Without a space (the
 * sign-up stops at the refused licence) most stop where their own code first reads it; each test names that place.
 */
class JobsWithoutSpaceTest
{
	/** The error page of the job; it holds each of the marks (the job's own frame, where it stopped). */
	private static void stops(String path, String... marks) throws Exception
	{
		String report = TestServer.failure(TestServer.get(path));
		for(String mark : marks)
		{
			assertTrue(report.contains(mark), mark + " in " + report);
		}
	}

	/** A form post with the CSRF cookie and header the pages send; the answer's body. */
	private static String post(String path, String formBody) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(formBody))).body();
	}

	/** What the job's logger records while the job answers the path: the first thrown exception, as text with its frames. */
	private static String thrown(String logger, String path, String answer) throws Exception
	{
		List<LogRecord> records = new CopyOnWriteArrayList<>();
		TestServer.logged(logger, records::add, () -> {
			assertEquals(answer, TestServer.get(path).body().trim());
			return null;
		});
		for(LogRecord record : records)
		{
			if(record.getThrown() != null)
			{
				java.io.StringWriter text = new java.io.StringWriter();
				record.getThrown().printStackTrace(new java.io.PrintWriter(text));
				return text.toString();
			}
		}
		throw new AssertionError("no exception logged by " + logger);
	}

	@Test
	void autoFiltersOfAViewAreStoredInTheirOrderAndADroppedOneIsDeleted() throws Exception
	{
		String filters = "SELECT FORM_COMPONENT_ID || ':' || SEQUENCE_NUMBER FROM View_To_AutoCriteria WHERE VIEW_ID = ? ORDER BY SEQUENCE_NUMBER";
		try
		{
			// No answer is the job's success (it prints only an error).
			assertEquals("", post("/SetFilters.do", "viewid=9101&formid=9102&auto=11:12"));
			assertEquals(List.of("11:1", "12:2"), TestServer.sql(filters, 9101L));
			// Another view's filter on the same field stays when this view drops it.
			assertEquals("", post("/SetFilters.do", "viewid=9103&formid=9102&auto=11"));
			post("/SetFilters.do", "viewid=9101&formid=9102&auto=12");
			assertEquals(List.of("12:1"), TestServer.sql(filters, 9101L));
			assertEquals(List.of("11:1"), TestServer.sql(filters, 9103L));
		}
		finally
		{
			TestServer.sql("DELETE FROM View_To_AutoCriteria WHERE VIEW_ID IN (?, ?)", 9101L, 9103L);
		}
	}

	@Test
	void externalAppsFormsAndViewsAreListedEmptyWhileNoApplicationIntegratesOne() throws Exception
	{
		assertEquals("<application><forms></forms><views></views></application>", TestServer.get("/GetFormListExternal.do?appType=1").body());
	}

	@Test
	void feedbackIsHandedToTheMailServer() throws Exception
	{
		// The sender's address is set by the filter of the user's pages (/userhome, /appbuilder) only, and the recipient is
		// the support address no bundle names: with or without a mail server set up, the mail is refused.
		List<LogRecord> records = new CopyOnWriteArrayList<>();
		TestServer.logged("com.zoho.creator.service.mail.MailServerImpl", records::add, () -> {
			assertEquals("success", post("/SendMail.do", "subject=Form+broken&content=The+order+form+fails").trim());
			return null;
		});
		assertTrue(records.stream().anyMatch(record -> record.getMessage().startsWith(" :: SMTPMailer :: ")), records.toString());
	}

	/** The report feeds and exports run the report header, which reads the saved-view flag the live filter sets once it finds the view. */
	@ParameterizedTest
	@CsvSource({
		"com.adventnet.appcreator.action.ShowRss, /ShowRss.do?appLinkName=crm&viewLinkName=All_Orders, ShowRss.execute",
		"com.adventnet.appcreator.api.ShowXML, /ShowXML.do?appLinkName=crm&viewLinkName=All_Orders, ShowXML.execute",
		"com.adventnet.appcreator.action.LiveViewHeader, /LiveViewICalFeed.do?appLinkName=crm&viewLinkName=All_Orders, LiveViewICalFeed.execute",
	})
	void reportFeedsLogTheStopInTheReportHeaderAndAnswerNothing(String logger, String path, String frame) throws Exception
	{
		String stack = thrown(logger, path, "");
		assertTrue(stack.contains("LiveViewHeader.execute") && stack.contains(frame), stack);
	}

	@Test
	void newViewOfAFormInNoApplicationIsNotAdded() throws Exception
	{
		String stack = thrown("com.adventnet.appcreator.action.ShowNewView", "/ShowNewView.do?appId=9103&formId=9104&viewName=All+Orders&viewType=list"
				+ "&selectedPageId=0000000000000&allowadd=true", "");
		assertTrue(stack.contains("Application does not exist for application Id - 9103") && stack.contains("ShowNewView.execute"), stack);
	}

	@Test
	void pushNotificationLogsAnswerNothingWithoutTheRequestsContext() throws Exception
	{
		String stack = thrown("com.zoho.creator.api.EnablePushNotification", "/EnablePushNotification.do?zcaction=getlogs&limit=5", "{}");
		assertTrue(stack.contains("CommonUtil.getBaseContextFromRequest") && stack.contains("EnablePushNotification.execute"), stack);
	}

	/** The API and chain jobs build the request's context (admin, login user) from the space's sharedBy, which no request has. */
	@ParameterizedTest
	@CsvSource({
		"/AddRecord2.do?applinkname=crm&formname=Orders&type=xml, AddRecord.execute",
		"/GetAppListAction.do?type=json&startindex=1&limit=10, GetAppListAction.execute",
		"/GetFormComponentsAction.do?applinkname=crm&formname=Orders&type=json, GetFormComponentsAction.execute",
		"/GetForms.do?applinkname=crm&type=json, GetForms.execute",
		"/GetFormsAndViews.do?applinkname=crm&type=json, GetFormsAndViews.execute",
		"/TPIAppOwner.do?xmlString=%3Capps%2F%3E, TPIAppOwner.execute",
		"/TPIDeveloper.do?xmlString=%3Capps%2F%3E, TPIDeveloper.execute",
		"/TPIEditInfo.do?xmlString=%3Capps%2F%3E, TPIEditInfo.execute",
		"/TPIView.do?xmlString=%3Cview%2F%3E, TPIView.execute",
		"/TPIGetPlan.do, TPIGetPlan.execute",
		"/TPISharedApp.do, TPISharedApp.execute",
		"/AddDeveloperApi.do?applinkname=crm&emailid=dev%40example.com&operation=add&type=json, AddDeveloperApi.execute",
		"/GetFormMetaApi.do?applinkname=crm&formlinkname=Orders&type=json, GetFormMetaApi.execute",
		"/GetReportsEmbedURL.do?applinkname=crm&reportlinkname=All_Orders, GetReportsEmbedURL.execute",
		"/GetViewMetaApi.do?applinkname=crm&viewlinkname=All_Orders&type=json, GetViewMetaApi.execute",
		"/PublishApi.do?applinkname=crm&componentlinkname=Orders&componenttype=form&action=publish, PublishApi.execute",
		"/RestApiAction.do?type=json, RestApiAction.execute",
		"/ShareApi.do?applinkname=crm&operation=share&emailids=u%40example.com, ShareApi.execute",
		"/GetCountApi.do?applinkname=crm&viewlinkname=All_Orders&type=json, GetCountApi.execute",
		"/AddAppUsersAction.do, AddAppUsersAction.execute",
		"/AddUsersAction.do, AddUsersAction.execute",
		"/DeleteAppUsersAction.do, DeleteAppUsersAction.execute",
		"/EditAppUsersAction.do?action=edit, EditAppUsersAction.execute",
		"/NewGenerateJS.do?appLinkName=crm&formLinkName=Orders, NewGenerateJS.execute",
		"/AppUsersAction.do?method=Add&appId=1, AppUsersAction.add",
	})
	void apiAndChainJobsStopAtTheRequestsContextOfNoSpace(String path, String frame) throws Exception
	{
		stops(path, "NumberFormatException: Cannot parse null string", "CommonUtil.getBaseContextFromRequest", frame);
	}

	@Test
	void errorPageOfTheLiveFiltersForwardAnswersItsUnregisteredForward() throws Exception
	{
		HttpResponse<String> response = TestServer.get("/errorinfo.do");
		assertEquals(200, response.statusCode());
		assertEquals("", response.body());
	}

	/** Jobs that read the signed-in user's space id first. */
	@ParameterizedTest
	@CsvSource({
		"/CheckBackup.do?appname=crm&bktype=OneTimeJob, CheckBackup.execute",
		"/QsEditScript.do?scriptaction=save&content=x, QsEditScript.execute",
		"/ShowFormJson.do?raw=true, ShowFormJson.execute",
	})
	void jobsOfTheUsersSpaceStopAtItsId(String path, String frame) throws Exception
	{
		stops(path, "getZohoSpaceId", frame);
	}

	/** Jobs of an application: the named one is in no space. */
	@ParameterizedTest
	@CsvSource({
		"/LoadLayoutData.do?appLinkName=crm&layout=1, LoadLayoutData.execute",
		"/ViewRecordAction.do?appLinkName=crm&formLinkName=Orders&recordlinkID=1, ViewRecordAction.execute",
	})
	void jobsOfAnApplicationStopAtTheMissingApplication(String path, String frame) throws Exception
	{
		stops(path, "Application does not exist for appLinkName - crm", frame);
	}

	@Test
	void installingAPackageStopsAtTheMissingAccountRow() throws Exception
	{
		stops("/InstallApplication.do?packageId=1", "No ZC_Account row", "InstallApplication.execute");
	}

	@Test
	void loginValidationStopsAtTheMissingAccountRow() throws Exception
	{
		stops("/ValidateLogin.do", "No ZC_Account row", "ValidateLogin.execute");
	}

	@Test
	void advancedSearchFieldsStopAtTheUserOfNoSpace() throws Exception
	{
		stops("/AdvSearchSearchableFields.do?sharedBy=1&appLinkName=crm&formLinkName=Orders", "ZCUsers.getIsOrg()", "AdvSearchSearchableFields.execute");
	}

	@Test
	void sharingComponentsStopsAtTheAccountsSuperAdmin() throws Exception
	{
		stops("/ShareComponentsNew.do?appId=1&ajaxCompType=form", "superAdminEntity", "ShareComponentsNew.execute");
	}

	@Test
	void subFormEditStopsWithoutTheSharersZuid() throws Exception
	{
		stops("/SubFormEdit.do?formLinkId=1", "sharedByZuid", "SubFormEdit.execute");
	}

	@Test
	void orgAccountFormIsResetWithTheSpacesSharedBy() throws Exception
	{
		stops("/OrgAccountAction.do?method=showUsers", "OrgAccountForm.reset");
	}

	@Test
	void switchingToTheNewLiveModeReadsThePlansConditions() throws Exception
	{
		stops("/SwitchNewLive.do?newlive=true", "FeatureStatusUtil.isNewLiveEnabled", "LiveUtil.switchLiveMode", "SwitchNewLive.execute");
	}

	@Test
	void callingAFunctionOfAnUnknownApplicationStopsAtItsRow() throws Exception
	{
		stops("/CallFunction.do?workflowLinkID=1&zohoaccess-appid=1", "appRow", "CallFunction.execute");
	}

	@Test
	void appMetaDataStopsWithoutTheSharersId() throws Exception
	{
		stops("/TPIGetAppMetaData.do?appLinkName=crm", "NumberFormatException", "TPIGetAppMetaData.execute");
	}

	@Test
	void freeFlowScriptEditStopsAtTheApplicationOfNoId() throws Exception
	{
		stops("/ScriptEditFreeFlow.do?action_show=1", "Application does not exist for application Id - -1", "ScriptEditFreeFlow.execute");
	}

	/** The report exports run the report header first, which reads the live mode the view filter sets. */
	@ParameterizedTest
	@CsvSource({
		"/ShowCSV.do?appLinkName=crm&viewLinkName=All_Orders, ShowCSV.execute",
		"/MobileViewRecords.do?appLinkName=crm&viewLinkName=All_Orders, MobileViewRecords.execute",
	})
	void reportExportsStopInTheReportHeader(String path, String frame) throws Exception
	{
		stops(path, "LiveViewHeader.execute", frame);
	}

	@Test
	void statelessFormWithoutAnActionAnswersTheError() throws Exception
	{
		assertEquals("error:Cannot invoke \"String.equals(Object)\" because \"zcAction\" is null",
				TestServer.get("/GenerateStatelessForm.do?zohoaccess-appid=1&newformname=Feedback").body().trim());
	}

	@Test
	void copyingAnApplicationStopsAtTheLicencesAppLimit() throws Exception
	{
		// The refused licence allows no application; the plan is unknown, so the message is the plain limit's.
		String answer = TestServer.get("/CopyApplication.do?appname=crm&newappName=CRM+Copy").body().trim();
		assertTrue(answer.startsWith("Your plan allows 0 applications. Upgrade to copy more.") && answer.endsWith(" APP_LIMIT_EXCEED"), answer);
	}

	@Test
	void duplicatingAnHtmlViewOfNoApplicationSendsToAnEmptyEditPath() throws Exception
	{
		HttpResponse<String> response = TestServer.get("/DuplicateHtmlView.do?appid=1&htmlviewid=2");
		assertEquals(302, response.statusCode());
		assertTrue(response.headers().firstValue("Location").orElse("").contains("/appbuilder/null//page/null/edit"), response.headers().toString());
	}

	@Test
	void uploadedLogoStopsAtTheFileStoreOfNoSpaceAndStoresNoSettings() throws Exception
	{
		String boundary = "----untested-s1";
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"logo\"; filename=\"logo.png\"\r\nContent-Type: image/png\r\n\r\nPNG\r\n--" + boundary + "--\r\n";
		HttpResponse<String> response = TestServer.send(java.net.http.HttpRequest.newBuilder(java.net.URI.create(TestServer.base() + "/ChangeUserSettings.do"))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary).header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")
				.POST(java.net.http.HttpRequest.BodyPublishers.ofString(body)));
		assertTrue(response.headers().firstValue("Location").orElse("").contains("/rebranding/"), response.headers().toString());
		assertEquals(List.of(0L), TestServer.sql("SELECT COUNT(*) FROM UserSettings WHERE LOGO IS NOT NULL"));
	}

	@Test
	void withoutASpaceTheRecordAddStopsAtZuidFilter() throws Exception
	{
		// ZuidFilter serves the Struts 1 add, the integrations' list of applications, the invited ones, the file upload, the
		// import API, the application logs, the import into a new application, the integrations' new application and form and the
		// builder's deletions with a role; without
		// a space (no sign-up) these stop at the request's isOrg.
		for(String path : List.of("/AddRecord.do?formid=9301", "/TPIGetApplications.do?appName=x", "/InvitedApplications.do",
				"/MFileUpload.do?appLinkName=crm&formLinkName=Orders&fieldname=File", "/ImportDataApi.do?applinkname=crm&formname=Orders",
				"/AppLogsAction.do?appID=x&completeLog=true", "/ImportData.do?APPLICATION_NAME=Orders&impMode=paste&pastedData=Item%2CQty",
				"/DeleteView.do?viewid=1&pageid=1", "/DeleteHtmlPage.do?appid=1&pageid=2&viewid=3&workflowid=4",
				"/TPICreateApp.do?fromService=Other", "/TPICreateForm.do?fromService=ZohoIntranet"))
		{
			stops(path, "ZuidFilter.doFilter");
		}
		// The live filter serves the mobile app's sections: without a space it stops at the request's sharedBy and hands nothing on.
		List<LogRecord> live = new CopyOnWriteArrayList<>();
		TestServer.logged("com.adventnet.appcreator.util.ZCLiveModeAccessFilter", live::add, () -> {
			assertEquals("", TestServer.get("/GetPageDetails.do?applinkname=crm&appowner=admin").body());
			return null;
		});
		assertTrue(TestServer.record(live, "Exception in ZCLiveModeAccessFilter").getThrown() != null, live.toString());
	}

	/** The API jobs build the request's context (admin, login user) from the signed-in user's space, which DomainFilter gives a root .do. */
	@Test
	@Tag("behind-licence")
	void apiJobsReadTheirRequestInTheSignedInUsersSpace() throws Exception
	{
		assertEquals("<Response error=\"yes\"><Error><Code>1001</Code><Message>please provide app name/id</Message></Error></Response>",
				TestServer.get("/TPICreate.do?xmlString=%3Capps%2F%3E").body().trim());
		assertEquals("{\"result\":{}}", TestServer.get("/GetUserDetails.do?type=json").body().trim());
		assertEquals(200, TestServer.get("/UploadFile.do?formid=1").statusCode());
		// Without its answer's type the record list stops at it.
		stops("/ViewRecords.do?applinkname=crm&viewlinkname=All_Orders&startindex=1&limit=10", "\"type\" is null", "ViewRecords.execute");
	}

	@Test
	void formulaOfASubformFieldReadsTheSpacesSharedByAsItsNumber() throws Exception
	{
		stops("/CalculateFormula.do?formid=1&subfcid=1", "NumberFormatException: Cannot parse null string", "CalculateFormula.execute");
	}

	@Test
	void sharingStopsAtTheSpacesOwner() throws Exception
	{
		stops("/Sharing.do?appLinkName=crm", "Unable to read the owner of the space", "AppCreatorUtil.getOwnerZuid", "Sharing.execute");
	}

	@Test
	void jsonExportOfAReportStopsInTheReportHeader() throws Exception
	{
		stops("/ShowJson.do?viewLinkName=All_Orders", "LiveViewHeader.execute", "ShowJson.execute");
	}

	/** Jobs of an application: the named one is in no space. */
	@ParameterizedTest
	@CsvSource({
		"/AppDataSearch.do?appLinkName=crm, AppDataSearch.execute",
		"/ViewRecordsApi!mobileRecords.action?appLinkName=crm&viewLinkName=All_Orders, ViewRecordsApi.mobileRecords",
	})
	@Tag("behind-licence")
	void jobsOfAnApplicationOfTheSignedInSpaceStopAtTheMissingApplication(String path, String frame) throws Exception
	{
		stops(path, "Application does not exist for appLinkName - crm", frame);
	}

	/** Jobs that read the space id of the request first. */
	@ParameterizedTest
	@CsvSource({
		"/AppSharingForFB.do?appLinkName=crm, MetaManagerBeanImpl.getZohoSpaceId, AppSharingForFB.execute",
	})
	void jobsOfTheSpaceStopAtItsId(String path, String read, String frame) throws Exception
	{
		stops(path, read, frame);
	}

	/** The portal clients' job reads the scope the live authorisation keeps for the request; outside the live stack none is kept. */
	@Test
	@Tag("behind-licence")
	void portalClientDetailsStopWithoutTheKeptAuthorisation() throws Exception
	{
		stops("/PortalClientDetails!generate.action", "com.zoho.creator.authorization.Variables.getScope()", "PortalClientDetails.generate");
	}

	@Test
	@Tag("behind-licence")
	void aiMessagesAreRefusedWhereNoAIConnectionIsConfigured() throws Exception
	{
		stops("/Messages.action", "APIV2Exception\n\tcom.zoho.creator.zcapi.v2.ai.AbstractAI.validate", "Messages.get");
	}

	@Test
	@Tag("behind-licence")
	void appLogsOfTheSpacesAdminWithSetupAreShown() throws Exception
	{
		// The signed-up admin may set the space up: the logs page (the action's success), not its no-access result.
		HttpResponse<String> response = TestServer.get("/AppLogsAction.action");
		assertEquals(200, response.statusCode());
		assertTrue(!response.body().contains("result noaccess"), response.body());
	}

	@Test
	void formPropertiesOfAnUnknownFormAnswerTheErrorOfItsMissingComponent() throws Exception
	{
		assertEquals("error :Cannot invoke \"com.adventnet.persistence.Row.get(String)\" because \"pageCompRow\" is null",
				TestServer.get("/FormProperties.do?formLinkId=9302&formid=9302&fadeoutsecs=2").body().trim());
	}

	@Test
	void mobileAppPageReadsTheSecurityLevelTheAppFilterSets() throws Exception
	{
		stops("/MobileApp.do", "\"java.lang.Integer.intValue()\" because the return value of \"javax.servlet.http.HttpServletRequest.getAttribute(String)\" is null",
				"MobileApp.execute");
	}
}
