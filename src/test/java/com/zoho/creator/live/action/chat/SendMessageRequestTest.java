package com.zoho.creator.live.action.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

public class SendMessageRequestTest {

	private static JSONObject file(String name, String key) {
		return new JSONObject().put("name", name).put("key", key);
	}

	@Test
	public void aRepeatedNameSkipsASuffixAlreadyTakenByAnotherFile() {
		SendMessageRequest request = new SendMessageRequest();
		request.setFileList(new JSONArray()
				.put(file("a.pdf", "k1"))
				.put(file("a_1.pdf", "k2"))
				.put(file("a.pdf", "k3")));

		JSONObject resolved = request.getResolvedFileMap();

		assertEquals(3, resolved.length());
		assertEquals("k1", resolved.getString("a.pdf"));
		assertEquals("k2", resolved.getString("a_1.pdf"));
		assertEquals("k3", resolved.getString("a_2.pdf"));
	}
}
