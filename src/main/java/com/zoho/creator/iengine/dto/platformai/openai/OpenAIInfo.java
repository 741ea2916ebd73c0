package com.zoho.creator.iengine.dto.platformai.openai;

import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.iengine.dto.aiservice.AIServiceData;
import com.zoho.creator.iengine.dto.platformai.PlatformAIInfo;

/**
 * Connection data for the OpenAI service: the shared platform AI fields. Callers also pass the
 * token and portal ids as numbers; they are kept in the shared string fields.
 */
public class OpenAIInfo extends PlatformAIInfo implements AIServiceData {

	public OpenAIInfo() {
		setActiveAIService(AIService.OPENAI);
	}

	public void setTokenId(Long tokenId) {
		setTokenId(tokenId == null ? null : tokenId.toString());
	}

	public void setPortalId(Long portalId) {
		setPortalId(portalId == null ? null : portalId.toString());
	}

	@Override
	public AIService getAIService() {
		return getActiveAIService();
	}
}
