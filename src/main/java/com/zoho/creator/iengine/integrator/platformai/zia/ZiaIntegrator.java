/*
 * Sends Zia completion queries through the platform AI request path, choosing the endpoint from an
 * integer mode. query adds the service and account headers from PlatformAIIntegrator, sets the
 * caller's data as the body, resolves the mode through QueryMode and runs connectAndExecute on
 * that ZiaAPI constant. The four token methods required by AIServiceIntegrator reject every call.
 */
package com.zoho.creator.iengine.integrator.platformai.zia;

import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.platformai.zia.ZiaInfo;
import com.zoho.creator.iengine.integrator.aiservice.AIServiceIntegrator;
import com.zoho.creator.iengine.integrator.platformai.PlatformAIIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.platformai.zia.ZiaAPI;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

public class ZiaIntegrator extends PlatformAIIntegrator<ZiaAPI> implements AIServiceIntegrator {
	
	private static final Logger LOGGER = Logger.getLogger(ZiaIntegrator.class.getName());

	public enum QueryMode {

		COMPLETION(1, ZiaAPI.COMPLETION), 
		COMPLETION_INTERNAL_API(2, ZiaAPI.COMPLETION_INTERNAL_API);

		private Integer mode;
		private ZiaAPI api;

		public Integer getMode() {
			return mode;
		}

		public ZiaAPI getZiaApi() {
			return api;
		}
		
		QueryMode(Integer mode, ZiaAPI api) {
			this.mode = mode;
			this.api = api;
		}

		/**
		 * Linear scan matching mode by value: 1 gives COMPLETION, 2 gives COMPLETION_INTERNAL_API,
		 * and anything else or null gives null.
		 */
		public static QueryMode getInstance(Integer mode) {
			return Stream.of(QueryMode.values()).filter(service -> service.getMode().equals(mode)).findFirst().orElse(null);
		}
	}
	
	private ZiaInfo ziaInfo;
	
	public ZiaIntegrator(ZiaInfo ziaInfo) {
		super(ziaInfo);
		this.ziaInfo = ziaInfo;
	}
	
	@Override
	public BaseQuery initQuery() {
		return null;
	}
	
	@Override
	public IntegResponseInfo query(Integer mode, String data) throws Exception {
		setServiceHeaders();
		setAccountHeaders();
		setRequestBody(data);
		// An unmatched mode makes getInstance return null, so this throws NullPointerException
		// before the log line and before any request.
		ZiaAPI ziaAPI = ZiaIntegrator.QueryMode.getInstance(mode).getZiaApi();
		// Logged at SEVERE on every query, even one whose request later fails, since it runs
		// before connectAndExecute. The fixed message carries no request data.
		LOGGER.log(Level.SEVERE,"AI_ASSISTED_DEVELOPMENT :: Call Triggered for Zoho LLM.");
		return connectAndExecute(ziaAPI, ziaAPI.get());
	}

	/**
	 * Zia keeps no API key tokens: ZiaAPI names no token endpoint, and AIServiceConnectorImpl sends
	 * the token calls to OpenAIIntegrator only.
	 */
	@Override
	public IntegResponseInfo addAPIKeyToken(String apiKeyToken) throws Exception {
		throw new UnsupportedOperationException("Zia has no API key tokens");
	}

	@Override
	public IntegResponseInfo updateAPIKeyToken(String apiKeyToken) throws Exception {
		throw new UnsupportedOperationException("Zia has no API key tokens");
	}

	@Override
	public IntegResponseInfo deleteAPIKeyToken(String apiKeyToken) throws Exception {
		throw new UnsupportedOperationException("Zia has no API key tokens");
	}

	@Override
	public IntegResponseInfo getAPIKeyToken(String apiKeyToken) throws Exception {
		throw new UnsupportedOperationException("Zia has no API key tokens");
	}
}
