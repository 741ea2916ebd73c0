package com.zoho.mickey.launcher;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): the records of a form made by the builder, added through the v2
 * record API (/api/v2/<owner>/<app>/form/<form>), listed (with a criteria: those that match), read, updated and deleted by
 * id through it (/report/<report>[/<id>]), fetched as the form's CSV (ApiFetchRecords) and as the report's records (ViewRecordsApi); a
 * record without its mandatory field is refused and not stored.
 */
@Tag("behind-licence")
class RecordApisBehindLicenceTest
{
	private static final String API = "/api/v2/admin_localhost/gadgetry/";

	private static JSONObject api(String path, String method, String body) throws Exception
	{
		return new JSONObject(TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + API + path)), method, body)).body());
	}

	/** Title and price of each stored record of the form, by its id. */
	private static List<Object> rows() throws Exception
	{
		String form = "(SELECT f.FORM_ID FROM Form f JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = f.FORM_ID JOIN WebApplication wa ON wa.APPLICATION_ID = pc.APPLICATION_ID"
				+ " WHERE wa.LINK_NAME = 'gadgetry' AND pc.COMPONENT_NAME = 'Gadgets')";
		String table = (String) TestServer.sql("SELECT TABLE_NAME FROM Form WHERE FORM_ID = " + form).get(0);
		String title = (String) TestServer.sql("SELECT COLUMN_NAME FROM Form_Component WHERE LABEL_NAME = 'Title' AND FORM_ID = " + form).get(0);
		String price = (String) TestServer.sql("SELECT COLUMN_NAME FROM Form_Component WHERE LABEL_NAME = 'Price' AND FORM_ID = " + form).get(0);
		return TestServer.sql("SELECT RECORD_LINK_ID || ' ' || " + title + " || ' ' || " + price + " FROM " + table + " ORDER BY RECORD_LINK_ID");
	}

	@Test
	void recordsAreAddedAndReadThroughTheApis() throws Exception
	{
		assertEquals("<result><appname>gadgetry</appname><formname>Gadgetry_Home</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=Gadgetry&createType=addForm&appAccess=private&formOption=scratch&formName=Gadgetry_Home").body());
		String builder = "/admin_localhost/gadgetry/";
		assertEquals("/appbuilder/admin_localhost/gadgetry/form/Gadgets/edit",
				TestServer.get(builder + "FormEdit!addForm.action?formDisplayName=Gadgets&formLinkName=Gadgets&pageLinkName=gadgetry_home").body().trim());
		TestServer.get(builder + "FieldOperations!addField.action?componentLinkName=Gadgets&componentType=1&displayName=Title&labelName=Title&sequenceNumber=1&isMandatory=true");
		TestServer.get(builder + "FieldOperations!addField.action?componentLinkName=Gadgets&componentType=5&displayName=Price&labelName=Price&sequenceNumber=2&maxLength=10");

		JSONArray added = api("form/Gadgets", "POST", "{\"data\":[{\"Title\":\"Lamp\",\"Price\":12},{\"Title\":\"Fan\",\"Price\":30}]}").getJSONArray("result");
		String lamp = added.getJSONObject(0).getJSONObject("data").getString("ID"), fan = added.getJSONObject(1).getJSONObject("data").getString("ID");
		assertEquals("Data Added Successfully", added.getJSONObject(1).getString("message"));
		assertEquals(List.of(lamp + " Lamp 12", fan + " Fan 30"), rows());

		// The report lists them, newest first, and reads one by its id.
		JSONArray listed = api("report/Gadgets_Report", "GET", "").getJSONArray("data");
		assertEquals("Fan 30 " + fan + " / Lamp 12 " + lamp, listed.getJSONObject(0).getString("Title") + " " + listed.getJSONObject(0).getString("Price") + " "
				+ listed.getJSONObject(0).getString("ID") + " / " + listed.getJSONObject(1).getString("Title") + " " + listed.getJSONObject(1).getString("Price") + " " + listed.getJSONObject(1).getString("ID"));
		assertEquals("Lamp", api("report/Gadgets_Report/" + lamp, "GET", "").getJSONObject("data").getString("Title"));
		// With a criteria, just the records that match: a number comparison and a text equality; a field the form lacks is the API's error.
		assertEquals(List.of("Fan"), api("report/Gadgets_Report?criteria=" + URLEncoder.encode("(Price > 20)", UTF_8), "GET", "").getJSONArray("data").toList().stream().map(r -> ((Map<?, ?>) r).get("Title")).toList());
		assertEquals(List.of("Lamp"), api("report/Gadgets_Report?criteria=" + URLEncoder.encode("Title == \"Lamp\"", UTF_8), "GET", "").getJSONArray("data").toList().stream().map(r -> ((Map<?, ?>) r).get("Title")).toList());
		JSONObject unknown = api("report/Gadgets_Report?criteria=" + URLEncoder.encode("Weight > 2", UTF_8), "GET", "");
		assertEquals("3330 Invalid criteria specified - Line 1: invalidCriteriaDet Weight", unknown.getInt("code") + " " + unknown.getString("description"));

		// The form's records as CSV (its fields by their ids; a version-6 space's form has more system fields), and the report's records API.
		String csv = TestServer.get(builder + "Gadgets/ApiFetchRecords!fetchRecords.action").body();
		assertEquals(3, csv.split("\n").length, csv);
		String[] lines = csv.split("\n");
		List<List<String>> cells = List.of(List.of(lines[1].split(",")), List.of(lines[2].split(",")));
		assertEquals(true, cells.stream().anyMatch(row -> row.containsAll(List.of("Lamp", "12"))) && cells.stream().anyMatch(row -> row.containsAll(List.of("Fan", "30"))), csv);
		JSONObject records = new JSONObject(TestServer.get(builder + "Gadgets_Report/ViewRecordsApi!mobileRecords.action").body());
		assertEquals(2, records.getJSONObject("submeta").getInt("recordcount"));
		assertEquals("Fan", records.getJSONArray("data").getJSONObject(0).getString("Title"));

		// Updated and deleted by their ids, through the report.
		assertEquals("Data Updated Successfully", api("report/Gadgets_Report/" + lamp, "PATCH", "{\"data\":{\"Price\":15}}").getString("message"));
		assertEquals("Record Deleted Successfully", api("report/Gadgets_Report/" + fan, "DELETE", "").getString("message"));
		assertEquals(List.of(lamp + " Lamp 15"), rows());

		// The mandatory title left out: the answer names the field and nothing is stored.
		JSONObject refused = api("form/Gadgets", "POST", "{\"data\":{\"Price\":5}}");
		assertEquals("3002 Enter a value for Title.", refused.getInt("code") + " " + refused.getJSONObject("error").getString("Title"));
		assertEquals(List.of(lamp + " Lamp 15"), rows());
	}

	@Test
	void aLookupsOptionsAreSearchedInTheTextOfTheFieldItShows() throws Exception
	{
		TestServer.get("/HomePage!CreateApplication.action?appName=Wharf&createType=addForm&appAccess=private&formOption=scratch&formName=Pallets");
		String builder = "/admin_localhost/wharf/FieldOperations!addField.action?";
		TestServer.get(builder + "componentLinkName=Pallets&componentType=1&displayName=Label&labelName=Label&sequenceNumber=1");
		TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + "/api/v2/admin_localhost/wharf/form/Pallets")), "POST", "{\"data\":[{\"Label\":\"Anchors\"},{\"Label\":\"Buoys\"}]}"));
		TestServer.get("/admin_localhost/wharf/FormEdit!addForm.action?formDisplayName=Bays&formLinkName=Bays&pageLinkName=pallets");
		// a lookup to the pallets' labels, with no other field set to show
		TestServer.get(builder + "componentLinkName=Bays&componentType=32&displayType=100&displayName=Pallets&labelName=Pallets&sequenceNumber=1&referenceForm=Pallets&referenceField=Label");
		// the field's properties opened in the builder: its model, and the lookup's display field written (no spaces after its separator)
		String properties = TestServer.get("/admin_localhost/wharf/FieldOperations!getField.action?componentLinkName=Bays&labelName=Pallets").body();
		assertTrue(properties.contains("<tr><th>ZCFIELD</th><td>com.zoho.creator.metaobject.instance.ZCRelatedField@"), properties);
		assertEquals(List.of(0), TestServer.sql("SELECT fsf.TRAILING_SPACE FROM Form_Select_Fields fsf JOIN Form_Component fc ON fc.FORM_COMPONENT_ID = fsf.FORM_COMPONENT_ID"
				+ " JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = fc.FORM_ID JOIN WebApplication wa ON wa.APPLICATION_ID = pc.APPLICATION_ID WHERE wa.LINK_NAME = 'wharf'"));
		// the v2 API's search: the options that start with the text, then those that contain it, whatever its case
		String api = "/admin_localhost/wharf/Bays/GetLookupOptions!getOptions.action?fieldLinkName=Pallets&searchkey=";
		assertEquals("[{\"id\":\"Anchors\",\"text\":\"Anchors\"}]", new JSONObject(TestServer.get(api + "Anc").body()).getJSONArray("options").toString());
		assertEquals("[{\"id\":\"Anchors\",\"text\":\"Anchors\"}]", new JSONObject(TestServer.get(api + "aNC").body()).getJSONArray("options").toString());
		assertEquals("[{\"id\":\"Buoys\",\"text\":\"Buoys\"}]", new JSONObject(TestServer.get(api + "oy").body()).getJSONArray("options").toString());
		// the live form's search, and its list that shows each label
		String live = "/admin_localhost/wharf/Bays/Form!selectFieldOption.action?formLinkName=Bays&fieldLabelName=Pallets";
		assertEquals("[{\"id\":\"Buoys\",\"text\":\"Buoys\"}]", new JSONObject(TestServer.get(live + "&searchVal=Buo").body()).getJSONArray("data").toString());
		assertEquals("[{\"id\":\"Anchors\",\"text\":\"Anchors\"},{\"id\":\"Buoys\",\"text\":\"Buoys\"}]", new JSONObject(TestServer.get(live).body()).getJSONArray("data").toString());
	}
}
