package com.zoho.creator.recordsummary.elements;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The HTML a column element renders. */
class ColumnElementTest
{
	@Test
	void columnElementWithoutColumnLayoutsRendersAnEmptyColumnsBlock() throws Exception
	{
		// An older record template carries split and style but no collayouts
		JSONObject elementJson = new JSONObject().put("split", "50,50").put("elemStyle", "color:red");
		ColumnElement element = new ColumnElement(elementJson, new HashMap<String, Object>());

		assertEquals("<div class='zpcolumns' style='color:red'></div>", element.getHtmlTemplate(new JSONArray()));
	}
}
