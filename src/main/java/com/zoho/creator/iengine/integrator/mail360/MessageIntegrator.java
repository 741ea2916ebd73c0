/*
 * Reads one message of a mailbox account and its parts: info, content, headers, the attachment
 * list and attachment bytes. Every method puts account_id into the request params and message_id
 * into the resource path, then runs the call. It unwraps data only when the reply's status is 200
 * and returns an empty JSON value or null otherwise. The constructor runs obtainOrgId with no
 * mailbox name, so it relies on an existing connection rather than provisioning one.
 */
package com.zoho.creator.iengine.integrator.mail360;

import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.module.manager.SystemServiceManager;
import com.zoho.creator.iengine.resource.mail360.MessageAPI;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageIntegrator extends Mail360Integrator implements SystemServiceManager{
	
	private static Logger logger = Logger.getLogger(MessageIntegrator.class.getName());
	
	private MessageIntegrator() throws Exception {
		// mailboxName is null here, so no organisation is created and a missing connection is not
		// reported at construction.
		obtainOrgId();
	}
	
	public static MessageIntegrator getInstance() throws Exception {
		return new MessageIntegrator();
	}
	
	public JSONObject getMailInfo(JSONObject inputJson) throws Exception {
		Map<String, String> params = new HashMap<String, String>();	
		params.put("accId", inputJson.getString("account_id"));
		setRequestParams(params);
		responseInfo = connectAndExecute(MessageAPI.GET_MAIL_INFO, MessageAPI.GET_MAIL_INFO.get(inputJson.getString("message_id")));
		JSONObject response = new JSONObject(responseInfo.getData());
		logger.log(Level.SEVERE, "MAIL_INFO_RESPONSE: {0}", response);
		// A reply that lacks a status object makes this line throw, and the exception reaches the
		// caller.
		if(response.optJSONObject("status").optInt("code") == 200) {
			return response.getJSONObject("data");
		}
		return new JSONObject();
	}
	
	public String getMailContent(JSONObject inputJson) throws Exception {
		Map<String, String> params = new HashMap<String, String>();	
		params.put("accId", inputJson.getString("account_id"));
		setRequestParams(params);
		// The response is read as UTF-8 before the content string is taken from it.
		setResponseCharset("UTF-8");
		responseInfo = connectAndExecute(MessageAPI.GET_MAIL_CONTENT, MessageAPI.GET_MAIL_CONTENT.get(inputJson.getString("message_id")));
		JSONObject response = new JSONObject(responseInfo.getData());
		logger.log(Level.SEVERE, "MAIL_CONTENT_RESPONSE: {0}", response);
		if(response.optJSONObject("status").optInt("code") == 200) {
			// Returns only the content field; a non-200 reply gives null rather than an empty
			// string.
			return response.getJSONObject("data").getString("content");
		}
		return null;
	}
	
	public JSONObject getHeaderContent(JSONObject inputJson) throws Exception {
		Map<String, String> params = new HashMap<String, String>();	
		params.put("accId", inputJson.getString("account_id"));
		setRequestParams(params);
		responseInfo = connectAndExecute(MessageAPI.GET_HEADER_CONTENT, MessageAPI.GET_HEADER_CONTENT.get(inputJson.getString("message_id")));
		JSONObject response = new JSONObject(responseInfo.getData());
		logger.log(Level.SEVERE, "MAIL_HEADER_RESPONSE: {0}", response);
		if(response.optJSONObject("status").optInt("code") == 200) {
			return response.getJSONObject("data");
		}
		return new JSONObject();
	}
	
	public JSONArray getAttachments(JSONObject inputJson) throws Exception {
		Map<String, String> params = new HashMap<String, String>();	
		params.put("accId", inputJson.getString("account_id"));
		setRequestParams(params);
		responseInfo = connectAndExecute(MessageAPI.GET_ATTACHMENTS, MessageAPI.GET_ATTACHMENTS.get(inputJson.getString("message_id")));
		JSONObject response = new JSONObject(responseInfo.getData());
		logger.log(Level.SEVERE, "GET_ATTACHMENTS_RESPONSE: {0}", response);
		if(response.optJSONObject("status").optInt("code") == 200) {
			// Returns the attachments array from data; a non-200 reply gives an empty array.
			return response.getJSONObject("data").getJSONArray("attachments");
		}
		return new JSONArray();
	}
	
	public InputStream downloadAttachment(JSONObject inputJson) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		// attachment_id, message_id and account_id are all required, and getString throws if any
		// of them is missing.
		String attachmentId = inputJson.getString("attachment_id");
		params.put("accId", inputJson.getString("account_id"));
		setRequestParams(params);
		// This overload returns the raw HttpClientResponse, whose stream is handed back unread on
		// status 200; any other status gives null.
		HttpClientResponse httpResp = connectAndExecute(MessageAPI.DOWNLOAD_ATTACHMENT, MessageAPI.DOWNLOAD_ATTACHMENT.get(inputJson.getString("message_id"), attachmentId), false);
		if(httpResp.getStatusCode() == 200) {
			logger.log(Level.SEVERE, "Download attachment API success ::: {0} :::", attachmentId);
			return httpResp.getResponseStream();
		}
		return null;
	}
}
