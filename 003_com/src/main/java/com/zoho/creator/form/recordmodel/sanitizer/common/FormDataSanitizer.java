/*
 * Checks and converts single field values against form metadata. Validation looks the field up in
 * metaCacheHolder and hands it to a FormDataValidator, skipping related fields. Sanitization looks
 * the field up through MetaManagerBeanImpl, runs the shared SimpleFormDataSanitizer, and then
 * applies type-specific conversions for time, time-typed script and record-status fields. The
 * Record overloads only read the component's value from the record and reuse the value-based
 * paths.
 */
package com.zoho.creator.form.recordmodel.sanitizer.common;

import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.sanitizer.SimpleDataSanitizer;
import com.zoho.creator.form.recordmodel.sanitizer.SimpleFormDataSanitizer;
import com.zoho.creator.form.validation.ValidationConfig;
import com.zoho.creator.form.validation.error.messageprovider.ErrorMessageProvider;
import com.zoho.creator.form.validation.error.messageprovider.UIErrorMessageProvider;
import com.zoho.creator.form.validation.validator.FormDataValidator;
import com.zoho.creator.form.validation.validator.FormDataValidatorImpl;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Locale;

public class FormDataSanitizer extends SimpleDataSanitizer{
	
	private FormDataValidator validator;
	
	private com.zoho.creator.form.recordmodel.sanitizer.FormDataSanitizer sanitizer;
	
	public FormDataSanitizer(FormDataValidator formDataValidator) {
		this.validator=formDataValidator;
		this.sanitizer=SimpleFormDataSanitizer.getInstance();
	}
	
	/**
	 * The validator's config turns ZFS file validation back on, so file-type fields are not
	 * excluded from that check as they are in a default ValidationConfig.
	 */
	public FormDataSanitizer(ErrorMessageProvider errorMessageProvider) {
	    ValidationConfig validationConfig = new ValidationConfig();
	    validationConfig.allowZFSValidation();
		this.validator = new FormDataValidatorImpl(validationConfig, errorMessageProvider);
		this.sanitizer=SimpleFormDataSanitizer.getInstance();
	}
	
	public FormDataSanitizer() {
		this(Locale.ENGLISH);
	}
	
	public FormDataSanitizer(Locale locale) {
		this(new UIErrorMessageProvider(locale));
	}

	@Override
	public void validate(Long componentId, Object value) throws Exception{
		ZCFormField formField = metaCacheHolder.getFormField(componentId);
		// Related fields are never validated here; every other field goes to the validator, which
		// reports failure by throwing.
		if(!formField.isRelatedField()){
			validator.validate(formField, value);
		}
	}

	@Override
	public void validate(Record record, Long componentId) throws Exception{
		Object value=record.getValue(componentId);
		validate(componentId, value);
	}
	
	@Override
	public Object sanitize(Long componentId, Object value) throws Exception {
		ZCFormField formField=(ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
		return sanitize(formField,value);
	}

	@Override
	public Object sanitize(Record record, Long componentId) throws Exception {
		Object value=record.getValue(componentId);
		ZCFormField formField=(ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
		return sanitize(formField,value);
	}
	
	private Object sanitize(ZCFormField zcFormField,Object value) throws Exception {
		// The shared sanitizer runs first, and a null result ends processing, so the later
		// conversions never receive null.
		value=sanitizer.sanitize(zcFormField, value);
		if(value==null) {
			return null;
		}
		switch (zcFormField.getComponentType()) {
			case TIME:
				return sanitizeTime(value);
			// A script field is converted as a time only when its column data type names
			// BasicDataType TIME; any other script value leaves the switch and is returned as the
			// generic sanitizer produced it.
			case SCRIPT:
				switch (BasicDataType.valueOf(zcFormField.getColumnDataType())) {
					case TIME:
						return sanitizeTime(value);
	
					default:
						break;
				}
				break;
			case RECORD_STATUS:
				// Record-status values become their integer code; the value must already be a
				// CPAEnums.RecordStatus or the cast throws.
				return ((CPAEnums.RecordStatus)value).getIntValue();
			default:
				return value;
		}
		return value;
	}

}
