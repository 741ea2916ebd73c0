package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Jobs no other test named (issues 19/20, round 2), called as their pages and API clients call them. Without a space (the
 * sign-up stops at the refused licence) most stop where their own code first reads it; each test names that place.
 */
class UntestedJobsRoundTwoTenTest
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

	@Test
	void addingARecordToAnUnknownFormAnswersItsMissingMetaPerForm() throws Exception
	{
		String answer = TestServer.get("/AddRecord.do?formid=9301").body();
		assertTrue(answer.startsWith("<status9301><error9301>Form Meta does not exist for the formId - 9301</error9301>"), answer);
	}

	/** The API jobs build the request's context (admin, login user) from the space's sharedBy, which no request has. */
	@ParameterizedTest
	@CsvSource({
		"/TPICreate.do?xmlString=%3Capps%2F%3E, TPICreate.execute",
		"/ViewRecords.do?applinkname=crm&viewlinkname=All_Orders&startindex=1&limit=10, ViewRecords.execute",
		"/GetUserDetails.do?type=json, GetUserDetails.execute",
		"/UploadFile.do?formid=1, UploadFile.execute",
	})
	@Tag("behind-licence")
	void apiJobsStopAtTheRequestsContextOfNoSpace(String path, String frame) throws Exception
	{
		stops(path, "NumberFormatException: Cannot parse null string", "CommonUtil.getBaseContextFromRequest", frame);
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
	void jobsOfAnApplicationStopAtTheMissingApplication(String path, String frame) throws Exception
	{
		stops(path, "Application does not exist for appLinkName - crm", frame);
	}

	/** Jobs that read the space id of the request first. */
	@ParameterizedTest
	@CsvSource({
		"/DownloadFile.do?filepath=a.txt, AppCreatorUtil.getZohoSpaceId, DownloadFile.execute",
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
