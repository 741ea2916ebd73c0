/*
 * Builds AI-generated form designs for an existing application by gathering context from the app,
 * passing it to the LLM handler, and cleaning up the result before returning it. Both operations
 * first collect the display names of the app's lookup-eligible forms so the model can propose
 * lookups to them. They then check lookup references against the real app so that references which
 * cannot be resolved are repaired or dropped.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.meta.AIServiceMeta;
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
	/**
	 * Set once in the constructor; both generate methods use it to call the model.
	 */
	private LLMServiceHandler llmServiceHandler;
	
	public AIFormBuilderServiceImpl(AIServiceMeta aiServiceMeta) {
		llmServiceHandler = LLMServiceHandler.getInstance(aiServiceMeta);
	}
	
	@Override
	public FormSchema generateFormSchema(ZCApplication app, String description) throws Exception {
		// Display names of lookup-eligible forms, sent to the model as candidate lookup targets.
		List<String> existingForms = new ArrayList<>();
		for (Iterator<ZCForm> forms = ApplicationUtil.getForms(app.getApplicationId(), FormAndFieldCriteriaUtil.getLookUpEligibleFormsPredicate()); forms.hasNext();) {
			ZCForm form = forms.next();
			existingForms.add(form.getDisplayName());
		}
		FormSchema formSchema = llmServiceHandler.getFormSchema(app.getApplicationDisplayName(), existingForms, description);
		// Changes the schema in place: each lookup target is resolved to a real form in the app, a
		// display field is substituted when the reference field is unusable, and the field is
		// removed when neither works.
		AIServiceUtil.sanitizeForm(formSchema, app);
		return formSchema;
	}
	
	@Override
	public Set<FormField> generateFieldSuggestions(ZCForm zcForm, List<String> recommendedFields) throws Exception {
		ZCApplication app = zcForm.getApplicationMeta();
		Iterator<ZCForm> forms = ApplicationUtil.getForms(app.getApplicationId(), FormAndFieldCriteriaUtil.getLookUpEligibleFormsPredicate());
		List<String> existingForms = new ArrayList<>();
		while (forms.hasNext()) {
			existingForms.add(forms.next().getDisplayName());
		}
		List<FormField> existingFields = new ArrayList<>();
		// Only fields with a sequence number above zero are sent as the form's existing fields.
		Iterator<ZCFormField> fields = zcForm.getFormFields(Form_Component.sequenceNumberGreaterThan(0));
		while (fields.hasNext()) {
			existingFields.add(AIServiceUtil.getAIFormField(fields.next()));
		}
		List<FormField> formFields = llmServiceHandler.getRecommendedFields(app.getApplicationDisplayName(), zcForm.getDisplayName(), existingForms,existingFields  ,recommendedFields);
		AIServiceUtil.sanitizeFormFields(formFields, zcForm);
		// Drops any suggestion whose trimmed, case-insensitive name matches an existing field; for
		// example, " Email" is removed when "email" already exists.
		Set<FormField> uniqueFormFields = AIServiceUtil.removeExisitingFieldsFromSuggestion(formFields, existingFields);
		if(FormEnums.Form_Type.isStateLessForm(zcForm.getFormType().toValue())) {
			// Filters the set in place, so the returned value is not needed; the same set is
			// returned below.
			AIServiceUtil.getStatelessFormSupportedFieldsSuggestion(uniqueFormFields);
		}
		return uniqueFormFields;
	}
	
}
