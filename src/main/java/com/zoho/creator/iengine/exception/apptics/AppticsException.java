/*
 * A checked exception that carries an AppticsError category alongside its message. The enum pairs
 * a numeric response code with an error-code string for each category.
 */
package com.zoho.creator.iengine.exception.apptics;

public class AppticsException  extends Exception {
	
	private AppticsError error;	

	public AppticsException(AppticsError error, String message) {
		super(message);
		this.error = error;
	}

	public AppticsError getError() {
		return error;
	}

	public static enum AppticsError {
		INVALID_PORTAL_ERROR(417, "INVALID_PORTAL"), 
		UNPROCESSABLE_ERROR(500, "UNPROCESSABLE_ENTITY"), 
		UNKNOWN_ERROR(500, "UNKNOWN_ERROR");
		
		private final int responseCode;

		private final String errorCode;	

		AppticsError(int responseCode, String errorCode) {
			this.responseCode = responseCode;
			this.errorCode = errorCode;
		}

		public int getResponseCode() {
			return responseCode;
		}
		
		public String getErrorCode() {
			return errorCode;
		}

		/**
		 * Both values must match, because two constants share 500. For example, (500,
		 * "UNKNOWN_ERROR") gives UNKNOWN_ERROR, while (417, "UNKNOWN_ERROR") gives null. A null
		 * errorCode matches no constant and also yields null.
		 */
		public static AppticsError getError(int responseCode, String errorCode) {
			for (AppticsError error : values()) {
				if (error.getErrorCode().equals(errorCode)
						&& (error.getResponseCode() == responseCode)) {
					return error;
				}
			}
			return null;
		}
	}

}
