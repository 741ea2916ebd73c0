/*
 * Implements the app builder by forwarding each generation call to one LLMServiceHandler created
 * in the constructor, then post-processing the results that carry a schema. getAppSchemaWithData
 * first rekeys sample data from form display names to form names and then sanitizes, while
 * getAppData only sanitizes. Sanitizing runs AIServiceUtil.sanitizeForm on each form, drops forms
 * left with no fields together with their rows, and finally clears lookup values that close a
 * lookup cycle.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.AppUseCase;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.bean.UseCase;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.llm_interface.response_parser.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AIAppBuilderServiceImpl implements AIAppBuilderService {

	
	private static Logger logger = Logger.getLogger(AIAppBuilderServiceImpl.class.getName());
	private AIServiceMeta aiServiceMeta;
	private Integer mode; 
	private LLMServiceHandler llmServiceHandler;
	public AIAppBuilderServiceImpl(AIServiceMeta aiServiceMeta) throws Exception {
		this.aiServiceMeta = aiServiceMeta;
		// Created once per instance and shared by every delegating method; a failure here stops
		// construction.
		llmServiceHandler = LLMServiceHandler.getInstance(aiServiceMeta);
		
	}
	
	@Override
	public void setMode(Integer mode) {
		this.mode = mode;
	}

	@Override
	public AppUseCase generateAppUseCases(String appDescription, List<UseCase> oldUseCases, List<AppImage> images, String fileContent, int limit, boolean isNewPrompt) throws Exception {
		return llmServiceHandler.generateAppUseCases(appDescription, limit, oldUseCases, images,fileContent, isNewPrompt);
	}
	@Override
	public UseCase validateCustomUseCase(String appDescription, String customUseCaseInput) throws Exception {
		return llmServiceHandler.validateCustomUseCase(appDescription, customUseCaseInput);   
	}

	@Override
	public Pair<AppSchema, Map<String, List<List<String>>>> getAppSchemaWithData(String appDescription, List<UseCase> useCases, JSONObject integrationMeta, List<AppImage> images, String fileContent, boolean generateSampleData, boolean isNewPrompt) throws Exception {
		Pair<AppSchema, Map<String, List<List<String>>>> appWithData = llmServiceHandler.getAppSchemaWithData(appDescription, useCases, integrationMeta, images, fileContent, generateSampleData, isNewPrompt);
		// Rekeying happens only when the handler returned data, but sanitization still runs for a
		// schema-only result, passing null rows for each form.
		boolean isAppWithData = appWithData.getRight() != null;
		if(isAppWithData) {
			// Must come before sanitizeAppWithData, which looks rows up by getFormName(); rows
			// still keyed by display name would be treated as a form with no rows.
			convertSampleDataMapKeyToFormLinkNames(appWithData);
		}
		sanitizeAppWithData(appWithData);
		return appWithData;
	}

	@Override
	public AppSchema getAppSchema(String appDescription, List<UseCase> useCases, JSONObject integrationMeta,List<AppImage> appImages,
			String fileContent, AppSchema currentAppSchema, UseCase modifiedUseCase, boolean isNewPrompt) throws Exception {
		return llmServiceHandler.getAppSchema(appDescription, useCases, integrationMeta, appImages, fileContent, currentAppSchema, modifiedUseCase, isNewPrompt);
	}

	@Override
	public Pair<AppSchema, Map<String, List<List<String>>>> getAppData(AppSchema appSchema) throws Exception {
		Pair<AppSchema, Map<String, List<List<String>>>> appWithData = llmServiceHandler.getAppData(appSchema);
		sanitizeAppWithData(appWithData);
		return appWithData;
	}
	/**
	 * Mutates both halves of the Pair in place; getLeft() must be non-null, while a null
	 * getRight() means only the schema is cleaned.
	 */
	private static void sanitizeAppWithData(Pair<AppSchema, Map<String, List<List<String>>>> appWithData) throws Exception{
		AppSchema appSchema = appWithData.getLeft();
		List<String> invalidForms = new ArrayList<>();
		boolean isAppWithData = appWithData.getRight() != null;
		// A failure in sanitizeForm is logged and the loop moves on, and the empty-fields check
		// below still runs on whatever fields that form has left.
		appSchema.getForms().forEach(formSchema ->{
			try {
				List<List<String>> formDatum = isAppWithData ? appWithData.getRight().get(formSchema.getFormName()):null;
				AIServiceUtil.sanitizeForm(formSchema, formDatum, appSchema);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Error occurred during app sanitization :"+e);
			}
			if(formSchema.getFields().isEmpty()) {
				invalidForms.add(formSchema.getFormName());
			}
		});
		// Forms are removed only after the iteration over getForms() has finished, so the list
		// being iterated is not changed mid-loop.
		for(String form : invalidForms) {
			logger.log(Level.SEVERE, "Form : {0} has been deleted due to no fields in it.", form);
			appSchema.removeForm(form);
			if(isAppWithData) {
				appWithData.getRight().remove(form);				
			}
		}
		if(isAppWithData) {
			// Clears sample data of lookup fields that close a lookup cycle
			AIAppDataSanitizer.handleCircularLookup(appWithData);
		}
	}

	@Override
	public String getSummarizedAppDescription(String userQuery, List<UseCase> useCases) throws Exception {
		return llmServiceHandler.getSummarizedAppDescription(userQuery, useCases);
	}
	
	/**
	 * Moves each form's rows from its display-name key to its form-name key, for example rows
	 * under "Order List" end up under orders when that form's name is orders. Keys that match no
	 * display name stay unchanged, and when both names are equal the remove-then-put leaves the
	 * entry as it was.
	 */
	private static void convertSampleDataMapKeyToFormLinkNames(Pair<AppSchema, Map<String, List<List<String>>>> appWithData) {
		Map<String, List<List<String>>> appData = appWithData.getRight();
		AppSchema appSchema = appWithData.getLeft();
		for(FormSchema formSchema : appSchema.getForms()) {
			if(appData.containsKey(formSchema.getDisplayName())) {
				List<List<String>> formData = appData.get(formSchema.getDisplayName());
				appData.remove(formSchema.getDisplayName());
				appData.put(formSchema.getFormName(), formData);
			}
		}
	}
}
