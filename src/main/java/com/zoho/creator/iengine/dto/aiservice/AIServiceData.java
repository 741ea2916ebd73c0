/*
 * Factory interface that creates the info object matching an AIService constant; each
 * implementation reports its own service.
 */
package com.zoho.creator.iengine.dto.aiservice;

import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.iengine.dto.platformai.openai.OpenAIInfo;
import com.zoho.creator.iengine.dto.platformai.zia.ZiaInfo;

public interface AIServiceData {
	public static AIServiceData getInstance(AIService service) {
		AIServiceData data = null;
		// A null service throws NullPointerException here; a constant without a case returns null.
		switch(service) {
			case OPENAI : {
				data = new OpenAIInfo();
				break;
			}
			
			case ZIA : {
				data = new ZiaInfo();
				break;
			}
		}
		
		return data;
	}

	public AIService getAIService();
}
