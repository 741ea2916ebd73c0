/*
 * Serves the chat messages endpoint: add posts a message and get lists a conversation's messages,
 * each filling a new ApiContext and running an API built by the AI factory; the other verbs return
 * null. Streamed replies use a listener that forwards chat events through streamResponse.
 */
package com.zoho.creator.zcapi.v2.ai;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.live.action.chat.StreamEventListener;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zcapi.framework.bean.API;
import com.zoho.creator.zcapi.framework.bean.ApiContext;
import com.zoho.creator.zcapi.framework.factory.ApiFactoryCreator;

import java.util.logging.Level;

import org.json.JSONObject;

public class Messages extends ApiExecutor {

	private StreamEventListener getStreamEventListener() {
		return new StreamEventListener() {

			@Override
			public void onEvent(String eventType, JSONObject data) {
				// Null-data events are dropped; completion goes out as a "done" event with an
				// empty JSON object, errors as an "error" event with the raw message.
				if (data != null) {
					streamResponse(eventType, data.toString());
				}
			}

			@Override
			public void onComplete() {
				streamResponse("done", "{}");
			}

			@Override
			public void onError(String message) {
				streamResponse("error", message);
			}
		};
	}

	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
		ApiContext apiContext = API.getNewApiContext();
		fillCommonChatDetails(apiContext);
		JSONObject dataObj = getDataObj();
		// Long.valueOf throws NumberFormatException if getSharedBy is not numeric.
		apiContext.put("owner_zuid", SpaceUtil.getAdminZuidForSpaceId(Long.valueOf(getSharedBy())));
		apiContext.put("zuid", getLoginUserZuid());
		apiContext.put("conversation_id", dataObj.optString("conversation_id", null));
		// getString throws if "message" is missing, while the other body fields fall back to null.
		apiContext.put("message", dataObj.getString("message"));
		apiContext.put("selected_records", dataObj.optJSONArray("selected_records", null));
		apiContext.put("file_list", dataObj.optJSONArray("file_list", null));

		API chatMessages = ApiFactoryCreator.getApiFactoryInstance(ApiFactoryCreator.FactoryType.AI).getApiInstance(AIApiFactory.AIApiType.MESSAGES, apiContext);
		boolean isStreamResponse = dataObj.optBoolean("is_stream_response");
		if (isStreamResponse) {
			apiContext.put("is_stream_response", true);
			apiContext.put("stream_event_listener", getStreamEventListener());
			apiContext.put("output_stream", response.getOutputStream());
			setStreamingContentType();
			// Streaming failures are logged, not rethrown; the stream is closed in all cases and
			// null is returned.
			try {
				chatMessages.process();
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			} finally {
				closeStream();
			}
			return null;
		} else {
			return (JSONObject) chatMessages.process();
		}
	}

	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		ApiContext apiContext = API.getNewApiContext();
		fillCommonChatDetails(apiContext);
		apiContext.put("zuid", getLoginUserZuid());
		// The conversation id comes from a query parameter here, not from the body as in add.
		apiContext.put("conversation_id", request.getParameter("conversation_id"));
		apiContext.put("owner_zuid", SpaceUtil.getAdminZuidForSpaceId(Long.valueOf(getSharedBy())));
		API conversationMessages = ApiFactoryCreator.getApiFactoryInstance(ApiFactoryCreator.FactoryType.AI).getApiInstance(AIApiFactory.AIApiType.CONVERSATION_MESSAGES, apiContext);
		return (JSONObject) conversationMessages.process();
	}

	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
		return null;
	}
}
