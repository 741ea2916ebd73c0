/*
 * Turns platform form fields into AI FormField beans, cleans AI-produced form schemas before use,
 * and answers which AI services and features are available in the current setup. sanitizeForm runs
 * in one of two modes: app generation, where lookups are checked against an AppSchema and matching
 * data rows are pruned, or editing an existing app, where lookups are checked against a
 * ZCApplication. In both modes a lookup whose target form is missing is dropped. A missing or
 * unknown target field is replaced with a display field or the lookup is dropped. Removed fields
 * are collected during iteration and taken out only afterwards. The remaining static methods are
 * independent checks built from connector status, feature flags, setup name and plan metadata.
 */
package com.zoho.creator.ai;

import com.adventnet.appcreator.bean.ConnectionBean;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormAIUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.exception.GenerativeLLMException;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.application.ApplicationUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.form.util.FormAndFieldCriteriaUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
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
	 * Builds the bean from label, display name, mapped LLM type and raw component type. Any
	 * exception is logged and null is returned, so callers must handle null.
	 */
	public static FormField getAIFormField(ZCFormField field) {
		try {
			String fieldName = field.getDisplayName();
			int componentType = field.getComponentType().getIntValue();
			FormField formField = new FormField(field.getLabelName(), fieldName,
					AIConstants.LLMFieldType.getFieldTypeFromComponentType(componentType), componentType);
			// Component type 29 is tested first, so such a field only gets its option values,
			// taken from the options map in its iteration order. Other lookup fields get target
			// form, target field label and LOOKUP type.
			if (componentType == 29) {
				formField.setValues(field.getOptions().values().stream().collect(Collectors.toList()));
			} else if (field.isLookupField()) {
				formField.setRefForm(field.getRefFormLinkName());
				formField.setRefFormField(field.getRefFormField().getLabelName());
				formField.setManyRelation(componentType == 13 ? true : false);
				formField.setLlmFieldType(Field.FieldType.LOOKUP);
			}
			return formField;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "AI_FORM_FIELD_PARSER_ERROR", e);
		}
		return null;
	}

	/**
	 * Returns the label of the first component-type-5 field labelled "ID", which is always the
	 * string "ID", or null when the form has none.
	 */
	public static String getLookUpSupportedDisplayFieldName(ZCForm form) throws Exception {
		Iterator<ZCFormField> formFields = form.getFormFields();
		while (formFields.hasNext()) {
			ZCFormField field = formFields.next();
			if (field.getComponentType().getIntValue() == 5 && "ID".equals(field.getLabelName())) {
				return field.getLabelName();
			}
		}
		return null;
	}

	/**
	 * If the named target field exists but its component type is lookup-excluded, the first
	 * non-excluded field of the target form is used instead, or null if none exists. Otherwise the
	 * current refFormField is returned unchanged, even when no field of that name exists.
	 */
	public static String getLookUpSupportedDisplayFieldName(FormField currentField, FormSchema formSchema) {
		FormField refFormField = formSchema.getFields().stream()
				.filter(field -> field.getName().equals(currentField.getRefFormField())).findFirst().orElse(null);
		if (refFormField != null && Fields.lookupExcludedFieldsList.contains(refFormField.getComponentType())) {
			FormField displayField = formSchema.getFields().stream()
					.filter(field -> !Fields.lookupExcludedFieldsList.contains(field.getComponentType())).findFirst()
					.orElse(null);
			return displayField != null ? displayField.getName() : null;
		}
		return currentField.getRefFormField();
	}

	/**
	 * App-generation entry point: lookups are checked against appSchema and formDatum rows are
	 * pruned alongside removed fields.
	 */
	public static void sanitizeForm(FormSchema formSchema, List<List<String>> formDatum, AppSchema appSchema)
			throws Exception {
		sanitizeForm(formSchema, formDatum, appSchema, null);
	}

	/**
	 * Existing-app entry point: no data rows, and lookups are resolved against the live
	 * application.
	 */
	public static void sanitizeForm(FormSchema formSchema, ZCApplication app) throws Exception {
		sanitizeForm(formSchema, null, null, app);
	}

	/**
	 * The mode is decided only by appSchema being non-null. In existing-app mode app is
	 * dereferenced for every lookup field.
	 */
	public static void sanitizeForm(FormSchema formSchema, List<List<String>> formDatum, AppSchema appSchema,
			ZCApplication app) throws Exception {
		List<FormField> fields = formSchema.getFields();
		List<FormField> improperFields = new ArrayList<FormField>();
		// Indices are pushed in field order, so pops come out highest first. With indices 1 and 3,
		// column 3 is removed before column 1, so the earlier removal never shifts a column still
		// waiting to go.
		Stack<Integer> improperFieldsIndices = new Stack<>();
		boolean isAppGeneration = appSchema != null;
		// Strip surrounding angle brackets from the form name
		String formName = formSchema.getFormName();
		// Both ends must match: "<Orders>" becomes "Orders", while "<Orders" is left as is.
		if (formName.startsWith("<") && formName.endsWith(">")) {
			formSchema.setFormName(formName.substring(1, formName.length() - 1));
		}
		fields.forEach(formField -> {
			try {
				String refForm = formField.getRefForm();
				if (refForm != null) {
					if (!isAppGeneration) {
						// The reference may be rewritten to the form's link name here, so refForm
						// is read again before the existence check.
						validateLookupRefForm(app.getApplicationId(), formField);
						refForm = formField.getRefForm();
					}
					boolean hasRefForm = isAppGeneration ? appSchema.hasForm(refForm) : app.getForm(refForm) != null;
					if (hasRefForm) {
						// Repair is attempted when the target field is unset or cannot be found in
						// the target form for the current mode.
						if (formField.getRefFormField() == null
								|| (isAppGeneration && !hasFieldInAppSchema(appSchema, formField))
								|| (!isAppGeneration && !hasFieldInApp(app, formField))) {
							String displayFieldName = isAppGeneration
									? getLookUpSupportedDisplayFieldName(formField, appSchema.getForm(refForm))
									: getLookUpSupportedDisplayFieldName(app.getForm(refForm));
							// In generation mode the chosen display field must also exist in the
							// schema's target form. In existing-app mode the "ID" name is accepted
							// as returned.
							if (displayFieldName != null && (!isAppGeneration || appSchema.getForm(refForm).hasField(displayFieldName))) {
								formField.setRefFormField(displayFieldName);
							} else {
								// Only component types 12 and 13 are dropped here. Other lookup
								// types keep their unresolved refFormField.
								if (12 == formField.getComponentType().intValue()
										|| 13 == formField.getComponentType().intValue()) {
									improperFields.add(formField);
									improperFieldsIndices.push(fields.indexOf(formField));
									logger.log(Level.SEVERE,
											"Form Name : {0}, {1} is deleted as it doesn't has refFormFieldName",
											new Object[] { formSchema.getFormName(), formField.getName() });
								}
							}
						}
					} else {
						// A missing target form removes the field whatever its component type.
						improperFields.add(formField);
						improperFieldsIndices.push(fields.indexOf(formField));
						logger.log(Level.SEVERE, "Form Name : {0}, {1} is deleted as it doesn't has refForm",
								new Object[] { formSchema.getFormName(), formField.getName() });
					}
				} else if (formDatum != null) {
					switch (formField.getComponentType()) {
					case 6:
					case 7:
					case 19:
						AIAppDataSanitizer.validateNumberFieldDatum(formDatum, fields.indexOf(formField));
						break;
					case 10:
						AIAppDataSanitizer.validateDateFieldDatum(formDatum, fields.indexOf(formField));
						break;
					case 22:
						AIAppDataSanitizer.validateDateTimeFieldDatum(formDatum, fields.indexOf(formField));
						break;
					case 37:
						AIAppDataSanitizer.validateIntegrationField(formDatum, fields.indexOf(formField));
						break;
					}
				}
			} catch (Exception e) {
				// Any failure while checking a field removes that field and its data column.
				logger.log(Level.SEVERE, "AI_FORM_FIELD_SANITIZATION_ERROR", e);
				improperFields.add(formField);
				improperFieldsIndices.push(fields.indexOf(formField));
			}
		});
		// Removal waits until the loop ends so the list is not modified while forEach walks it.
		fields.removeAll(improperFields);
		if (formDatum != null) {
			removeDataFromApp(formDatum, improperFieldsIndices);
		}
	}

	private static void removeDataFromApp(List<List<String>> formDatum, Stack<Integer> indices) {
		while (indices.isEmpty() == false) {
			// Holding the index as a primitive int makes remove pick the positional overload
			// rather than remove(Object).
			int index = indices.pop();
			formDatum.forEach(formData -> formData.remove(index));
		}
	}

	/**
	 * True only when a schema form named like the reference contains a field with the referenced
	 * name. Every form with that name is searched.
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

	/**
	 * False when the target form is absent. Otherwise true when it has a field with the referenced
	 * name.
	 */
	private static boolean hasFieldInApp(ZCApplication app, FormField formField) throws Exception {
		ZCForm form = app.getForm(formField.getRefForm());
		return form == null ? Boolean.FALSE : form.getFormField(formField.getRefFormField()) != null;
	}

	/**
	 * Existing-form variant of the lookup repair: no data rows and no form-name trimming. When no
	 * display field is found, the lookup is dropped whatever its component type.
	 */
	public static void sanitizeFormFields(List<FormField> fields, ZCForm form) throws Exception {
		List<FormField> improperFields = new ArrayList<FormField>();
		ZCApplication app = form.getApplicationMeta();
		fields.forEach(formField -> {
			try {
				String refForm = formField.getRefForm();
				if (refForm != null) {
					validateLookupRefForm(app.getApplicationId(), formField);
					refForm = formField.getRefForm();
					boolean hasRefForm = app.getForm(refForm) != null;
					if (hasRefForm) {
						if (formField.getRefFormField() == null || !hasFieldInApp(app, formField)) {
							String displayFieldName = getLookUpSupportedDisplayFieldName(app.getForm(refForm));
							if (displayFieldName != null) {
								formField.setRefFormField(displayFieldName);
							} else {
								improperFields.add(formField);
							}
						}
					} else {
						improperFields.add(formField);
					}
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, "AI_FORM_FIELD_SANITIZATION_ERROR", e);
				improperFields.add(formField);
			}
		});
		fields.removeAll(improperFields);
	}

	/**
	 * Walks the lookup-eligible forms of the app. The first form whose getLinkName equals the
	 * reference replaces it with getFormLinkName. With no match the reference stays unchanged, and
	 * the caller's existence check then decides.
	 */
	private static void validateLookupRefForm(long appId, FormField formField) throws Exception {
		Iterator<ZCForm> formIterator = ApplicationUtil.getForms(appId,
				FormAndFieldCriteriaUtil.getLookUpEligibleFormsPredicate());
		while (formIterator.hasNext()) {
			ZCForm currentForm = formIterator.next();
			if (currentForm.getLinkName().equals(formField.getRefForm())) {
				formField.setRefForm(currentForm.getFormLinkName());
				break;
			}
		}
	}

	public static Set<FormField> removeExisitingFieldsFromSuggestion(List<FormField> suggestedFields,
			List<FormField> exisitingFields) {
		// Names are compared lower-cased and trimmed, so an existing " Email " excludes a
		// suggested "email". The returned HashSet does not keep suggestion order.
		Set<String> existingFieldNames = exisitingFields.stream()
				.map(field -> field.getName().toLowerCase().trim()).collect(Collectors.toSet());
		Set<FormField> uniqueSuggestedFields = new HashSet();
		for (FormField field : suggestedFields) {
			if (!existingFieldNames.contains(field.getName().toLowerCase().trim())) {
				uniqueSuggestedFields.add(field);
			}
		}
		return uniqueSuggestedFields;
	}

	public static Set<FormField> getStatelessFormSupportedFieldsSuggestion(Set<FormField> suggestedFields) throws Exception {
		// Filters the given set in place through its iterator and returns that same set, so the
		// caller's set is changed.
		Iterator<FormField> fieldsIterator = suggestedFields.iterator();
		while(fieldsIterator.hasNext()) {
			FormField formField = fieldsIterator.next();
			if(!AIConstants.statelessFormSupportedFieldTypes.containsKey(formField.getComponentType())) {
				fieldsIterator.remove();
			}
		}
		return suggestedFields;
	}

	/**
	 * Requires the AI microservice. On-premise then always returns true, while other setups need
	 * the public PLATFORM_AI connector to be approved. Any exception is logged and yields false.
	 */
	public static boolean isZiaFeatureSupported() throws Exception {
		try {
			if(FormAIUtil.isAIMicroServiceSupported() == false) {
				return false;
			}
			if(PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
				return true;
			}
			ZCConnector platformAIConnector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC,
					Connections.SystemService.PLATFORM_AI.getConnectorLinkName());
			return platformAIConnector != null ? platformAIConnector.getStatus().equals(ZCConnector.Status.APPROVED)
					: false;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "PlatformAI Connector Doesn't exist in Setup.", e);
			return false;
		}
	}

	public static boolean isZiaLLMSupportedDC() throws Exception {
		// On-premise always returns false. Otherwise the public ZIA connector must be approved.
		// Any exception while fetching or checking it is logged and yields false.
		if (!PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
			try {
				ZCConnector ziaConnector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC,
						Connections.SystemService.ZIA.getConnectorLinkName());
				return ziaConnector.getStatus().equals(ZCConnector.Status.APPROVED);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Zia (ZohoGenAI) Connector Doesn't exist in Setup.", e);
				return false;
			}
		}
		return false;
	}
	
	public static boolean isAdvancedZohoLLMSupportedDC() throws Exception {
		// Setup names are matched case-insensitively against a fixed list, and the result is false
		// on-premise even when the name matches.
		return ("us".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME) || "in".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)
				|| "eu".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)
				|| "au".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)
				|| "ca".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)
				|| "local".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME) || "dev".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)) && !PropertiesUtil.ZCProperties.isOnPremiseVersion();
	}

	public static boolean isZohoDay2025PropertyEnabled() throws Exception {
		// The && with Boolean.TRUE leaves the result equal to the microservice check alone.
		return FormAIUtil.isAIMicroServiceSupported() && Boolean.TRUE;
	}

	public static boolean isAIAssistedDevelopmentEnabled() throws Exception {
		// Needs feature 595, the AI microservice and a non-on-premise setup together.
		return FeatureUtil.isFeatureEnabled(595) && FormAIUtil.isAIMicroServiceSupported() && !PropertiesUtil.ZCProperties.isOnPremiseVersion();
	}

	public static boolean isAgenticAppCreationEnabled() throws Exception {
		// Same gates as the method above, but with feature 671.
		return FeatureUtil.isFeatureEnabled(671)
				&& FormAIUtil.isAIMicroServiceSupported() && !PropertiesUtil.ZCProperties.isOnPremiseVersion();
	}

	public static boolean isFreePlan() throws Exception {
		ZCPlanMeta zcPlan = ZCPlanMeta.getInstance();
		// Asks the plan metadata whether the current plan number is a free plan.
		return zcPlan.isFreePlan(zcPlan.getCurrentPlanNo());
	}

	public static void checkAndCreateZohoLLMIntegration() throws Exception {
		// A portal is created only when no AI service is active yet and the ZIA connector check
		// passes, so repeat calls after activation do nothing.
		if (AIConnectionUtil.getActiveAIService() == null && AIServiceUtil.isZiaLLMSupportedDC()) {
			AIConnectionUtil.createPortal(AIService.ZIA);
		}
	}

	/**
	 * Each map key becomes a JSON key holding an array of row arrays, with cell strings kept in
	 * row order.
	 */
	public static JSONObject getAppDataJSON(Map<String, List<List<String>>> appData) {
		JSONObject appJSON = new JSONObject();
		for (Map.Entry<String, List<List<String>>> formRecords : appData.entrySet()) {
			JSONArray rows = new JSONArray();
			for (List<String> formRecord : formRecords.getValue()) {
				JSONArray row = new JSONArray();
				for (String data : formRecord) {
					row.put(data);
				}
				rows.put(row);
			}
			appJSON.put(formRecords.getKey(), rows);
		}
		return appJSON;
	}

	/**
	 * Logs the message and always throws, so it never returns normally.
	 */
	public static void throwGenerativeLLMException(String message) throws GenerativeLLMException {
		logger.log(Level.SEVERE, "GENERATIVE_LLM_ERROR :: {0}", message);
		throw new GenerativeLLMException(message);
	}
	
	public static boolean isBYOKService(Integer serviceId) {
		// A null serviceId matches none of the three services and returns false.
		return AIService.OPENAI.getServiceId().equals(serviceId)
				|| AIService.GOOGLE.getServiceId().equals(serviceId)
				|| AIService.ANTHROPIC.getServiceId().equals(serviceId);
	}
	
	public static boolean isMobileAppCreationAllowedUsingLLM(Long scopeId) throws Exception {
		// Both the app-creation permission and the mobile AI setting are required. Scopes with a
		// workspace must also pass the C6 account check.
		boolean isMobileAppCreationAllowedUsingLLM = ApplicationUtil.isCreateAppPermitted(scopeId)
				&& AIConnectionUtil.isAIMobileAppCreationAllowed(scopeId);
		if(PublicUserHelperImpl.getInstance().isWorkspaceCreated(scopeId)) {
			return isMobileAppCreationAllowedUsingLLM && SpaceUtil.isC6Account(scopeId);
		}
		return isMobileAppCreationAllowedUsingLLM;
	}
	
	public static boolean isMultiModalInputSupportedForLLM(Long scopeId) throws Exception {
		// With a workspace, the scope's active AI connection config decides the result. An
		// activeAIService of 0 falls back to the same system-connector and setup check used
		// without a workspace.
		if (PublicUserHelperImpl.getInstance().isWorkspaceCreated(scopeId)) {
			ConnectionBean bean = (ConnectionBean) BeanUtil.lookup("ConnectionBean", "" + scopeId);
			JSONObject activeAIConfig = bean.getActiveAIConnectionConfig();
			int activeAIServiceId = activeAIConfig.getInt("activeAIService");
			if (activeAIServiceId == 0) {
				return SystemIntegrationUtil.isSystemServiceConnectorEnabled(AIService.ZIA.getSystemService())
						&& AIServiceUtil.isAdvancedZohoLLMSupportedDC();
			}
			// Any of the three services checked by isBYOKService qualifies outright. ZIA also
			// needs an allowed setup, and any other service id returns false.
			return isBYOKService(activeAIServiceId)
					|| (AIService.ZIA.getServiceId().equals(activeAIServiceId)
							&& AIServiceUtil.isAdvancedZohoLLMSupportedDC());
		} else {
			return SystemIntegrationUtil.isSystemServiceConnectorEnabled(AIService.ZIA.getSystemService())
					&& AIServiceUtil.isAdvancedZohoLLMSupportedDC();
		}
	}
}
