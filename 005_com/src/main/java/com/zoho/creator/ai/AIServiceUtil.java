/*
 * Helpers that convert platform form fields into AI field beans and clean up model output before
 * it is used. The sanitize methods check each suggested lookup against either an AppSchema being
 * generated or a live application. They repair missing display fields and collect bad fields,
 * which are removed after the pass. When sample rows are supplied, the matching data columns are
 * removed too. Other helpers filter suggestions by name or by supported type, and report plan and
 * region limits.
 */
package com.zoho.creator.ai;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.application.ApplicationUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.form.util.FormAndFieldCriteriaUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.llm_interface.bean.Field;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class AIServiceUtil {
	private static Logger logger = Logger.getLogger(AIServiceUtil.class.getName());
	
	/**
	 * Logs the error and returns null instead of throwing when any step fails.
	 */
	public static FormField getAIFormField(ZCFormField field) {
		try {
			final String fieldName = field.getDisplayName();
			final int componentType = field.getComponentType().getIntValue();
	        FormField formField = new FormField(fieldName, AIConstants.LLMFieldType.getFieldTypeFromComponentType(componentType), componentType);

	        // Type 29 fields carry their option values; lookups carry the referenced form's link
	        // name and field label, and type 13 is marked as a many relation.
	        if(componentType == 29) {
		        formField.setValues(field.getOptions().values().stream().collect(Collectors.toList()));
	        }
	        else if(field.isLookupField()) {
		        formField.setRefForm(field.getRefFormLinkName());
		        formField.setRefFormField(field.getRefFormField().getLabelName());
		        formField.setManyRelation(componentType == 13);
		        formField.setLlmFieldType(Field.FieldType.LOOKUP);
		    }
	        return formField;	
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "AI_FORM_FIELD_PARSER_ERROR", e);
			return null;
		}
	}
	
	/**
	 * Returns the label of the type 5 field whose label is exactly "ID", or null if no field
	 * matches.
	 */
	public static String getLookUpSupportedDisplayFieldName(ZCForm form) throws Exception {
		Iterator<ZCFormField> formFields = form.getFormFields();
		while(formFields.hasNext()) {
			ZCFormField field = formFields.next();
			if(field.getComponentType().getIntValue() == 5 && "ID".equals(field.getLabelName())) {
				return field.getLabelName();
			}
		}
		return null;
	}
	
	public static String getLookUpSupportedDisplayFieldName(FormSchema formSchema) {
		// Picks the first field in schema order whose type is not in the lookup-excluded list; an
		// empty schema, or one with only excluded types, yields null.
		FormField displayField = formSchema.getFields().stream().filter(field -> !Fields.lookupExcludedFieldsList.contains(field.getComponentType())).findFirst().orElse(null);
		return displayField != null ? displayField.getName() : null;
	}
	
	public static void sanitizeForm(FormSchema formSchema, List<List<String>> formDatum, AppSchema appSchema) throws Exception {
		sanitizeForm(formSchema, formDatum, appSchema, null);
	}
	
	public static void sanitizeForm(FormSchema formSchema, ZCApplication app) throws Exception {
		sanitizeForm(formSchema, null, null, app);
	}
	
	/**
	 * The app argument is used only when appSchema is null, and each formDatum row holds one
	 * column per field, in field order.
	 */
	public static void sanitizeForm(FormSchema formSchema, List<List<String>> formDatum, AppSchema appSchema, ZCApplication app) throws Exception {
		List<FormField> fields = formSchema.getFields();
		List<FormField> improperFields = new ArrayList<>();
		Stack<Integer> improperFieldsIndices = new Stack<>();
		boolean isAppGeneration = appSchema != null;
		fields.forEach(field -> {
			try {
				String refForm = field.getRefForm();
				if(refForm != null) {
					// For a live app, the model's form display name is first rewritten to the
					// form's link name before the existence check.
					if(!isAppGeneration) {
						validateLookupRefForm(app.getApplicationId(), field);
						refForm = field.getRefForm();
					}
					boolean hasRefForm = isAppGeneration ? appSchema.hasForm(refForm) : app.getForm(refForm) != null;
					if(hasRefForm) {
						// A reference field that is missing, or absent from the target form, is
						// replaced by the target's display field when one exists.
						if(field.getRefFormField() == null || (isAppGeneration && !hasFieldInAppSchema(appSchema, field)) || (!isAppGeneration && !hasFieldInApp(app, field))) {
							String displayFieldName = isAppGeneration ? getLookUpSupportedDisplayFieldName(appSchema.getForm(refForm)) : getLookUpSupportedDisplayFieldName(app.getForm(refForm));
							if(displayFieldName != null) {
								field.setRefFormField(displayFieldName);
							}
							else {
								improperFields.add(field);
								// The index is recorded so the matching column can be dropped from
								// the sample data.
								improperFieldsIndices.push(fields.indexOf(field));
						        logger.log(Level.SEVERE, "Form Name : {0}, {1} is deleted as it doesn't has refFormFieldName",new Object[]{formSchema.getFormName(), field.getName()});
							}
						}
					}
					else {
						improperFields.add(field);
						improperFieldsIndices.push(fields.indexOf(field));
						logger.log(Level.SEVERE, "Form Name : {0}, {1} is deleted as it doesn't has refForm",new Object[]{formSchema.getFormName(), field.getName()});
					}
				}
				else if(formDatum != null) {
					switch (field.getComponentType()) {
						case 6:
						case 7:
						case 19:
							AIAppDataSanitizer.validateNumberFieldDatum(formDatum, fields.indexOf(field));
							break;
						case 10:
							AIAppDataSanitizer.validateDateFieldDatum(formDatum, fields.indexOf(field));
							break;
						default:
							break;
						}
				}
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, "AI_FORM_FIELD_SANITIZATION_ERROR", e);
				improperFields.add(field);
				improperFieldsIndices.push(fields.indexOf(field));
			}
		});
		// Removal happens after the pass so the list is not changed while forEach walks it.
		fields.removeAll(improperFields);
		if(formDatum != null) {
			removeDataFromApp(formDatum, improperFieldsIndices);
		}
	}
	
	/**
	 * Indices are pushed in ascending order, so popping removes the highest column first and lower
	 * indices stay valid. For row [a,b,c,d,e] with indices 1 and 4 pushed, 4 is removed and then
	 * 1, giving [a,c,d]. Because index is an int, remove drops by position, not by value.
	 */
	private static void removeDataFromApp(List<List<String>> formDatum, Stack<Integer> indices) {
		while(!indices.isEmpty()) {
			int index = indices.pop();
			formDatum.forEach(formData -> formData.remove(index));
		}
	}
	
	private static boolean hasFieldInAppSchema(AppSchema appSchema, FormField field) {
		return appSchema.getForm(field.getRefForm()).hasField(field.getRefFormField());
	}
	
	private static boolean hasFieldInApp(ZCApplication app, FormField field) throws Exception {
		ZCForm form = app.getForm(field.getRefForm());
		return form != null && form.getFormField(field.getRefFormField()) != null;
	}
	
	/**
	 * Runs the same lookup checks as sanitizeForm does for a live app, without sample data; bad
	 * fields are removed from the given list in place.
	 */
	public static void sanitizeFormFields(List<FormField> fields, ZCForm form) throws Exception {
		List<FormField> improperFields = new ArrayList<>();
		ZCApplication app = form.getApplicationMeta();
		fields.forEach(field -> {
			try {
			String refForm = field.getRefForm();
			if(refForm != null) {
					validateLookupRefForm(app.getApplicationId(), field);
					refForm = field.getRefForm();
					boolean hasRefForm =  app.getForm(refForm) != null;
					if(hasRefForm) {
						if(field.getRefFormField() == null || !hasFieldInApp(app, field)) {
							String displayFieldName = getLookUpSupportedDisplayFieldName(app.getForm(refForm));
							if(displayFieldName != null) {
								field.setRefFormField(displayFieldName);
							}
							else {
								improperFields.add(field);
							}
						}
					}
					else {
						improperFields.add(field);
					}
				}
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, "AI_FORM_FIELD_SANITIZATION_ERROR", e);
				improperFields.add(field);
			}
		});
		fields.removeAll(improperFields);
	}
	
	/**
	 * Maps the field's reference from a display name to the link name of the first lookup-eligible
	 * form with exactly that name; if none matches, the reference is left unchanged.
	 */
	private static void validateLookupRefForm(long appId, FormField field) throws Exception {
		Iterator<ZCForm> formIterator = ApplicationUtil.getForms(appId, FormAndFieldCriteriaUtil.getLookUpEligibleFormsPredicate());
		while(formIterator.hasNext()) {
			ZCForm currentForm = formIterator.next();
			if(currentForm.getDisplayName().equals(field.getRefForm())) {
				field.setRefForm(currentForm.getFormLinkName());
				break;
			}
		}
	}
	
	public static Set<FormField> removeExisitingFieldsFromSuggestion(List<FormField> suggestedFields, List<FormField> exisitingFields) {
		// Names are compared lowercased and trimmed, so "Email " matches "email".
		Set<String> existingFieldNames = exisitingFields.stream().map(field1 -> field1.getName().toLowerCase().trim()).collect(Collectors.toSet());
	    Set<FormField> uniqueSuggestedFields = new HashSet<>();
	    for (FormField field : suggestedFields) {
	    	if (!existingFieldNames.contains(field.getName().toLowerCase().trim())) {
	    		uniqueSuggestedFields.add(field);
	    	}
	    }
	    return uniqueSuggestedFields;
	}
	
	public static Set<FormField> getStatelessFormSupportedFieldsSuggestion(Set<FormField> suggestedFields) throws Exception {
		Iterator<FormField> fieldsIterator = suggestedFields.iterator();
		while(fieldsIterator.hasNext()) {
			FormField formField = fieldsIterator.next();
			// Removes through the iterator, so the set is changed in place without breaking the
			// loop.
			if(!AIConstants.statelessFormSupportedFieldTypes.containsKey(formField.getComponentType())) {
				fieldsIterator.remove();
			}
		}
		return suggestedFields;
	}
	
	public static boolean isZiaFeatureSupported() throws Exception {
		// Returns false for setup names cn, jp or sa in any letter case, and for on-premise
		// installs.
		return !("cn".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME) || "jp".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME) || "sa".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME) || PropertiesUtil.ZCProperties.isOnPremiseVersion());
	}

	public static boolean isFreePlan() throws Exception {
		ZCPlanMeta zcPlan = ZCPlanMeta.getInstance();
		// Checks the current plan number against the plan metadata.
		return zcPlan.isFreePlan(zcPlan.getCurrentPlanNo());
	}
}
