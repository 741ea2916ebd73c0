// Stand-in for the AI service client library's AgentImage (image passed to an agent).
package com.zoho.cortex.agent.core;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class AgentImage {

	private String type;
	private String url;
	private String base64;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getBase64() {
		return base64;
	}

	public void setBase64(String base64) {
		this.base64 = base64;
	}

	public static List<AgentImage> fromJSONArray(JSONArray images) {
		List<AgentImage> list = new ArrayList<>();
		if (images == null) {
			return list;
		}
		for (int i = 0; i < images.length(); i++) {
			JSONObject json = images.getJSONObject(i);
			AgentImage image = new AgentImage();
			image.setType(json.optString("type", null));
			image.setUrl(json.optString("url", null));
			image.setBase64(json.optString("base64", null));
			list.add(image);
		}
		return list;
	}

}
