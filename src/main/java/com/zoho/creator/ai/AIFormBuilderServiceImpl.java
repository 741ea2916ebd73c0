/*
 * Gathers context about an application, sends it to LLMServiceHandler, and cleans the model's
 * reply with AIServiceUtil. For schema generation, it sends the application's display name, its
 * lookup-eligible forms and the user's description. For field suggestions, it also sends the
 * form's existing fields and the caller's recommended names. It then sanitizes the reply, drops
 * fields that already exist and, for stateless forms, limits the result to supported types. Both
 * methods share the single handler obtained in the constructor.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.edit.application.ApplicationUtil;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.form.util.FormAndFieldCriteriaUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AIFormBuilderServiceImpl implements AIFormBuilderService{

    private LLMServiceHandler llmServiceHandler = null;

    public AIFormBuilderServiceImpl() throws Exception{
        
        // Fails construction if the handler cannot be obtained, so a built instance always has a
        // handler.
        llmServiceHandler = LLMServiceHandler.getInstance();
        
    }

    @Override
    public FormSchema generateFormSchema(ZCApplication app, String description, boolean isNewPrompt) throws Exception {
        
        List<ZCForm> existingForms = new ArrayList<>();
        // Only forms matching the lookup-eligible predicate are collected; they are copied into a
        // list because the handler takes a List.
        Iterator<ZCForm> forms = ApplicationUtil.getForms(app.getApplicationId(), FormAndFieldCriteriaUtil.getLookUpEligibleFormsPredicate());
        while(forms.hasNext()){
            existingForms.add(forms.next());
        }

        FormSchema formSchema = llmServiceHandler.getFormSchema(app.getApplicationDisplayName(), existingForms, description, isNewPrompt);
        // The schema is adjusted against the application, and the same object is returned.
        AIServiceUtil.sanitizeForm(formSchema, app);
        
        return formSchema;

    }

    @Override
    public Set<FormField> generateFieldSuggestions(ZCForm zcForm, List<String> recommendedFields, boolean isNewPrompt) throws Exception {
        
        ZCApplication app = zcForm.getApplicationMeta();
        Iterator<ZCForm> forms = ApplicationUtil.getForms(app.getApplicationId(), FormAndFieldCriteriaUtil.getLookUpEligibleFormsPredicate());
        
        List<ZCForm> existingForms = new ArrayList<>();
        while(forms.hasNext()){
            existingForms.add(forms.next());
        }
        
        List<FormField> existingFields = new ArrayList<>();
        
        // Only fields with a sequence number above zero are collected and converted to the AI
        // bean, so they can be sent as context and later compared with suggestions.
        Iterator<ZCFormField> fields = zcForm.getFormFields(Form_Component.sequenceNumberGreaterThan(0));
        while(fields.hasNext()){
        	
            existingFields.add(AIServiceUtil.getAIFormField(fields.next()));

        }
        
        List<FormField> formFields =  llmServiceHandler.getRecommendedFields(app.getApplicationDisplayName(), zcForm, existingForms, existingFields, recommendedFields, isNewPrompt);
        AIServiceUtil.sanitizeFormFields(formFields, zcForm);
        // Suggestions matching existing fields are dropped, and the result is collected into a
        // Set.
        Set<FormField> uniqueFormFields = AIServiceUtil.removeExisitingFieldsFromSuggestion(formFields, existingFields);
        // Stateless forms support only a subset of field types
        if(FormEnums.Form_Type.isStateLessForm(zcForm.getFormType().toValue())) {
        		AIServiceUtil.getStatelessFormSupportedFieldsSuggestion(uniqueFormFields);
        }
        return uniqueFormFields;
        
    }

    
}
