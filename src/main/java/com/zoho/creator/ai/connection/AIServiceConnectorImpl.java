/*
 * Connects the AI layer to a service integrator chosen from the active AI service and wraps its
 * responses. The constructor builds the service's info object and gets an integrator for it. That
 * object gets either the fixed internal portal ID, or the caller's portal ID, the service org ID
 * and the super admin zuid. Every other method goes through that integrator. The API key token
 * methods cast it to OpenAIIntegrator, parse the JSON response data and turn an error object into
 * an exception through AIConnectionUtil, while query returns the raw response text.
 */
package com.zoho.creator.ai.connection;

import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.bean.ApiKeyTokenBean;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.aiservice.AIServiceData;
import com.zoho.creator.iengine.dto.platformai.openai.OpenAIInfo;
import com.zoho.creator.iengine.dto.platformai.zia.ZiaInfo;
import com.zoho.creator.iengine.integrator.aiservice.AIServiceIntegrator;
import com.zoho.creator.iengine.integrator.platformai.openai.OpenAIIntegrator;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AIServiceConnectorImpl implements AIServiceConnector
{
	private static Logger logger = Logger.getLogger(AIServiceConnectorImpl.class.getName());
	private static final String TOKEN_ID = "token_id";
	private static final String API_KEY = "api_key";
	private static final String DATA = "data";
	private static final String STATUS = "status";
	private static final String SUCCESS = "success";
	private static final String ERROR = "error";
	private static final String MESSAGE = "message";
	/**
	 * Portal ID set for internal API calls in place of the portal ID from the meta.
	 */
	private static final String PORTAL_ID = "Creator";	// For Internal APIs
	
	private AIServiceIntegrator serviceIntegrator;
	
	public AIServiceConnectorImpl(AIServiceMeta aiServiceMeta) 
	{
		// Looked up once here but used only on the non-internal paths below.
		Long zuid = AIConnectionUtil.getSuperAdminZuid();
		
		switch (aiServiceMeta.getActiveAIService()) 
		{
			case OPENAI:
			{
				OpenAIInfo openAIInfo = (OpenAIInfo)AIServiceData.getInstance(AIService.OPENAI);
				openAIInfo.setIsInternalAPI(aiServiceMeta.IsInternalAPI());
				// Internal calls get only the fixed portal ID; external calls also get the org ID,
				// the zuid and the token ID. A failed org ID lookup is logged, and the integrator
				// is still built without it.
				if(aiServiceMeta.IsInternalAPI())
				{
					openAIInfo.setPortalId(PORTAL_ID);
				}
				else
				{
					openAIInfo.setPortalId(String.valueOf(aiServiceMeta.getPortalId()));
					try 
					{
						openAIInfo.setServiceOrgId(AIConnectionUtil.getServiceOrgId(zuid));
					}
					catch (Exception e) 
					{
						logger.log(Level.SEVERE, "Error while getting service Org ID", e);
					}
					openAIInfo.setZuid(zuid);
					openAIInfo.setTokenId(aiServiceMeta.getTokenId());
				}
				this.serviceIntegrator = AIServiceIntegrator.getInstance(openAIInfo);
				break;
			}
			// Same setup as the OPENAI case, except that no token ID is set.
			case ZIA:
			{
				ZiaInfo ziaInfo = (ZiaInfo)AIServiceData.getInstance(AIService.ZIA);
				ziaInfo.setIsInternalAPI(aiServiceMeta.IsInternalAPI());
				if(aiServiceMeta.IsInternalAPI())
				{
					ziaInfo.setPortalId(PORTAL_ID);
				}
				else
				{
					ziaInfo.setPortalId(String.valueOf(aiServiceMeta.getPortalId()));
					try 
					{
						ziaInfo.setServiceOrgId(AIConnectionUtil.getServiceOrgId(zuid));
					}
					catch (Exception e) 
					{
						logger.log(Level.SEVERE, "Error while getting service Org ID", e);
					}
					ziaInfo.setZuid(zuid);
				}
				this.serviceIntegrator = AIServiceIntegrator.getInstance(ziaInfo);
				break;
			}
			
			// Any other service leaves serviceIntegrator null.
			default:
				break;
		}
	}

	/**
	 * Works only when the integrator is an OpenAIIntegrator, as built for the OPENAI case. A
	 * non-empty error value must be an object whose message is passed to throwAIException.
	 * Otherwise data.token_id is parsed as a long, e.g. "1024" gives 1024.
	 */
	@Override
	public Long addAPIKeyToken(String data) throws Exception 
	{
		IntegResponseInfo responseInfo = ((OpenAIIntegrator)this.serviceIntegrator).addAPIKeyToken(data);
		
		// ---- error check
		JSONObject response = new JSONObject(responseInfo.getData());
		if(!StringUtils.isEmpty(response.optString(ERROR)))
		{
			AIConnectionUtil.throwAIException(((JSONObject)response.get(ERROR)).optString(MESSAGE));
		}
		JSONObject responseData = new JSONObject(responseInfo.getData()).getJSONObject(DATA);
		return Long.parseLong(responseData.getString(TOKEN_ID));
	}

	/**
	 * Returns true only when data.status equals success exactly; any other status returns false
	 * once the error check has passed.
	 */
	@Override
	public boolean updateAPIKeyToken(String data) throws Exception 
	{
		IntegResponseInfo responseInfo = ((OpenAIIntegrator)this.serviceIntegrator).updateAPIKeyToken(data);
		
		// ---- error check
		JSONObject response = new JSONObject(responseInfo.getData());
		if(!StringUtils.isEmpty(response.optString(ERROR)))
		{
			AIConnectionUtil.throwAIException(((JSONObject)response.get(ERROR)).optString(MESSAGE));
		}
		return response.getJSONObject(DATA).getString(STATUS).equals(SUCCESS);	
	}

	/**
	 * There is no error check here: the response must contain a data array, and each entry needs
	 * string token_id and api_key values. An empty array gives an empty list.
	 */
	@Override
	public List<ApiKeyTokenBean> getAPIKeyTokens() throws Exception 
	{
		List<ApiKeyTokenBean> apiKeyTokenBeans = new ArrayList<>();
		
		IntegResponseInfo responseInfo= ((OpenAIIntegrator)this.serviceIntegrator).getAPIKeyToken("");
		JSONArray responseData = new JSONObject(responseInfo.getData()).getJSONArray(DATA);
		for (int i = 0; i < responseData.length(); i++) {
			JSONObject response = responseData.getJSONObject(i);
			ApiKeyTokenBean apiKeyTokenBean = new ApiKeyTokenBean();
			apiKeyTokenBean.setTokenId(Long.parseLong(response.getString(TOKEN_ID)));
			apiKeyTokenBean.setApiKey(response.getString(API_KEY));
			apiKeyTokenBeans.add(apiKeyTokenBean);
		}
		
		return apiKeyTokenBeans;
	}

	/**
	 * The mode is passed through unchanged, and the raw response data is returned without parsing
	 * or error checking, leaving both to the caller.
	 */
	@Override
	public String query(Integer mode,String data) throws Exception 
	{
		IntegResponseInfo responseInfo = this.serviceIntegrator.query(mode,data);
		return responseInfo.getData();
	}

	/**
	 * Uses the same error check and success test as updateAPIKeyToken, with an empty request
	 * argument.
	 */
	@Override
	public boolean deleteAPIKeyToken() throws Exception 
	{
		IntegResponseInfo responseInfo= ((OpenAIIntegrator)this.serviceIntegrator).deleteAPIKeyToken("");
			
		// ---- error check
		JSONObject response = new JSONObject(responseInfo.getData());
		if(!StringUtils.isEmpty(response.optString(ERROR)))
		{
			AIConnectionUtil.throwAIException(((JSONObject)response.get(ERROR)).optString(MESSAGE));
		}
		return response.getJSONObject(DATA).getString(STATUS).equals(SUCCESS);	
	}
	
}
