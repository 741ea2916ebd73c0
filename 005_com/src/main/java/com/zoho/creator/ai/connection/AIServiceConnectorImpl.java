/*
 * Implements AIServiceConnector over an integrator built once in the constructor from OpenAI
 * service data carrying the portal, token, super-admin ZUID and service org ID. Each method
 * forwards to the matching integrator call, parses the returned data as JSON and turns it into an
 * ID, a success flag or a list of beans; query returns the raw text instead. Add and update first
 * raise any error string through AIConnectionUtil; the other methods read the expected keys
 * directly, so a missing key makes JSONObject throw.
 */
package com.zoho.creator.ai.connection;

import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.bean.ApiKeyTokenBean;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.aiservice.AIServiceData;
import com.zoho.creator.iengine.dto.platformai.openai.OpenAIInfo;
import com.zoho.creator.iengine.integrator.aiservice.AIServiceIntegrator;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AIServiceConnectorImpl implements AIServiceConnector {

	private static Logger logger = Logger.getLogger(AIServiceConnectorImpl.class.getName());

	private static final String TOKEN_ID = "token_id";
	private static final String API_KEY = "api_key";
	private static final String DATA = "data";
	private static final String STATUS = "status";
	private static final String SUCCESS = "success";
	private static final String ERROR = "error";

	private AIServiceIntegrator serviceIntegrator;

	public AIServiceConnectorImpl(Long portalId, Long tokenId) {
		// The cast throws ClassCastException if getInstance returns another type for OPENAI.
		OpenAIInfo openAIInfo = (OpenAIInfo) AIServiceData.getInstance(AIService.OPENAI);
		openAIInfo.setPortalId(portalId);
		openAIInfo.setTokenId(tokenId);

		Long zuid = AIConnectionUtil.getSuperAdminZuid();
		// A failed org ID lookup is only logged, so construction goes on with no org ID set on the
		// info.
		try {
			openAIInfo.setServiceOrgId(AIConnectionUtil.getServiceOrgId(zuid));
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error while getting service Org ID", e);
		}
		openAIInfo.setZuid(zuid);
		
		serviceIntegrator = AIServiceIntegrator.getInstance(openAIInfo);
	}

	@Override
	public Long addAPIKeyToken(String data) throws Exception {
		IntegResponseInfo responseInfo = serviceIntegrator.addAPIKeyToken(data);
		JSONObject response = new JSONObject(responseInfo.getData());

		// optString yields an empty string when the key is absent, so a missing error key counts
		// as no error.
		if(!StringUtils.isEmpty(response.optString(ERROR))){
			AIConnectionUtil.throwAIException(response.getString(ERROR));
		}
		// The token ID is read as a string, for example "123", and parsed to 123L. A non-numeric
		// value throws NumberFormatException.
		return Long.parseLong(response.getString(TOKEN_ID));
	}

	@Override
	public boolean updateAPIKeyToken(String data) throws Exception {
		IntegResponseInfo responseInfo = serviceIntegrator.updateAPIKeyToken(data);
		JSONObject response = new JSONObject(responseInfo.getData());

		if(!StringUtils.isEmpty(response.optString(ERROR))){
			AIConnectionUtil.throwAIException(response.getString(ERROR));
		}
		return response.getString(STATUS).equals(SUCCESS);
	}

	@Override
	public List<ApiKeyTokenBean> getAPIKeyTokens() throws Exception {
		List<ApiKeyTokenBean> apiKeyTokenBeans = new ArrayList<>();

		IntegResponseInfo responseInfo = serviceIntegrator.getAPIKeyToken("");
		JSONObject jsonResponseObject = new JSONObject(responseInfo.getData());
		JSONArray responseData = jsonResponseObject.getJSONArray(DATA);
		// Each element of the data array must hold token_id and api_key, or the loop throws and no
		// partial list is returned.
		for (int i = 0; i < responseData.length(); i++) {
			JSONObject response = responseData.getJSONObject(i);
			ApiKeyTokenBean apiKeyTokenBean = new ApiKeyTokenBean();
			apiKeyTokenBean.setTokenId(Long.parseLong(response.getString(TOKEN_ID)));
			apiKeyTokenBean.setApiKey(response.getString(API_KEY));
			apiKeyTokenBeans.add(apiKeyTokenBean);
		}
		return apiKeyTokenBeans;
	}

	@Override
	public String query(Integer apiType, String data) throws Exception {
		// Returns the integrator's data unparsed, so callers interpret the response themselves.
		IntegResponseInfo responseInfo = serviceIntegrator.query(apiType, data);
		return responseInfo.getData();
	}

	@Override
	public boolean deleteAPIKeyToken() throws Exception {
		IntegResponseInfo responseInfo = serviceIntegrator.deleteAPIKeyToken("");
		JSONObject response = new JSONObject(responseInfo.getData());

		return response.getString(STATUS).equals(SUCCESS);
	}

}
