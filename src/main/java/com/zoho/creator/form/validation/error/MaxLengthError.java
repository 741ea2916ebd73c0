/*
 * Error subtype for MAX_LENGTH_ERROR and MAX_DECIMAL_LENGTH_ERROR. Message providers read the
 * maxLength limit for both codes.
 */
package com.zoho.creator.form.validation.error;

public class MaxLengthError extends FormFieldError{
	private int maxLength;
	private int inputLength;
	public int getMaxLength() {
		return maxLength;
	}
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
	public int getInputLength() {
		return inputLength;
	}
	public void setInputLength(int inputLength) {
		this.inputLength = inputLength;
	}
}
