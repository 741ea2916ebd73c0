/*
 * Groups the values that describe admin-tool audit records: status, operation and type enums, the
 * SubType interface that ties a sub-type to its type, and string keys in Fields.
 */
package com.zoho.creator.cframework.zlquery.cfadmintoolaudit;

public class CFAdminToolAuditConstants {
	
	public static enum Status {
		SUCCESS,
		FAILURE
	}
	
	public static enum Type {
		TASK_QUEUE,
		BRIC
	}
	
	/**
	 * Any enum can implement this, and CFAdminToolAudit.getType reads the type through it.
	 */
	public static interface SubType {
		public abstract Type getType ();
	}
	
	public static enum Operation {
		CREATE,
		READ,
		UPDATE,
		DELETE
	}
	
	public static enum TaskQueueSubType implements SubType {
		SHARED_TOPIC,
		ACCOUNT_DEDICATED_TOPIC,
		TASK_QUEUE_VS_DEDICATED_TOPIC_MAPPING,
		TASK_QUEUE_TYPE,
		PURGE_CRITERIA,
		DISABLE_TASK_QUEUE,
		TRANSACTION_TIMEOUT;

		/**
		 * Every constant of this enum maps to TASK_QUEUE.
		 */
		@Override
		public Type getType() {
			return Type.TASK_QUEUE;
		}
	}
	
	/**
	 * Package-private, so these keys are visible only inside this package.
	 */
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
}
