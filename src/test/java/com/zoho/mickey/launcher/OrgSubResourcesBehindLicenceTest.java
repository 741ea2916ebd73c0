/*
 * Drives a running test server over HTTP through TestServer, with static helpers that send JSON
 * requests, post multipart file uploads, fetch raw bytes, draw single-colour PNG images and pull
 * one key out of each object in a JSON array. Each test first makes its own records through the
 * API (a model through model, an application through the create-application action), then reads
 * them back through the endpoints and, where a stored row matters, straight from the database with
 * TestServer.sql. Tests share no state but the server and the org paths below.
 */
package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): the organisation's REST sub-resources on the admin's space (1001): an AI
 * model's objects, images, CSV training file and OCR fields, made by the AI models' own handlers; an application's users,
 * namespaces and functions; an extension's subscription and the applications that refer to it.
 */
@Tag("behind-licence")
class OrgSubResourcesBehindLicenceTest
{
	/**
	 * Prefix of the public API paths; the trailing slash lets callers append a resource name
	 * directly.
	 */
	private static final String ORG = "/api/v1/orgs/1001/";

	/**
	 * Prefix of the admin API paths, used where the org must be set for user names to be read.
	 */
	private static final String ADMIN = "/adminapi/v1/orgs/1001/";

	/**
	 * Resolves the path against TestServer.base() and hands method and body to TestServer.json;
	 * the whole response is returned, so callers read the body whatever the status.
	 */
	private static HttpResponse<String> send(String method, String path, String body) throws Exception
	{
		return TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + path)), method, body));
	}

	private static JSONObject get(String path) throws Exception
	{
		// Parses the body of a GET as one JSON object; an endpoint answering an array or plain
		// text makes this throw.
		return new JSONObject(TestServer.get(path).body());
	}

	/** A model made by the AI models' handler: its id. */
	private static String model(String name, int type, String category) throws Exception
	{
		// The request body is built by string concatenation, and the type goes as a quoted string,
		// e.g. type 2 becomes "model_type":"2".
		String made = send("POST", ORG + "aimodels", "{\"aimodels\":{\"model_name\":\"" + name + "\",\"model_type\":\"" + type + "\",\"model_category\":\"" + category + "\"}}").body();
		// The full response is the failure message, so a refused creation shows what the server
		// answered.
		assertEquals("Model created successfully", new JSONObject(made).getString("message"), made);
		return new JSONObject(made).getJSONObject("aimodels").getString("id");
	}

	/** The file sent as a form upload (field "file"), as the AI models' pages send it. */
	private static String upload(String path, String fileName, String contentType, byte[] content) throws Exception
	{
		// A fixed boundary: the uploaded content must not contain the line
		// "--OrgSubResourcesBoundary", or the part would end early.
		String boundary = "OrgSubResourcesBoundary";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Part headers end with an empty line (CRLF CRLF), after which the raw file bytes follow
		// unchanged.
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\nContent-Type: " + contentType + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(content);
		// The closing delimiter carries a trailing "--", marking the last part.
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		// The cookie and the X-ZCSRF-TOKEN header carry the same value, t1, as in the invite
		// request below; only the body is returned.
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "multipart/form-data; boundary=" + boundary)
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray()))).body();
	}

	private static byte[] bytes(String path) throws Exception
	{
		// A plain GET with no extra headers, read as bytes so stored images can be compared
		// exactly; the status is not checked.
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).build(), HttpResponse.BodyHandlers.ofByteArray()).body();
	}

	/**
	 * Fills every pixel with one colour, e.g. png(8, 6, 0xff0000) gives 48 red pixels;
	 * TYPE_INT_RGB has no alpha channel.
	 */
	private static byte[] png(int width, int height, int rgb) throws Exception
	{
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for(int x = 0; x < width; x++)
		{
			for(int y = 0; y < height; y++)
			{
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so a decoded copy keeps the exact colour that the thumbnail check
		// relies on.
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static List<String> values(JSONArray array, String key)
	{
		List<String> values = new ArrayList<>();
		for(Object each : array)
		{
			// toString turns numbers into strings too, so ids and counts compare as text; an
			// object without the key makes get throw.
			values.add(((JSONObject) each).get(key).toString());
		}
		return values;
	}

	private static List<String> sorted(List<String> values)
	{
		// Sorts in place by natural order and returns the same list, so the argument must be
		// mutable, as the ArrayList from values is; used where the server's order is not asserted.
		values.sort(null);
		return values;
	}

	@Test
	void anObjectDetectionModelsObjectKeepsItsImagesWhichAreListedDownloadedAndDeleted() throws Exception
	{
		String model = model("f5 Helmets", 2, "");
		String objects = ORG + "aimodels/" + model + "/odobjects";
		// The object's id is taken from the creation response and addresses all its image
		// endpoints.
		String object = new JSONObject(send("POST", objects, "{\"odobjects\":{\"object_name\":\"f5 Helmet\"}}").body()).getJSONObject("odobjects").getString("id");
		byte[] helmet = png(8, 6, 0xff0000), cap = png(5, 5, 0x0000ff);
		// The upload answer gives the stored key, which is the uploaded file name.
		assertEquals("f5helmet.png", new JSONObject(upload(objects + "/" + object + "/objectfiles", "f5helmet.png", "image/png", helmet)).getJSONObject("objectfiles").getJSONObject("data").getString("file_key"));
		upload(objects + "/" + object + "/objectfiles", "f5cap.png", "image/png", cap);
		assertEquals(List.of("f5cap.png", "f5helmet.png"), sorted(values(get(objects + "/" + object + "/objectfiles").getJSONArray("objectfiles"), "file_key")));
		// Index 0 is safe because this model has only the one object.
		JSONObject listed = get(objects).getJSONArray("odobjects").getJSONObject(0);
		assertEquals("f5 Helmet", listed.getString("object_name"));
		assertEquals(2, listed.getJSONArray("object_files").length());

		// The image as it was stored, and its thumbnail (320 by 240, in the image's own format).
		assertArrayEquals(helmet, bytes(objects + "/" + object + "/downloadobjectfiles?filter_image_key=f5helmet.png&filter_image_type=full"));
		// Without filter_image_type=full the endpoint returns a thumbnail rather than the stored
		// bytes.
		BufferedImage thumbnail = ImageIO.read(new ByteArrayInputStream(bytes(objects + "/" + object + "/downloadobjectfiles?filter_image_key=f5cap.png")));
		// The 5 by 5 blue image comes back scaled to 320 by 240; getRGB returns ARGB, so the mask
		// drops the alpha byte and leaves 0x0000ff.
		assertEquals(List.of(320, 240, 0x0000ff), List.of(thumbnail.getWidth(), thumbnail.getHeight(), thumbnail.getRGB(100, 100) & 0xffffff));

		// Renamed; one image deleted, by its key: its row goes, the other stays.
		assertEquals("Object name changed successfully", new JSONObject(send("PATCH", objects + "/" + object, "{\"odobjects\":{\"operation\":\"1\",\"object_name\":\"f5 Hard Hat\"}}").body()).getString("message"));
		// The image is deleted by its key, passed as a query filter on the object's files.
		assertEquals("Zia OD model object file has been deleted successfully.", new JSONObject(send("DELETE", objects + "/" + object + "/objectfiles?filter_image_key=f5cap.png", "").body()).getString("message"));
		JSONObject renamed = get(objects).getJSONArray("odobjects").getJSONObject(0);
		assertEquals("f5 Hard Hat", renamed.getString("object_name"));
		assertEquals(List.of("f5helmet.png"), values(renamed.getJSONArray("object_files"), "file_key"));
		// Checked in the table itself: only the kept key remains for this object.
		assertEquals(List.of("f5helmet.png"), TestServer.sql("SELECT FILE_KEY FROM Zia_OD_Object_File WHERE OBJECT_ID = ?", Long.valueOf(object)));
		// An image that is not there is none to download.
		assertEquals("{\"downloadobjectfiles\":[]}", TestServer.get(objects + "/" + object + "/downloadobjectfiles?filter_image_key=f5cap.png").body());
		// Not trained yet (the ML service trains a model): no version.
		assertEquals("{\"aimodelversions\":[]}", TestServer.get(ORG + "aimodels/" + model + "/aimodelversions").body());
	}

	@Test
	void aPredictionModelsCsvFileIsReadIntoItsColumnsAndDeleted() throws Exception
	{
		// Type 1 with an empty category, used here for a model trained from a CSV file.
		String model = model("f5 Prices", 1, "");
		String csv = ORG + "aimodels/" + model + "/csvprediction";
		// Three columns and three data rows, with a header line.
		JSONObject uploaded = new JSONObject(upload(csv, "f5prices.csv", "text/csv", "size,colour,price\n1,red,10\n2,blue,20\n3,red,30\n".getBytes(StandardCharsets.UTF_8)))
				.getJSONObject("csvprediction").getJSONObject("data");
		assertEquals(List.of("size", "colour", "price"), values(uploaded.getJSONArray("type"), "columnName"));
		// Column types are inferred from the values: size and price hold only digits, colour holds
		// text.
		assertEquals(List.of("NUMBER", "SINGLE_LINE", "NUMBER"), values(uploaded.getJSONArray("type"), "typeName"));
		// Read back: the file's rows and name.
		JSONObject kept = get(csv).getJSONArray("csvprediction").getJSONObject(0);
		assertEquals("f5prices.csv", kept.getString("trainingFileName"));
		// Preview rows leave out the header and keep every value as a string.
		assertEquals("[[\"1\",\"red\",\"10\"],[\"2\",\"blue\",\"20\"],[\"3\",\"red\",\"30\"]]", kept.getJSONArray("preview_records").toString());
		assertEquals("Uploaded CSV prediction deleted successfully.", new JSONObject(send("DELETE", csv, "").body()).getString("message"));
		// No file kept: the one answer is empty.
		assertEquals("{\"csvprediction\":[{}]}", TestServer.get(csv).body());
	}

	@Test
	void anOcrModelsFieldsAreAddedRenamedAndDeletedButNotTwiceUnderOneName() throws Exception
	{
		// Type 3 with category "receipt" makes an OCR model.
		String model = model("f5 Receipts", 3, "receipt");
		String fields = ORG + "aimodels/" + model + "/ocrfields";
		String total = new JSONObject(send("POST", fields, "{\"ocrfields\":{\"field_name\":\"f5 Total\",\"field_type\":\"1\"}}").body()).getJSONObject("ocrfields").getString("id");
		// A date field also takes a date format code, here "1".
		String paid = new JSONObject(send("POST", fields, "{\"ocrfields\":{\"field_name\":\"f5 Paid On\",\"field_type\":\"3\",\"field_date_format\":\"1\"}}").body()).getJSONObject("ocrfields").getString("id");
		assertEquals(List.of("f5 Paid On", "f5 Total"), sorted(values(get(fields).getJSONArray("ocrfields"), "field_name")));
		// The same name again is refused, and makes no row.
		assertEquals("917", new JSONObject(send("POST", fields, "{\"ocrfields\":{\"field_name\":\"f5 Total\",\"field_type\":\"1\"}}").body()).getString("code"));
		// Exactly one row under that name proves the refused request stored nothing.
		assertEquals(List.of(Long.valueOf(total)), TestServer.sql("SELECT ZIA_OCR_FIELD_ID FROM Zia_OCR_Field WHERE ZIA_OCR_MODEL_ID = ? AND FIELD_NAME = 'f5 Total'", Long.valueOf(model)));
		// Operation "1" renames, as it does for the object above.
		assertEquals("Field name changed successfully", new JSONObject(send("PATCH", fields + "/" + total, "{\"ocrfields\":{\"operation\":\"1\",\"field_name\":\"f5 Amount\"}}").body()).getString("message"));
		assertEquals("f5 Amount", get(fields + "/" + total).getJSONObject("ocrfields").getString("field_name"));
		assertEquals("Zia OCR Field has been deleted successfully.", new JSONObject(send("DELETE", fields + "/" + paid, "").body()).getString("message"));
		assertEquals(List.of("f5 Amount"), values(get(fields).getJSONArray("ocrfields"), "field_name"));
	}

	@Test
	void anApplicationsUsersNamespacesAndFunctionsAreListed() throws Exception
	{
		// The action answers in XML; the display name "F5 Crew" becomes the link name "f5-crew".
		assertEquals("<result><appname>f5-crew</appname><formname>Shifts</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=F5+Crew&createType=addForm&appAccess=private&formOption=scratch&formName=Shifts").body());
		// The application, profile and role ids come from their tables, since the action answers
		// none of them.
		Object app = TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = 'f5-crew'").get(0);
		Object write = TestServer.sql("SELECT PROFILE_ID FROM Profiles WHERE APPLICATION_ID = ? AND NAME = 'Write'", app).get(0);
		Object ceo = TestServer.sql("SELECT ROLE_ID FROM Roles WHERE APPLICATION_ID = ? AND NAME = 'CEO'", app).get(0);
		// Invites the signed-in user with the Write profile and CEO role; the answer is trimmed
		// before comparing.
		assertEquals("success", TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/appbuilder/admin_localhost/f5-crew/ApplicationSettings!inviteUsers.action"))
				.header("Content-Type", "application/x-www-form-urlencoded").header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")
				.POST(HttpRequest.BodyPublishers.ofString("emails=" + BehindLicence.SIGNED_IN + "&profileId=" + write + "&roleId=" + ceo))).body().trim());
		// The application's users with their profiles and roles (the admin API sets the org that their names are read for), by id or link name.
		List<String> users = new ArrayList<>();
		// Here the application is addressed by its numeric id; the edit-mode query below uses its
		// link name.
		for(Object each : get(ADMIN + "webapps/" + app + "/appusers").getJSONArray("appusers"))
		{
			// Each user becomes one "email profile role" string, so the list can be sorted and
			// compared whole.
			users.add(((JSONObject) each).getString("email_id") + " " + ((JSONObject) each).getString("profile_name") + " " + ((JSONObject) each).getString("role_name"));
		}
		users.sort(null);
		// The creating administrator holds the Administrator profile, and the CEO role too.
		assertEquals(List.of(BehindLicence.ADMIN + " Administrator CEO", BehindLicence.SIGNED_IN + " Write CEO"), users);
		// Only those who may edit it: the administrator.
		assertEquals(List.of(BehindLicence.ADMIN), values(get(ADMIN + "webapps/f5-crew/appusers?filter_access=edit_mode_users").getJSONArray("appusers"), "email_id"));
		// Its namespaces: the default one (a function only a script defines).
		assertEquals("{\"namespaces\":[{\"namespace\":\"Default\"}]}", TestServer.get(ORG + "webapps/" + app + "/namespaces").body());
		// The default namespace exists with no functions, so the list is empty.
		assertEquals("{\"functions\":[]}", TestServer.get(ORG + "webapps/" + app + "/namespaces/Default/functions").body());
	}

	@Test
	void anExtensionTheSpaceNeverSubscribedToIsFreeUnderTheSpacesPlan() throws Exception
	{
		// The extension link name is one this space never subscribed to.
		JSONObject subscription = get(ORG + "installedextensions/f5-extension/subscription").getJSONArray("subscription").getJSONObject(0);
		// 0 stands for no subscription of its own to the extension.
		assertEquals(0, subscription.getInt("extension_subscription"));
		// The kind of the plan the licence gives.
		assertEquals(com.zoho.creator.pricing.util.Config.getPlanDetails(BehindLicence.PLAN).getPlanType().getValue(), subscription.getString("creator_subscription"));
		// An extension id that no application refers to gives an empty list.
		assertEquals("{\"referredapps\":[]}", TestServer.get(ORG + "installedextensions/91005/referredapps").body());
	}
}
