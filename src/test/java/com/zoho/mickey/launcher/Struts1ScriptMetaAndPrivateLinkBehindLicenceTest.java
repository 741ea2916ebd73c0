package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): root Struts 1 jobs of the admin's space (its sharedBy given by
 * DomainFilter) on applications made by the home page, the builder and the form's live submit: the script editor's meta of
 * an application's forms and fields, a report's private link made and removed.
 */
@Tag("behind-licence")
class Struts1ScriptMetaAndPrivateLinkBehindLicenceTest
{
	private static final String SPACE = "sharedBy=admin_localhost";

	private static String post(String path, String form) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(form))).body();
	}

	/** An application of the admin's space with its form Items, a field Label and a record of each label given. */
	private static Object appWithRecords(String name, String... labels) throws Exception
	{
		String link = name.toLowerCase().replace(' ', '-');
		assertTrue(TestServer.get("/HomePage!CreateApplication.action?appName=" + name.replace(' ', '+') + "&createType=addForm&appAccess=private&formOption=scratch&formName=Items").body().contains("<appname>" + link + "</appname>"));
		assertEquals(200, TestServer.get("/admin_localhost/" + link + "/FieldOperations!addField.action?componentLinkName=Items&componentType=1&displayName=Label&labelName=Label&sequenceNumber=1").statusCode());
		for(String label : labels)
		{
			assertTrue(post("/admin_localhost/" + link + "/Items/RecordOperation!add.action", "formLinkName=Items&Label=" + label).contains("Data added successfully."));
		}
		return TestServer.sql("SELECT APPLICATION_ID FROM WebApplication WHERE LINK_NAME = ?", link).get(0);
	}

	@Test
	void theScriptEditorReadsAFormsFields() throws Exception
	{
		// The script editor's meta of an application (query=forms, with the fields when a form is named; query=formfields for one form).
		appWithRecords("Script Meta");
		HttpResponse<String> forms = TestServer.get("/DelugeTutorial.do?" + SPACE + "&method=getMetaInfo&query=forms&appLinkName=script-meta");
		assertEquals("attachment;filename=\"result.json\"", forms.headers().firstValue("Content-disposition").orElse(""));
		assertEquals("{\"Items\":{\"isThirdpartyForm\":false,\"isStateless\":false,\"displayName\":\"Items\"}}", new JSONObject(forms.body()).toString());
		JSONObject fields = new JSONObject(TestServer.get("/DelugeTutorial.do?" + SPACE + "&method=getMetaInfo&query=formfields&appLinkName=script-meta&formLinkName=Items").body()).getJSONObject("fields");
		assertEquals(List.of("Added_Time", "Added_User", "ID", "Label", "Modified_Time", "Modified_User"), fields.keySet().stream().sorted().toList());
		assertEquals("{\"componentType\":\"TEXT\",\"isSubform\":false,\"displayName\":\"Label\",\"type\":\"STRING\",\"isLookup\":false,\"isMandatory\":false,\"linkName\":\"Label\",\"isSystemField\":false}",
				fields.getJSONObject("Label").toString());
	}

	@Test
	void aReportsPrivateLinkIsMadeAndRemoved() throws Exception
	{
		// The report's private link (the plan is paid): its key answered and kept in Page_Component_Link; disabled, removed.
		Object app = appWithRecords("Private Feed");
		Object report = TestServer.sql("SELECT PAGE_COMPONENT_ID FROM Page_Component WHERE APPLICATION_ID = ? AND COMPONENT_NAME = 'Items_View'", app).get(0);
		String link = "SELECT LINK FROM Page_Component_Link WHERE PAGE_COMPONENT_ID = ?";
		String key = TestServer.get("/PrivateRss.do?" + SPACE + "&pageCompID=" + report + "&enable=true").body();
		assertTrue(key.matches("[A-Za-z0-9]{32,}"), key);
		assertEquals(List.of(key), TestServer.sql(link, report));
		assertEquals("", TestServer.get("/PrivateRss.do?" + SPACE + "&pageCompID=" + report + "&enable=false").body());
		assertEquals(List.of(), TestServer.sql(link, report));
	}
}
