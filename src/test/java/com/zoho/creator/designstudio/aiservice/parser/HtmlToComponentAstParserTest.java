package com.zoho.creator.designstudio.aiservice.parser;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.jupiter.api.Test;

public class HtmlToComponentAstParserTest {

	@Test
	public void headingKeepsTheTextOfBoldPartsBesideASpan() throws Exception {
		String html = "<body><h1 data-component=\"heading\">Hello <b>World</b> <span>again</span></h1></body>";

		JSONObject result = HtmlToComponentAstParser.convertHtmlToComponentJson(html, List.of("heading"));

		JSONObject heading = (JSONObject) ((JSONArray) result.get("components")).get(0);
		String content = heading.get("content").toString();
		assertTrue(content.contains("Hello"));
		assertTrue(content.contains("World"));
		assertTrue(content.contains("again"));
	}
}
