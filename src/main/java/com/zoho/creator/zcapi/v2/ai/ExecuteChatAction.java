/*
 * Runs one action offered in a chat conversation: the optional selected view and user input become
 * action parameters, and the service result is returned with a status code added.
 */
package com.zoho.creator.zcapi.v2.ai;

import com.zoho.creator.zcapi.framework.bean.ApiContext;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

class ExecuteChatAction extends ChatService {

	private JSONObject actionResponse;

	ExecuteChatAction(ApiContext apiContext) {
		super(apiContext);
	}

	protected void validate() throws Exception {
		super.validate();
		Set<Object> keysToValidate = new HashSet<>();
		keysToValidate.add("zuid");
		keysToValidate.add("conversation_id");
		keysToValidate.add("action_id");
		keysToValidate.add("owner_zuid");
		throwExceptionIfNull(keysToValidate);
	}

	protected void execute() throws Exception {
		JSONObject actionParams = new JSONObject();
		String selectedView = (String) apiContext.get("selected_view");
		// Blank or whitespace-only values are left out, so the service gets an empty parameter
		// object when neither is given.
		if (StringUtils.isNotBlank(selectedView)) {
			actionParams.put("selected_view", selectedView);
		}
		String userInput = (String) apiContext.get("user_input");
		if (StringUtils.isNotBlank(userInput)) {
			actionParams.put("user_input", userInput);
		}
		actionResponse = chatAgentService.executeAction((String) apiContext.get("applinkname"), (String) apiContext.get("chat_link_name"), (Long) apiContext.get("owner_zuid"), (String) apiContext.get("conversation_id"), (String) apiContext.get("action_id"), actionParams, (String) apiContext.get("zuid"));
	}

	protected Object getResponse() throws Exception {
		int responseCode;
		// A missing or non-true "success" counts as failure and gives 3200; the code is written
		// into the service result itself, replacing any "code" it already held.
		if (actionResponse.optBoolean("success")) {
			responseCode = 3000;
		} else {
			responseCode = 3200;
		}
		return actionResponse.put("code", responseCode);
	}
}
