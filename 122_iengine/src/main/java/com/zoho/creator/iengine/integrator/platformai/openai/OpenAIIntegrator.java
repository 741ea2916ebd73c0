/*
 * Manages OpenAI API key tokens and sends OpenAI queries through the platform AI request path.
 * Every call first adds the service and account headers from PlatformAIIntegrator, then sets what
 * its endpoint needs. Add, update and query get a body; delete and query get a token_id header.
 * Each then runs connectAndExecute on the matching OpenAIAPI constant.
 */
package com.zoho.creator.iengine.integrator.platformai.openai;

import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.platformai.openai.OpenAIInfo;
import com.zoho.creator.iengine.integrator.aiservice.AIServiceIntegrator;
import com.zoho.creator.iengine.integrator.platformai.PlatformAIIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.platformai.openai.OpenAIAPI;

import java.util.stream.Stream;

public class OpenAIIntegrator extends PlatformAIIntegrator<OpenAIAPI> implements AIServiceIntegrator {

	/**
	 * Kept with its own type beside the base class's PlatformAIInfo field because getTokenId, read
	 * for the token_id header, is called on OpenAIInfo.
	 */
	private OpenAIInfo openAIInfo;
	private static final String TOKEN_ID = "token_id";
	
	public enum QueryMode {

		CHAT(1, OpenAIAPI.CHAT),
		COMPLETION(2, OpenAIAPI.COMPLETION), 
		CHAT_INTERNAL_API(3, OpenAIAPI.CHAT_INTERNAL_API);

		private Integer mode;
		private OpenAIAPI api;

		public Integer getMode() {
			return mode;
		}

		public OpenAIAPI getOpenAIApi() {
			return api;
		}
		
		QueryMode(Integer mode, OpenAIAPI api) {
			this.mode = mode;
			this.api = api;
		}

		/**
		 * Scans the constants for one whose code equals mode, so getInstance(3) gives
		 * CHAT_INTERNAL_API and an unmatched or null mode gives null.
		 */
		public static QueryMode getInstance(Integer mode) {
			return Stream.of(QueryMode.values()).filter(service -> service.getMode().equals(mode)).findFirst().orElse(null);
		}
	}
	
	public OpenAIIntegrator(OpenAIInfo openAIInfo) {
		super(openAIInfo);
		this.openAIInfo = openAIInfo;
	}
	
	@Override
	public BaseQuery initQuery() {
		return null;
	}
	
	public IntegResponseInfo addAPIKeyToken(String data) throws Exception {
		setServiceHeaders();
		setAccountHeaders();
		setRequestBody(data);
		return connectAndExecute(OpenAIAPI.ADD_TOKEN, OpenAIAPI.ADD_TOKEN.get());
	}
	
	public IntegResponseInfo updateAPIKeyToken(String data) throws Exception {
		setServiceHeaders();
		setAccountHeaders();
		setRequestBody(data);
		return connectAndExecute(OpenAIAPI.UPDATE_TOKEN, OpenAIAPI.UPDATE_TOKEN.get());
	}
	
	public IntegResponseInfo deleteAPIKeyToken(String data) throws Exception {
		setServiceHeaders();
		setAccountHeaders();
		setAdditionalHeader(TOKEN_ID, openAIInfo.getTokenId().toString());
		return connectAndExecute(OpenAIAPI.DELETE_TOKEN, OpenAIAPI.DELETE_TOKEN.get());
	}
	
	public IntegResponseInfo getAPIKeyToken(String data) throws Exception {
		setServiceHeaders();
		setAccountHeaders();
		return connectAndExecute(OpenAIAPI.GET_TOKEN, OpenAIAPI.GET_TOKEN.get());
	}
	
	@Override
	public IntegResponseInfo query(Integer mode, String data) throws Exception {
		setServiceHeaders();
		setAccountHeaders();
		setAdditionalHeader(TOKEN_ID, openAIInfo.getTokenId().toString());
		setRequestBody(data);
		// A mode with no QueryMode makes getInstance return null, so this line throws
		// NullPointerException. That happens after the headers and body are already set and before
		// any request is sent.
		OpenAIAPI openAIAPI = OpenAIIntegrator.QueryMode.getInstance(mode).getOpenAIApi();
		return connectAndExecute(openAIAPI, openAIAPI.get());
	}
}
