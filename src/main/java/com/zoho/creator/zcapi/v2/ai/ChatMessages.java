/*
 * Sends a user's message to an app chat and either returns the whole reply as JSON or streams it.
 * validate reads the mode from "is_stream_response" into a field, configure copies context values
 * into the request object, and execute picks the blocking or streaming service call from that same
 * field, so validate must run before configure and execute.
 */
package com.zoho.creator.zcapi.v2.ai;

import com.zoho.creator.live.action.chat.SendMessageRequest;
import com.zoho.creator.live.action.chat.StreamEventListener;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.zcapi.framework.bean.ApiContext;

import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

class ChatMessages extends ChatService {

	private final SendMessageRequest sendMessageRequest = new SendMessageRequest();
	private String appLinkName;
	private boolean isStreamResponse;
	private JSONObject response;

	ChatMessages(ApiContext apiContext) {
		super(apiContext);
	}

	protected void validate() throws Exception {
		super.validate();
		Set<Object> keysToValidate = new HashSet<>();
		keysToValidate.add("zuid");
		keysToValidate.add("message");
		keysToValidate.add("owner_zuid");
		// The stream listener and output stream are required only in streaming mode; a missing or
		// false flag gives the blocking path.
		isStreamResponse = optBoolean("is_stream_response");
		if (isStreamResponse) {
			keysToValidate.add("stream_event_listener");
			keysToValidate.add("output_stream");
		}
		throwExceptionIfNull(keysToValidate);
	}

	protected void configure() throws Exception {
		appLinkName = (String) apiContext.get("applinkname");
		sendMessageRequest.setApplicationLinkName(appLinkName);
		sendMessageRequest.setChatLinkName((String) apiContext.get("chat_link_name"));
		sendMessageRequest.setOwnerZuid((Long) apiContext.get("owner_zuid"));
		sendMessageRequest.setUserId((String) apiContext.get("zuid"));
		sendMessageRequest.setConversationId((String) apiContext.get("conversation_id"));
		sendMessageRequest.setMessage((String) apiContext.get("message"));
		sendMessageRequest.setFileList((JSONArray) apiContext.get("file_list"));
		sendMessageRequest.setSelectedRecords((JSONArray) apiContext.get("selected_records"));
		// Actions are auto-executed only for blocking replies; in streaming mode the request keeps
		// its default.
		if (isStreamResponse == false) {
			sendMessageRequest.setAutoExecuteActions(true);
		}
	}

	protected void execute() throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		if (isStreamResponse) {
			chatAgentService.sendMessageStream(sendMessageRequest, app, (OutputStream) apiContext.get("output_stream"), (StreamEventListener) apiContext.get("stream_event_listener"));
		} else {
			response = chatAgentService.sendMessage(sendMessageRequest, app);
		}
	}

	/**
	 * Stays null in streaming mode, because the reply is written to the output stream instead.
	 */
	protected Object getResponse() throws Exception {
		return response;
	}
}
