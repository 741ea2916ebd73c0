/*
 * Entry point for the AI app-building features. getInstance wires a handler for an AIServiceMeta.
 * Its methods generate, extend and validate use cases, produce an app schema with optional sample
 * data, and suggest forms and fields. The form and field calls take only the names of existing
 * forms, not full schemas.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.AppUseCase;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.bean.UseCase;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.llm_interface.response_parser.Pair;

import java.util.List;
import java.util.Map;

public interface LLMServiceHandler {
	/**
	 * Each call builds a new handler, and with it a new driver, query service and connector.
	 */
	public static LLMServiceHandler getInstance(AIServiceMeta aiServiceMeta) {
		
		return new LLMServiceHandlerImpl(aiServiceMeta);
	}
	
	public AppUseCase generateAppUseCases(String description,int useCaseLimit, List<UseCase> oldUseCases) throws Exception;
	
	public Pair<AppSchema, Map<String, List<List<String>>>> getAppSchemaWithData(String description, List<UseCase> list,int schemaGenerationStrategy, boolean dataSetRequired) throws Exception;
	
	public FormSchema getFormSchema(String appName,List<String> existingForms,String formDescription) throws Exception;
	
	public List<FormField> getRecommendedFields(String appName, String formName, List<String> existingForms, List<FormField> existingSuggestedFields, List<String> recommendedFields) throws Exception;
	public UseCase validateCustomUseCase(String appDescription, String customUseCaseInput) throws Exception;
}
