package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpRequest;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** REST handlers of an organisation (/api/v1/orgs/…) on good input, as their pages call them: what they answer. */
class RestOrgsElevenTest
{
	@Test
	void aiModelCreationIsAllowedForAModelGroupOnADevelopmentSetup() throws Exception
	{
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(TestServer.base() + "/api/v1/orgs/1/aimodelsauth"));
		// Object detection (model group 2); a development setup needs no AI service connection.
		JSONObject answer = new JSONObject(TestServer.send(TestServer.json(request, "POST", "{\"aimodelsauth\":{\"model_type\":\"2\"}}")).body());
		assertEquals("true", answer.getJSONObject("aimodelsauth").getString("id"));
	}
}
