/*
 * Sends chat messages to a language model in two ways, both static and keeping no state between
 * calls. chat posts a gpt-4o chat-completions request over HTTP and returns the raw body. llmQuery
 * routes messages, tools and context through LLMServiceHandler and, when a request access log
 * exists, writes an AI log record of the reply.
 */
package com.zoho.creator.ai.agent;

import com.zoho.creator.ai.LLMServiceHandler;
import com.zoho.creator.ai.agent.meta.AIResponse;
import com.zoho.creator.ai.model.LLMQuery;
import com.zoho.creator.cframework.zlquery.logs.api.impl.AppLogApiImpl;
import com.zoho.creator.cframework.zlquery.logs.context.LogContext;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.zlquery.api.AppLogApi;
import com.zoho.creator.zlquery.entity.applog.AppAILog;
import com.zoho.creator.zlquery.entity.applog.AppLog;
import com.zoho.creator.zlquery.entity.applog.Status;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class OpenAIConnector {

    private static final Logger LOGGER = Logger.getLogger(OpenAIConnector.class.getName());

    public static String chat( JSONArray message , JSONArray tools) throws Exception {
	   
	    String baseUrl = "https://api.openai.com/v1/chat/completions";
        JSONObject requestBody = new JSONObject();
        requestBody.put("model", "gpt-4o");
        requestBody.put("messages", message);
        // The tools key is sent only when at least one tool is given.
        if (tools!=null && !tools.isEmpty()) {
            requestBody.put("tools", tools);   
        }
         Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer <token>");
        headers.put("Content-Type", "application/json");
        // only header names are logged so the bearer token stays out of the logs
        LOGGER.log(Level.SEVERE,"Request Body Changed : {0} Headers : {1} BaseURL : {2}", new Object[]{requestBody,headers.keySet(),baseUrl});

         HttpClientFactory request = HttpClientFactory.getInstance(baseUrl, HttpClientFactory.HttpMethod.POST,null);
        request.setHeaders(headers);
        request.setRequestBody(requestBody.toString(), HttpClientFactory.ContentType.JSON);

        HttpClientResponse httpresponse = request.execute();
        String response =  httpresponse.getResponse();
        int responseCode =  httpresponse.getStatusCode();
        // A non-200 status is only logged; the body is returned either way, so callers must
        // inspect it for errors.
        if(responseCode==200) {
	          LOGGER.log(Level.SEVERE, "responseInfo :: {0}", response);
        }
        else {
            LOGGER.log(Level.SEVERE, "Request failed with response code: {0}", responseCode);
        }
         LOGGER.log(Level.SEVERE,"Response : {0}",response);

        return response;

    }

    public static String llmQuery (JSONArray message,JSONArray tools,String context) throws Exception{

		LLMServiceHandler llmInstance = LLMServiceHandler.getInstance();

		LOGGER.log(Level.SEVERE,"REQUEST : message : {0} tools : {1} context:{2}", new Object[]{message,tools,context});
		Long timeStamp = System.currentTimeMillis();

		String response = llmInstance.executeSkill(message,tools,context);
		JSONObject responseObj = new JSONObject();
		try{
			// Only the log record uses the extracted content; when parsing as a PLATFORMAI
			// response throws, the raw reply is stored instead.
			AIResponse reponseInstance = AIResponse.getInstance(response, AIResponse.ResponseType.PLATFORMAI.type);
			String content = reponseInstance.getContent();
			responseObj.put("response", content);
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE,"Exception in parsing the response : {0}",e);
			responseObj.put("response", response);
		}

		// The record is written only inside a request with an access log, and takes the current
		// sequence number before updateParentSeqNo is called.
		if(LogContext.getAccessLog() != null) {
			AppAILog appAILog = new AppAILog(LogContext.getAccessLog().getAccessLogId(), LogContext.getAppLogCrntSeqNo(), AppLog.RecordType.AI, timeStamp);
			LogContext.updateParentSeqNo();
			appAILog.setServiceName(LLMQuery.LLMService.OPENAI.getAIService().name());
			// Measured after executeSkill and parsing, so the time covers both.
			appAILog.setTimeTaken(System.currentTimeMillis() - timeStamp);
			appAILog.setCategory(AppLog.Category.AI_THOUGHT);
			appAILog.setStatusCode(Status.SUCCESS.getCode());
			appAILog.setLogInfo(responseObj);

			AppLogApi logApi = new AppLogApiImpl();
			logApi.write(appAILog);
		}

		LOGGER.log(Level.SEVERE,"Response : {0}",response);
		// The raw service reply is returned, not the parsed content.
		return response;

	}
}
