/*
 * Holds connection data for the Zia service on top of the shared platform AI fields, and takes
 * token and portal ids as numbers.
 */
package com.zoho.creator.iengine.dto.platformai.zia;

import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.iengine.dto.aiservice.AIServiceData;
import com.zoho.creator.iengine.dto.platformai.PlatformAIInfo;

/**
 * Connection data for the Zia service: the shared platform AI fields.
 */
public class ZiaInfo extends PlatformAIInfo implements AIServiceData {

	public ZiaInfo() {
		// Fixes the active service to ZIA at construction, so getAIService returns ZIA unless a
		// caller changes it later.
		setActiveAIService(AIService.ZIA);
	}

	public void setTokenId(Long tokenId) {
		// Stores the decimal string form, so 42L becomes "42", and a null id stays null instead of
		// throwing.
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
