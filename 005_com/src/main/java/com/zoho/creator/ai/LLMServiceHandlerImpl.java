/*
 * Builds, once per handler, a chain from LLMQueryService through LLMDriver to an LLMDriverAdapter,
 * and sends each request through it. Use-case generation picks one of three adapter calls,
 * depending on whether earlier use cases exist and how many are asked for. Form and field requests
 * get a skeleton AppSchema built from the existing form names, so the driver receives those forms
 * without their fields.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.AppUseCase;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.bean.UseCase;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.llm_interface.LLMDriver;
import com.zoho.llm_interface.response_parser.Pair;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class LLMServiceHandlerImpl implements LLMServiceHandler {
		
	/**
	 * A use-case limit equal to this value asks for one extra use case instead of a full
	 * regeneration.
	 */
	private static final int ADD_USECASE_LIMIT = 1; 
	private LLMDriverAdapter llmDriverAdapter;
		
	public LLMServiceHandlerImpl(AIServiceMeta aiServiceMeta) {
		
		llmDriverAdapter = getLLMDriverAdapter(aiServiceMeta);
	}
		
	private LLMDriverAdapter getLLMDriverAdapter(AIServiceMeta aiServiceMeta) {
		
		// The LLM type comes from the service in the meta. For a service other than OPENAI,
		// getLLMType returns null, and that null is what LLMDriver.getInstance receives.
		LLMDriver llmDriver = LLMDriver.getInstance(LLMMetaConverter.getLLMType(aiServiceMeta.getAIService()), LLMQueryService.getInstance(aiServiceMeta));
		LLMDriverAdapter llmDriverAdapter = LLMDriverAdapter.getInstance(llmDriver);
		return llmDriverAdapter;
	}
	
	/**
	 * Each form is added with its name only; existingforms must not be null.
	 */
	private AppSchema getAppSchema(String appName, List<String> existingforms) {
		
		AppSchema app = new AppSchema(appName);
		existingforms.forEach(formName -> app.addForm(new FormSchema(formName)));
		return app;
	}
	
	
	@Override
	public AppUseCase generateAppUseCases(String appDescription,int useCaseLimit, List<UseCase> oldUseCases) throws Exception {
		
		AppUseCase appUseCase;
		// With no earlier use cases the limit is ignored, and a fresh set is generated together
		// with an app name.
		if(oldUseCases == null || oldUseCases.isEmpty()) {
			appUseCase = llmDriverAdapter.generateUseCases(appDescription);
		}
		else {
			
			// The old use cases are split by their deleted flag, so removed ones are sent apart
			// from kept ones.
			List<UseCase>  deletedUseCases = oldUseCases.stream().filter(useCase1 -> useCase1.isDeleted()).collect(Collectors.toList());
			List<UseCase>  existingUseCases = oldUseCases.stream().filter(useCase1 -> !useCase1.isDeleted()).collect(Collectors.toList());
	
			// For example, a limit of 1 with three kept use cases yields a list holding the single
			// new use case, while a limit of 5 yields the driver's regenerated list.
			if(useCaseLimit == ADD_USECASE_LIMIT ) {
				UseCase useCase = llmDriverAdapter.addUseCase(appDescription, existingUseCases, deletedUseCases);
				appUseCase = new AppUseCase(Arrays.asList(useCase));
			}
			else {
				List<UseCase> useCases = llmDriverAdapter.regenerateUseCases(appDescription, existingUseCases, deletedUseCases);
				appUseCase = new AppUseCase(useCases);
			}
		}
		return appUseCase;
	}

	@Override
	public UseCase validateCustomUseCase(String appDescription, String customUseCaseInput) throws Exception {
		
		return llmDriverAdapter.validateCustomUseCase(appDescription, customUseCaseInput);
	}

	@Override
	public Pair<AppSchema, Map<String, List<List<String>>>> getAppSchemaWithData(String description, List<UseCase> list, int schemaGenerationStrategy, boolean dataSetRequired) throws Exception {
		
		return llmDriverAdapter.getAppSchemaWithData(description, list, schemaGenerationStrategy, dataSetRequired);
	}
	

	@Override
	public FormSchema getFormSchema(String appName,List<String> existingForms,String formDescription) throws Exception {
		
		return llmDriverAdapter.getFormSchema(getAppSchema(appName, existingForms), formDescription);
	}

	@Override
	public List<FormField> getRecommendedFields(String appName, String formName, List<String> existingForms, List<FormField> existingSuggestedFields, List<String> recommendedFields) throws Exception {
		
		AppSchema appSchema = getAppSchema(appName, existingForms);
		// The target form is added with the fields already suggested, so the driver receives them
		// as part of the app when it recommends more.
		FormSchema form = new FormSchema(formName, existingSuggestedFields);
		appSchema.addForm(form);
		return llmDriverAdapter.getRecommendedFields(appSchema, formName, recommendedFields);
	}	
}
