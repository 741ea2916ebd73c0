package com.zoho.mickey.launcher;

import static com.zoho.mickey.launcher.TestServer.record;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.logging.LogRecord;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Tag;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

class Struts2ServiceAndToolActionsTest
{
	private HttpResponse<String> response;

	@BeforeAll
	static void start() throws Exception
	{
		TestServer.base();
	}

	/** Sends the GET and returns what the named logger recorded meanwhile (the answer is kept in response). */
	private List<LogRecord> logged(String loggerName, String path) throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		TestServer.logged(loggerName, records::add, () ->
		{
			response = TestServer.get(path);
			return null;
		});
		return records;
	}

	/** The text a barcode image of the answer holds. */
	private static String barcodeText(String path) throws Exception
	{
		HttpResponse<byte[]> image = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).build(),
				HttpResponse.BodyHandlers.ofByteArray());
		assertEquals("attachment; filename=barcode.png", image.headers().firstValue("Content-Disposition").orElse(""));
		BufferedImageLuminanceSource source = new BufferedImageLuminanceSource(ImageIO.read(new ByteArrayInputStream(image.body())));
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	private static String base64Url(String text)
	{
		return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void pageEditorContentRequestLogsThePageIdOfTheRequest() throws Exception
	{
		List<LogRecord> records = logged("com.zoho.creator.designstudio.modules.page.action.PageBuilderAction",
				"/PageBuilderAction!loadEditorContent.action?moduleName=page&pageId=5");
		assertEquals(5L, record(records, "Page editor content request :: pageId={0}").getParameters()[0]);
	}

	@Test
	void accountDownloadWithoutAFilePathIsRefused() throws Exception
	{
		String answer = TestServer.get("/AccountMigration!downloadBackedupAccount.action?scopeId=5").body();
		assertTrue(answer.contains("File Path to download is not available in downloadBackedupAccount"), answer);
	}

	@Test
	void qrCodeHoldsTheBase64DataOfTheRequest() throws Exception
	{
		assertEquals("HELLO-42", barcodeText("/BarCodeGenerator!generateBarcode.action?barcode_type=5&data=" + base64Url("HELLO-42")));
	}

	@Test
	void barcodeUrlRendersACode128OfTheData() throws Exception
	{
		assertEquals("ZC-128", barcodeText("/barcodegenerator/x/generateBarcode.action?barcode_type=6&data=" + base64Url("ZC-128")));
	}

	@Test
	@Tag("behind-licence")
	void portalAppListingOfTheSignedUpAccountIsShownWithoutAFailure() throws Exception
	{
		List<LogRecord> records = logged("com.zoho.creator.home.action.HomePage", "/AppListing!portalApps.action");
		assertEquals(200, response.statusCode());
		assertEquals(List.of(), records.stream().filter(r -> r.getThrown() != null).toList());
	}

	@Test
	@Tag("behind-licence")
	void customerDataDownloadOfAnUnknownFileKeyIsLoggedAndShownAsResult() throws Exception
	{
		List<LogRecord> records = logged("com.zoho.creator.home.action.DownloadCustomerRequestedDataAction",
				"/DownloadCustomerRequestedDataAction.action?fileKey=abc");
		record(records, "CustomerRequestedData :: Exception while downloading file");
		assertTrue(response.body().contains("<tr><th>result name</th><td>result</td></tr>"), response.body());
	}

	@Test
	@Tag("behind-licence")
	void importPageOfAnUnknownApplicationFallsBackToTheAppImportPage() throws Exception
	{
		List<LogRecord> records = logged("com.zoho.creator.home.action.GAppsIntegration",
				"/GAppsIntegration!showImportAppPage.action?appLinkName=no_such_app");
		record(records, "Application does not exist for appLinkName - no_such_app");
		assertTrue(response.body().contains("<tr><th>result name</th><td>importapp</td></tr>"), response.body());
	}

	@Test
	@Tag("behind-licence")
	void workspaceListingNamesTheUsersOwnSpace() throws Exception
	{
		List<LogRecord> records = logged("com.zoho.creator.home.setup.Workspace", "/Workspace!listWorkspaces.action");
		assertEquals(List.of(), records.stream().filter(r -> r.getThrown() != null).toList());
		JSONObject own = new JSONObject(response.body()).getJSONArray("myworkspaces").getJSONObject(0);
		assertEquals("true", own.getString("is_own_space"));
		// The space the sign-up made, under its screen name.
		assertTrue(TestServer.sql("SELECT s.SCREEN_NAME FROM Creator_ScreenNames s JOIN Creator_Zids z ON z.SCREEN_NAME_ID = s.SCREEN_NAME_ID JOIN Spaceids i ON i.CREATOR_USER_ID = z.CREATOR_USER_ID")
				.contains(own.getString("workspace_name")), own.toString());
	}

	@Test
	void leadEnrichmentRefusesAQueryInfoThatIsNotJson() throws Exception
	{
		String answer = TestServer.get("/PlatformAIAction!enrichLeads.action?query_info=notjson").body();
		assertTrue(answer.contains("A JSONObject text must begin with") && answer.contains("PlatformAIAction.enrichLeads"), answer);
	}

	@Test
	void statesOfACountryAreNotWrittenWhenTheCheckoutLookupFails() throws Exception
	{
		List<LogRecord> records = logged("com.zoho.creator.ipaas.executor.bean.IntegrationActionBean",
				"/ServiceAction2!getStatesForCountry.action?country=India");
		assertTrue(records.stream().anyMatch(r -> "getStatesForCountry".equals(r.getSourceMethodName()) && r.getThrown() != null), records.toString());
		assertEquals("", response.body());
	}

	@Test
	void monitoringPingFailsWhileTheAccountTableIsBlank() throws Exception
	{
		HttpResponse<String> answer = TestServer.get("/ServerMonitoringAction!ping.action");
		assertEquals(500, answer.statusCode());
		assertTrue(answer.body().contains("Blank table") && answer.body().contains("ServerMonitoringAction.ping"), answer.body());
	}

	@Test
	void decryptionWithoutATicketAnswersUnableToDecrypt() throws Exception
	{
		List<LogRecord> records = logged("com.zoho.creator.security.SecurityAction", "/SecurityAction!decryptData.action?encryptedData=abc");
		JSONObject answer = new JSONObject(response.body());
		assertEquals("error", answer.getString("status"));
		assertEquals("UNABLE TO DECRYPT", answer.getString("message"));
		record(records, "ZC_Admin_Tool : Error decrypting data: {0}");
	}

	@Test
	@Tag("behind-licence")
	void disabledSystemIntegrationIsAnsweredWithoutConnection() throws Exception
	{
		JSONObject answer = new JSONObject(TestServer.get("/SystemIntegrationAPI.action?entityReference=zia").body());
		assertEquals(3000, answer.getInt("code"));
		assertFalse(answer.has("connection"), answer.toString());
	}

	@Test
	@Tag("behind-licence")
	void zeptoMailPlanIsNotReportedForAnAccountThatIsNotCreator6() throws Exception
	{
		JSONObject answer = new JSONObject(TestServer.get("/ZeptoMailIntegApi.action").body());
		assertEquals("failure", answer.getString("status"));
		assertEquals("This Account does not support Zeptomail Integration.", answer.getString("message"));
	}
}
