/*
 * Declares the AI form-building operations: generating a form schema for an application from a
 * text description, and suggesting new fields for an existing form.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.List;
import java.util.Set;

public interface AIFormBuilderService {

    /**
     * Each call builds a new implementation, which gets its own LLMServiceHandler.
     */
    static AIFormBuilderService getInstance() throws Exception {
        return new AIFormBuilderServiceImpl();
    }

    FormSchema generateFormSchema(ZCApplication app, String description, boolean isNewPrompt) throws Exception;
    Set<FormField> generateFieldSuggestions(ZCForm zcForm, List<String> recommendedFields, boolean isNewPrompt) throws Exception;
    
}
