package com.zoho.creator.form.validation.error;

/**
 * Used for INVALID_DURATION_ERROR: the value lies outside the allowed hours. The start and end of
 * the allowed range are kept as formatted times for the message.
 */
public class DurationError extends FormFieldError {
	private String startTime;
	private String endTime;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
