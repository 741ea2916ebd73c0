/*
 * Contract for AI executors: each declares its intent, context class and editor type, takes a
 * context through `initialise`, then returns a result map from `execute`.
 */
package com.zoho.creator.designstudio.aiservice;

import com.zoho.creator.designstudio.aiservice.constants.DSAIConstants;
import com.zoho.creator.designstudio.aiservice.model.DSAIContext;

import java.util.Map;

public interface DSBuilderAIExecutor<T extends DSAIContext> {
	
	DSAIConstants.IntentType getSupportedIntent();
	Class<T> getSupportedContext();
	void initialise(T input);
	Map<String, Object> execute() throws Exception;
	int getEditorType(); // editor type handled by this executor
}
