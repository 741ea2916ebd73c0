/*
 * Validates form entities against their form's field metadata and gathers failures into a map
 * keyed by field label, not thrown exceptions. Single-entity validation picks a validator by form
 * kind and runs it per field; composite and subform failures become JSON strings. The batch
 * variant runs single-entity validation on each entity, then checks unique fields for repeats
 * inside the batch and against stored records. The remaining methods give per-type length limits,
 * plus add and update checks built from values in a FormContext: user-configured rules, geofencing
 * and application status.
 */
package com.zoho.creator.form.validation;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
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
import com.zoho.creator.datacontract.Entity;
import com.zoho.creator.datacontract.FieldKey;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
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
import com.zoho.creator.metaobject.MissingMetaObjectException;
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
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class FormValidator {

	/**
	 * Written to only by getColumnLength, when table or column metadata cannot be found.
	 */
	private static Logger LOGGER = Logger.getLogger(FormValidator.class.getName());

	/**
	 * Returns label to message for each failing field; an empty map means the entity passed.
	 * Values are plain messages, or JSON strings for composite and subform fields. Only
	 * FormValidateException is caught per field, so any other exception aborts the whole
	 * validation and propagates.
	 */
	public static Map validateFormEntity(Entity entity, ValidationConfig validationConfig, ErrorMessageProvider errorMessageProvider) throws Exception {

		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(entity.getFormId());

		FormDataValidator formDataValidator;
		// Third-party forms get the integration validator; all other forms use the default
		// implementation, built with the same config and message provider.
		if (form.isThirdpartyForm()) {

			formDataValidator = new IntegrationFormDataValidator(validationConfig, errorMessageProvider);
		} else {
			formDataValidator = new FormDataValidatorImpl(validationConfig, errorMessageProvider);
		}

		Map<String, Object> errorMap = new HashMap();
		ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(entity.getFormId());
		// Only components with a sequence number above zero are validated.
		Iterator<ZCFormField> formFields = zcForm.getFormFields(Form_Component.sequenceNumberGreaterThan(0));
		while (formFields.hasNext()) {
			ZCFormField zcFormField = formFields.next();

			try {
				// Composite children are validated one by one inside the helper, which returns a
				// JSON string or null rather than throwing for child failures.
				if (zcFormField.isCompositeField()) {

					String errorMessage = validateCompositeAndGetErrorMessage(entity, zcFormField, formDataValidator);

					if (errorMessage != null) {

						errorMap.put(zcFormField.getLabelName(), errorMessage);
					}
				} else {

					Object value = entity.getValue(new FieldKey(zcFormField.getLabelName()));

					formDataValidator.validate(zcFormField, value);
				}
			} catch (FormValidateException formValidateException) {

				FormFieldError errorObject = formValidateException.getErrorObject();

				Object errorMessage;
				// Each failing subform row becomes {field_error_map, row_index}. row_index is the
				// row's position in the parent's subform list, or -1 from indexOf if the row
				// entity is not in that list. Array order follows the error map's key iteration,
				// so it need not match row order.
				if (errorObject instanceof SubFormError) {

					Map<Entity, Map<String, String>> subFormErrorMap = ((SubFormError) errorObject).getErrorMap();
					List<Entity> formEntityList = (List) entity.getValue(new FieldKey(errorObject.getLabelName()));

					JSONArray subformError = new JSONArray();
					for (Entity formEntity : subFormErrorMap.keySet()) {

						Map<String, String> sfRowErrorMap = subFormErrorMap.get(formEntity);

						JSONObject fieldErrorJson = new JSONObject(sfRowErrorMap);
						JSONObject subformRecordErrorJson = new JSONObject();

						subformRecordErrorJson.put("field_error_map", fieldErrorJson);
						subformRecordErrorJson.put("row_index", formEntityList.indexOf(formEntity));

						subformError.put(subformRecordErrorJson);
					}

					errorMessage = subformError.toString();
				}
				else {
					errorMessage = errorObject.getErrorMessage();
				}

				errorMap.put(zcFormField.getLabelName(), errorMessage);
			}
		}

		return errorMap;
	}

	/**
	 * Validates every child of a composite field and returns one JSON error string, or null when
	 * all children pass. A max-length failure returns at once, without the multiple-errors flag.
	 * Otherwise the first collected failure is reported, flagged as multiple when more than one
	 * child failed.
	 */
	private static String validateCompositeAndGetErrorMessage(Entity entity, ZCFormField zcFormField, FormDataValidator formDataValidator) throws Exception {

		Map<String, ZCFormField> compositeChildren = zcFormField.getGroupFieldsByLabelName();
		List<FormFieldError> formFieldErrorList = new ArrayList();
		for (String childLabelName : compositeChildren.keySet()) {

			ZCFormField childFormField = compositeChildren.get(childLabelName);
			// Children are read by form component id, while top-level fields are read by label
			// name.
			Object value = entity.getValue(childFormField.getFormComponentId());

			try {
				formDataValidator.validate(childFormField, value);
			} catch (FormValidateException formValidateException) {

				FormFieldError errorObject = formValidateException.getErrorObject();
				if (errorObject.getErrorCode().equals(FormValidateException.ErrorCode.MAX_LENGTH_ERROR)) {

					return getCompositeErrorMessage(errorObject, zcFormField, false);
				} else {
					formFieldErrorList.add(errorObject);
				}
			}
		}

		if (formFieldErrorList.size() > 0) {

			return getCompositeErrorMessage(formFieldErrorList.get(0), zcFormField, formFieldErrorList.size() > 1);
		}

		return null;
	}

	/**
	 * When several children failed and the first failure is mandatory, its message becomes the
	 * English "enter a value" text naming the composite's display name. Otherwise the child's own
	 * message is kept.
	 */
	private static String getCompositeErrorMessage(FormFieldError errorObject, ZCFormField zcFormField, boolean hasMultipleErrors) {

		String errorMessage = errorObject.getErrorMessage();
		if (hasMultipleErrors && errorObject.getErrorCode().equals(FormValidateException.ErrorCode.MANDATORY_ERROR)) {

			String[] arg = new String[]{zcFormField.getDisplayName()};
			errorMessage = AppCreatorUtil.getMessage(Locale.ENGLISH, "zc.formval.enteraval", arg);
		}

		JSONObject errorJson = getCompositeErrorJson(errorObject, errorMessage);

		return errorJson.toString();
	}

	/**
	 * fieldName is the failing child's label, not the composite's. compositeErrType is 3 for max
	 * length, 1 for mandatory and 2 for any other code.
	 */
	private static JSONObject getCompositeErrorJson(FormFieldError errorObject, String errorMessage) {

		JSONObject errorJson = new JSONObject();
		errorJson.put("errMsg", errorMessage);
		errorJson.put("fieldName", errorObject.getLabelName());
		if (errorObject.getErrorCode().equals(FormValidateException.ErrorCode.MAX_LENGTH_ERROR)) {

			errorJson.put("compositeErrType", 3);
		} else if (errorObject.getErrorCode().equals(FormValidateException.ErrorCode.MANDATORY_ERROR)) {

			errorJson.put("compositeErrType", 1);
		} else {
			errorJson.put("compositeErrType", 2);
		}

		return errorJson;
	}

	/**
	 * Returns a map only for entities with at least one error; entities that pass are absent.
	 * duplicateValidateValues collects unique-field values from every entity already processed, so
	 * later entities are checked against earlier ones in the same batch.
	 */
	public static Map validateFormEntity(List<Entity> formEntityList, ValidationConfig validationConfig, ErrorMessageProvider errorMessageProvider) throws Exception {

		Map<Entity, Map<String, Object>> entityErrorMap = new HashMap();
		Map<ZCFormField, List<Object>> duplicateValidateValues = new HashMap();

		for (Entity entity : formEntityList) {
			Map<String, Object> errorMap = validateFormEntity(entity, validationConfig, errorMessageProvider);
			Map<ZCFormField, List<Object>> entityValidateValues = new HashMap<>();
			// Duplicate checks cover only fields that are unique and whose component type is in
			// Fields.noDuplicateColumnList. Without duplicate validation, entityValidateValues
			// stays empty and the loop below does nothing.
			if (validationConfig.isDoDuplicateValidation()) {
				Set<FieldKey> fieldKeys = entity.getFields();
				ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(entity.getFormId());

				for (FieldKey fieldKey : fieldKeys) {
					ZCFormField zcFormField = FormEntityUtil.getFormField(zcForm, fieldKey);
					if (zcFormField.isUnique() && Fields.noDuplicateColumnList.contains(zcFormField.getComponentType().getIntValue())) {
						Object value = entity.getValue(new FieldKey(zcFormField.getLabelName()));
						setDuplicateValidateValue(entityValidateValues, zcFormField, value);
					}
				}
			}

			for (ZCFormField formField : entityValidateValues.keySet()) {
				List<Object> valueList = entityValidateValues.get(formField);
				// A field that already failed validation for this entity skips duplicate checks,
				// but its values are still added to the batch totals below.
				if (!errorMap.containsKey(formField.getLabelName())) {
					// Earlier batch values are deduplicated first, so a repeat among earlier
					// entities is not held against this one. Example: earlier [a, a] and current
					// [a] gives [a, a], a duplicate; current [b] gives [a, b], no duplicate.
					List<Object> batchValueList = new ArrayList<>(new HashSet<>(duplicateValidateValues.getOrDefault(formField, new ArrayList<>())));
					batchValueList.addAll(valueList);
					try {
						// Unique fields alone reach this point, so when the combined list has a
						// repeat, this call always throws from its in-memory check. Otherwise the
						// next call checks this entity's own values against stored records.
						if (getDuplicateValue(batchValueList.toArray()).size() > 0) {
							doUniqueValidation(formField, batchValueList.toArray(), errorMessageProvider);
						}
						doUniqueValidation(formField, valueList.toArray(), errorMessageProvider);
					} catch (FormValidateException formValidateException) {
						FormFieldError errorObject = formValidateException.getErrorObject();
						errorMap.put(formField.getLabelName(), errorObject.getErrorMessage());
					}
				}
				// Values are recorded whether or not this entity failed, so later entities are
				// still compared with them.
				duplicateValidateValues.computeIfAbsent(formField, k -> new ArrayList<>()).addAll(valueList);
			}
			if (!errorMap.isEmpty()) {
				entityErrorMap.put(entity, errorMap);
			}
		}

		return entityErrorMap;
	}

	/**
	 * Appends the value to the field's list, creating the list on first use; repeated values are
	 * kept as separate entries.
	 */
	private static void setDuplicateValidateValue(Map<ZCFormField, List<Object>> duplicateValidateMap, ZCFormField field, Object value) {
		if (duplicateValidateMap.containsKey(field)) {
			List valueList = duplicateValidateMap.get(field);
			valueList.add(value);
		} else {
			List valueList = new ArrayList();
			valueList.add(value);
			duplicateValidateMap.put(field, valueList);
		}
	}

	/**
	 * Returns quietly for non-unique fields. It first throws if the values repeat among
	 * themselves, then queries stored records whose field value is in the array, and throws if any
	 * exist. The thrown DuplicateError carries all input values and, separately, the offending
	 * ones.
	 */
	public static void doUniqueValidation(ZCFormField field, Object[] values, ErrorMessageProvider errorMessageProvider) throws Exception {
		if (field.isUnique()) {
			List<Object> duplicateValueList = getDuplicateValue(values);

			DuplicateError duplicateError = (DuplicateError) FormFieldError.getInstance(FormValidateException.ErrorCode.DUPLICATE_ERROR, field, values, errorMessageProvider);

			if (duplicateValueList.size() > 0) {

				duplicateError.setDuplicateValues(duplicateValueList.toArray());

				throw new FormValidateException(duplicateError);
			}

			// The query reads only this field's column from the form's records, filtered by IN
			// over the given values.
			RecordQuery recordQuery = new RecordQuery(new FormRecordStore(field.getFormId()));

			FieldCriteria fieldCriteria = new FieldCriteria(new FormField(field.getLabelName()), values, BasicFieldOperator.IN);

			recordQuery.addSelectField(new FormFieldSet(new String[]{field.getLabelName()}));
			recordQuery.setCriteria(fieldCriteria);

			QueryManager queryManager = QueryManager.getInstance();

			RecordSet recordSet = queryManager.getRecordSet(recordQuery);

			Iterator iterator = recordSet.getRecords();
			while (iterator.hasNext()) {
				// Records arrive wrapped in Optional; empty entries add nothing.
				Optional optional = (Optional) iterator.next();

				if (optional.isPresent()) {

					Record record = (Record) optional.get();

					// Matches are appended to the list from the in-memory check. That list is
					// empty here, since a non-empty list would have thrown above.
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
	 * Returns one entry per repeat occurrence, using equals and hashCode. Example: [x, y, x, x]
	 * gives [x, x], and an input with no repeats gives an empty list.
	 */
	private static List<Object> getDuplicateValue(Object[] values) {

		List<Object> duplicateValueList = new ArrayList<>();
		HashSet<Object> set = new HashSet<>();

		for (int i = 0; i < values.length; i++) {

			if (set.contains(values[i])) {

				duplicateValueList.add(values[i]);
			}

			set.add(values[i]);
		}

		return duplicateValueList;

	}

	/**
	 * Fixed limits apply per component type. Text and rich-text areas use the database column
	 * length with a floor of 65535, and any other type falls back to the field's own max length.
	 */
	public static int getMaxLength(ZCFormField zcFormField) throws MissingMetaObjectException, MetaDataException, DataAccessException {

		ZCDBFormField.ComponentType componentType = zcFormField.getComponentType();

		switch (componentType) {

			case TEXT_AREA:
			case RICH_TEXT_AREA:
				return getTextColumnMaxLength(zcFormField);
			case SCRIPT:
				return 65535;
			case SIGNATURE:
			case AUDIO:
			case VIDEO:
			case FILE_UPLOAD:
				return 170;
			case IMAGE:
			case URL:
				return 5000;
			case PHONE_NUMBER:
				return 50;
			default:
				return zcFormField.getMaxLength();
		}
	}

	/**
	 * Reads the length from the column definition in persistence metadata. It falls back to the
	 * field's configured max length when the table or column name is empty, or when either
	 * definition is missing; the last two cases are logged as severe.
	 */
	public static int getColumnLength(ZCFormField zcFormField) throws MetaDataException, MissingMetaObjectException, DataAccessException {
		String columnName = zcFormField.getColumnName();
		String tableName = zcFormField.getTableName();
		if (StringUtils.isEmpty(tableName) || StringUtils.isEmpty(columnName)) {
			return zcFormField.getMaxLength();
		} else {
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
			if (tableDefinition == null) {
				LOGGER.severe(String.format("Table definition not found for table: %s", tableName));
				return zcFormField.getMaxLength();
			} else {
				ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
				if (columnDefinition == null) {
					LOGGER.severe(String.format("Column definition not found for column: %s in table: %s", columnName, tableName));
					return zcFormField.getMaxLength();
				} else {
					return columnDefinition.getMaxLength();
				}
			}
		}
	}

	public static int getTextColumnMaxLength(ZCFormField zcFormField) throws MetaDataException, MissingMetaObjectException, DataAccessException {
		int maxLength = getColumnLength(zcFormField);
		// Example: a column length of 255 yields 65535, while 100000 yields 100000.
		return Math.max(65535, maxLength);
	}

        
        /**
         * Returns the first non-empty error map from user-configured validations, then geofencing.
         * If neither fails, it returns a map holding "errorMsg" when the application status blocks
         * adding, or an empty map when adding is allowed.
         */
        public static Map validateAddRecord(FormContext formContext){
            SystemValues systemValues = (SystemValues) formContext.get(RecordModelEnums.ContextKeys.SYSTEM_VALUES) ;
            ZCUserWrapper adminUser = systemValues.getAdminUser();
            ZCUserWrapper loginUser = systemValues.getLoginUser();
            ZCApplication app = (ZCApplication)formContext.get(RecordModelEnums.ContextKeys.ZC_APPLICATION);
            // Scope ids are turned into strings so that owner and login user are compared with
            // equals further down.
            String userZuid = "" + loginUser.getScopeId();
            String ownerZuid = "" + adminUser.getScopeId();
            Long loginUserId = loginUser.getUserId();
            int appstatus = app.getWebApplicationEntity().getStatus();
            int evalappstatus = app.getWebApplicationEntity().getEvaluationStatus();
            int formAccessType = (int)formContext.get(RecordModelEnums.ContextKeys.FORM_ACCESS_TYPE);
            // An access type of -1 skips user-configured and geofencing checks; the application
            // status checks below still run.
            if(formAccessType != -1){
                ZCForm form = (ZCForm)formContext.get(RecordModelEnums.ContextKeys.ZC_FORM);
                Integer structureType = form.getFormEntity().getStructureType();
                String dataTableName = form.getTableName();
                String ipAddress = systemValues.getIpAddress();
                String loginUserName = loginUser.getDisplayName();
                Locale locale = systemValues.getLocale();
                Long formID = form.getFormId();
                Map userConfiguredValidationsErrorMap = FormUtil.validateUserConfiguredValidations(userZuid, formID, dataTableName, ipAddress, loginUserName, locale, formAccessType, structureType, loginUserId);
                if(!userConfiguredValidationsErrorMap.isEmpty()){
					return userConfiguredValidationsErrorMap;
                }
                boolean isApi = (boolean)formContext.get(RecordModelEnums.ContextKeys.IS_API);
                String agentType = (String)formContext.get(RecordModelEnums.ContextKeys.AGENT_TYPE);
                // Geofencing is skipped only for API requests whose agent type is in the known
                // Creator agent list.
                boolean canDoGeofencingValidation = !isApi || !DataModelConstants.CreatorAgentsUserAgent.USERAGENTS.contains(agentType);
                if(canDoGeofencingValidation){
                    String latlon = systemValues.getCurrent_location();
                    Map geofencingValidationsErrorMap = FormUtil.validateGeofencing(formID, locale, latlon, false, app);
					if(!geofencingValidationsErrorMap.isEmpty()){
						return geofencingValidationsErrorMap;
					}
                }
            }
			Map addRecordValidationsErrorMap = new HashMap();
			String errorMsg = null;
            // A disabled status takes precedence over an evaluation status of 2. The owner or a
            // super admin gets instructions for re-enabling or upgrading, while other users are
            // told to contact the owner.
            if(appstatus == DataModelConstants.WebApplicationStatus.DISABLE.getIntValue()){
                boolean isAdmin = ownerZuid.equals(userZuid) || (isSuperAdmin(loginUserId));
                errorMsg = isAdmin ?"This application is disabled. You cannot add any records.\nPlease enable this application in the Home Page and then add record." : "This application is disabled. Please contact the owner of this application.";
            }
            else if(evalappstatus == 2) {
                boolean isAdmin = ownerZuid.equals(userZuid) || (isSuperAdmin(loginUserId));
                errorMsg = isAdmin ?"This application is disabled. You cannot add any records.\nPlease upgrade this application and then add record." : "This application is disabled. Please contact the owner of this application.";
            }
            if(errorMsg != null)
                addRecordValidationsErrorMap.put("errorMsg", errorMsg);
			return addRecordValidationsErrorMap;
        }
        
        /**
         * Returns false when no account is loaded or when the super-admin lookup raises
         * DataAccessException.
         */
        private static boolean isSuperAdmin(Long loginUserID){
            ZCAccount zcAccount = MetaManagerBeanImpl.getInstance().getAccount();
            if(zcAccount != null){
                try {
                    return ZCAccountUsers.getInstance().isSuperAdmin(loginUserID);
                } catch (DataAccessException ex) {
                    // treated as not a super admin
                }
            }
            return false;
        }
        
        /**
         * Runs only the geofencing check, under the same API agent rule as adding. It returns null
         * when that check is skipped, unlike validateAddRecord, which returns a map, so callers
         * must handle null.
         */
        public static Map validateUpdateRecord(FormContext formContext){
            String agentType = (String)formContext.get(RecordModelEnums.ContextKeys.AGENT_TYPE);
            boolean isApi = (boolean)formContext.get(RecordModelEnums.ContextKeys.IS_API);
            boolean canDoGeofencingValidation = !isApi || !DataModelConstants.CreatorAgentsUserAgent.USERAGENTS.contains(agentType);
            if(canDoGeofencingValidation){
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
