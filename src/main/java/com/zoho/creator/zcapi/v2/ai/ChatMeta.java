/*
 * Loads the access metadata of an app chat and optionally overlays suggestions and an initial
 * message from the context before returning it under "meta".
 */
package com.zoho.creator.zcapi.v2.ai;

import com.zoho.creator.zcapi.framework.bean.ApiContext;

import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

class ChatMeta extends ChatService {

	private static final Logger LOGGER = Logger.getLogger(ChatMeta.class.getName());

	private JSONObject chatAccessMeta;

	ChatMeta(ApiContext apiContext) {
		super(apiContext);
	}

	protected void execute() throws Exception {
		chatAccessMeta = chatAgentService.getChatAccessMeta((String) apiContext.get("applinkname"), (String) apiContext.get("chat_link_name"));
		String suggestions = (String) apiContext.get("suggestions");
		if (StringUtils.isNotBlank(suggestions)) {
			JSONArray suggestionsArr = new JSONArray();
			// Comma-separated suggestions are trimmed and blanks dropped, e.g. "a, ,b " becomes
			// ["a","b"]; if nothing survives, as with " , ", the key is not set at all.
			String[] parts = suggestions.split(",");
			for (String part : parts) {
				String desc = part.trim();
				if (desc.isEmpty() == false) {
					suggestionsArr.put(desc);
				}
			}
			if (suggestionsArr.isEmpty() == false) {
				chatAccessMeta.put("suggestions", suggestionsArr);
			}
		}
		String initialMessage = (String) apiContext.get("initial_message");
		// A blank initial message is ignored rather than written over the stored metadata.
		if (StringUtils.isNotBlank(initialMessage)) {
			chatAccessMeta.put("initial_message", initialMessage);
		}
	}

	protected Object getResponse() throws Exception {
		return getSuccessResponse().put("meta", chatAccessMeta);
	}
}
