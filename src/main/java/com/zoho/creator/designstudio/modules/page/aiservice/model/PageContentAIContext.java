package com.zoho.creator.designstudio.modules.page.aiservice.model;

import com.zoho.creator.designstudio.aiservice.constants.DSAIConstants;
import com.zoho.creator.designstudio.aiservice.model.DSAIContext;

/** AI context for creating a page; prompt and image come from DSAIContext. */
public class PageContentAIContext extends DSAIContext {

	public PageContentAIContext(DSAIConstants.IntentType intentType) {
		super(intentType);
	}
}
