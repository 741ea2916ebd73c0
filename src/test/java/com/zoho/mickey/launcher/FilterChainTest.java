package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** The program's servlet filters in web.xml's chain and the valves of the launcher's Tomcat host. */
class FilterChainTest
{
	@Test
	void threadLocalFilterAnswersTheApiPreflightItselfAndTheHostLogsEachRequest() throws Exception
	{
		// ThreadLocalFilter answers the preflight of the JSON API with its CORS headers; no action runs.
		HttpResponse<String> response = TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/showJsonApi.do?zc_ownername=tesla"))
				.method("OPTIONS", HttpRequest.BodyPublishers.noBody()));
		assertEquals(200, response.statusCode());
		assertEquals("*", response.headers().firstValue("Access-Control-Allow-Origin").orElse(null));
		assertEquals("X-Requested-With", response.headers().firstValue("Access-Control-Allow-Headers").orElse(null));
		assertEquals("", response.body());

		// The host's access log holds the request's line, after the program's valve handed it on.
		String log = "";
		for(File file : new File("target/tomcat-test/logs").listFiles((dir, name) -> name.startsWith("access_log")))
		{
			log += Files.readString(file.toPath());
		}
		assertTrue(log.contains("\"OPTIONS /showJsonApi.do?zc_ownername=tesla HTTP/1.1\" 200"), log);
	}
}
