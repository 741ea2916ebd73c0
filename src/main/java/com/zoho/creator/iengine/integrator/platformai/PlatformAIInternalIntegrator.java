/*
 * Calls internal platform AI endpoints over REST. Industry info and singularize wrap the caller's
 * text in a JSON body of content plus ai_vendor "zia" and send the caller's portal id as a header.
 * Internal completion and chat send the caller's body unchanged with a fixed portal id of
 * "Creator". Every method sets the body and headers on this instance first, then calls
 * connectAndExecute, which sends them.
 */
package com.zoho.creator.iengine.integrator.platformai;

import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;
import com.zoho.creator.iengine.resource.platformai.PlatformAIInternalAPI;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PlatformAIInternalIntegrator<R extends Enum<R> & InternalIntegratorResource> extends ZCRESTIntegrator<PlatformAIInternalAPI> 
{ 
	
	/** The Logger */
	private static final Logger LOGGER = Logger.getLogger(PlatformAIInternalIntegrator.class.getName());
	
	private static final String PORTAL_ID = "portal_id";
	
	private static final String CONTENT = "content";


	private static final String AI_VENDOR = "ai_vendor";


	private static final String ZIA = "zia";
	
	private static final String CREATOR = "Creator";
	
	/**
	 * Returns a new integrator on each call, so the body and headers set by one request are not
	 * shared with another.
	 */
	public static PlatformAIInternalIntegrator getInstance() throws Exception 
	{
		return new PlatformAIInternalIntegrator<>();
	}
	
	@Override
	public BaseQuery initQuery() {
		return null;
	}
	
	
	/**
	 * The data is sent as plain text inside the content field, not parsed as JSON.
	 */
	public IntegResponseInfo getIndustryInfo(String data, String portal_Id) throws Exception 
	{
		this.preprocess(data, portal_Id);
		return connectAndExecute(PlatformAIInternalAPI.INDUSTRY_INFO,PlatformAIInternalAPI.INDUSTRY_INFO.get());
	}

	public IntegResponseInfo singularizeTexts(String data, String portal_Id) throws Exception 
	{
		this.preprocess(data, portal_Id);
		return connectAndExecute(PlatformAIInternalAPI.SINGULARIZE,PlatformAIInternalAPI.SINGULARIZE.get());
	}
	

	/**
	 * This method used to get the ai completion text data 
	 * @param data data,
	 * @return Integresponse.
	 * @throws Exception throw exception. 
	 */
	public IntegResponseInfo completionInternal(String data) throws Exception {
		setRequestBody(data);	
		// Unlike the industry and singularize calls, the portal id header here is always
		// "Creator", not a caller value.
		setAdditionalHeader(PORTAL_ID,CREATOR);
		LOGGER.log (Level.SEVERE,"AI_ASSISTED_DEVELOPMENT :: Call Triggered for Zoho LLM Completion - InternalAPI.");
		return connectAndExecute(PlatformAIInternalAPI.COMPLETION_INTERNAL_API, PlatformAIInternalAPI.COMPLETION_INTERNAL_API.get());
	}
	

	/**
	 * This method used to get the chat data for the given reqeust
	 * @param data chat data,
	 * @return Integresponse.
	 * @throws Exception throw exception. 
	 */
	public IntegResponseInfo chatInternal(String data) throws Exception 
	{
		setRequestBody(data);
		setAdditionalHeader(PORTAL_ID,CREATOR);
		LOGGER.log (Level.SEVERE,"AI_ASSISTED_DEVELOPMENT :: Call Triggered for Zoho LLM Chat - InternalAPI.");
		return connectAndExecute(PlatformAIInternalAPI.CHAT_INTERNAL_API, PlatformAIInternalAPI.CHAT_INTERNAL_API.get());
	}

	/**
	 * Must run before connectAndExecute, since it stores the body and header on this instance for
	 * that call to send.
	 */
	private void preprocess(String data, String portal_Id)
	{
		JSONObject requestParams = new JSONObject();
		requestParams.put(CONTENT, data);
		requestParams.put(AI_VENDOR, ZIA);
		setAdditionalHeader(PORTAL_ID, portal_Id);
		// The body is sent with a JSON content type, built from the two fields set above.
		setRequestBody(requestParams.toString(), HttpClientFactory.ContentType.JSON);
	}
}
