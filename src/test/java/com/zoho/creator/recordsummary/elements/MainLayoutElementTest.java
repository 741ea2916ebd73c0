package com.zoho.creator.recordsummary.elements;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The HTML a main layout column renders. */
class MainLayoutElementTest
{
	@Test
	void layoutWithoutElementsRendersAnEmptyColumn() throws Exception
	{
		MainLayoutElement layout = new MainLayoutElement(new JSONObject().put("id", "1"), new HashMap<String, Object>());

		String html = layout.getHtmlTemplate(1, 1, new JSONArray());

		assertTrue(html.startsWith("<div class='firstColumn'"), html);
		assertTrue(html.endsWith("<div class = 'Layout elemContainment'></div> </div>"), html);
	}
}
