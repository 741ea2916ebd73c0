package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Tag;

/**
 * Builder and live jobs brought in from their parts (issue 22), from the program's start; the licence stand-in refuses,
 * so no account or application exists.
 */
class BuilderLiveTenTest
{
	/** The chained filter keeps the response for the streaming jobs: the AI assistant streams its refusal as an event. */
	@Test
	void aiAssistantStreamsItsRefusalThroughTheFiltersResponse() throws Exception
	{
		HttpResponse<String> response = TestServer.get("/AIAppAssistantHandler!getAISuggestions.action?appLinkName=x&userDescription=y");
		assertEquals("text/event-stream;charset=UTF-8", response.headers().firstValue("Content-Type").orElse(""));
		assertEquals("event: error\ndata: {\"error\":\"AI Assisted Development is not enabled for this account.\"}", response.body().trim());
	}

	/** The script editor refuses to run a script sent without its details. */
	@Test
	@Tag("behind-licence")
	void scriptEditorRefusesARunWithoutScriptDetails() throws Exception
	{
		HttpResponse<String> response = TestServer.send(TestServer.json(HttpRequest.newBuilder(URI.create(TestServer.base() + "/WorkflowIdeEdit!executeScript.action")), "POST", ""));
		assertEquals(400, response.statusCode());
		assertEquals("Improper Script Details.", new JSONObject(response.body()).getJSONObject("error").getString("message"));
	}
}
