/*
 * Validates form entities before they are saved and reports problems as maps keyed by field label.
 * A single entity is checked field by field with a validator chosen by whether its form is
 * third-party. Composite fields are checked child by child and reduced to one JSON error string,
 * and subform errors become a JSON array of row errors. The batch overload runs the single check
 * on each entity, then adds unique-field checks using values collected across the batch plus a
 * query against stored records. The add and update checks read user, application and location data
 * from the form context and run user-configured, geofencing and application-status checks.
 */
package com.zoho.creator.form.validation;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.chain.context.FormContext;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.datacontract.Entity;
import com.zoho.creator.datacontract.FieldKey;
import com.zoho.creator.form.recordmodel.FormEntityUtil;
import com.zoho.creator.form.recordmodel.RecordModelEnums;
import com.zoho.creator.form.recordmodel.SystemValues;
import com.zoho.creator.form.recordmodel.ZCUserWrapper;
import com.zoho.creator.form.validation.error.DuplicateError;
import com.zoho.creator.form.validation.error.FormFieldError;
import com.zoho.creator.form.validation.error.FormValidateException;
import com.zoho.creator.form.validation.error.SubFormError;
import com.zoho.creator.form.validation.error.messageprovider.ErrorMessageProvider;
import com.zoho.creator.form.validation.validator.FormDataValidator;
import com.zoho.creator.form.validation.validator.FormDataValidatorImpl;
import com.zoho.creator.form.validation.validator.IntegrationFormDataValidator;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormValidator {
	
	/**
	 * Returns a map from field label to error, which is a plain message, a composite JSON string
	 * or a subform JSON array string; an empty map means no field failed. Only components with a
	 * sequence number greater than 0 are visited. A failing field does not stop the loop: each
	 * failure is caught and recorded, so the map can hold one entry per failing field.
	 */
	public static Map validateFormEntity(Entity formEntityObject,ValidationConfig validationConfig,ErrorMessageProvider errorMessageProvider) throws Exception {
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formEntityObject.getFormId());
		FormDataValidator formDataValidator;
		// Third-party forms get the integration validator. Either validator shares the config and
		// message provider for every field of this call.
		if(form.isThirdpartyForm()) {
			formDataValidator = new IntegrationFormDataValidator(validationConfig, errorMessageProvider);
		}
		else {
			formDataValidator = new FormDataValidatorImpl(validationConfig, errorMessageProvider);
		}
		Map<String,Object> errorMap = new HashMap<String, Object>();
		ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formEntityObject.getFormId());
		Iterator<ZCFormField> formFields = zcForm.getFormFields(Form_Component.sequenceNumberGreaterThan(0));

		while (formFields.hasNext()) {
			ZCFormField zcFormField = formFields.next();
			try {
				// Composite fields are not validated as a whole; their children are checked one by
				// one and any error is stored under the parent label.
				if(zcFormField.isCompositeField()) {
					String errorMessage = validateCompositeAndGetErrorMessage(formEntityObject,zcFormField,formDataValidator);
					if(errorMessage!=null) {
						errorMap.put(zcFormField.getLabelName(), errorMessage);
					}
					continue;
				}
				// Top-level values are looked up by label here, while composite children are
				// looked up by component id.
				Object value = formEntityObject.getValue(new FieldKey(zcFormField.getLabelName()));
				formDataValidator.validate(zcFormField, value);
			} catch (FormValidateException formValidateException) {
				FormFieldError errorObject = formValidateException.getErrorObject();
				Object errorMessage;
				// Subform errors are keyed by row entity. Each becomes an object with that row's
				// field errors and its position in the entity's subform list, so a failing third
				// row gives row_index 2.
				if(errorObject instanceof SubFormError) {
					Map<Entity, Map<String, String>>  subFormErrorMap = ((SubFormError) errorObject).getErrorMap();
					List<Entity> formEntityList =(List)formEntityObject.getValue(new FieldKey(errorObject.getLabelName()));
					JSONArray subformError = new JSONArray();
					for(Object formEntity : subFormErrorMap.keySet()) {
						Map<String, String> sfRowErrorMap = subFormErrorMap.get(formEntity);
						JSONObject fieldErrorJson = new JSONObject(sfRowErrorMap);
						JSONObject subformRecordErrorJson = new JSONObject();
						subformRecordErrorJson.put("field_error_map", fieldErrorJson);
						// indexOf matches rows by equals and returns the first matching position.
						subformRecordErrorJson.put("row_index", formEntityList.indexOf(formEntity));
						subformError.put(subformRecordErrorJson);
					}					
					errorMessage = subformError.toString();
				}else{
					errorMessage = errorObject.getErrorMessage();
				}
				errorMap.put(zcFormField.getLabelName(), errorMessage);
			}
		}
		return errorMap;
	}

	/**
	 * Returns a JSON error string for the composite field, or null when every child passes. A
	 * max-length failure returns at once and wins over errors already collected. Otherwise the
	 * first collected error is reported and flagged as multiple when more than one child failed.
	 * Child order follows the map returned by getGroupFieldsByLabelName.
	 */
	private static String validateCompositeAndGetErrorMessage(Entity formEntityObject,ZCFormField zcFormField,FormDataValidator formDataValidator) throws Exception{
		Map<String, ZCFormField> compositeChildren = zcFormField.getGroupFieldsByLabelName(); 
		List<FormFieldError> formFieldErrorList = new ArrayList<>();
		for(String childLabelName :compositeChildren.keySet()) {
			ZCFormField childFormField = compositeChildren.get(childLabelName);
			Object value  = formEntityObject.getValue(childFormField.getFormComponentId());
			try {
				formDataValidator.validate(childFormField,value);
			}catch(FormValidateException formValidateException) {
				FormFieldError errorObject = formValidateException.getErrorObject();
				if(errorObject.getErrorCode().equals(FormValidateException.ErrorCode.MAX_LENGTH_ERROR)) {
					return getCompositeErrorMessage(errorObject, zcFormField,false);
				}
				formFieldErrorList.add(errorObject);
			}
		}
		if(formFieldErrorList.size()>0) {
			return getCompositeErrorMessage(formFieldErrorList.get(0), zcFormField,formFieldErrorList.size()>1);
		}
		return null;
	}
	
	private static String getCompositeErrorMessage(FormFieldError errorObject,ZCFormField zcFormField,boolean hasMultipleErrors) {
		String errorMessage = errorObject.getErrorMessage();
		// When several children failed and the first of them is a mandatory error, the child's
		// message is replaced by an English message built with the composite field's display name.
		if(hasMultipleErrors && errorObject.getErrorCode().equals(FormValidateException.ErrorCode.MANDATORY_ERROR)) {
			String[] arg={zcFormField.getDisplayName()};
			errorMessage = AppCreatorUtil.getMessage(Locale.ENGLISH,"zc.formval.enteraval",arg);
		}
		JSONObject errorJson = getCompositeErrorJson(errorObject, errorMessage);
		return errorJson.toString();
	}
	
	/**
	 * compositeErrType encodes the kind of error: 3 for max length, 1 for mandatory and 2 for any
	 * other code. fieldName is the failing child's label, not the composite's label.
	 */
	private static JSONObject getCompositeErrorJson(FormFieldError errorObject,String errorMessage) {
		JSONObject errorJson = new JSONObject();
		errorJson.put("errMsg", errorMessage);
		errorJson.put("fieldName", errorObject.getLabelName());
		if(errorObject.getErrorCode().equals(FormValidateException.ErrorCode.MAX_LENGTH_ERROR)) {
			errorJson.put("compositeErrType", 3);
		}
		else if(errorObject.getErrorCode().equals(FormValidateException.ErrorCode.MANDATORY_ERROR)) {
			errorJson.put("compositeErrType", 1);
		}
		else {
			errorJson.put("compositeErrType", 2);
		}
		return errorJson;
	}
	
	
	/**
	 * Validates a batch of entities and returns only those with at least one error, keyed by
	 * entity. Unique-field values build up across the loop. So entity N's own value is checked
	 * against the values of entities 0..N-1 and against stored records.
	 */
	public static Map validateFormEntity(List<Entity> formEntityList,ValidationConfig validationConfig,ErrorMessageProvider errorMessageProvider) throws Exception {
		// Only entities with at least one error are added, so a batch where every entity is valid
		// returns an empty map.
		Map<Entity,Map<String,Object>> entityErrorMap = new HashMap<Entity, Map<String,Object>>();
		// Holds every unique-field value seen so far in the batch, per field. It is shared across
		// loop iterations and only grows.
		Map<ZCFormField,List<Object>> duplicateValidateValues = new HashMap<>();
		for(Entity formEntity : formEntityList) {
			// Per-field errors come first; the unique checks below only add to this map.
			Map<String,Object> errorMap = validateFormEntity(formEntity, validationConfig, errorMessageProvider);
			Map<ZCFormField,List<Object>> entityValidateValues = new HashMap<>();
			// For example, if A and B both hold "x" in a unique field, A is checked with [x] and B
			// with [x, x], so B gets the duplicate error. Later entities are checked with their own
			// value only, repeated when an earlier entity already holds it.
			if(validationConfig.isDoDuplicateValidation()) {
				Set<FieldKey> fieldKeys = formEntity.getFields();
				ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formEntity.getFormId());
				for(FieldKey fieldKey:fieldKeys) {
					ZCFormField zcFormField = FormEntityUtil.getFormField(zcForm, fieldKey);
					// Only unique fields whose component type is listed in
					// Fields.noDuplicateColumnList take part.
					if(zcFormField.isUnique() && Fields.noDuplicateColumnList.contains(zcFormField.getComponentType().getIntValue())) {
						Object value = formEntity.getValue(new FieldKey(zcFormField.getLabelName()));
						List<Object> earlierValues = duplicateValidateValues.get(zcFormField);
						List<Object> checkValues = new ArrayList<>();
						checkValues.add(value);
						if(earlierValues != null && earlierValues.contains(value)) {
							checkValues.add(value);
						}
						entityValidateValues.put(zcFormField, checkValues);
						// The value is recorded after the check list is built, so an entity's own
						// value is never compared with itself.
						setDuplicateValidateValue(duplicateValidateValues, zcFormField, value);
					}
				}
			}
			// This runs over the unique fields of the current entity only.
			for(ZCFormField formField : entityValidateValues.keySet()) {
				// Fields that already failed validation keep their first error
				if(!errorMap.containsKey(formField.getLabelName())) {
					List valueList = entityValidateValues.get(formField);
					try{
						// Throws on a repeat inside valueList or on a match among stored records.
						doUniqueValidation(formField, valueList.toArray(), errorMessageProvider);
					}catch(FormValidateException formValidateException) {
						FormFieldError errorObject = formValidateException.getErrorObject();
						errorMap.put(formField.getLabelName(), errorObject.getErrorMessage());
					}
				}
			}
			if(!errorMap.isEmpty()){
				entityErrorMap.put(formEntity, errorMap);
			}
		}
		return entityErrorMap;
	}
	
	private static void setDuplicateValidateValue(Map<ZCFormField,List<Object>> duplicateValidateMap, ZCFormField field ,Object value) {
		if(duplicateValidateMap.containsKey(field)) {
			List valueList = duplicateValidateMap.get(field);
			valueList.add(value);
		}
		else {
			List valueList = new ArrayList<>();
			valueList.add(value);
			duplicateValidateMap.put(field, valueList);
		}
	}
	
	/**
	 * Throws a FormValidateException carrying a DuplicateError when values repeat among themselves
	 * or when any value already exists in stored records of the field's form; otherwise it returns
	 * normally, and it does nothing for non-unique fields. Repeats within the list are reported
	 * before any query runs. For example, [x, x] throws with duplicates [x], and [y] throws with
	 * [y] only if a stored record holds y.
	 */
	public static void doUniqueValidation(ZCFormField field, Object[] values,
			ErrorMessageProvider errorMessageProvider) throws Exception {
		if (field.isUnique()) {
			List<Object> duplicateValueList = getDuplicateValue(values);
			// The error object is built once with all values and used by both throws; only the
			// duplicate values set on it differ.
			DuplicateError duplicateError = (DuplicateError) FormFieldError.getInstance(
					FormValidateException.ErrorCode.DUPLICATE_ERROR, field, values, errorMessageProvider);
			if (duplicateValueList.size() > 0) {
				duplicateError.setDuplicateValues(duplicateValueList.toArray());
				throw new FormValidateException(duplicateError);
			}
			RecordQuery recordQuery = new RecordQuery(new FormRecordStore(field.getFormId()));
			// One IN query over all the values fetches only this field's column from existing
			// records.
			FieldCriteria fieldCriteria = new FieldCriteria(new FormField(field.getLabelName()), values, BasicFieldOperator.IN);
			recordQuery.addSelectField(new FormFieldSet(new String[] { field.getLabelName() }));
			recordQuery.setCriteria(fieldCriteria);
			QueryManager queryManager = QueryManager.getInstance();
			RecordSet recordSet = queryManager.getRecordSet(recordQuery);
			Iterator iterator = recordSet.getRecords();
			while (iterator.hasNext()) {
				// Records arrive wrapped in Optional, and empty ones are skipped.
				Optional optional = (Optional) iterator.next();
				if (optional.isPresent()) {
					Record record = (Record) optional.get();
					// The list is empty at this point because any in-list repeat already threw, so
					// it ends up holding only stored values that match.
					duplicateValueList.add(record.get(field.getLabelName()));
				}
			}
			if (duplicateValueList.size() > 0) {
				duplicateError.setDuplicateValues(duplicateValueList.toArray());
				throw new FormValidateException(duplicateError);
			}
		}
	}

	/**
	 * Returns each value that already appeared earlier in the array, once per repeat, so [a, b, a,
	 * a] gives [a, a]. Matching follows HashSet semantics, so equals and hashCode of the values
	 * decide it.
	 */
	private static List<Object> getDuplicateValue(Object[] values) {
		List<Object> duplicateValueList = new ArrayList<Object>();
		HashSet<Object> set = new HashSet<Object>();
		for (int i = 0; i < values.length; i++) {
			if (set.contains(values[i])) {
				duplicateValueList.add(values[i]);
			}
			set.add(values[i]);
		}
		return duplicateValueList;
	}
	
	/**
	 * Fixed limits apply to the text, media and phone types listed here; every other type uses the
	 * field's own configured max length.
	 */
	public static int getMaxLength(ZCFormField zcFormField) {
		ZCDBFormField.ComponentType componentType = zcFormField.getComponentType();
		switch (componentType) {
			case RICH_TEXT_AREA:
			case TEXT_AREA:
			case SCRIPT:
				return 65535;
			case IMAGE:
			case URL:
				return 5000;
			case AUDIO:
			case VIDEO:
			case FILE_UPLOAD:
			case SIGNATURE:
				return 170;
			case PHONE_NUMBER:
				return 50;
			default:
				return zcFormField.getMaxLength();
		}
	}

	/**
	 * Runs the add-record checks in order and returns the first non-empty error map:
	 * user-configured validations, then geofencing, then application status. The form-level checks
	 * run only when the access type is not -1. The final map holds a single errorMsg entry when
	 * the application is disabled or its evaluation status is 2, and is empty otherwise.
	 */
	public static Map validateAddRecord(FormContext formContext) {
		SystemValues systemValues = (SystemValues)formContext.get(RecordModelEnums.ContextKeys.SYSTEM_VALUES);
		ZCUserWrapper adminUser = systemValues.getAdminUser();
		ZCUserWrapper loginUser = systemValues.getLoginUser();
		ZCApplication app = (ZCApplication)formContext.get(RecordModelEnums.ContextKeys.ZC_APPLICATION);
		// Scope ids are compared as strings. The login user counts as admin when its scope id
		// equals the admin user's, or when the account reports it as super admin.
		String userZuid = "" + loginUser.getScopeId();
		String ownerZuid = "" + adminUser.getScopeId();
		Long loginUserId = loginUser.getUserId();
		int appstatus = app.getWebApplicationEntity().getStatus();
		int evalappstatus = app.getWebApplicationEntity().getEvaluationStatus();
		int formAccessType = (int) formContext.get(RecordModelEnums.ContextKeys.FORM_ACCESS_TYPE);
		if(formAccessType != -1) {
			ZCForm form = (ZCForm)formContext.get(RecordModelEnums.ContextKeys.ZC_FORM);
			Integer structureType = form.getFormEntity().getStructureType();
			String dataTableName = form.getTableName();
			String ipAddress = systemValues.getIpAddress();
			String loginUserName = loginUser.getDisplayName();
			Locale locale = systemValues.getLocale();
			Long formID = form.getFormId();
			Map userConfiguredValidationsErrorMap = FormUtil.validateUserConfiguredValidations(userZuid, formID, dataTableName, ipAddress, loginUserName, locale, formAccessType,structureType, loginUserId);
			if(!userConfiguredValidationsErrorMap.isEmpty()) {
				return userConfiguredValidationsErrorMap;
			}
			boolean isApi = (boolean)formContext.get(RecordModelEnums.ContextKeys.IS_API);
			String agentType = (String)formContext.get(RecordModelEnums.ContextKeys.AGENT_TYPE);
			// True for every non-API request, and for API requests whose agent type is not in the
			// listed user agents.
			boolean canDoGeofencingValidation = !isApi || !DataModelConstants.CreatorAgentsUserAgent.USERAGENTS.contains(agentType);
			if(canDoGeofencingValidation) {
				String latlon = systemValues.getCurrent_location();
				Map geofencingValidationsErrorMap = FormUtil.validateGeofencing(formID, locale, latlon, false, app);
				if(!geofencingValidationsErrorMap.isEmpty()) {
					return geofencingValidationsErrorMap;
				}
			}
		}
		Map addRecordValidationsErrorMap = new HashMap();
		String errorMsg = null;
		if(appstatus == DataModelConstants.WebApplicationStatus.DISABLE.getIntValue()) {
        	// Admins get a hint on how to proceed, while other users are pointed to the owner.
        	boolean isAdmin = ownerZuid.equals(userZuid) || isSuperAdmin(loginUserId);
            errorMsg = isAdmin ? "This application is disabled. You cannot add any records.\nPlease enable this application in the Home Page and then add record." : "This application is disabled. Please contact the owner of this application.";
		}
		else if (evalappstatus == 2) {
			boolean isAdmin = ownerZuid.equals(userZuid) || isSuperAdmin(loginUserId);
            errorMsg = isAdmin ? "This application is disabled. You cannot add any records.\nPlease upgrade this application and then add record." : "This application is disabled. Please contact the owner of this application.";
		}
		if(errorMsg != null) {
			addRecordValidationsErrorMap.put("errorMsg", errorMsg);
		}
		return addRecordValidationsErrorMap;
	}

	/**
	 * Returns false without any lookup when no account is present; otherwise the result comes from
	 * the account users lookup.
	 */
	private static boolean isSuperAdmin(Long loginUserId)
    {
        ZCAccount zcAccount = MetaManagerBeanImpl.getInstance().getAccount();
        boolean superAdmin = false;
        if (zcAccount != null)
        {
            try
            {
                ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
                superAdmin = zcAccountUsers.isSuperAdmin(loginUserId);
            }
            catch (DataAccessException dae)
            {
                // treated as not a super admin
            }
        }
        return superAdmin;
    }

    /**
     * Only the geofencing check runs on update. The method returns that check's error map, or null
     * rather than an empty map when the check is skipped for a listed agent on an API call.
     */
    public static Map validateUpdateRecord(FormContext formContext) {

	    String agentType = (String)formContext.get(RecordModelEnums.ContextKeys.AGENT_TYPE);
		boolean isApi = (boolean)formContext.get(RecordModelEnums.ContextKeys.IS_API);
		boolean canDoGeofencingValidation = !isApi || !DataModelConstants.CreatorAgentsUserAgent.USERAGENTS.contains(agentType);
		if(canDoGeofencingValidation) {
			ZCForm form = (ZCForm)formContext.get(RecordModelEnums.ContextKeys.ZC_FORM);
			Long formID = form.getFormId();
			SystemValues systemValues = (SystemValues)formContext.get(RecordModelEnums.ContextKeys.SYSTEM_VALUES);
			String latlon = systemValues.getCurrent_location();
			Locale locale = systemValues.getLocale();
			ZCApplication app = (ZCApplication)formContext.get(RecordModelEnums.ContextKeys.ZC_APPLICATION);
			return FormUtil.validateGeofencing(formID, locale, latlon, false, app);
		}
		return null;
	}
}
