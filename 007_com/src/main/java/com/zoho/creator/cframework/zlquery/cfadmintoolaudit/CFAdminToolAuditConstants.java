/*
 * Holds the column-name strings and enums that describe an admin-tool audit record: its space,
 * type and sub-type, CRUD operation, success or failure status, request parameters, exception
 * trace and login user.
 */
package com.zoho.creator.cframework.zlquery.cfadmintoolaudit;

public class CFAdminToolAuditConstants {

	static class Fields {
		public static final String CREATOR_SPACE_ID = "creator_space_id";
		public static final String TYPE = "type";
		public static final String SUB_TYPE = "sub_type";
		public static final String OPERATION_TYPE = "operation_type";
		public static final String STATUS = "status";
		public static final String REQUEST_PARAMETERS = "request_params";
		public static final String EXCEPTION_TRACE = "exception_trace";
		public static final String LOGIN_ZUID = "login_zuid";
	}

	public enum Type {
		TASK_QUEUE, BRIC
	}

	public static interface SubType {
		Type getType();
	}

	/**
	 * Every constant here reports TASK_QUEUE from getType, which is how a sub-type is tied back to
	 * its parent Type.
	 */
	public enum TaskQueueSubType implements SubType {
		SHARED_TOPIC, ACCOUNT_DEDICATED_TOPIC, TASK_QUEUE_VS_DEDICATED_TOPIC_MAPPING, TASK_QUEUE_TYPE, PURGE_CRITERIA, DISABLE_TASK_QUEUE, TRANSACTION_TIMEOUT, RETRY;

		public Type getType() {
			return Type.TASK_QUEUE;
		}
	}

	public enum Operation {
		CREATE, READ, UPDATE, DELETE
	}

	public enum Status {
		SUCCESS, FAILURE
	}

}
