package com.zoho.creator.zcapi.v2.ai;

import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.bean.ApiContext;
import com.zoho.creator.zcapi.framework.bean.CreatorAPI;

/** Abstract base class for all AI-related APIs that require LLM configuration.
 * <p>
 * This implementation validates that AI connection exists before proceeding.
 */
abstract class AbstractAI extends CreatorAPI {
	AbstractAI(ApiContext apiContext) {
		super(apiContext);
	}

	@Override
	protected void validate() throws Exception {
		if (!AIConnectionUtil.checkAIConnectionExists()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.LLM_NOT_CONFIGURED);
		}
	}
}
