/*
 * Describes one failed validation of a form field and turns it into a readable message. The static
 * factory getInstance picks a subclass from the error code, then copies the label, display name
 * and component type from the field along with the offending value. The message text is not
 * stored: getErrorMessage hands the whole object to the attached ErrorMessageProvider, which
 * chooses the wording from the code and component type. Callers fill subclass-only data, such as a
 * length limit, after the factory returns.
 */
package com.zoho.creator.form.validation.error;

import com.zoho.creator.form.validation.error.messageprovider.ErrorMessageProvider;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class FormFieldError {
	private FormValidateException.ErrorCode errorCode;
	private String labelName;
	private Object value;
	private String displayName;
	private ZCDBFormField.ComponentType componentType;
	private ErrorMessageProvider errorMessageProvider;

	/**
	 * Several codes share a subclass: both length codes yield a MaxLengthError. Codes with no case
	 * here, such as MANDATORY_ERROR, get a plain FormFieldError. formField must be non-null
	 * because its getters are called directly.
	 */
	public static FormFieldError getInstance(FormValidateException.ErrorCode errorCode, ZCFormField formField, Object value, ErrorMessageProvider errorMessageProvider)
	{
		FormFieldError formFieldError;
		switch(errorCode)
		{
			case MAX_LENGTH_ERROR:
			case MAX_DECIMAL_LENGTH_ERROR:
				formFieldError = new MaxLengthError();
				break;
			case DUPLICATE_ERROR:
				formFieldError = new DuplicateError();
				break;
			case SUBFORM_ERROR:
				formFieldError = new SubFormError();
				break;
			case INVALID_DURATION_ERROR:
				formFieldError = new DurationError();
				break;
			default:
				formFieldError = new FormFieldError();
				break;
		}
		formFieldError.setErrorCode(errorCode);
		formFieldError.setLabelName(formField.getLabelName());
		formFieldError.setValue(value);
		formFieldError.setComponentType(formField.getComponentType());
		// A subform field is reported as SUB_FORM whatever component type it declared, so
		// providers pick the subform wording for it.
		if(formField.isSubForm())
		{
			formFieldError.setComponentType(ZCDBFormField.ComponentType.SUB_FORM);
		}
		formFieldError.setDisplayName(formField.getDisplayName());
		formFieldError.setErrorMessageProvider(errorMessageProvider);
		return formFieldError;
	}
	
	/**
	 * The provider must be set, as getInstance does, or this call throws NullPointerException.
	 */
	public String getErrorMessage()
	{
		return getErrorMessageProvider().getErrorMessage(this);
	}

	public FormValidateException.ErrorCode getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(FormValidateException.ErrorCode errorCode) {
		this.errorCode = errorCode;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public ZCDBFormField.ComponentType getComponentType() {
		return componentType;
	}

	public void setComponentType(ZCDBFormField.ComponentType componentType) {
		this.componentType = componentType;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public ErrorMessageProvider getErrorMessageProvider() {
		return errorMessageProvider;
	}

	public void setErrorMessageProvider(ErrorMessageProvider errorMessageProvider) {
		this.errorMessageProvider = errorMessageProvider;
	}
	
}
