/*
 * Generates AI form designs, either a whole form schema from a description for an app or new field
 * suggestions for an existing form; getInstance builds an AIFormBuilderServiceImpl from the given
 * AIServiceMeta.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.List;
import java.util.Set;

public interface AIFormBuilderService {

    static AIFormBuilderService getInstance(AIServiceMeta aiServiceMeta) throws Exception {
        return new AIFormBuilderServiceImpl(aiServiceMeta);
    }

    FormSchema generateFormSchema(ZCApplication app, String description, boolean isNewPrompt) throws Exception;

    Set<FormField> generateFieldSuggestions(ZCForm zcForm, List<String> recommendedFields, boolean isNewPrompt) throws Exception;

}
