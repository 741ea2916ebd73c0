/*
 * Behind the licence, tests that create their own application through HomePage's
 * CreateApplication, add fields to its Tickets form, and then drive the actions under test and
 * check their answers. upload builds a multipart POST by hand, carrying the same cookie and token
 * pair that TestServer.json sends. arFile uploads a file through the admin API and returns the
 * file key that the AR set refers to. bytes fetches raw bodies for zips and model files. The
 * server and database are shared with other test classes, so each test uses an application name of
 * its own, and the AR test deletes the set it makes.
 */
package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): Struts 2 actions checked by their result: the setup's usage limits
 * (UsageLimits), the AR field's set, marker and file downloads (ARfieldApiHandler) on a set made through the admin API,
 * the file viewer's preview authorization of a form's file-upload field (FileViewerAuthorization), and the .dszip
 * import's error page (DSAction).
 */
@Tag("behind-licence")
class UsageArFilesAndImportBehindLicenceTest
{
	private static void application(String name, String link) throws Exception
	{
		// The whole XML answer is compared. The name arrives form-encoded, so "Usage+Desk" is read
		// as "Usage Desk", while link is the lower-case hyphenated name the caller expects, here
		// "usage-desk".
		assertEquals("<result><appname>" + link + "</appname><formname>Tickets</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=" + name + "&createType=addForm&appAccess=private&formOption=scratch&formName=Tickets").body());
	}

	private static HttpResponse<byte[]> upload(String path, String name, byte[] bytes) throws Exception
	{
		// The boundary must not occur inside the file bytes, which holds for the short contents
		// these tests send.
		String boundary = "leftbehind";
		// ISO-8859-1 maps each character to one byte, so the headers go out exactly as written.
		// The CRLF pairs separate headers from the content, and the part is named uploadFile.
		byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"uploadFile\"; filename=\"" + name + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1);
		byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.ISO_8859_1);
		// concat sends head, file and tail as one body without copying them into a single array.
		return java.net.http.HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")
				.header("Content-Type", "multipart/form-data; boundary=" + boundary).POST(HttpRequest.BodyPublishers.concat(HttpRequest.BodyPublishers.ofByteArray(head),
						HttpRequest.BodyPublishers.ofByteArray(bytes), HttpRequest.BodyPublishers.ofByteArray(tail))).build(), HttpResponse.BodyHandlers.ofByteArray());
	}

	private static String arFile(String name, String content) throws Exception
	{
		// The content is encoded as ISO-8859-1 so that the later byte comparisons decode it the
		// same way.
		byte[] body = upload("/adminapi/v1/orgs/1001/armodelfilesupload", name, content.getBytes(StandardCharsets.ISO_8859_1)).body();
		// getString throws if the key is missing, which fails the test there.
		return new JSONObject(new String(body, StandardCharsets.UTF_8)).getJSONObject("armodelfilesupload").getJSONObject("data").getString("file_key");
	}

	private static HttpResponse<byte[]> bytes(String path) throws Exception
	{
		return java.net.http.HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).build(), HttpResponse.BodyHandlers.ofByteArray());
	}

	@Test
	void theSetupsUsageLimitsAnswerThePlansMaximaAndTodaysCounts() throws Exception
	{
		application("Usage+Desk", "usage-desk");
		JSONObject usage = new JSONObject(TestServer.get("/UsageLimits.action").body());
		// The code the answer carries; a different code fails here before the details are read.
		assertEquals(3000, usage.getInt("code"));
		JSONObject details = usage.getJSONObject("usage_details");
		// The licence's limits (BehindLicence), and the day's mails from the engine's usage store: none counted, no maximum stored.
		assertEquals(100000, details.getJSONObject("records").getInt("maximum_count"));
		assertEquals(100, details.getJSONObject("web_components").getInt("maximum_count"));
		// emails must be exactly these two keys: a maximum of -1 and a count of 0.
		assertEquals("{\"maximum_count\":-1,\"current_count\":0}", details.getJSONObject("emails").toString());
	}

	@Test
	void anArSetsMarkersAndFilesAreDownloadedThroughTheArField() throws Exception
	{
		// An objectstore.root already given is kept; otherwise a new temporary directory is used.
		// It is set before any upload below.
		System.setProperty("objectstore.root", System.getProperty("objectstore.root", Files.createTempDirectory("objectstore").toString()));
		application("Lamp+Desk", "lamp-desk");
		// Adds the Lamp field through which the AR actions below are reached; componentType 1 is
		// what this test uses.
		assertEquals(200, TestServer.get("/admin_localhost/lamp-desk/FieldOperations!addField.action?componentLinkName=Tickets&componentType=1&displayName=Lamp&labelName=Lamp&sequenceNumber=1").statusCode());
		// The marker file also serves as the model's thumbnail.
		String model = arFile("lamp.glb", "glTF binary of a lamp"), marker = arFile("lamp.jpg", "marker of a lamp");
		// The new set's id comes from arsets.data.ar_set_id in the answer.
		String set = new JSONObject(TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + "/adminapi/v1/orgs/1001/arsets")), "POST",
				"{\"ar_set_name\":\"Lamps\",\"ar_set_type\":\"1\",\"ar_models\":[{\"model_name\":\"Lamp\",\"model_file_key\":\"" + model + "\",\"thumbnail_file_key\":\"" + marker
						+ "\",\"markers\":[\"" + marker + "\"]}]}")).body()).getJSONObject("arsets").getJSONObject("data").getString("ar_set_id");
		String field = "&appLinkName=lamp-desk&formLinkName=Tickets&fieldLinkName=Lamp";
		// The set read back through a field of the form; its markers zipped under set and model; its model file.
		JSONObject sets = new JSONObject(TestServer.get("/ARfieldApiHandler!getARSets.action?ar_set_ids=" + set + field).body());
		// Set name and model name are joined with a space, so one assertion checks both: "Lamps"
		// and "Lamp" give "Lamps Lamp".
		assertEquals("Lamps Lamp", sets.getJSONArray("ar_sets").getJSONObject(0).getString("ar_set_name") + " " + sets.getJSONArray("ar_sets").getJSONObject(0).getJSONArray("ar_models").getJSONObject(0).getString("model_name"));
		try(ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes("/ARfieldApiHandler!getARMarkers.action?ar_set_ids=" + set + field).body())))
		{
			// Only the first entry is read. Its name is set/model/marker key, and its content is
			// the marker bytes.
			ZipEntry entry = zip.getNextEntry();
			assertEquals("Lamps/Lamp/" + marker + " marker of a lamp", entry.getName() + " " + new String(zip.readAllBytes(), StandardCharsets.ISO_8859_1));
		}
		// The model file comes back byte for byte as uploaded.
		assertArrayEquals("glTF binary of a lamp".getBytes(StandardCharsets.ISO_8859_1), bytes("/ARfieldApiHandler!downloadARFile.action?filepath=" + model + field).body());
		// A field the form does not hold is refused before anything is read.
		HttpResponse<String> unknown = TestServer.get("/ARfieldApiHandler!getARSets.action?ar_set_ids=" + set + "&appLinkName=lamp-desk&formLinkName=Tickets&fieldLinkName=Shade");
		// The refusal reaches the client as a 500 error page naming APIV2Exception.
		assertEquals(500, unknown.statusCode());
		assertTrue(unknown.body().contains("APIV2Exception"), unknown.body());
		// The set is deleted again (RestHandlersBehindLicenceTest counts the sets it leaves).
		TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + "/adminapi/v1/orgs/1001/arsets/" + set)), "DELETE", ""));
		// COUNT(*) must come back as a single row holding 0 as a Long.
		assertEquals(java.util.List.of(0L), TestServer.sql("SELECT COUNT(*) FROM AR_Model_Set WHERE AR_MODEL_SET_ID = ?", Long.valueOf(set)));
	}

	@Test
	void aFormsFileUploadFieldIsAuthorizedForPreviewInItsSpace() throws Exception
	{
		application("Preview+Desk", "preview-desk");
		// componentType 20 adds Attachment, the field whose preview is authorized below.
		assertEquals(200, TestServer.get("/admin_localhost/preview-desk/FieldOperations!addField.action?componentLinkName=Tickets&componentType=20&displayName=Attachment&labelName=Attachment&sequenceNumber=1").statusCode());
		// The JSON is left open after fieldlinkname, so each call appends a field name and the
		// closing brace.
		String params = "{\"scopename\":\"admin_localhost\",\"applinkname\":\"preview-desk\",\"formlinkname\":\"Tickets\",\"authorizedmodule\":\"form\",\"fieldlinkname\":\"";
		// The exact answer is compared. Owner 1001 matches the org id in the admin API paths.
		assertEquals("{\"Owner\":\"1001\",\"IsValidDomain\":true,\"IsAuthorized\":true,\"DisableXFrameOptions\":false}", TestServer.get("/FileViewerAuthorization!authorizePreview.action?fileId=1&cli-msg="
				+ Base64.getUrlEncoder().encodeToString((params + "Attachment\"}").getBytes(StandardCharsets.UTF_8))).body());
		// A field the form does not hold is not authorized.
		assertEquals(false, new JSONObject(TestServer.get("/FileViewerAuthorization!authorizePreview.action?fileId=1&cli-msg="
				+ Base64.getUrlEncoder().encodeToString((params + "Photo\"}").getBytes(StandardCharsets.UTF_8))).body()).getBoolean("IsAuthorized"));
	}

	@Test
	void aDszipThatHoldsNoApplicationAnswersTheImportsErrorPage() throws Exception
	{
		application("Import+Desk", "import-desk");
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		// Closing the ZipOutputStream writes the archive's end records, so zipped is read only
		// after the try block.
		try(ZipOutputStream zip = new ZipOutputStream(zipped))
		{
			// The only entry is a text file, so the archive holds no application to import.
			zip.putNextEntry(new ZipEntry("notes.txt"));
			zip.write("no application".getBytes(StandardCharsets.UTF_8));
		}
		// The zip is sent under a .dszip file name through the same multipart helper.
		String page = new String(upload("/appbuilder/admin_localhost/import-desk/DSAction!constructAppFromMetaZip.action?workspaceowner=admin_localhost", "notes.dszip", zipped.toByteArray()).body(), StandardCharsets.UTF_8);
		// The error page (dsZipImportResult.ftl) is rendered into the request's status page, which the result page shows.
		assertTrue(page.contains("<tr><th>status_page</th><td>&lt;div class=&quot;dsImportResult&quot;&gt;"), page);
		// The page also holds the import's failure message.
		assertTrue(page.contains("The application could not be imported."), page);
	}
}
