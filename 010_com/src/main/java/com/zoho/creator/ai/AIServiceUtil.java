/*
 * Prepares AI form schemas for use with an application by turning platform form fields into
 * FormField beans. It then repairs or drops lookup fields whose referenced form or field can't be
 * resolved, and strips the matching columns from generated sample records. Lookups are resolved
 * either against an AppSchema still being generated or against an existing ZCApplication,
 * depending on which one sanitizeForm receives. Bad fields are gathered during iteration and
 * removed afterwards, with their record columns removed from the highest index down. The rest of
 * the class is static gates on data center, plan and feature flags, a records-to-JSON converter,
 * and filters for suggested fields.
 */
package com.zoho.creator.ai;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormAIUtil;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.exception.GenerativeLLMException;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.application.ApplicationUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.form.util.FormAndFieldCriteriaUtil;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.llm_interface.bean.Field;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class AIServiceUtil {
	
	private static Logger logger = Logger.getLogger(AIServiceUtil.class.getName());
	
	/**
	 * Generates a FormField object with the relevant required data needed for AI Service.
	 * @param field - The form field to be processed.
	 * @return A FormField object containing the field's
	 * name, display name, type, and associated values, or null if an error occurs.
	 */
	public static FormField getAIFormField(ZCFormField field) {
		// Any exception while reading the field is logged and returned as null, so callers must
		// check for null instead of catching an error.
		try {
			String fieldName = field.getDisplayName();
			int componentType = field.getComponentType().getIntValue();
			
			// The LLM type is derived from the numeric component type, and the raw component type
			// is stored too, because the sanitizers below switch on it.
			FormField formField = new FormField(field.getLabelName(), fieldName, AIConstants.LLMFieldType.getFieldTypeFromComponentType(componentType), componentType);
			// For component type 29, only the values of the options map are copied into a new
			// list; its keys are dropped.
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
		catch(Exception ex) {
			logger.log(Level.SEVERE, "AI_FORM_FIELD_PARSER_ERROR", ex);
			return null;
		}
	}
	
	/**
	 * Returns the first field, in iteration order, whose component type is 5 and whose label is
	 * exactly "ID". The result is therefore "ID" or null, and null makes the sanitizers drop the
	 * lookup.
	 */
	public static String getLookUpSupportedDisplayFieldName(ZCForm form) throws Exception {
		Iterator <ZCFormField> formFields = form.getFormFields();
		while(formFields.hasNext()) {
			ZCFormField field = formFields.next();
			if(field.getComponentType().getIntValue() == 5 && "ID".equals(field.getLabelName())) {
				return field.getLabelName();
			}
		}
		return null;
	}
	
	/**
	 * If the referenced field exists in the schema but its component type is in
	 * Fields.lookupExcludedFieldsList, the first schema field with a non-excluded type is used
	 * instead, or null if every type is excluded. If no schema field matches, including when the
	 * reference is null, the current reference is returned unchanged.
	 */
	public static String getLookUpSupportedDisplayFieldName(FormField currentField, FormSchema formSchema) {
	    FormField refFormField = formSchema.getFields().stream()
	            .filter(field -> field.getName().equals(currentField.getRefFormField()))
	            .findFirst().orElse(null);
	    
	    if (refFormField != null && Fields.lookupExcludedFieldsList.contains(refFormField.getComponentType())) {
	        FormField displayField = formSchema.getFields().stream()
	                .filter(field -> !Fields.lookupExcludedFieldsList.contains(field.getComponentType()))
	                .findFirst()
	                .orElse(null);
	        return displayField != null ? displayField.getName() : null;
	    }
	    
	    return currentField.getRefFormField();
	}

	
	public static void sanitizeForm(FormSchema formSchema, List<List<String>> formDatum, AppSchema appSchema) throws Exception {
		sanitizeForm(formSchema, formDatum, appSchema, null);
	}
	
	public static void sanitizeForm(FormSchema formSchema, ZCApplication app) throws Exception {
		sanitizeForm(formSchema, null, null, app);
	}
	
	public static void sanitizeForm(FormSchema formSchema, List<List<String>> formDatum, AppSchema appSchema, ZCApplication app) throws Exception {
		List<FormField> fields = formSchema.getFields();
		List<FormField> improperFields = new ArrayList<> ();
		Stack<Integer> improperFieldsIndices = new Stack<Integer> (); //Popping yields the indices of the improper fields in descending order.
		// The mode depends only on whether appSchema is null. When it is null, app must be
		// non-null for any lookup field, because its id and forms are read below.
		boolean isAppGeneration = appSchema != null;
		String formName = formSchema.getFormName();
		// Strips one pair of surrounding angle brackets, so "<Orders>" becomes "Orders". A name
		// with only one bracket is left as it is.
		if(formName.startsWith("<") && formName.endsWith(">")) {
			formSchema.setFormName(formName.substring(1, formName.length() - 1));
		}
		// Each field is handled on its own: an exception marks only that field improper and
		// doesn't abort the rest of the form.
		fields.forEach(formField -> {
			try {
				String refForm = formField.getRefForm();
				if(refForm != null) {
					//IMPORTANT - Lookup eligible/excluded form restriction is not implemented for app generation.
					if(!isAppGeneration) {
						// This call may rewrite the field's refForm, so the local copy is read
						// again right after.
						validateLookupRefForm(app.getApplicationId(), formField);
						refForm = formField.getRefForm();
					}
					boolean hasRefForm = isAppGeneration ? appSchema.hasForm(refForm) : app.getForm(refForm) != null;
					if(hasRefForm) {
						// A missing or unresolvable referenced field is repaired with a display
						// field rather than dropping the lookup.
						if (formField.getRefFormField() == null || 
						    (isAppGeneration && !hasFieldInAppSchema(appSchema, formField)) ||
						    (!isAppGeneration && !hasFieldInApp(app, formField))) {
							
							// Generation mode picks a non-excluded field from the referenced
							// schema, while app mode accepts only a field labelled "ID". A null
							// from either one drops the lookup.
							String displayFieldName = isAppGeneration ? getLookUpSupportedDisplayFieldName(formField, appSchema.getForm(refForm)) : getLookUpSupportedDisplayFieldName(app.getForm(refForm));
							if(displayFieldName != null) {
								formField.setRefFormField(displayFieldName);
							}
							else {
								improperFields.add(formField);
								// The field's position in fields is also its column in every
								// formDatum row, and is used for column removal after the loop.
								improperFieldsIndices.push(fields.indexOf(formField));
								logger.log(Level.SEVERE, "Form Name : {0}, {1} is deleted as it doesn't has refFormFieldName", new Object[] {formSchema.getFormName(), formField.getName()});
							}
						}
					}
					else {
						improperFields.add(formField);
						improperFieldsIndices.push(fields.indexOf(formField));
						logger.log(Level.SEVERE, "Form Name : {0}, {1} is deleted as it doesn't has refForm", new Object[] {formSchema.getFormName(), formField.getName()});
					}
				}
				else if(formDatum!=null) {
					// Data checks run only for non-lookup fields and only when records were given.
					// Component types 6, 7 and 19 share the number check.
					switch(formField.getComponentType()) {
						case 6:
						case 7:
						case 19: {
							AIAppDataSanitizer.validateNumberFieldDatum(formDatum, fields.indexOf(formField));
							break;
						}
						
						case 10: {
							AIAppDataSanitizer.validateDateFieldDatum(formDatum, fields.indexOf(formField));
							break;
						}
						
						case 22: {
							AIAppDataSanitizer.validateDateTimeFieldDatum(formDatum, fields.indexOf(formField));
							break;
						}
						case 37 : {
							AIAppDataSanitizer.validateIntegrationField(formDatum, fields.indexOf(formField));
							break;
						}
						default:
							break;
					}
				}
			}
			catch(Exception ex) {
				// A failed check drops the field and, later, its data column, just as an
				// unresolvable lookup does.
				logger.log(Level.SEVERE, "AI_FORM_FIELD_SANITIZATION_ERROR", ex);
				improperFields.add(formField);
				improperFieldsIndices.push(fields.indexOf(formField));
			}
		});
		// Removal waits until forEach has finished, because changing fields while it is being
		// iterated would break the iteration.
		fields.removeAll(improperFields);
		if(formDatum!=null) {
			removeDataFromApp(formDatum, improperFieldsIndices);
		}
	}
	
	/**
	 * The highest index is popped first, so earlier removals don't shift later ones. For indices 1
	 * and 3 and the row [a, b, c, d], removing 3 gives [a, b, c], then removing 1 gives [a, c].
	 * Because index is an int, List.remove(int) removes by position rather than by value.
	 */
	private static void removeDataFromApp(List<List<String>> formDatum, Stack<Integer> indices) {
		while(!indices.isEmpty()) {
			int index = indices.pop();
			formDatum.forEach(formData -> formData.remove(index));
		}
	}
	
	/**
	 * Returns true if any schema form whose name equals refForm has a field named refFormField. A
	 * null refFormField matches nothing.
	 */
	private static boolean hasFieldInAppSchema(AppSchema appSchema, FormField formField) {
	    for (FormSchema formSchema : appSchema.getForms()) {
	        if (formSchema.getFormName().equals(formField.getRefForm())) {
	            for (FormField field : formSchema.getFields()) {
	                if (field.getName().equals(formField.getRefFormField())) {
	                    return Boolean.TRUE;
	                }
	            }
	        }
	    }
	    return Boolean.FALSE;
	}
	
	private static boolean hasFieldInApp(ZCApplication app, FormField formField) throws Exception {
	    ZCForm form = app.getForm(formField.getRefForm());
	    return form != null && form.getFormField(formField.getRefFormField()) != null;
	}
	
	/**
	 * Applies the same lookup repair as the app mode of sanitizeForm, against the form's own
	 * application. It takes no record data, does no form-name unwrapping and tracks no indices,
	 * and bad lookups are removed from fields in place.
	 */
	public static void sanitizeFormFields(List<FormField> fields, ZCForm form) throws Exception {
		List<FormField> improperFields = new ArrayList<> ();
		ZCApplication app = form.getApplicationMeta();
		fields.forEach(formField -> {
			try {
				String refForm = formField.getRefForm();
				
				if(refForm != null) {
					validateLookupRefForm(app.getApplicationId(), formField);
					refForm = formField.getRefForm();
					
					boolean hasRefForm = app.getForm(refForm) != null;
					if(hasRefForm) {
						if (formField.getRefFormField() == null || !hasFieldInApp(app, formField)) {
							
							String displayFieldName = getLookUpSupportedDisplayFieldName(app.getForm(refForm));
							if(displayFieldName != null) {
								formField.setRefFormField(displayFieldName);
							}
							else {
								improperFields.add(formField);
							}
						}
					}
					else {
						improperFields.add(formField);
					}
				}
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, "AI_FORM_FIELD_SANITIZATION_ERROR", ex);
				improperFields.add(formField);
			}
		});
		fields.removeAll(improperFields);
	}
	
	/**
	 * On the first lookup-eligible form whose getLinkName equals refForm, refForm is replaced with
	 * that form's getFormLinkName. If none matches, refForm stays as it was and the existence
	 * check that follows decides.
	 */
	private static void validateLookupRefForm(long appId, FormField formField) throws Exception {
		Iterator<ZCForm> formIterator = ApplicationUtil.getForms(appId, FormAndFieldCriteriaUtil.getLookUpEligibleFormsPredicate());
		while(formIterator.hasNext()) {
			ZCForm currentForm = formIterator.next();
			if(currentForm.getLinkName().equals(formField.getRefForm())) {
				formField.setRefForm(currentForm.getFormLinkName());
				break;
			}
		}
	}
	
	/**
	 * Names are compared after lowercasing and trimming, so an existing "Email " excludes a
	 * suggested "email". The result is a HashSet, so suggestion order isn't kept.
	 */
	public static Set<FormField> removeExisitingFieldsFromSuggestion(List<FormField> suggestedFields, List<FormField> exisitingFields) {
				
		Set<String> existingFieldNames = exisitingFields.stream()
				.map(field -> field.getName().toLowerCase().trim())
				.collect(Collectors.toSet());

		Set<FormField> uniqueSuggestedFields = new HashSet<>();
		for (FormField field : suggestedFields) {
			if (!existingFieldNames.contains(field.getName().toLowerCase().trim())) {
				uniqueSuggestedFields.add(field);
			}
		}

		return uniqueSuggestedFields;
	}
	
	/**
	 * Filters the given set in place through its iterator and returns the same set. Only fields
	 * whose component type is a key of AIConstants.statelessFormSupportedFieldTypes are kept.
	 */
	public static Set<FormField> getStatelessFormSupportedFieldsSuggestion(Set<FormField> suggestedFields) throws Exception {
		Iterator<FormField> fieldsIterator = suggestedFields.iterator();
		while(fieldsIterator.hasNext()) {
			FormField formField = fieldsIterator.next();
			if(!AIConstants.statelessFormSupportedFieldTypes.containsKey(formField.getComponentType())) {
				fieldsIterator.remove();
			}
		}
		return suggestedFields;
	}
	
	/*
	 * Parameter : void
	 * Return type : boolean
	 * This method returns true if AI Service is supported Data Center else false
	 */
	public static boolean isZiaFeatureSupported() throws Exception {
		// Setup names are compared ignoring case. Unlike the two LLM checks below, on-premise
		// setups aren't excluded here.
		return ("us".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)
				|| "in".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)
				|| "eu".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)
				|| "au".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)
				|| "ca".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)
				|| "jp".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)
				|| "sa".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)
				|| "ae".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)
				|| ("local".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME))
				|| ("dev".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)))
				&& (!PlatformUtil.isDevZoneOrExtensionAccount());
	}
	
	/*
	 * Parameter : void
	 * Return type : boolean
	 * This method returns true if Zia LLM Service is supported Data Center else false
	 */
	public static boolean isZiaLLMSupportedDC() throws Exception {
		// The same gate, but with "jp" and "sa" left out and an added on-premise exclusion.
		return ("us".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)
				|| "in".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)
				|| "eu".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)
				|| "au".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)
				|| "ca".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)
				|| "ae".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)
				|| ("local".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME))
				|| ("dev".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)))
				&& (!PropertiesUtil.ZCProperties.isOnPremiseVersion()) && (!PlatformUtil.isDevZoneOrExtensionAccount());
	}
	
	/*
	 * Parameter : void
	 * Return type : boolean
	 * This method returns true if Zoho LLM Service is supported Data Center else false
	 */
	public static boolean isAdvancedZohoLLMSupportedDC() throws Exception {
		// Narrower still: "ca" and "ae" are also left out, with the same on-premise and account
		// exclusions.
		return ("us".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)
				|| "in".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)
				|| "eu".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)
				|| "au".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)
				|| ("local".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME))
				|| ("dev".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)))
				&& (!PropertiesUtil.ZCProperties.isOnPremiseVersion()) && (!PlatformUtil.isDevZoneOrExtensionAccount());
	}
	
	/*
	 * Parameter : void
	 * Return type : boolean
	 * This method returns true or false based on AI micro service support
	 *
	 */
	public static boolean isZohoDay2025PropertyEnabled() throws Exception {
		return FormAIUtil.isAIMicroServiceSupported() && Boolean.TRUE;
	}
	
	/*
	 * Parameter : void
	 * Return type : boolean
	 * This method returns true if feature flag 595 is enabled, AI micro service is supported and it is not an on premise version
	 *
	 */
	public static boolean isAIAssistedDevelopmentEnabled() throws Exception {
		return FeatureUtil.isFeatureEnabled(595) && FormAIUtil.isAIMicroServiceSupported() && (!PropertiesUtil.ZCProperties.isOnPremiseVersion());
	}
	
	/*
	 * Parameter : void
	 * Return type : boolean
	 * This method returns true if the account is on free plan else false
	 */
	public static boolean isFreePlan() throws Exception {
		ZCPlanMeta zcPlan = ZCPlanMeta.getInstance();
		return zcPlan.isFreePlan(zcPlan.getCurrentPlanNo());
	}
	
	/*
	 * Parameter : {@link AIServiceMeta}
	 * Return type : {@link AIServiceMeta}
	 * This method returns activeAIService object after checking DC and creating ZohoLLM integration if required.
	 */
	public static AIServiceMeta checkAndCreateZohoLLMIntegration(AIServiceMeta aiServiceMeta) throws Exception{
		// An existing active AI service is used whatever the data center; the data center only has
		// to qualify when no service is active.
		if((AIConnectionUtil.getActiveAIService() == null) && !isZiaLLMSupportedDC()) {
			throw new Exception("Zia LLM feature is not available in this DC.");
		}
		if(AIConnectionUtil.getActiveAIService() == null) {
			// A new ZIA portal's AIServiceMeta, built from the account id, replaces the argument.
			// Otherwise the argument is returned unchanged.
			AIConnectionUtil.createPortal(AIService.ZIA);
			aiServiceMeta = new AIServiceMeta(AIConnectionUtil.getAccountId());
		}
		return aiServiceMeta;
	}
	
	/**
	 * Builds one JSON array of row arrays per form key, keeping row and column order. For example,
	 * one record with two values gives {"Orders": [["1", "Pen"]]}.
	 */
	public static JSONObject getAppDataJSON(Map<String, List<List<String>>> appData) {
		JSONObject appJSON = new JSONObject();
		for(Map.Entry<String, List<List<String>>> formRecords : appData.entrySet()) {
			JSONArray rows = new JSONArray();
			for(List<String> formRecord : formRecords.getValue()) {
				JSONArray row = new JSONArray();
				for(String data : formRecord) {
					row.put(data);
				}
				rows.put(row);
			}
			appJSON.put(formRecords.getKey(), rows);
		}
		return appJSON;
	}
	
	/**
	 * Reports an error related to Generative LLM operations.
	 * @param message The error message to be logged and included in the exception.
	 * @throws GenerativeLLMException Always throws this exception after logging the error message.
	 */
	public static void throwGenerativeLLMException(String message) throws GenerativeLLMException {
	    // Logs at SEVERE and then throws, so the call never returns normally.
	    logger.log(Level.SEVERE, "GENERATIVE_LLM_ERROR :: {0}", message);
	    throw new GenerativeLLMException(message);
	}
	
	/**
	 * Any id other than these three, including null, gives false.
	 */
	public static boolean isBYOKService(Integer serviceId) {
	        return AIService.OPENAI.getServiceId().equals(serviceId) || 
	               AIService.GOOGLE.getServiceId().equals(serviceId) ||
	               AIService.ANTHROPIC.getServiceId().equals(serviceId);
	}
}
