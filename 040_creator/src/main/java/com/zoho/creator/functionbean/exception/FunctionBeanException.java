/*
 * Defines an unchecked exception that carries an error code and an optional map of details, and
 * puts both into its message. Two enums supply the codes, and each constant takes its default text
 * from a properties file in the Creator config directory, keyed by the constant's name. That file
 * is read once, when the first constant of either enum is built.
 */
package com.zoho.creator.functionbean.exception;

import com.zoho.creator.config.util.PropertiesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FunctionBeanException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private ErrorCode errorCode;
	
	private Map<String, Object> errorInfo;
	
	public FunctionBeanException(ErrorCode errorCode, Map<String, Object> errorInfo) {
		// If the file has no entry for this code's name, the message text is null and getMessage
		// shows "null" after the code name.
		this(errorCode, errorCode.getErrorMessage(), errorInfo);
	}
	
	public FunctionBeanException(ErrorCode errorCode, String message, Map<String, Object> errorInfo) {
		super(message);
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}
	
	@Override
	public String getMessage() {
		
		// For code NO_SUCH_ADDON_EXISTS with message m and info {id=7}, the result is
		// "NO_SUCH_ADDON_EXISTS :: m - [ id: 7, ]", because every entry, the last one too, ends
		// with ", ".
		StringBuilder message = new StringBuilder(errorCode.getName() + " :: ");
		message.append(super.getMessage());
		
		if(errorInfo != null && !errorInfo.isEmpty()) {
			message.append(" - [");
			for(Map.Entry<String, Object> errorData : errorInfo.entrySet()) {
				message.append(" ").append(errorData.getKey()).append(": ").append(errorData.getValue()).append(", ");
			}
			message.append("]");
		}
		return message.toString();
	}
	
	public ErrorCode getErrorCode() {
		return errorCode;
	}
	
	public static interface ErrorCode {
		
		public String getName();
		
		public String getErrorMessage();
		
	}
	
	public static enum UsageBeanErrorCode implements ErrorCode {
		
		ILLEGAL_BUCKET_ACCESS,
		NO_SUCH_USAGE_LIMIT_EXISTS,
		USAGE_LIMIT_ALREADY_EXISTS,
		ADDON_ALREADY_EXISTS,
		NO_SUCH_ADDON_EXISTS,
		CURRENT_APP_LINK_NAME_NOT_SET,
		NO_BUCKET_FOR_GIVEN_LINK_NAME,
		RESTRICTED_BUCKET_LIMITS_CANT_BE_DELETED,
		NOTIFICATION_NOT_SUPPORTED_FOR_SUCH_LIMITS,
		METRIC_UPDATE_IN_MULTIPLE_BUCKETS;

		@Override
		public String getName() {
			return this.name();
		}

		@Override
		public String getErrorMessage() {
			return this.errorMessage;
		}

		/**
		 * Runs as each constant is built, so it triggers the one-time file load.
		 */
		private String errorMessage = FnBeanErrorProperties.get(this.name());
		
	}
	
	public static enum BeanErrorCode implements ErrorCode {
		
		FN_BEAN_NOT_EXISTS,
		METHOD_NOT_EXISTS,
		TRANSACTION_EXISTS,
		TRANSACTION_NOT_EXISTS;

		@Override
		public String getName() {
			return this.name();
		}

		@Override
		public String getErrorMessage() {
			return this.errorMessage;
		}

		private String errorMessage = FnBeanErrorProperties.get(this.name());
		
	}
	
	private static class FnBeanErrorProperties {
		
		private static final String FN_BEAN_ERROR_PROP_FILE = "function-bean-error.properties";
		
		/**
		 * An I/O failure here is rethrown during class initialization, so the enum that started
		 * the load also fails to initialize.
		 */
		private static final Map<String, String> FN_BEAN_ERROR_PROPERTIES = Collections.unmodifiableMap(new HashMap<String, String>() {{
			try {
				Properties properties = new Properties();
				File file = new File(PropertiesUtil.getCreatorConfDir() + File.separator + FN_BEAN_ERROR_PROP_FILE); 
				// A missing file leaves the map empty, so every lookup returns null.
				if(file.exists()) {
					try (FileInputStream in = new FileInputStream(file)) {
						properties.load(in);
					}
					putAll((Map) properties);
				}
			}
			catch (Exception e) {
				throw new RuntimeException(e);
			}
		}});
		
		public static String get(String propName) {
			return FN_BEAN_ERROR_PROPERTIES.get(propName);
		}
		
	}
	
}
