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

import org.junit.jupiter.api.Test;

class Struts1ErrorPathsTest
{
	/** The records the named logger writes while the request is answered. */
	private static List<LogRecord> logged(String loggerName, String path) throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		TestServer.logged(loggerName, records::add, () ->
		{
			TestServer.get(path);
			return null;
		});
		return records;
	}

	/** The one record the action's own logger writes while the request is answered. */
	private static LogRecord loggedOnce(String actionClass, String path) throws Exception
	{
		List<LogRecord> records = logged(actionClass, path);
		assertEquals(1, records.size());
		assertEquals(Level.SEVERE, records.get(0).getLevel());
		return records.get(0);
	}

	@Test
	void deleteSharingLogsARequestWithoutItsComponentIds() throws Exception
	{
		LogRecord record = loggedOnce("com.adventnet.appcreator.action.DeleteSharing", "/DeleteSharing.do");
		assertEquals("Exception", record.getMessage());
		assertTrue(record.getThrown() instanceof NullPointerException);
	}

	@Test
	void downloadLogoRefusesAFileThatIsNoRegisteredLogo() throws Exception
	{
		LogRecord record = loggedOnce("com.adventnet.appcreator.action.DownloadLogo", "/DownloadLogo.do?filepath=/logo.png");
		assertEquals("the favicon/logo image /logo.pngis not a valid one", record.getMessage());
		assertEquals("", TestServer.get("/DownloadLogo.do?filepath=/logo.png").body());
	}

	@Test
	void downloadSignedAppFromEmailLogsARequestWithoutAppName() throws Exception
	{
		LogRecord record = loggedOnce("com.adventnet.appcreator.action.DownloadSignedAppFromEmail", "/DownloadSignedAppFromEmail.do");
		assertTrue(record.getThrown() instanceof NullPointerException);
		assertTrue(record.getMessage().contains("\"fileName\" is null"));
	}

	@Test
	void editScriptAnswersThePageGeneratedForAPageWithoutComponentsAsXml() throws Exception
	{
		// The page's personality (Page_Pers) finds no component of the page: an empty page is generated.
		assertEquals("<editscript><text><t0></t0></text><status>Page generated\n</status><isfailure>false</isfailure></editscript>",
				TestServer.get("/EditScript.do?appid=1&pageid=1&scriptaction=generate").body().trim());
	}

	@Test
	void exportViewDataLogsThatTheFetchedAppDetailsHoldNoView() throws Exception
	{
		LogRecord record = loggedOnce("com.adventnet.appcreator.action.ExportViewData", "/ExportViewData.do");
		assertTrue(record.getThrown() instanceof NullPointerException);
		assertTrue(record.getThrown().getMessage().contains("\"appViewRow\" is null"));
	}

	@Test
	void externalModuleLookupLogsARequestWithoutServiceType() throws Exception
	{
		LogRecord record = loggedOnce("com.adventnet.appcreator.action.ExternalModuleLookup", "/ExternalModuleLookup.do");
		assertTrue(record.getThrown() instanceof NumberFormatException);
	}

	@Test
	void generateJSLogsARequestWithoutFormIdAndItsTiming() throws Exception
	{
		LogRecord record = loggedOnce("com.adventnet.appcreator.action.GenerateJS", "/GenerateJS.do");
		assertTrue(record.getThrown() instanceof NumberFormatException);
		List<LogRecord> timing = logged("com.adventnet.appcreator.util.PerformanceFilter", "/GenerateJS.do");
		assertEquals("TIME IN GenerateJS Execute : {0}", timing.get(0).getMessage());
	}

	@Test
	void getApplicationListActionAnswersAllFormsAndViewsAsAnAttachment() throws Exception
	{
		HttpResponse<String> response = TestServer.get("/GetApplicationListAction.do?method=allformsandviews");
		assertEquals("attachment;filename=\"allformsandviews.txt\"", response.headers().firstValue("Content-disposition").orElse(""));
		assertTrue(response.headers().firstValue("Content-Type").orElse("").startsWith("text/javascript"));
	}

	@Test
	void getUsersSharedDetailsLogsAnUnknownComponentType() throws Exception
	{
		LogRecord record = loggedOnce("com.adventnet.appcreator.action.GetUsersSharedDetails", "/GetUsersSharedDetails.do?compType=x");
		assertTrue(record.getThrown().getMessage().contains("\"compDObj\" is null"));
	}

	@Test
	void importFormDataLogsThatTheAppDetailsAreMissing() throws Exception
	{
		LogRecord record = loggedOnce("com.adventnet.appcreator.action.ImportFormData", "/ImportFormData.do");
		assertTrue(record.getThrown().getMessage().contains("\"this.appDetailsDO\" is null"));
	}

	@Test
	void integrationLookupLogsANonNumericStartIndex() throws Exception
	{
		LogRecord record = loggedOnce("com.adventnet.appcreator.action.IntegrationLookup", "/IntegrationLookup.do?from=abc");
		assertEquals("For input string: \"abc\"", record.getThrown().getMessage());
	}

	@Test
	void liveFunctionLogsARequestWithoutItsIds() throws Exception
	{
		LogRecord record = loggedOnce("com.adventnet.appcreator.action.LiveFunction", "/LiveFunction.do");
		assertTrue(record.getThrown() instanceof NumberFormatException);
	}

	@Test
	void liveFunctionNewLogsARequestWithoutItsIds() throws Exception
	{
		LogRecord record = loggedOnce("com.adventnet.appcreator.action.LiveFunctionNew", "/LiveFunctionNew.do");
		assertTrue(record.getThrown() instanceof NumberFormatException);
	}

	@Test
	void liveFunctionApiLogsARequestWithoutItsIds() throws Exception
	{
		LogRecord record = loggedOnce("com.adventnet.appcreator.api.LiveFunctionApi", "/LiveFunctionApi.do");
		assertTrue(record.getThrown() instanceof NumberFormatException);
	}

	@Test
	void newCalculateFormulaLogsARequestWithoutItsContext() throws Exception
	{
		LogRecord record = loggedOnce("com.adventnet.appcreator.action.NewCalculateFormula", "/NewCalculateFormula.do");
		assertEquals("Error", record.getMessage());
		assertTrue(record.getThrown() instanceof NumberFormatException);
	}

	@Test
	void paypalIPNHandlerLogsThatThePaymentConfigCannotBeRead() throws Exception
	{
		LogRecord record = loggedOnce("com.adventnet.appcreator.util.PaymentFeatureUtil", "/PaypalIPNHandler.do");
		assertTrue(record.getMessage().startsWith("Exception: "));
		assertTrue(record.getMessage().contains("PaypalIPNHandler.getParameterAsProp"));
	}

	@Test
	void previewStripLogsAnAppWithoutLayout() throws Exception
	{
		LogRecord record = loggedOnce("com.adventnet.appcreator.action.PreviewStrip", "/PreviewStrip.do");
		assertTrue(record.getThrown() instanceof NullPointerException);
	}

	@Test
	void removeUserSharingLogsARequestWithoutComponentId() throws Exception
	{
		LogRecord record = loggedOnce("com.adventnet.appcreator.action.RemoveUserSharing", "/RemoveUserSharing.do");
		assertTrue(record.getThrown() instanceof NumberFormatException);
	}

	@Test
	void scriptEditLogsAMissingApplication() throws Exception
	{
		LogRecord record = loggedOnce("com.adventnet.appcreator.action.ScriptEdit", "/ScriptEdit.do");
		assertEquals("Exception", record.getMessage());
		assertTrue(record.getThrown() instanceof NullPointerException);
	}

	@Test
	void tpiAppInfoAnswersAnInternalErrorForARequestWithoutXml() throws Exception
	{
		HttpResponse<String> response = TestServer.get("/TPIAppInfo.do");
		assertEquals("<Response error=\"yes\"><Error><Code>1007</Code><Message>some internal error occurred</Message></Error></Response>", response.body().trim());
		assertEquals("attachment;filename=\"response.xml\"", response.headers().firstValue("Content-Disposition").orElse(""));
	}

	@Test
	void updateSingleFieldInRecordLogsARequestWithoutOperation() throws Exception
	{
		LogRecord record = loggedOnce("com.adventnet.appcreator.action.UpdateSingleFieldInRecord", "/UpdateSingleFieldInRecord.do");
		assertTrue(record.getThrown().getMessage().contains("\"operation\" is null"));
	}

	@Test
	void validateSubFormStopsAtTheRefusedLicencesPlan() throws Exception
	{
		// The form's details (Page_Pers) hold no component; the validation then reads the plan, which the licence refuses.
		LogRecord record = loggedOnce("com.adventnet.appcreator.util.Validation", "/ValidateSubForm.do");
		assertTrue(record.getThrown() instanceof NullPointerException);
	}

	@Test
	void xmlRpcApiActionLogsARequestWithoutXmlAtInfoLevel() throws Exception
	{
		List<LogRecord> records = logged("com.zoho.creator.api.XMLRPCApiAction", "/XMLRPCApiAction.do");
		assertEquals(1, records.size());
		assertEquals(Level.INFO, records.get(0).getLevel());
		assertTrue(records.get(0).getThrown() instanceof NullPointerException);
	}
}
