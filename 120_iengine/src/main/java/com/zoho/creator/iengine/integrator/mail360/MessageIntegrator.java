/*
 * Fetches one mail message's details, body content, headers and attachment list from the Mail360
 * message API, and streams a single attachment. Each lookup reads message_id (and attachment_id
 * for downloads) from the input JSON, builds the MessageAPI request path and sends it through the
 * inherited connectAndExecute. It then returns the data part of the reply when the reply's own
 * status code is 200. The four lookups store the reply in the inherited responseInfo field, so its
 * data must be read before the next request on the same instance.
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

public class MessageIntegrator extends Mail360Integrator implements SystemServiceManager
{
	private static Logger logger = Logger.getLogger(MessageIntegrator.class.getName());
	
	/**
	 * Private, so construction goes through getInstance, and obtainOrgId runs before any request
	 * method can be called on the new instance.
	 */
	private MessageIntegrator() throws Exception
	{
		obtainOrgId();
	}

	public static MessageIntegrator getInstance() throws Exception
	{
		return new MessageIntegrator();
	}
	
	public JSONObject getMailInfo(JSONObject inputJSON) throws Exception
	{
		Map<String, String> additionalHeaders = new HashMap<String, String>();
		additionalHeaders.put("accId", inputJSON.getString("account_id"));
    	responseInfo = connectAndExecute(MessageAPI.GET_MAIL_INFO, MessageAPI.GET_MAIL_INFO.get(inputJSON.getString("message_id")));
		JSONObject MAIL_INFO_RESPONSE = new JSONObject(responseInfo.getData());
		logger.log(Level.SEVERE, "MAIL_INFO_RESPONSE: {0}",MAIL_INFO_RESPONSE);
		// The code comes from the status object inside the JSON body, not the HTTP status. A body
		// without a status object makes optJSONObject return null, and the optInt call then
		// throws. For a body whose status code is 404, the caller gets an empty JSONObject.
		if(MAIL_INFO_RESPONSE.optJSONObject("status").optInt("code") == 200)
		{
			return MAIL_INFO_RESPONSE.getJSONObject("data");
		}
		return new JSONObject();
	}
	
	public String getMailContent(JSONObject inputJSON) throws Exception
	{
		Map<String, String> additionalHeaders = new HashMap<String, String>();
		additionalHeaders.put("accId", inputJSON.getString("account_id"));
    	responseInfo = connectAndExecute(MessageAPI.GET_MAIL_CONTENT, MessageAPI.GET_MAIL_CONTENT.get(inputJSON.getString("message_id")));
		JSONObject MAIL_CONTENT_RESPONSE = new JSONObject(responseInfo.getData());
		logger.log(Level.SEVERE, "MAIL_CONTENT_RESPONSE: {0}",MAIL_CONTENT_RESPONSE);
		if(MAIL_CONTENT_RESPONSE.optJSONObject("status").optInt("code") == 200)
		{
			return MAIL_CONTENT_RESPONSE.getJSONObject("data").getString("content");
		}
		// A non-200 status gives null here, unlike the empty JSON fallbacks of the other lookups,
		// so callers must check for null.
		return null;
	}

	public JSONObject getHeaderContent(JSONObject inputJSON) throws Exception
	{
		Map<String, String> additionalHeaders = new HashMap<String, String>();
		additionalHeaders.put("accId", inputJSON.getString("account_id"));
    	responseInfo = connectAndExecute(MessageAPI.GET_HEADER_CONTENT, MessageAPI.GET_HEADER_CONTENT.get(inputJSON.getString("message_id")));
		JSONObject MAIL_HEADER_RESPONSE = new JSONObject(responseInfo.getData());
		logger.log(Level.SEVERE, "MAIL_HEADER_RESPONSE: {0}",MAIL_HEADER_RESPONSE);
		if(MAIL_HEADER_RESPONSE.optJSONObject("status").optInt("code") == 200)
		{
			return MAIL_HEADER_RESPONSE.getJSONObject("data");
		}
		return new JSONObject();
	}

	public JSONArray getAttachments(JSONObject inputJSON) throws Exception
	{
		Map<String, String> additionalHeaders = new HashMap<String, String>();
		additionalHeaders.put("accId", inputJSON.getString("account_id"));
    	responseInfo = connectAndExecute(MessageAPI.GET_ATTACHMENTS, MessageAPI.GET_ATTACHMENTS.get(inputJSON.getString("message_id")));
		JSONObject GET_ATTACHMENTS_RESPONSE = new JSONObject(responseInfo.getData());
		logger.log(Level.SEVERE, "GET_ATTACHMENTS_RESPONSE: {0}",GET_ATTACHMENTS_RESPONSE);
		if(GET_ATTACHMENTS_RESPONSE.optJSONObject("status").optInt("code") == 200)
		{
			// Only the attachments array under data is returned; on a non-200 status the caller
			// gets an empty array rather than null.
			return GET_ATTACHMENTS_RESPONSE.getJSONObject("data").getJSONArray("attachments");
		}
		return new JSONArray();
	}
	
	public InputStream downloadAttachment(JSONObject inputJSON) throws Exception
	{
		Map<String, String> additionalHeaders = new HashMap<String, String>();
		String attachmentId = inputJSON.getString("attachment_id");
		additionalHeaders.put("accId", inputJSON.getString("account_id"));
		// This overload returns the raw HttpClientResponse instead of filling responseInfo, so
		// success is judged on the HTTP status code rather than a JSON status.
		HttpClientResponse httpResp = connectAndExecute(MessageAPI.DOWNLOAD_ATTACHMENT, MessageAPI.DOWNLOAD_ATTACHMENT.get(inputJSON.getString("message_id"),attachmentId),false);
		if(httpResp.getStatusCode() == 200)
		{
			logger.log(Level.SEVERE, "Download attachment API success ::: {0} :::", attachmentId);
			// The caller reads the attachment bytes from this stream; any other HTTP status yields
			// null instead.
			return httpResp.getResponseStream();
		}
		return null;
	}
}
