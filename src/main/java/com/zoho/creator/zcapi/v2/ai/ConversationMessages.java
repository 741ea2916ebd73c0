/*
 * Returns the stored messages of one conversation for the requesting user, requiring the user,
 * conversation and owner on top of the base keys.
 */
package com.zoho.creator.zcapi.v2.ai;

import com.zoho.creator.zcapi.framework.bean.ApiContext;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

class ConversationMessages extends ChatService {

	private JSONObject messages;

	ConversationMessages(ApiContext apiContext) {
		super(apiContext);
	}

	@Override
	protected void validate() throws Exception {
		super.validate();
		Set<Object> keysToValidate = new HashSet<>();
		keysToValidate.add("zuid");
		keysToValidate.add("conversation_id");
		keysToValidate.add("owner_zuid");
		throwExceptionIfNull(keysToValidate);
	}

	@Override
	protected void execute() throws Exception {
		messages = chatAgentService.getMessages((String) apiContext.get("applinkname"), (String) apiContext.get("chat_link_name"), (Long) apiContext.get("owner_zuid"), (String) apiContext.get("conversation_id"), (String) apiContext.get("zuid"), true);
	}

	@Override
	protected Object getResponse() throws Exception {
		JSONObject response = getSuccessResponse();
		// optJSONArray yields null when the key is absent, and org.json's put with a null value
		// removes the key, so the response then has no display_messages entry; user_preferences is
		// copied only when present.
		response.put("display_messages", messages.optJSONArray("display_messages"));
		if (messages.has("user_preferences")) {
			response.put("user_preferences", messages.get("user_preferences"));
		}
		return response;
	}
}
