/*
 * Maps each AIApiType constant to a new API object built around the caller's ApiContext, so the
 * framework can create the AI endpoints by type. The argument is cast to AIApiType. Any other type
 * throws ClassCastException, and null throws NullPointerException at the switch. Every current
 * constant has a case, so the null default is reached only if a constant is added without a
 * matching case.
 */
package com.zoho.creator.zcapi.v2.ai;

import com.zoho.creator.zcapi.framework.bean.API;
import com.zoho.creator.zcapi.framework.bean.ApiContext;
import com.zoho.creator.zcapi.framework.factory.ApiFactory;

public class AIApiFactory implements ApiFactory {
	
	public enum AIApiType {
		APPUSECASES,
	    APPCREATION,
	    METADATA,
		CONVERSATIONS,
		MESSAGES,
		EXECUTE_CHAT_ACTION,
		CHAT_FILE_UPLOAD,
		CONVERSATION_MESSAGES,
		GET_CHAT_AVATAR,
		CHAT_META
	}

	@Override
	public API getApiInstance(Object apiType, ApiContext apiContext) {
		switch ((AIApiType) apiType) {
			case APPUSECASES:
				return new AIAppUseCasesAPI(apiContext);
			case APPCREATION:
				return new AIAppCreationAPI(apiContext);
			case METADATA:
				return new AIAppMetaData(apiContext);
			case CONVERSATIONS:
				return new ChatConversations(apiContext);
			case MESSAGES:
				return new ChatMessages(apiContext);
			case EXECUTE_CHAT_ACTION:
				return new ExecuteChatAction(apiContext);
			case CHAT_FILE_UPLOAD:
				return new ChatFileUpload(apiContext);
			case CONVERSATION_MESSAGES:
				return new ConversationMessages(apiContext);
			case GET_CHAT_AVATAR:
				return new GetChatAvatar(apiContext);
			case CHAT_META:
				return new ChatMeta(apiContext);
			default:
				return null;
		}
	}
	

}
