/*
 * Checked exception for audit failures. The strings in ErrorCode are passed as the message to
 * either constructor, with the cause when one exists.
 */
package com.zoho.creator.cframework.zlquery.cfadmintoolaudit;

public class CFAdminToolAuditException extends Exception {

	public CFAdminToolAuditException(String message) {
		super(message);
	}
	
	public CFAdminToolAuditException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * These are readable message texts, not numeric codes. Each one names a single failed check or
	 * step.
	 */
	public static class ErrorCode {
		public static final String CF_ADMIN_TOOL_AUDIT_OBJECT_IS_NULL = "CFAdminToolAudit object is null";
		public static final String EXCEPTION_WHILE_GETTING_THE_LOG_TYPE = "Exception while getting the log type 'cfadmintoolaudit'";
		public static final String LOGIN_ZUID_IS_NULL = "Login ZUID is null";
		public static final String OPERATION_TYPE_IS_NULL = "Operation type is null";
		public static final String SUB_TYPE_IS_NULL = "Sub Type is null";
		public static final String EXCEPTION_WHILE_WRITING_LOG = "Exception while writing log";
		public static final String STATUS_IS_NULL = "Status is null";
	}

}
