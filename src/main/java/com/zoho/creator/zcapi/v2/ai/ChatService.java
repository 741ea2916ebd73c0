/*
 * Base for the chat endpoints: it holds one chat agent service instance shared by all subclasses,
 * and a validate step that subclasses either inherit or extend by calling it first, requiring the
 * app and chat link names.
 */
package com.zoho.creator.zcapi.v2.ai;

import com.zoho.creator.agent.AgentUtil;
import com.zoho.creator.live.action.chat.ChatAgentService;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.bean.ApiContext;

import java.util.HashSet;
import java.util.Set;

abstract class ChatService extends AbstractAI {

	static final ChatAgentService chatAgentService = ChatAgentService.getInstance();

	ChatService(ApiContext apiContext) {
		super(apiContext);
	}

	@Override
	protected void validate() throws Exception {
		super.validate();
		Set<Object> keysToValidate = new HashSet<>();
		keysToValidate.add("applinkname");
		keysToValidate.add("chat_link_name");
		throwExceptionIfNull(keysToValidate);

		// The feature gate runs after the key checks, so a request lacking the app or chat name
		// fails on those keys first.
		if (AgentUtil.isBetaTestingAllowed() == false) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.THIS_FEATURE_NOT_ENABLED_FOR_SCOPE, "Chat Agent");
		}
	}
}
