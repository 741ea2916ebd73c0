/*
 * Tests the admin API's AR model sets on space 1001 through HTTP. Two files are uploaded first,
 * and every model sent afterwards refers to the file keys returned. Sets are created, a duplicate
 * model is refused, one model is moved, a file is downloaded, and the sets are deleted. The upload
 * needs the system property objectstore.root set beforehand. The final count covers the whole
 * AR_Model_Set table, so the test expects no other sets to exist.
 */
package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): the organisation's REST handlers under the admin API (/adminapi/v1) on the
 * admin's version-6 space (1001): the AR model sets, their models and files, deleted at the end.
 */
@Tag("behind-licence")
class RestHandlersBehindLicenceTest
{
	private static final String ADMIN = "/adminapi/v1/orgs/1001/";

	private static HttpRequest.Builder request(String path) throws Exception
	{
		return HttpRequest.newBuilder(URI.create(TestServer.base() + ADMIN + path));
	}

	/**
	 * Sends a JSON request with the given method through TestServer.json and parses the answer as
	 * a JSON object.
	 */
	private static JSONObject send(String method, String path, String body) throws Exception
	{
		return new JSONObject(TestServer.send(TestServer.json(request(path), method, body)).body());
	}

	/**
	 * Builds the multipart body as bytes around the raw file, so arbitrary bytes reach the server
	 * unchanged. ISO_8859_1 gives one byte per character of the header and trailer text. The
	 * method returns the file key the server assigns.
	 */
	private static String upload(String name, byte[] bytes) throws Exception
	{
		String boundary = "armodel";
		byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"uploadFile\"; filename=\"" + name + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1);
		byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.ISO_8859_1);
		HttpRequest.Builder post = request("armodelfilesupload").header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")
				.header("Content-Type", "multipart/form-data; boundary=" + boundary).POST(HttpRequest.BodyPublishers.concat(HttpRequest.BodyPublishers.ofByteArray(head),
						HttpRequest.BodyPublishers.ofByteArray(bytes), HttpRequest.BodyPublishers.ofByteArray(tail)));
		return new JSONObject(TestServer.send(post).body()).getJSONObject("armodelfilesupload").getJSONObject("data").getString("file_key");
	}

	/**
	 * Scans every set returned by "arsets" and collects the model names of the sets whose name
	 * matches, in the order given. It returns an empty list when no set matches.
	 */
	private static List<String> models(String set) throws Exception
	{
		List<String> names = new ArrayList<>();
		for(Object each : new JSONObject(TestServer.get(ADMIN + "arsets").body()).getJSONArray("arsets"))
		{
			if(set.equals(((JSONObject) each).getString("ar_set_name")))
			{
				((JSONObject) each).getJSONArray("ar_models").forEach(model -> names.add(((JSONObject) model).getString("model_name")));
			}
		}
		return names;
	}

	@Test
	void arModelFilesSetsAndModelsAreStoredListedMovedAndDownloaded() throws Exception
	{
		// The object store's folder (the stand-in's setting), outside the project.
		System.setProperty("objectstore.root", System.getProperty("objectstore.root", Files.createTempDirectory("objectstore").toString()));
		byte[] model = "glTF binary of a chair".getBytes(StandardCharsets.ISO_8859_1);
		// The two keys are shared by every model this test creates.
		String modelKey = upload("chair.glb", model), thumbnailKey = upload("chair.png", new byte[] {(byte) 0x89, 'P', 'N', 'G'});
		// This string closes the model name's quote and the JSON. For example,
		// "…\"model_name\":\"Chair" + files yields
		// {"model_name":"Chair","model_file_key":…,"thumbnail_file_key":…}]}.
		String files = "\",\"model_file_key\":\"" + modelKey + "\",\"thumbnail_file_key\":\"" + thumbnailKey + "\"}]}";
		String chairs = send("POST", "arsets", "{\"ar_set_name\":\"Chairs\",\"ar_set_type\":\"1\",\"ar_models\":[{\"model_name\":\"Chair" + files).getJSONObject("arsets").getJSONObject("data").getString("ar_set_id");
		send("POST", "armodels", "{\"ar_set_name\":\"Chairs\",\"ar_models\":[{\"model_name\":\"Stool" + files);
		assertEquals(List.of("Chair", "Stool"), models("Chairs"));
		// A model name the set already holds is refused by row, and nothing is added.
		JSONObject twice = send("POST", "armodels", "{\"ar_set_name\":\"Chairs\",\"ar_models\":[{\"model_name\":\"Chair" + files);
		// The duplicate is reported per row with code "903", and the listing that follows shows
		// nothing was added.
		assertEquals("903", twice.getJSONArray("errors").getJSONObject(0).getString("code"));
		assertEquals(List.of("Chair", "Stool"), models("Chairs"));
		// The stool moves into a second set.
		String tables = send("POST", "arsets", "{\"ar_set_name\":\"Tables\",\"ar_set_type\":\"1\",\"ar_models\":[{\"model_name\":\"Desk" + files).getJSONObject("arsets").getJSONObject("data").getString("ar_set_id");
		// The lookup assumes exactly one model named Stool in the table.
		Object stool = TestServer.sql("SELECT ar_model_id FROM AR_Model WHERE display_name = ?", "Stool").get(0);
		// The path names the model and its current set, and the body names the set it moves into.
		send("PUT", "armodels/" + stool + "/move/" + chairs, "{\"ar_set_id\":\"" + tables + "\"}");
		assertEquals(List.of("Chair"), models("Chairs"));
		assertEquals(List.of("Desk", "Stool"), models("Tables"));
		// The model's file is read back from the store.
		assertArrayEquals(model, HttpClient.newHttpClient().send(request("armodelfiles/" + modelKey).build(), HttpResponse.BodyHandlers.ofByteArray()).body());
		// Both sets are deleted again, with their models.
		for(String set : List.of(chairs, tables))
		{
			// The DELETE answers are not checked; the count that follows shows both sets are gone.
			TestServer.send(TestServer.json(request("arsets/" + set), "DELETE", ""));
		}
		assertEquals(List.of(0L), TestServer.sql("SELECT COUNT(*) FROM AR_Model_Set"));
	}
}
