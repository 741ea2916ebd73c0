/*
 * Holds the JSON keys of audit rows returned by readRecordAudit, special user ids, size limits and
 * title-case labels.
 */
package com.adventnet.appcreator.recordaudit;

import com.adventnet.appcreator.util.DataModelConstants;

public class RecordAuditConstants 
{
	
	public static final String SCOPE_ID = "scope_id";
	
	public static final String FORM_ID = "form_id";

	public static final String SEARCH_KEY = "search_key";
	
	public static final String RECORD_ID = "record_id";

	public static final String TIME = "time";
	
	public static final String WRITE_OPERATION = "write_operation";
	
	public static final String IP_ADDRESS = "ip_address";
	
	public static final String LOGIN_USER_ID = "login_user_id";
 	
	public static final String MUTATION = "mutation";
	
	public static final String IS_MUTATION_ENCRYPTED = "is_mutation_encrypted";
	
	public static final Long PUBLIC_USER_ZUID = -100L;
	
	public static final Long DUMMY_ZUID = 1L;
	
	public static final String PUBLIC_USER_EMAIL = DataModelConstants.PUBLIC_USER_EMAILID;
	
	public static final String PUBLIC = "Public";
	
	public static final String JSON_KEY_OLD = "old";
	
	public static final String JSON_KEY_NEW = "new";
	
	/**
	 * Equals the default limit in RecordAuditInput and FetchLimit.FIFTY.
	 */
	public static final int AUDIT_LAZY_RENDERING_LIMIT = 50;
	
	/**
	 * Upper bound enforced by RecordAuditInput.validate; FetchLimit.TWO_HUNDRED has the same
	 * value.
	 */
	public static final int MAXIMUM_RANGE_LIMIT = 200;
	
	/**
	 * Passing this to the Long overloads of RecordAuditInput.setStartTime or setEndTime leaves
	 * that bound untouched instead of converting -1 to a UUID.
	 */
	public static final long IGNORE_TIME = -1l;
	
	/**
	 * Title-case labels, kept separate from the snake_case JSON keys above.
	 */
	public static final String FORM_NAME = "Form Name";
	
	public static final String OPERATION_TIME = "Time";
	
	public static final String OPERATION = "Operation";
	
	public static final String REC_ID = "Record Id";
	
	public static final String USER_NAME = "User Name";
	
	public static final String EMAIL_ID = "Email Id";
	
	public static final String IP_ADDRESS_HEADER = "IP Address";
	
	public static final String FIELD_VALUES = "Field Values";
	
	public static final String OLD = "Old";
	
	public static final String NEW = "New";
	
	public static final String VALUE = "Value";

}
