/*
 * Carries a DevZone failure as a checked exception tied to one ErrorCode, plus two mutable
 * string-keyed maps for extra details. The nested enum supplies the standard codes, each pairing
 * an HTTP status, a code string and an ICRESTErrorCode. Callers chain the add and remove methods
 * to attach data before throwing.
 */
package com.zoho.creator.devzone.exception;

import com.zoho.iam.rest.exception.ICRESTErrorCode;

import java.util.HashMap;
import java.util.Map;

public class DevZoneException extends Exception {
	
	public static enum DevZoneErrorCode implements ErrorCode {
		//app errors
		INVALID_APPLICATION_SELECTION(400, "ZCDZ-A100"),
		
		//deployment app version errors
		CANT_DEPLOY_DEPRECATED_VERSION(400, "ZCDZ-V100"),
		DEPLOYMENT_APP_VERSION_NOT_FOUND(404, "ZCDZ-V101", ICRESTErrorCode.RESOURCE_NOT_FOUND),
		
		//deployment package errors
		DEPLOYMENT_PACKAGE_NOT_FOUND(404, "ZCDZ-V102", ICRESTErrorCode.RESOURCE_NOT_FOUND),
		
		//user authorization errors
		UNAUTHORIZED_ACCESS(401, "ZCDZ-AU100", ICRESTErrorCode.UNAUTHORIZED),	
		EMAIL_NOT_VERIFIED(401, "ZCDZ-AU101", ICRESTErrorCode.UNAUTHORIZED),
		SUPER_ADMIN_EMAIL_NOT_VERIFIED(401, "ZCDZ-AU102", ICRESTErrorCode.UNAUTHORIZED),
		INVALID_DIGEST(401, "ZCDZ-AU103", ICRESTErrorCode.UNAUTHORIZED),
		/**
		 * Unlike the other authorization codes, this one reports HTTP 410, while its
		 * ICRESTErrorCode stays UNAUTHORIZED.
		 */
		DIGEST_EXPIRED(410, "ZCDZ-AU104", ICRESTErrorCode.UNAUTHORIZED),
		TERMS_AND_CONDITIONS_NOT_ACCEPTED(401, "ZCDZ-AU105", ICRESTErrorCode.UNAUTHORIZED),
		
		//general errors
		INVALID_REPRESENTATION(400, "ZCDZ-G100", ICRESTErrorCode.INVALID_REPRESENTATION),
		INVALID_FIELD_VALUE(400, "ZCDZ-G101", ICRESTErrorCode.INVALID_FIELD_VALUE),
		NOT_FOUND(404, "ZCDZ-G102", ICRESTErrorCode.RESOURCE_NOT_FOUND), 
		METHOD_NOT_ALLOWED(405, "ZCDZ-G103", ICRESTErrorCode.UNSUPPORTED_OPERATION),
		INTERNAL_ERROR(500, "ZCDZ-G104", ICRESTErrorCode.GENERAL_ERROR),
		NOT_IMPLEMENTED(501, "ZCDZ-G105",ICRESTErrorCode.UNSUPPORTED_OPERATION),
		ACTION_FORBIDDEN(403, "ZCDZ-G106", ICRESTErrorCode.NO_PERMISSION);
		
		private final int statusCode;
		private final String errorCode;
		private final ICRESTErrorCode icrestErrorCode;
		
		/**
		 * The two-argument form, used only by the first two constants, sets the ICRESTErrorCode to
		 * INVALID_REQUEST_DATA.
		 */
		private DevZoneErrorCode(int statusCode, String errorCode) {
			this.statusCode = statusCode;
			this.errorCode = errorCode;
			this.icrestErrorCode = ICRESTErrorCode.INVALID_REQUEST_DATA;
		}
		
		private DevZoneErrorCode(int statusCode, String errorCode, ICRESTErrorCode icrestErrorCode) {
			this.statusCode = statusCode;
			this.errorCode = errorCode;
			this.icrestErrorCode = icrestErrorCode;
		}
		
		@Override
		public int getStatusCode() {
			return this.statusCode;
		}

		@Override
		public String getErrorCode() {
			return this.errorCode;
		}

		@Override
		public ICRESTErrorCode getICRESTErrorCode() {
			return this.icrestErrorCode;
		}
	}
	
	private final ErrorCode errorCode;
	
	/**
	 * Both maps start empty, and their getters return the live map, so edits made through a
	 * returned map change the exception itself.
	 */
	private Map<String, Object> customData = new HashMap<>();
	private Map<String, Object> customAttribute = new HashMap<>();
	
	public DevZoneException(ErrorCode errorCode) {
		// The message is the code's toString(); for a DevZoneErrorCode constant that is its enum
		// name, e.g. NOT_FOUND.
		super(errorCode.toString());
		this.errorCode = errorCode;
	}
	
	public ErrorCode getErrorCode() {
		return this.errorCode;
	}
	
	public Map<String, Object> getCustomData() {
		return this.customData;
	}

	/**
	 * Replaces the whole map rather than merging into it; the key-based methods below then read
	 * and write the new map, so it must not be null.
	 */
	public void setCustomData(Map<String, Object> customData) {
		this.customData = customData;
	}
	
	public Map<String, Object> getCustomAttribute() {
		return this.customAttribute;
	}
	
	public void setCustomAttribute(Map<String, Object> customAttribute) {
		this.customAttribute = customAttribute;
	}
	
	public Object getCustomData(String key) {
		return this.customData.get(key);
	}
	
	/**
	 * Returns this so calls chain, e.g. new
	 * DevZoneException(DevZoneErrorCode.NOT_FOUND).addCustomData(k, v).addCustomAttribute(k2, v2);
	 * a repeated key overwrites the earlier value.
	 */
	public DevZoneException addCustomData(String key, Object value) {
		this.customData.put(key, value);
		return this;
	}
	
	/**
	 * Removing an absent key changes nothing and still returns this.
	 */
	public DevZoneException removeCustomData(String key) {
		this.customData.remove(key);
		return this;
	}
	
	public Object getCustomAttribute(String key) {
		return this.customAttribute.get(key);
	}
	
	public DevZoneException addCustomAttribute(String key, Object value) {
		this.customAttribute.put(key, value);
		return this;
	}
	
	public DevZoneException removeCustomAttribute(String key) {
		this.customAttribute.remove(key);
		return this;
	}
}
