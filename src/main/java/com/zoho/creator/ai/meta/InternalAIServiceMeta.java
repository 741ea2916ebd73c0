/*
 * Builds an AIServiceMeta with no account: the null passed up skips the database lookup, and the
 * instance is marked internal and carries only the given AI service.
 */
package com.zoho.creator.ai.meta;

import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.iengine.constants.aiservice.AIService;

public class InternalAIServiceMeta extends AIServiceMeta {

	public InternalAIServiceMeta(AIService aiService) throws ZCLSQLException {
		super(null);
		super.setInternalAPI(Boolean.TRUE);
		super.settAIService(aiService);
	}
	
	public static InternalAIServiceMeta getInstance(AIService aiService) throws ZCLSQLException {
		return new InternalAIServiceMeta(aiService);
	}

}
