package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): records of a form made on the home page and in the builder, added
 * through the form's live submit (RecordOperation!add at /<space>/<app>/<form>/), read back from the form's table.
 */
@Tag("behind-licence")
class RecordsBehindLicenceTest
{
	private static final String FORM = "/admin_localhost/storehouse/Crates/";

	@BeforeAll
	static void form() throws Exception
	{
		String made = TestServer.get("/HomePage!CreateApplication.action?appName=Storehouse&createType=addForm&appAccess=private&formOption=scratch&formName=Crates").body();
		assertTrue(made.contains("<appname>storehouse</appname>"), made);
		// As EditActionsBehindLicenceTest: the meta cache dropped as the program's DataModificationTrackerInterceptor would.
		com.zoho.creator.cache.CacheUtil.invalidateCGCache("CreatorMetaData");
		for(String field : new String[] {"componentType=1&displayName=Label&labelName=Label&sequenceNumber=1&isMandatory=true",
				"componentType=5&displayName=Pieces&labelName=Pieces&sequenceNumber=2&maxLength=10", "componentType=10&displayName=Due&labelName=Due&sequenceNumber=3",
				"componentType=9&displayName=Sealed&labelName=Sealed&sequenceNumber=4"})
		{
			assertEquals(200, TestServer.get("/admin_localhost/storehouse/FieldOperations!addField.action?componentLinkName=Crates&" + field).statusCode());
		}
	}

	private static String post(String path, String form) throws Exception
	{
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(form))).body();
	}

	/** The form's records, as label, count, due date and sealed, in the order they were added. */
	private static List<Object> records() throws Exception
	{
		String table = TestServer.sql("SELECT f.TABLE_NAME FROM Form f JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = f.FORM_ID JOIN WebApplication wa ON wa.APPLICATION_ID = pc.APPLICATION_ID"
				+ " WHERE wa.LINK_NAME = 'storehouse' AND pc.COMPONENT_NAME = 'Crates'").get(0).toString();
		List<Object> columns = TestServer.sql("SELECT fc.COLUMN_NAME FROM Form_Component fc JOIN Form f ON f.FORM_ID = fc.FORM_ID WHERE f.TABLE_NAME = ? AND fc.SEQUENCE_NUMBER > 0 ORDER BY fc.SEQUENCE_NUMBER", table);
		StringBuilder row = new StringBuilder();
		for(Object column : columns)
		{
			row.append(row.length() == 0 ? "" : " || ' ' || ").append("COALESCE(CAST(").append(column).append(" AS VARCHAR), '-')");
		}
		return TestServer.sql("SELECT " + row + " FROM " + table + " ORDER BY RECORD_LINK_ID");
	}

	@Test
	void recordsAreAddedAndAMistakeIsNamed() throws Exception
	{
		// the form's live submit: two records of a single line, number, date and decision box
		assertTrue(post(FORM + "RecordOperation!add.action", "formLinkName=Crates&Label=Bolts&Pieces=12&Due=12-Dec-2026&Sealed=true").contains("Data added successfully."));
		assertTrue(post(FORM + "RecordOperation!add.action", "formLinkName=Crates&Label=Nuts&Pieces=7&Due=01-Jan-2027").contains("Data added successfully."));
		assertEquals(List.of("Bolts 12 2026-12-12 true", "Nuts 7 2027-01-01 false"), records());
		// the mandatory field left empty and letters in the number field: each named, nothing stored
		assertTrue(post(FORM + "RecordOperation!add.action", "formLinkName=Crates&Label=&Pieces=many&Due=01-Jan-2027")
				.contains("[{\"Label\":\"Enter a value for Label.\"},{\"Pieces\":\"Enter a valid number for Pieces.\"}]"));
		assertEquals(2, records().size());
	}
}
