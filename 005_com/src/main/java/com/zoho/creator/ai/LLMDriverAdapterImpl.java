/*
 * Bridges the application's own use-case, app, form and field beans to an LLMDriver. Each method
 * converts its inputs to the driver's bean types through an LLMMetaConverter, calls the matching
 * driver operation and converts the reply back. The converter is obtained once in the constructor
 * and shared by all calls, while the driver is supplied by the caller. Exceptions thrown by the
 * driver or the converter reach the caller unchanged.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.AppUseCase;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.llm_interface.LLMDriver;
import com.zoho.llm_interface.bean.App;
import com.zoho.llm_interface.bean.Field;
import com.zoho.llm_interface.bean.Form;
import com.zoho.llm_interface.bean.UseCase;
import com.zoho.llm_interface.response_parser.Pair;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class LLMDriverAdapterImpl implements LLMDriverAdapter{
	
	private LLMDriver llmDriver;
	private LLMMetaConverter llmMetaConverter;
	
	/**
	 * Stores the given driver and a new converter from LLMMetaConverter.getInstance; both are used
	 * by every method below.
	 */
	public LLMDriverAdapterImpl(LLMDriver llmDriver) {
		this.llmDriver = llmDriver;
		this.llmMetaConverter = LLMMetaConverter.getInstance();
	}

	@Override
	public AppUseCase generateUseCases(String appDescription) throws Exception {
		
		// The driver answers with a pair whose left side is the app name and whose right side is
		// the list of generated use cases.
		Pair<String, List<UseCase>> pair = llmDriver.generateUseCases(appDescription);
		
		String appName = pair.getLeft();
		List<com.zoho.creator.ai.bean.UseCase> useCases = llmMetaConverter.getUseCases(pair.getRight()); 
		
		return new AppUseCase(appName, useCases);			
	}

	@Override
	public com.zoho.creator.ai.bean.UseCase addUseCase(String appDescription,
			List<com.zoho.creator.ai.bean.UseCase> existingUseCases,
			List<com.zoho.creator.ai.bean.UseCase> deletedUseCases) throws Exception {
		
		// A null input list is handed to the driver as null instead of being converted, because
		// getLLMUseCases iterates its argument and would fail on null.
		List<UseCase> existingLLMUseCases = null;
		List<UseCase> deletedLLMUseCases = null;
		if(existingUseCases != null) {
			existingLLMUseCases = llmMetaConverter.getLLMUseCases(existingUseCases);
		}
		if(deletedUseCases != null) {
			deletedLLMUseCases = llmMetaConverter.getLLMUseCases(deletedUseCases);
		}
		
		// The driver returns a single new use case, which getUseCase converts with its relevance
		// flag.
		UseCase llmUseCase = llmDriver.addUseCases(appDescription, existingLLMUseCases, deletedLLMUseCases);
			
		com.zoho.creator.ai.bean.UseCase useCase = llmMetaConverter.getUseCase(llmUseCase);	
		return useCase;
	}

	@Override
	public com.zoho.creator.ai.bean.UseCase  validateCustomUseCase(String appDescription,String customUseCaseInput) throws Exception {
		
		// The free-text input goes to the driver as is, and the result is converted like any
		// generated use case, relevance flag included.
		UseCase llmUseCase = llmDriver.addCustomUseCase(appDescription, customUseCaseInput);
		return llmMetaConverter.getUseCase(llmUseCase);
	}
	
	@Override
	public List<com.zoho.creator.ai.bean.UseCase> regenerateUseCases(String appDescription,
			List<com.zoho.creator.ai.bean.UseCase> existingUseCases, List<com.zoho.creator.ai.bean.UseCase> deletedUseCases) throws Exception {
		
		// Null lists are handled as in addUseCase: they stay null instead of being passed to the
		// converter.
		List<UseCase> existingLLMUseCases = null;
		List<UseCase> deletedLLMUseCases = null;
		
		if(existingUseCases != null) {
			existingLLMUseCases = llmMetaConverter.getLLMUseCases(existingUseCases);
		}
		if(deletedUseCases != null) {
			deletedLLMUseCases = llmMetaConverter.getLLMUseCases(deletedUseCases);
		}

		// The whole regenerated list is converted element by element, keeping the driver's order.
		List<com.zoho.creator.ai.bean.UseCase> useCases = llmMetaConverter.getUseCases(llmDriver.regenerateUseCases(appDescription, existingLLMUseCases, deletedLLMUseCases));
		return useCases;
	}

	@Override
	public FormSchema getFormSchema(AppSchema appSchema, String formDescription) throws Exception {
		
		// The app schema is converted to the driver's App, so the new form is requested together
		// with the forms already in the app.
		Form form = llmDriver.getFormSchema(llmMetaConverter.getLLMApp(appSchema), formDescription);
		return llmMetaConverter.getForm(form);
	}
	
	@Override
	public List<FormField> getRecommendedFields(AppSchema appSchema, String formName,
			List<String> recommendedFields) throws Exception {
		
		Collection<Field> llmFields = llmDriver.getRecommendedFields(llmMetaConverter.getLLMApp(appSchema), formName, recommendedFields);
		
		// Each returned Field goes through getField, so underscores in names become spaces and
		// component types are set; the order follows the collection's iteration order.
		return llmFields.stream().map(field -> llmMetaConverter.getField(field)).collect(Collectors.toList());
	}

	@Override
	public Pair<AppSchema, Map<String, List<List<String>>>> getAppSchemaWithData(String appDescription,List<com.zoho.creator.ai.bean.UseCase> useCases, int mode, boolean generateSampleData) throws Exception {
		
		// useCases is converted without a null check, so it must not be null. Only the App on the
		// left is converted to an AppSchema; the sample-data map on the right is passed through as
		// returned.
		Pair<App, Map<String, List<List<String>>>> appWithData = llmDriver.getAppSchemaWithData(appDescription, llmMetaConverter.getLLMUseCases(useCases), mode, generateSampleData);
		return new Pair(llmMetaConverter.getApp(appWithData.getLeft()), appWithData.getRight());
	}
}
