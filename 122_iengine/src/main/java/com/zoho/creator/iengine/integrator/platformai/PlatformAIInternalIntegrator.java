/*
 * Sends text to one of two internal platform AI endpoints, industry info or singularize, and
 * returns the response. Each public method first calls preprocess to load a JSON body and a
 * portal_id header into the request state inherited from ZCRESTIntegrator. It then runs
 * connectAndExecute with the endpoint constant and its get() value, so the body and header must be
 * set on the same instance first.
 */
package com.zoho.creator.iengine.integrator.platformai;

import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;
import com.zoho.creator.iengine.resource.platformai.zia.PlatformAIInternalAPI;

import org.json.JSONObject;

public class PlatformAIInternalIntegrator<R extends Enum<R> & InternalIntegratorResource> extends ZCRESTIntegrator<PlatformAIInternalAPI> {

	private static final String PORTAL_ID = "portal_id";
	private static final String CONTENT = "content";
	private static final String AI_VENDOR = "ai_vendor";
	private static final String ZIA = "zia";
	
	public static PlatformAIInternalIntegrator getInstance() throws Exception {
		return new PlatformAIInternalIntegrator();
	}
	
	@Override
	public BaseQuery initQuery() {
		return null;
	}

	public IntegResponseInfo getIndustryInfo(String data, String portal_Id) throws Exception {
		preprocess(data, portal_Id);
		return connectAndExecute(PlatformAIInternalAPI.INDUSTRY_INFO, PlatformAIInternalAPI.INDUSTRY_INFO.get());
	}
	
	public IntegResponseInfo singularizeTexts(String data, String portal_Id) throws Exception {
		preprocess(data, portal_Id);
		return connectAndExecute(PlatformAIInternalAPI.SINGULARIZE, PlatformAIInternalAPI.SINGULARIZE.get());
	}
	
	/**
	 * Builds a body with the caller's text under content and ai_vendor fixed to zia. For data
	 * "apples" and portal "7", the request carries content apples, ai_vendor zia and a portal_id
	 * header of 7.
	 */
	private void preprocess(String data, String portal_Id) {
		JSONObject requestParams = new JSONObject();
		requestParams.put(CONTENT, data);
		requestParams.put(AI_VENDOR, ZIA);
		setAdditionalHeader(PORTAL_ID, portal_Id);
		setRequestBody(requestParams.toString(), HttpClientFactory.ContentType.JSON);
	}

}
