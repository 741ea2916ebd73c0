/*
 * Declares the two-way conversions between the application's beans and the LLM interface beans.
 * Its factory returns a new LLMMetaConverterImpl, and getLLMType maps an AIService value to the
 * LLMType the driver expects.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.bean.UseCase;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.llm_interface.LLMType;
import com.zoho.llm_interface.bean.App;
import com.zoho.llm_interface.bean.Field;
import com.zoho.llm_interface.bean.Form;

import java.util.List;

public interface LLMMetaConverter {
	
	/**
	 * Each call creates a new converter; the implementation holds no state.
	 */
	public static LLMMetaConverter getInstance() {
		return new LLMMetaConverterImpl();
	}

	List<com.zoho.llm_interface.bean.UseCase> getLLMUseCases(List<UseCase> useCases);
	List<UseCase> getUseCases(List<com.zoho.llm_interface.bean.UseCase> useCases);
	UseCase getUseCase(com.zoho.llm_interface.bean.UseCase llmUseCase);

	AppSchema getApp(App pair);
	FormSchema getForm(Form pair);
	FormField getField(Field field);
	Field getLLMField(FormField field);
	App getLLMApp(AppSchema appSchema);	
	
	/**
	 * Only OPENAI maps to a type, OPEN_AI; any other AIService value leaves the switch without a
	 * match and yields null.
	 */
	public static LLMType getLLMType(AIService aiService) {
		
		switch(aiService) {
		
		case OPENAI:
			return LLMType.OPEN_AI;
		}
		return null;
	}
}
