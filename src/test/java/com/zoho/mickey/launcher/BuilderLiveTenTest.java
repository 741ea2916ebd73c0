package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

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
}
