/*
 * Converts platform form fields into the FormField beans used for language-model work, and cleans
 * up suggested form schemas before they are used. sanitizeForm and sanitizeFormFields walk each
 * field and resolve lookup targets against either an in-progress AppSchema (app generation) or an
 * existing ZCApplication. They repair the referenced display field where possible and drop fields
 * that cannot be resolved. In the data-aware path the dropped columns are also removed from every
 * row of formDatum, and number and date columns are validated. The remaining static helpers filter
 * suggested fields and gate features on setup name, on-premise mode, account kind and plan.
 */
package com.zoho.creator.ai;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.application.ApplicationUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.form.util.FormAndFieldCriteriaUtil;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.platform.util.PlatformUtil;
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
     * Builds the bean from the display name and the integer component type. Component type 29
     * copies the option values, and lookup fields carry the referenced form's link name, the
     * referenced field's label and a many-relation flag. Any exception is logged and null is
     * returned, so callers must handle a null result.
     */
    public static FormField getAIFormField(ZCFormField field) {

        try {
            String fieldName = field.getDisplayName();
            int componentType = field.getComponentType().getIntValue();
            FormField formField = new FormField(fieldName, AIConstants.LLMFieldType.getFieldTypeFromComponentType(componentType),
                    componentType);

            // Because of the else-if, a type 29 field never gets lookup settings, even if
            // isLookupField would be true.
            if (componentType == 29) {
                formField.setValues(field.getOptions().values().stream().collect(Collectors.toList()));
            }

            else if (field.isLookupField()) {

                formField.setRefForm(field.getRefFormLinkName());
                formField.setRefFormField(field.getRefFormField().getLabelName());
                formField.setManyRelation(componentType == 13);
                // Overrides the type derived from the component type, so every lookup is reported
                // as LOOKUP.
                formField.setLlmFieldType(Field.FieldType.LOOKUP);
            }

            return formField;
        }
        catch (Exception e) {
            logger.log(Level.SEVERE,"AI_FORM_FIELD_PARSER_ERROR",e);
            return null;
        }
    }

    /**
     * Returns a label only when a field of component type 5 is labelled exactly "ID", and returns
     * that constant label. Otherwise it returns null, which both sanitize methods treat as an
     * unresolvable lookup.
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

    /**
     * If the referenced field is missing from the schema, or not excluded, the current
     * refFormField is returned unchanged and may be null. For example, with ref field "Photo" of
     * an excluded type and schema fields [Photo, Name], the result is "Name".
     */
    public static String getLookUpSupportedDisplayFieldName(FormField currentField, FormSchema formSchema) {
        FormField refFormField = formSchema.getFields().stream().filter(field -> field.getName().equals(currentField.getRefFormField())).findFirst().orElse(null);

        if(refFormField != null && Fields.lookupExcludedFieldsList.contains(refFormField.getComponentType())) {
            FormField displayField = formSchema.getFields().stream().filter(field -> !Fields.lookupExcludedFieldsList.contains(field.getComponentType())).findFirst().orElse(null);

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

    /**
     * Mutates formSchema's field list in place, and assumes each row of formDatum has one column
     * per field in the same order.
     */
    public static void sanitizeForm(FormSchema formSchema, List<List<String>> formDatum, AppSchema appSchema, ZCApplication app) throws Exception {
        List<FormField> fields = formSchema.getFields();
        List<FormField> improperFields = new ArrayList<>();
        Stack<Integer> improperFieldsIndices = new Stack<>();
        // A non-null appSchema selects app-generation mode; otherwise lookups are checked against
        // app.
        boolean isAppGeneration = appSchema != null;
        String formName = formSchema.getFormName();

        // Strips wrapping angle brackets, so "<Orders>" becomes "Orders".
        if(formName.startsWith("<") && formName.endsWith(">")) {
            formSchema.setFormName(formName.substring(1, formName.length() - 1));
        }

        fields.forEach((formField) -> {
            try {
                String refForm = formField.getRefForm();

                if (refForm != null) {

                    // In existing-app mode refForm may hold a display name, so it is rewritten to
                    // a link name and re-read before the existence check.
                    if(!isAppGeneration) {
                        validateLookupRefForm(app.getApplicationId(), formField);
                        refForm = formField.getRefForm();
                    }

                    boolean hasRefForm = isAppGeneration ? appSchema.hasForm(refForm) : app.getForm(refForm) != null;
                    if (hasRefForm) {
                        // A repair is needed when no referenced field is set or the target form
                        // does not contain it.
                        if (formField.getRefFormField() == null || (isAppGeneration && !hasFieldInAppSchema(appSchema, formField)) || (!isAppGeneration && !hasFieldInApp(app,formField))) {
                            String displayFieldName = isAppGeneration ? getLookUpSupportedDisplayFieldName(formField, appSchema.getForm(refForm)) : getLookUpSupportedDisplayFieldName(app.getForm(refForm));

                            // In app-generation mode the substitute must also exist in the schema
                            // form; the existing-app path accepts the "ID" label directly.
                            if(displayFieldName != null && (!isAppGeneration || appSchema.getForm(refForm).hasField(displayFieldName))) {
                                formField.setRefFormField(displayFieldName);
                            }
                            else {
                                improperFields.add(formField);
                                // The list is not changed until after the loop, so indexOf still
                                // gives the original column position. Positions are pushed in
                                // ascending order.
                                improperFieldsIndices.push(fields.indexOf(formField));
                                logger.log(Level.SEVERE,"Form Name : {0}, {1} is deleted as it doesn't has refFormFieldName",new Object[]{formSchema.getFormName(),formField.getName()});
                            }
                        }
                    }
                    else {
                        improperFields.add(formField);
                        improperFieldsIndices.push(fields.indexOf(formField));
                        logger.log(Level.SEVERE,"Form Name : {0}, {1} is deleted as it doesn't has refForm",new Object[]{formSchema.getFormName(),formField.getName()});
                    }
                }
                else if (formDatum != null) {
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

                        default:
                            break;
                    }
                }
            }
            catch (Exception e) {
                logger.log(Level.SEVERE,"AI_FORM_FIELD_SANITIZATION_ERROR",e);
                improperFields.add(formField);
                improperFieldsIndices.push(fields.indexOf(formField));
            }
        });
        // Removal is deferred to after forEach, because changing the list during iteration would
        // throw ConcurrentModificationException.
        fields.removeAll(improperFields);

        if(formDatum != null) {
            removeDataFromApp(formDatum, improperFieldsIndices);
        }
    }

    /**
     * Pops indices in reverse push order, so the highest column goes first and lower indices stay
     * valid. For example, with improper fields 1 and 3, the row [a,b,c,d] becomes [a,b,c] and then
     * [a,c]. The int local makes remove positional rather than by value.
     */
    private static void removeDataFromApp(List<List<String>> formDatum, Stack<Integer> indices) {
        while(!indices.isEmpty()) {
            int index = indices.pop();
            formDatum.forEach(formData -> formData.remove(index));
        }
    }

    /**
     * Called only after hasForm succeeded, so getForm is expected to return a form here.
     */
    private static boolean hasFieldInAppSchema(AppSchema appSchema, FormField formField) {
        return appSchema.getForm(formField.getRefForm()).hasField(formField.getRefFormField());
    }

    private static boolean hasFieldInApp(ZCApplication app, FormField formField) throws Exception {

        ZCForm form = app.getForm(formField.getRefForm());
        return form != null && form.getFormField(formField.getRefFormField()) != null;
    }

    /**
     * Existing-form variant with no sample data: unresolvable lookups are removed from the given
     * list, and no column bookkeeping is done.
     */
    public static void sanitizeFormFields(List<FormField> fields, ZCForm form) throws Exception {
        List<FormField> improperFields = new ArrayList<>();
        ZCApplication app = form.getApplicationMeta();
            fields.forEach((formField) -> {
            try {
                String refForm = formField.getRefForm();

                if (refForm != null) {

                    validateLookupRefForm(app.getApplicationId(), formField);
                    refForm = formField.getRefForm();
                    boolean hasRefForm = app.getForm(refForm) != null;

                    if (hasRefForm) {
                        if (formField.getRefFormField() == null || !hasFieldInApp(app,formField)) {
                            // Unlike the app-generation path, the substitute label is not
                            // re-checked against the form.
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
            catch (Exception e) {
                logger.log(Level.SEVERE,"AI_FORM_FIELD_SANITIZATION_ERROR",e);
                improperFields.add(formField);
            }
        });
        fields.removeAll(improperFields);
    }

    /**
     * Scans the app's lookup-eligible forms and replaces refForm with the link name of the first
     * form whose display name matches. With no match, refForm is left as is, so a value that is
     * already a link name passes through unchanged.
     */
    private static void validateLookupRefForm(long appId, FormField formField) throws Exception {

        Iterator<ZCForm> formIterator = ApplicationUtil.getForms(appId,FormAndFieldCriteriaUtil.getLookUpEligibleFormsPredicate());

        while(formIterator.hasNext()) {
            ZCForm currentForm = formIterator.next();

            if(currentForm.getDisplayName().equals(formField.getRefForm())) {
                formField.setRefForm(currentForm.getFormLinkName());
                break;
            }
        }
    }

    /**
     * Names are compared lower-cased and trimmed, so " Email" matches "email". The result is a
     * HashSet, so order is lost and duplicates collapse according to FormField equality.
     */
    public static Set<FormField> removeExisitingFieldsFromSuggestion(List<FormField> suggestedFields, List<FormField> exisitingFields) {
        Set<String> existingFieldNames = exisitingFields.stream().map(field -> field.getName().toLowerCase().trim()).collect(Collectors.toSet());
        Set<FormField> uniqueSuggestedFields=new HashSet<>();
        for (FormField field : suggestedFields) {
            if(!existingFieldNames.contains(field.getName().toLowerCase().trim())){
                uniqueSuggestedFields.add(field);
            }
        }
        return uniqueSuggestedFields;
    }

    /**
     * Filters the given set in place through its iterator, which avoids
     * ConcurrentModificationException. It returns the same set instance.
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
    
    /**
     * False for setup names "cn", "jp" or "sa" (case-insensitive), for on-premise installs, and
     * for dev-zone or extension accounts.
     */
    public static boolean isZiaFeatureSupported() throws Exception {
		return !"cn".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME) 
				&& !"jp".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME) 
				&& !"sa".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME) 
				&& !PropertiesUtil.ZCProperties.isOnPremiseVersion() 
				&& !PlatformUtil.isDevZoneOrExtensionAccount();
	}
    
    public static boolean isZiaLLMSupportedDC() throws Exception {
    	
		// Allow-list check: true only for setup names "us", "in", "local" or "dev".
		return "us".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME) 
				|| "in".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME) 
				|| "local".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME) 
				|| "dev".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME);
    	 
	}

    public static boolean isFreePlan() throws Exception {
    	ZCPlanMeta zcPlan = ZCPlanMeta.getInstance();
    	// Checks whether the plan number currently in effect is a free plan.
    	return zcPlan.isFreePlan(zcPlan.getCurrentPlanNo());
    }	
    
    /**
     * An existing active service is returned unchanged. With none, an unsupported setup throws.
     * Otherwise a service is created and saved, and a fresh meta is built for the account id.
     */
    public static AIServiceMeta checkAndCreateZohoLLMIntegration(AIServiceMeta aiServiceMeta) throws Exception {
		if(aiServiceMeta.getActiveAIService() == null && !isZiaLLMSupportedDC()) {
			throw new Exception("Zia LLM feature is not available in this DC.");
        }
        if(aiServiceMeta.getActiveAIService() == null){
        	AIConnectionUtil.createPortalAndSaveService(AIService.ZIA);
        	aiServiceMeta = new AIServiceMeta(AIConnectionUtil.getAccountId());
        }
        return aiServiceMeta;
	}
}
