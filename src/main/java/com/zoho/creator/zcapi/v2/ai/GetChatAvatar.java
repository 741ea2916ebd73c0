/*
 * Looks up the avatar image of an app chat: the app link name resolves to an application id, that
 * id with the chat link name resolves to a component id, and the avatar is read by both ids and
 * the file name.
 */
package com.zoho.creator.zcapi.v2.ai;

import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.zcapi.framework.bean.ApiContext;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

class GetChatAvatar extends ChatService {

	private InputStream inputStream;

	GetChatAvatar(ApiContext apiContext) {
		super(apiContext);
	}

	@Override
	protected void validate() throws Exception {
		super.validate();
		Set<Object> keysToValidate = new HashSet<>();
		keysToValidate.add("avatar_file_name");
		throwExceptionIfNull(keysToValidate);
	}

	@Override
	protected void execute() throws Exception {
		long appId = MetaManagerBeanImpl.getInstance().getApplication((String) apiContext.get("applinkname")).getApplicationId();
		inputStream = chatAgentService.getChatAvatar(appId, chatAgentService.getComponentIdFromChatLinkName((String) apiContext.get("chat_link_name"), appId), (String) apiContext.get("avatar_file_name"));
	}

	@Override
	protected Object getResponse() throws Exception {
		// Returns the raw stream, not a JSON object.
		return inputStream;
	}
}
