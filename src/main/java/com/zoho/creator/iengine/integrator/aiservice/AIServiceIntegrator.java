package com.zoho.creator.iengine.integrator.aiservice;

import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.aiservice.AIServiceData;
import com.zoho.creator.iengine.dto.platformai.openai.OpenAIInfo;
import com.zoho.creator.iengine.dto.platformai.zia.ZiaInfo;
import com.zoho.creator.iengine.integrator.platformai.openai.OpenAIIntegrator;
import com.zoho.creator.iengine.integrator.platformai.zia.ZiaIntegrator;

public interface AIServiceIntegrator {
	
	/**
	 * OPENAI and ZIA are mapped. Any other service returns null, so callers must check. The data is
	 * cast to OpenAIInfo, so OPENAI data of another type throws ClassCastException.
	 */
	public static AIServiceIntegrator getInstance(AIServiceData aiServiceData) {
		
		AIServiceIntegrator serviceIntegrator = null;
		
		switch (aiServiceData.getAIService()) {
			case OPENAI:
			{
				serviceIntegrator = new OpenAIIntegrator((OpenAIInfo) aiServiceData);
				break;
			}
			case ZIA:
			{
				serviceIntegrator = new ZiaIntegrator((ZiaInfo) aiServiceData);
				break;
			}
		}
		
		return serviceIntegrator;
	}
	
	public IntegResponseInfo addAPIKeyToken(String apiKeyToken) throws Exception;
	
	public IntegResponseInfo updateAPIKeyToken(String apiKeyToken) throws Exception;
	
	public IntegResponseInfo deleteAPIKeyToken(String apiKeyToken) throws Exception;

	public IntegResponseInfo getAPIKeyToken(String apiKeyToken) throws Exception;
	
	public IntegResponseInfo query(Integer queryType, String queryInput) throws Exception;
	
}
