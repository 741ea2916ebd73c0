package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.List;
import java.util.Set;

public interface AIFormBuilderService {
	
	/**
	 * Each call builds a new implementation bound to the given service meta.
	 */
	static AIFormBuilderService getInstance(AIServiceMeta aiServiceMeta) {
		return new AIFormBuilderServiceImpl(aiServiceMeta);
	}
	/**
	 * Generates form schema for the given application based on the input provided in prompt.
	 * 
	 * @param zcApplication
	 * @param prompt
	 * @return
	 * @throws Exception
	 */
	 FormSchema generateFormSchema(ZCApplication zcApplication, String prompt) throws Exception;
	
	/**
	 * Generates suggestions for the given form fields
	 * @param form
	 * @param suggestFields
	 * @return
	 * @throws Exception 
	 */
    Set<FormField> generateFieldSuggestions(ZCForm form, List<String> suggestFields) throws Exception;
}
