package com.zoho.creator.edit.user.export;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The delimited rows of the users export. */
class ExportInFileTest
{
	@Test
	void valuesHoldingTheDelimiterAQuoteOrALineBreakStayInTheirOwnColumn()
	{
		JSONObject user = new JSONObject().put("Name", "Doe, John").put("Title", "The \"boss\"").put("Note", "first\nsecond").put("Email", "john@example.com");
		StringBuilder row = new StringBuilder();
		new ExportInFile().writeUserDataToRow(",", user, List.of("Name", "Title", "Note", "Email"), row);
		assertEquals("\"Doe, John\",\"The \"\"boss\"\"\",\"first\nsecond\",john@example.com\n", row.toString());
	}
}
