/*
 * Abstract base for one form field's request handling. It wraps a ZCFormField from which the
 * label, display name, component type, mandatory flag, form and application are read. getInstance
 * picks the concrete subclass, checking sub-forms first and then the component type, and returns
 * null for any type not listed. Subclasses override validate and transformRequestParam and build
 * errors through getDataValidateError, which returns a JSON object keyed by labelName, displayName
 * and errorCode, optionally with the rejected value.
 */
package com.zoho.creator.formfield;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FormField implements FieldDataUpdate
{
	/**
	 * The metadata object that every accessor reads through; it is set only in the constructor.
	 */
	private ZCFormField formField;
	
	
	/**
	 * Codes placed under errorCode in validation errors; DateField adds whStart and whEnd
	 * alongside INVALID_WORK_HOUR.
	 */
	public enum LiveErrorCode{
		MANDATORY,
		REQUIRED_IMAGESRC_VALUE,
		REQUIRED_URL_VALUE,
		INVALID_EMAIL,
		INVALID_NUMBER,
		DECIMAL_ROUNDOFF,
		INVALID_DATE_FORMAT,
		INVALID_WORKWEEK_DAY,
		INVALID_WORK_HOUR,
		DUPLICATE_ENTRY,
		INVALID_OPTION;
	}
	
	public FormField(ZCFormField formField) 
	{
		this.formField=formField;
	}
	
	/**
	 * Only mandatory fields are checked. The value is stringified and trimmed, so null, an empty
	 * string and whitespace-only input all give MANDATORY.
	 */
	public JSONObject validate(FormRecordContext mainRecordContext,Map<String, Object> fieldValuesMap) throws DataAccessException, MissingMetaObjectException, JSONException{
		if(isMandatory()){
			String labelName = getLabelName();
			Object valueObj = fieldValuesMap.get(labelName);
			String value = valueObj != null ? String.valueOf(valueObj).trim() : null; 
			if(value == null || value.isEmpty()){
				return getDataValidateError(LiveErrorCode.MANDATORY);
			}
		}
		return null;
	}

	@Override
	public void executeOnUpdate() {
		
	}
	
	
	public static FormField getInstance(ZCFormField formField){
		// Sub-forms are checked before the component type, so a sub-form never reaches the switch.
		if(formField.isSubForm()){
			return new SubFormField(formField);
		}
		ZCDBFormField.ComponentType type = formField.getComponentType();
		// DATE and DATE_TIME get separate classes, but DateField itself branches on the component
		// type for time handling.
		switch (type) {
		case AUTO_NUMBER:
			return new AutoNumberField(formField);
		
		case CHECK_BOX:
			return new DecisionBoxField(formField);
		
		case CURRENCY:
			return new CurrencyField(formField);

		case DATE:
			return new DateField(formField);
			
		case DATE_TIME:
			return new DateTimeField(formField);

		case DECIMAL:
			return new DecimalField(formField);
		
		case EMAIL_ADDRESS:
			return new EmailField(formField);

		case EXTERNAL_FIELD:
			return new ExternalField(formField);
			
		case EXTERNAL_LINK_FIELD:
			return new ExternalLinkField(formField);
			
		case FILE_UPLOAD:
			return new FileUploadField(formField);
			
		case IMAGE:
			return new ImageField(formField);

		case MULTI_SELECT:
			return new MultiSelectField(formField);
		
		case NUMBER:
			return new NumberField(formField);
		
		case PERCENTAGE:
			return new PercentageField(formField);
		
		case PLAIN_TEXT:
			return new PlainTextField(formField);
		
		case RICH_TEXT_AREA:
			return new RichTextField(formField);
		
		case SCRIPT:
			return new FormulaField(formField);
		
		case SINGLE_SELECT:
			return new SingleSelectField(formField);
		
		case TEXT:
			return new SingleLineField(formField);
		
		case TEXT_AREA:
			return new MultiLineField(formField);

		case URL:	
			return new UrlField(formField);
		
		// Unlisted component types yield null, so callers must check the result before using it.
		default:
			return null;
		}
	}
	
	
	public ZCFormField getFormField() {
		return formField;
	}

	protected Long getFormComponentId()
	{
		return getFormField().getFormComponentId();
	}
	
	/**
	 * Form, form id, application and application id are resolved in a chain through the wrapped
	 * field, so each call can throw if an earlier link cannot be loaded.
	 */
	protected ZCForm getForm() throws DataAccessException, MissingMetaObjectException{
		return getFormField().getForm();
	}

	protected Long getFormId() throws DataAccessException, MissingMetaObjectException{
		return getForm().getFormId();
	}
	
	protected ZCApplication getApplication() throws Exception {
		return getForm().getApplication();
	}
	
	protected Long getApplicationId() throws Exception {
		return getApplication().getApplicationId();
	}
	
	protected String getLabelName()
	{
		return getFormField().getLabelName();
	}
	
	protected String getDisplayName()
	{
		return getFormField().getDisplayName();
	}

	protected String getTableName() throws DataAccessException, MissingMetaObjectException {
		return getFormField().getTableName();
	}

	protected String getPKColumnName() throws MetaDataException, DataAccessException, MissingMetaObjectException {
		return getFormField().getForm().getPKColumnName();
	}

	protected void addDataValidateError(FormRecordContext context, LiveErrorCode errorCode){
		
	}
	
	/**
	 * For example, a mandatory field labelled Email that is left blank gives labelName Email,
	 * displayName from the metadata and errorCode MANDATORY, with no value key.
	 */
	protected JSONObject getDataValidateError(LiveErrorCode errorCode) throws JSONException {
		JSONObject fieldError = new JSONObject();
		fieldError.put("labelName", getLabelName());
		fieldError.put("displayName", getDisplayName());
		fieldError.put("errorCode", errorCode);
		return fieldError;
	}
	
	/**
	 * Same shape plus the rejected value, used when the input itself was wrong rather than
	 * missing.
	 */
	protected JSONObject getDataValidateError(Object value, LiveErrorCode errorCode) throws JSONException {
		JSONObject fieldError = new JSONObject();
		fieldError.put("labelName", getLabelName());
		fieldError.put("displayName", getDisplayName());
		fieldError.put("errorCode", errorCode);
		fieldError.put("value", value);
		return fieldError;
	}

	protected boolean isMandatory() {
		return getFormField().isMandatory();
	}
	
	protected ZCDBFormField.ComponentType getComponentType()
	{
		return getFormField().getComponentType();
	}
	
}
