/*
 * Checked exception that carries one FormFieldError, plus the error codes that select the error
 * subclass and message. The two string constants are not read by the classes shown here.
 */
package com.zoho.creator.form.validation.error;

public class FormValidateException extends Exception{
	public static final String LABEL_NAME = "LABEL_NAME";
	public static final String ERROR_MESSAGE = "ERROR_MESSAGE";
	private FormFieldError errorObject;

	/**
	 * Each code stores an explicit integer. In the declared order these match the ordinals 0 to 8,
	 * and the value stays fixed even if constants are reordered.
	 */
	public enum ErrorCode{
    	MANDATORY_ERROR(0),
    	DUPLICATE_ERROR(1),
    	MAX_LENGTH_ERROR(2),
    	MAX_DECIMAL_LENGTH_ERROR(3),
    	INVALID_FORMAT_ERROR(4),
    	NOT_ALLOWED_VALUE_ERROR(5),
    	SUBFORM_ERROR(6),
    	INVALID_DURATION_ERROR(7),
    	FILE_NOT_FOUND_ERROR(8);
    	private int intValue;
    	
    	public int getIntValue()
    	{
    		return intValue;
    	}
    	
    	ErrorCode(int intValue)
    	{
    		this.intValue = intValue;
		}
    }
	
	/**
	 * The error object is stored as given and may be null.
	 */
	public FormValidateException(FormFieldError errorObject)
	{
		this.errorObject = errorObject;
	}

	public FormFieldError getErrorObject() {
		return errorObject;
	}
}
