/*
 * Calls internal platform AI endpoints for industry information, text singularization, completion
 * and chat. Each method first stages a request body and a portal_id header on the inherited
 * request state, then calls connectAndExecute, so the staging must come before the send. Industry
 * and singularize wrap the caller's text through preprocess with the caller's portal id. The
 * internal completion and chat send the caller's data unchanged, with portal_id fixed to Creator.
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
	private static final Logger LOGGER = Logger.getLogger(PlatformAIInternalIntegrator.class.getName());
	
	private static final String PORTAL_ID = "portal_id";
	private static final String CONTENT   = "content";
	private static final String AI_VENDOR = "ai_vendor";
	private static final String ZIA       = "zia";
	private static final String CREATOR   = "Creator";
	
	public static PlatformAIInternalIntegrator getInstance() throws Exception
	{
		return new PlatformAIInternalIntegrator();
	}

	@Override
	public BaseQuery initQuery()
	{
		return null;
	}

	public IntegResponseInfo getIndustryInfo(String data, String portal_Id) throws Exception
	{
		preprocess(data, portal_Id);
    	return connectAndExecute(PlatformAIInternalAPI.INDUSTRY_INFO, PlatformAIInternalAPI.INDUSTRY_INFO.get());
	}
	
	
	
	public IntegResponseInfo singularizeTexts(String data, String portal_Id) throws Exception
	{
		preprocess(data, portal_Id);
    	return connectAndExecute(PlatformAIInternalAPI.SINGULARIZE, PlatformAIInternalAPI.SINGULARIZE.get());
	}
	
	public IntegResponseInfo completionInternal(String data) throws Exception
	{
		// The data string goes out as given, through the one-argument setRequestBody with no
		// explicit content type, unlike preprocess.
		setRequestBody(data);
		setAdditionalHeader(PORTAL_ID, CREATOR);
		LOGGER.log(Level.SEVERE, "AI_ASSISTED_DEVELOPMENT :: Call Triggered for Zoho LLM.");
		return connectAndExecute(PlatformAIInternalAPI.COMPLETION_INTERNAL_API, PlatformAIInternalAPI.COMPLETION_INTERNAL_API.get());

	}
	
	public IntegResponseInfo chatInternal(String data) throws Exception
	{
		setRequestBody(data);
		setAdditionalHeader(PORTAL_ID, CREATOR);
		return connectAndExecute(PlatformAIInternalAPI.CHAT_INTERNAL_API, PlatformAIInternalAPI.CHAT_INTERNAL_API.get());
	}
	
	/**
	 * Wraps plain text for the Zia vendor. For example, data "Dogs" and portal "p1" give the body
	 * {"content":"Dogs","ai_vendor":"zia"}, sent as JSON with the header portal_id set to p1.
	 */
	private void preprocess(String data, String portal_Id)
	{
		JSONObject requestParams = new JSONObject();
		requestParams.put(CONTENT, data);
		requestParams.put(AI_VENDOR, ZIA);
		setAdditionalHeader(PORTAL_ID, portal_Id);
		setRequestBody(requestParams.toString(), HttpClientFactory.ContentType.JSON);
	}
	                                                                                                                    
}
