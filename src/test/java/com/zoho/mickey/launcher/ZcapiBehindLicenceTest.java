/*
 * Tests the v2 API actions against one application that every test except the last builds or
 * reuses through application(), so they all see the same form, two records and any state earlier
 * tests left behind. application() runs once under the class lock: it creates the application,
 * adds the Gadgets form and its four fields, posts two records, and only then sets made. Requests
 * go through TestServer. send() posts or puts a JSON body and parses the reply as a JSON object.
 * names() reduces a JSON array to one key per item, in the array's order, so ordered assertions
 * keep the server's order.
 */
package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): the v2 API actions of an application the home page makes, with a
 * form (Gadgets: a title, a price, a drop-down status and a file) and two records added through the record API. Those that
 * read the request's Variables are called under the space's, application's and report's or form's names, as the
 * program maps them: the report's records counted (ApiUrlHandler), a record's comments added and listed (CommentsApi; a
 * mention of the admin listed among his notifications, marked read and leading to the record: NotificationsActionApi),
 * a file uploaded to a record (ApiUrlHandler) and downloaded by its form (FormBasedFileDownloadAPI), the drop-down's stored
 * values merged into its picklist (SheetAppOptionsMerger), the edit support granted, checked and
 * revoked (EditAccessApi), the application's forms, reports and fields described (ApiMetaUrlHandler, CreatorMetaProcessor);
 * the signed-in admin's space details (GetUserDetailsApi).
 */
@Tag("behind-licence")
class ZcapiBehindLicenceTest
{
	/**
	 * The prefix is the space name, then the application's link name, ending in a slash so a
	 * report, form or action name can be appended directly.
	 */
	private static final String APP = "/admin_localhost/zcapi-shop/";

	/**
	 * Read and written only inside the static synchronized application(), so concurrent tests
	 * cannot both start building the application.
	 */
	private static boolean made;

	/** The application, its form and fields made in the builder, and two records added through the record API. */
	private static synchronized void application() throws Exception
	{
		// Later callers find the application already made and return without sending any request.
		if(made)
		{
			return;
		}
		// The home page derives the link name zcapi-shop from the display name Zcapi Shop and
		// makes Shop_Home the first form.
		assertEquals("<result><appname>zcapi-shop</appname><formname>Shop_Home</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=Zcapi+Shop&createType=addForm&appAccess=private&formOption=scratch&formName=Shop_Home").body());
		// Adds Gadgets on the shop_home page; the answer is the builder's edit path for the new
		// form.
		assertEquals("/appbuilder/admin_localhost/zcapi-shop/form/Gadgets/edit",
				TestServer.get(APP + "FormEdit!addForm.action?formDisplayName=Gadgets&formLinkName=Gadgets&pageLinkName=shop_home").body().trim());
		// The sequence numbers 1 to 4 set the field order that the getFields assertion expects:
		// Title, Price, Status, Manual. These answers are not checked; the record post below fails
		// if a field is missing.
		TestServer.get(APP + "FieldOperations!addField.action?componentLinkName=Gadgets&componentType=1&displayName=Title&labelName=Title&sequenceNumber=1&isMandatory=true");
		TestServer.get(APP + "FieldOperations!addField.action?componentLinkName=Gadgets&componentType=5&displayName=Price&labelName=Price&sequenceNumber=2&maxLength=10");
		// The choices parameter carries New and Shipped, the two statuses the records use, so the
		// picklist merge later finds nothing to add.
		TestServer.get(APP + "FieldOperations!addField.action?componentLinkName=Gadgets&componentType=1100&displayName=Status&labelName=Status&sequenceNumber=3&choices=NewZC_SEPShipped");
		TestServer.get(APP + "FieldOperations!addField.action?componentLinkName=Gadgets&componentType=18&displayName=Manual&labelName=Manual&sequenceNumber=4");
		// Both records go in one batch; the other tests address them as recordLinkId 1 and 2, and
		// the count test expects 2.
		assertEquals(3000, send("/api/v2" + APP + "form/Gadgets", "POST", "{\"data\":[{\"Title\":\"Lamp\",\"Price\":12,\"Status\":\"New\"},{\"Title\":\"Fan\",\"Price\":30,\"Status\":\"Shipped\"}]}").getInt("code"));
		// Set last, so a failure at any step above leaves made false.
		made = true;
	}

	private static JSONObject send(String path, String method, String body) throws Exception
	{
		// A reply that is not a JSON object makes the constructor throw, which fails the calling
		// test.
		return new JSONObject(TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + path)), method, body)).body());
	}

	@Test
	void theReportsRecordsAreCounted() throws Exception
	{
		application();
		// The count arrives as the string "2" inside result, and the whole body is compared
		// exactly.
		assertEquals("{\"result\":{\"records_count\":\"2\"},\"code\":3000}", TestServer.get(APP + "Gadgets_Report/ApiUrlHandler!getReportRecordsCount.action").body());
	}

	@Test
	void aRecordsCommentIsAddedAndListed() throws Exception
	{
		application();
		JSONObject added = send(APP + "Gadgets_Report/CommentsApi.action?recordLinkId=1", "POST", "{\"data\":{\"comment\":\"Needs a new bulb\"}}");
		// The four values are joined into one string, so a single failure shows all of them. A
		// commentscount of 1 holds because only this test comments on record 1; the mention test
		// uses record 2.
		assertEquals("3000 1 Needs a new bulb admin@localhost.localdomain", added.getInt("code") + " " + added.getJSONObject("post").getInt("commentscount") + " "
				+ added.getJSONObject("comment").getJSONObject("content").getString("text") + " " + added.getJSONObject("comment").getJSONObject("authordetails").getString("useremail"));
		String id = added.getJSONObject("comment").getString("commentid");
		// The comment id is answered as a string and turned into a Long to match the column type.
		assertEquals(List.of("Needs a new bulb"), TestServer.sql("SELECT CONTENT FROM Comment WHERE COMMENT_ID = ?", Long.valueOf(id)));
		JSONObject listed = new JSONObject(TestServer.get(APP + "Gadgets_Report/CommentsApi.action?recordLinkId=1").body());
		assertEquals(id + " Needs a new bulb", listed.getJSONArray("comments").getJSONObject(0).getString("commentid") + " "
				+ listed.getJSONArray("comments").getJSONObject(0).getJSONObject("content").getString("text"));
		// A body without the comment is refused, and nothing more is stored.
		String refused = TestServer.failure(TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + APP + "Gadgets_Report/CommentsApi.action?recordLinkId=1")),
				"POST", "{\"data\":{\"text\":\"No bulb\"}}")));
		// The failure text is expected to name the exception type and the method that threw it.
		assertTrue(refused.contains("APIV2Exception") && refused.contains("CommentsApi.add"), refused);
		// Counting both contents at once proves two things: the good comment is stored once, and
		// the refused one is not stored.
		assertEquals(List.of(1L), TestServer.sql("SELECT COUNT(*) FROM Comment WHERE CONTENT = 'Needs a new bulb' OR CONTENT = 'No bulb'"));
	}

	@Test
	void aMentionInACommentIsListedAmongTheUsersNotificationsAndMarkedRead() throws Exception
	{
		application();
		// The admin's user id builds the mention token @{id} in the comment below.
		Object admin = TestServer.sql("SELECT USER_ID FROM MyUsers WHERE EMAIL_ID = ?", BehindLicence.ADMIN).get(0);
		// Commenting on record 2 keeps record 1's comment count at 1 for the other comment test.
		assertEquals(3000, send(APP + "Gadgets_Report/CommentsApi.action?recordLinkId=2", "POST", "{\"data\":{\"comment\":\"Ship it @{" + admin + "}\"}}").getInt("code"));
		JSONObject mention = null;
		// Channel 1 holds the admin's notifications. The loop keeps the last one whose message
		// names the application.
		JSONArray listed = new JSONObject(TestServer.get("/NotificationsActionApi.action?channel=1").body()).getJSONArray("notifications");
		for(int i = 0; i < listed.length(); i++)
		{
			if(listed.getJSONObject(i).getJSONObject("notification_content").getString("message").contains("*Zcapi Shop*"))
			{
				mention = listed.getJSONObject(i);
			}
		}
		assertEquals("*admin* has mentioned you in a comment in the report *Gadgets Report* of the app *Zcapi Shop*. false",
				mention.getJSONObject("notification_content").getString("message") + " " + mention.getBoolean("is_read"));
		String id = mention.getString("notification_id");
		// Marks only this notification read; the PUT body names the same channel it was listed on.
		assertEquals("{\"code\":3000,\"status\":\"success\"}", send("/NotificationsActionApi.action", "PUT", "{\"data\":{\"notification_ids\":[\"" + id + "\"],\"is_read\":true,\"channel\":1}}").toString());
		// It leads to the record commented on.
		JSONObject target = new JSONObject(TestServer.get("/NotificationsActionApi!getNotificationDetails.action?channel=1&notification_id=" + id).body())
				.getJSONObject("redirection_details").getJSONObject("target_component");
		// The redirection leads to record 2 of the report the comment was made on.
		assertEquals("zcapi-shop Gadgets_Report 2", target.getString("app_link_name") + " " + target.getString("component_link_name") + " " + target.getString("record_id"));
		// The list is fetched again, so the read flag is checked as the server stores it, not as
		// the PUT answered it.
		listed = new JSONObject(TestServer.get("/NotificationsActionApi.action?channel=1").body()).getJSONArray("notifications");
		for(int i = 0; i < listed.length(); i++)
		{
			if(id.equals(listed.getJSONObject(i).getString("notification_id")))
			{
				assertTrue(listed.getJSONObject(i).getBoolean("is_read"));
				// Returning here ends the test once the notification is found and read.
				return;
			}
		}
		// Reached only if the notification is no longer listed.
		throw new AssertionError("not listed: " + id);
	}

	@Test
	void aFileUploadedToARecordIsDownloadedByItsForm() throws Exception
	{
		application();
		String boundary = "b0undary";
		// A hand-built multipart body with one part named file. CRLF line ends are used, and the
		// closing boundary carries a trailing double dash.
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"manual.txt\"\r\nContent-Type: text/plain\r\n\r\nlamp manual\r\n--" + boundary + "--\r\n";
		// The same token t1 goes in the zccpn_cookie cookie and in the X-ZCSRF-TOKEN header, as
		// the other POSTs in these tests send it.
		JSONObject uploaded = new JSONObject(TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + APP + "Gadgets_Report/ApiUrlHandler!upload.action?recordLinkId=1&fieldLinkName=Manual"))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary).header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")
				.POST(HttpRequest.BodyPublishers.ofString(body))).body());
		assertEquals("3000 manual.txt File Uploaded Successfully", uploaded.getInt("code") + " " + uploaded.getJSONObject("data").getString("filename") + " "
				+ uploaded.getJSONObject("data").getString("message"));
		java.net.http.HttpResponse<String> file = TestServer.get("/FormBasedFileDownloadAPI.action?appLinkName=zcapi-shop&formLinkName=Gadgets&fieldLinkName=Manual&recordLinkId=1");
		// The download names the stored file path from the upload's answer, not manual.txt. The
		// trimmed body must be the uploaded text.
		assertEquals("attachment;filename=\"" + uploaded.getJSONObject("data").getString("filepath") + "\" lamp manual",
				file.headers().firstValue("Content-Disposition").orElse("") + " " + file.body().trim());
	}

	@Test
	void theDropDownsStoredValuesAreMergedIntoItsPicklist() throws Exception
	{
		application();
		// Both records' values are among its choices: none to add.
		assertEquals("{\"result\":{\"has_more_options\":false,\"options_added\":0},\"code\":3000}",
				TestServer.get(APP + "Gadgets/SheetAppOptionsMerger!addPicklistOptions.action?fieldLinkName=Status").body());
		// A single line field has no picklist: refused.
		String refused = TestServer.failure(TestServer.get(APP + "Gadgets/SheetAppOptionsMerger!addPicklistOptions.action?fieldLinkName=Title"));
		// Title is a single-line field with no picklist, so the merger refuses it.
		assertTrue(refused.contains("APIV2Exception") && refused.contains("SheetAppOptionsMerger.addPicklistOptions"), refused);
	}

	@Test
	void editSupportIsGrantedCheckedAndRevoked() throws Exception
	{
		application();
		Object appId = TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = 'zcapi-shop'").get(0);
		// Starts from no edit access; the test revokes its grant at the end, so a rerun starts
		// from the same state.
		assertEquals("{\"code\":3000,\"edit_access\":false}", TestServer.get(APP + "EditAccessApi.action").body());
		assertEquals("{\"code\":3000,\"edit_access\":true}", send(APP + "EditAccessApi.action", "POST", "{}").toString());
		// The grant is stored as one row whose expiry lies after the moment of this check.
		assertEquals(List.of(1L), TestServer.sql("SELECT COUNT(*) FROM Edit_Support_Application WHERE APPLICATION_ID = ? AND EXPIRY_DATETIME > ?", appId, System.currentTimeMillis()));
		assertEquals("{\"code\":3000,\"edit_access\":true}", TestServer.get(APP + "EditAccessApi.action").body());
		// DELETE is sent with an empty body and answers false at once; the row is removed, as the
		// next count shows.
		assertEquals("{\"code\":3000,\"edit_access\":false}", send(APP + "EditAccessApi.action", "DELETE", "").toString());
		assertEquals(List.of(0L), TestServer.sql("SELECT COUNT(*) FROM Edit_Support_Application WHERE APPLICATION_ID = ?", appId));
		assertEquals("{\"code\":3000,\"edit_access\":false}", TestServer.get(APP + "EditAccessApi.action").body());
	}

	@Test
	void theApplicationsFormsReportsAndFieldsAreDescribed() throws Exception
	{
		application();
		// Every application of the installation is listed, including other tests' applications, so
		// only membership is checked.
		assertTrue(names(new JSONObject(TestServer.get("/ApiMetaUrlHandler!getApplications.action").body()).getJSONArray("applications"), "link_name").contains("zcapi-shop"));
		// The forms come in their rows' order, which the query leaves open.
		assertEquals("[Gadgets, Shop_Home]", new TreeSet<>(names(new JSONObject(TestServer.get(APP + "ApiMetaUrlHandler!getForms.action").body()).getJSONArray("forms"), "link_name")).toString());
		assertEquals("[Gadgets_Report]", names(new JSONObject(TestServer.get(APP + "ApiMetaUrlHandler!getViewsByForm.action?formLinkName=Gadgets").body()).getJSONArray("reports"), "link_name").toString());
		assertEquals("[Title, Price, Status, Manual]", names(new JSONObject(TestServer.get("/ApiMetaUrlHandler!getFields.action?appLinkName=zcapi-shop&formLinkName=Gadgets").body()).getJSONArray("fields"), "link_name").toString());
		JSONObject report = new JSONObject(TestServer.get(APP + "Gadgets_Report/ApiMetaUrlHandler!getReportMeta.action").body()).getJSONObject("meta");
		assertEquals("Gadgets Report true", report.getString("display_name") + " " + report.getJSONObject("permissions").getString("add"));
		// The older meta: the form's layout and the report's columns.
		assertEquals("[Manual, Price, Status, Title]", new java.util.TreeSet<>(names(new JSONObject(TestServer.get(APP + "CreatorMetaProcessor!getFormMeta.action?formLinkName=Gadgets").body()).getJSONArray("formlayout"), "actuallabel")).toString());
		JSONObject view = new JSONObject(TestServer.get(APP + "Gadgets_Report/CreatorMetaProcessor!getViewMeta.action").body());
		assertEquals("Gadgets_Report Gadgets", view.getString("linkname") + " " + view.getJSONObject("baseform").getString("linkname"));
		// containsAll, because the report may list more columns than these three.
		assertTrue(names(view.getJSONArray("columns"), "labelname").containsAll(List.of("Title", "Price", "Status")));
		// A copy under the name of an application already there is refused.
		String refused = TestServer.failure(TestServer.get("/CreatorMetaProcessor!duplicateApp.action?appLinkName=zcapi-shop&newAppName=Zcapi+Shop"));
		assertTrue(refused.contains("APIV2Exception") && refused.contains("CreatorMetaProcessor.duplicateApp"), refused);
	}

	private static List<String> names(JSONArray items, String key)
	{
		List<String> names = new java.util.ArrayList<>();
		for(int i = 0; i < items.length(); i++)
		{
			// getString throws if an item lacks the key, so a missing name fails the test instead
			// of being skipped.
			names.add(items.getJSONObject(i).getString(key));
		}
		return names;
	}

	@Test
	void theSignedInAdminsSpaceDetailsAreAnswered() throws Exception
	{
		// No application() call, since this reads only the admin's own account; the email is
		// appended as it stands.
		JSONObject details = new JSONObject(TestServer.get("/GetUserDetailsApi.action?email_id=" + BehindLicence.ADMIN).body());
		JSONObject basic = details.getJSONObject("basic_details");
		// zuid 1 and the space admin_localhost identify the signed-in admin; creator_account is
		// answered as present.
		assertEquals("3000 " + BehindLicence.ADMIN + " admin 1 admin_localhost true present", details.getInt("code") + " " + basic.getString("email_id") + " "
				+ basic.getString("display_name") + " " + basic.getLong("zuid") + " " + basic.getString("space_name") + " " + basic.getBoolean("is_super_admin") + " "
				+ basic.getString("creator_account"));
		// Without an email, zuid, space or search key: refused.
		String refused = TestServer.failure(TestServer.get("/GetUserDetailsApi.action"));
		assertTrue(refused.contains("APIV2Exception") && refused.contains("GetUserDetailsApi.get"), refused);
	}
}
