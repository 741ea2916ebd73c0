/*
 * Fetches the conversations of one app chat for the owner given in the context and returns them
 * under "conversations" in the success response built by the parent.
 */
package com.zoho.creator.zcapi.v2.ai;

import com.zoho.creator.zcapi.framework.bean.ApiContext;

import org.json.JSONArray;

class ChatConversations extends ChatService {

	private JSONArray conversations;

	ChatConversations(ApiContext apiContext) {
		super(apiContext);
	}

	protected void execute() throws Exception {
		conversations = chatAgentService.getConversations((String) apiContext.get("applinkname"), (String) apiContext.get("chat_link_name"), (Long) apiContext.get("owner_zuid"));
	}

	protected Object getResponse() throws Exception {
		return getSuccessResponse().put("conversations", conversations);
	}
}
