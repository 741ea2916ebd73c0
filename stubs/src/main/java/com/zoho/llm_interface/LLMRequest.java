// Stand-in for the AI service client library's LLMRequest: the project implements the transport to the model service.
package com.zoho.llm_interface;

import java.util.List;

import org.json.JSONObject;

import com.zoho.llm_interface.bean.Chat;

public interface LLMRequest {

	default LLMResponse send(JSONObject input) throws Exception {
		throw new UnsupportedOperationException("send(JSONObject) is not supported by " + getClass().getName());
	}

	default LLMResponse send(Chat chat) throws Exception {
		throw new UnsupportedOperationException("send(Chat) is not supported by " + getClass().getName());
	}

	default LLMResponse send(Chat chat, LLMType llmType) throws Exception {
		return send(chat);
	}

	default List<LLMResponse> sendAsync(List<JSONObject> input) throws Exception {
		throw new UnsupportedOperationException("sendAsync is not supported by " + getClass().getName());
	}
}
