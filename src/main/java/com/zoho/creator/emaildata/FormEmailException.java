/*
 * A checked exception that carries a readable message and a flag saying whether the error should
 * be mailed, both taken from a FormEmailErrorCodes value.
 */
package com.zoho.creator.emaildata;

public class FormEmailException extends Exception {

	private final String msg;
	private final boolean sendMail;
	
	public FormEmailException(FormEmailErrorCodes errorCode) {
		this.msg = errorCode.getMsg();
		this.sendMail = errorCode.isSendMailError();
	}
	
	/**
	 * Keeps the code's send-mail flag but replaces its message; the text is stored in msg, not in
	 * Throwable's message, so read it with getErrorMessage.
	 */
	public FormEmailException(FormEmailErrorCodes errorCode, String errorMessage) {
		this.msg = errorMessage;
		this.sendMail = errorCode.isSendMailError();
	}

	public String getErrorMessage() {
		return this.msg;
	}

	public boolean isMailToBeSend() {
		return this.sendMail;
	}

	/**
	 * Each code pairs a message with the flag returned by isMailToBeSend; only PERMISSION_DENIED
	 * and ATTACHMENT_ERROR set it to true.
	 */
	public enum FormEmailErrorCodes {
		
		GENERAL_ERROR("Error Occurred while populating the form email data", false),
		FORM_EMAIL_DATA_STATUS_DISABLED_ERROR("Form Email Data status disabled", false),
		FORM_EMAIL_DATA_NOT_CONFIGURED("Form Email Data Not Configured", false),
		PERMISSION_DENIED("Authorization failure, you are not allowed to perform this action", true),
		ATTACHMENT_ERROR("Error Occurred while downloading the attachments", true);
		
		private final String msg;
		private final boolean sendMail;
		
		FormEmailErrorCodes(String msg, boolean sendMail) {
			this.msg = msg;
			this.sendMail = sendMail;
		}
		
		public String getMsg() {
			return this.msg;
		}
		
		public boolean isSendMailError() {
			return this.sendMail;
		}
	}
	
}
