/*
 * Holds shared constants for script execution. These are JSON key names, numeric limits, and enums
 * for time and file-size limits, write kinds, SQL state codes, file-transfer protocols, data
 * centers and criteria usage keys. The class keeps no state beyond these final values. The
 * TimeLimit enum derives its numbers from SECOND and MINUTE, declared in the same class, so
 * changing either of those shifts every time limit built on it.
 */
package com.zoho.creator.deluge.util;

public class DelugeConstants {

	public static final String INPUT="input";
	public static final String OLD="old";
	public static final String ROW="row";
	public static final String THISAPP="thisapp";
	public static final String LABLE="lable";
		
	/**
	 * One SECOND is 1000 units and MINUTE is 60 of them, 60000. EXTERNAL_CALL_TIMEOUT and the
	 * TimeLimit values are all multiples of these, so they share the same unit.
	 */
	public static final int SECOND = 1000;
	public static final int MINUTE = 1000*60;	
	public static final int REGEX_LIMIT=100000;
	public static final int INFO_LIMIT=500000;
	public static final int BATCH_INFO_LIMIT=50000;
	public static final int RANGE_LIMIT=-1;
	public static final int BATCH_FETCH_RECORD_LIMIT=5000;
	public static final int BATCH_DELETE_RECORD_LIMIT=5000;
	public static final int MAX_SQL_EXCEPTION_DEPTH=10;

	/**
	 * Comes to 40000 as a long, the same number TimeLimit.INVOKE_URL_SOCKET holds as an int.
	 */
	public static final long EXTERNAL_CALL_TIMEOUT = 40*SECOND;
	public static final int TOTAL_STATEMENT=0;
	public static final int CLOUD_FUNCTION_COUNT=15;
	public static final int BLUEPRINT_FUNCTION_COUNT=16;
	public static final int BLUEPRINT_DEPTH_COUNT=20;
	public static final int ASYNC_TASK_COUNT = 5;
	public static final int INVOKE_ACTION_TASK_COUNT = 5;
	public static final long SAMPLE_EMAIL_ID=1;
	/**
	 * 16*1024*1024 evaluates to 16777216.
	 */
	public static final int MAX_ALLOWED_PACKET=16*1024*1024;
	
	public static final String NAME = "name";
	public static final String KEY = "key";
	public static final String DATATYPE = "dataType";
	public static final String GROUP = "group";
	public static final String APP_VARIABLES = "appvariables";
	public static final String NAMESPACE = "nameSpace";
	public static final String FUNCTIONS = "functions";
	public static final String ARG_NAME = "argName";
	public static final String ARG_TYPE = "argType";
	public static final String IS_MANDATORY = "isMandatory";
	public static final String IS_STATELESS = "isStateless";
	public static final String IS_THIRD_PARTY_FORM = "isThirdpartyForm";
	public static final String RETURN_TYPE = "returnType";
	public static final String FUNCTION_NAME = "functionName";
	public static final String DESCRIPTION = "description";
	public static final String TOOLTIP_DEFINITION = "tooltipDefinition";	
	public static final String DEFINITION = "definition";
	public static final String ARGUMENTS = "args";
	public static final String LANG_TYPE = "languageType";
	public static final String LANG_STRING = "languageString";
	public static final String DISPLAY_NAME = "displayName";
	public static final String LINK_NAME = "link_name";
	
	public static final String APPS = "apps";
	public static final String SERVICE = "service";
	public static final String CONNECTOR_TYPE = "connector_type";
	public static final String BUILT_IN = "built_in";
	public static final String CUSTOM = "custom";
	public static final String USER = "user";
	public static final String SYSTEM = "system";
	public static final String FORMS = "forms";
	public static final String FIELDS = "fields";
	public static final String SUBFORM = "subform";
	public static final String BLUEPRINT = "blueprint";
	public static final String ZC_PAYMENT = "ZC_Payment";
	public static final String SUBFORM_FIELDS = "subformFields";
	public static final String FORM_LINK_NAME = "formLinkName";
	public static final String ZC_SUBFORM = "ZC_SUBFORM";
	public static final String COMPOSITE_FIELDS = "compositeFields";
	public static final String IS_BLUEPRINT = "isBlueprint";
	public static final String COMP_TYPE = "componentType";
	public static final String IS_SYSTEM_FIELD = "isSystemField";
	public static final String IS_LOOKUP = "isLookup";
	public static final String IS_SUBFORM = "isSubform";
	public static final String TYPE = "type";
	public static final String LINK_FIELD_TYPE = "linkFieldType";
	public static final String REF_FORM_LINK_NAME = "refFormLinkName";
	public static final String REF_APP_LINK_NAME = "refAppLinkName";
	public static final String ENVIRONMENT = "environment";
	public static final String VARIABLES = "variables";
	public static final String THIS_APP_VARIABLES = "thisappVariables";

	
	/**
	 * Each constant stores its multiplier times SECOND or MINUTE, computed once when the enum
	 * loads. BATCH_EXECUTE comes to 60000 and ASYNC_FUNCTION_EXECUTE to 15000. The largest,
	 * OLD_SCHEDULE, stays well inside int range.
	 */
	public static enum TimeLimit {
        DEFAULT(8 * MINUTE),//480000
		SCHEDULE(5 * MINUTE),//300000
		OLD_SCHEDULE(30 * MINUTE),//1800000
		BATCH_INIT_FINAL(30*SECOND),//30000
		BATCH_EXECUTE(60*SECOND),
		INVOKE_URL_SOCKET(40*SECOND),//40000
		ASYNC_FUNCTION_EXECUTE(15*SECOND);

        private final int time;

        TimeLimit(int time) {
            this.time = time;
        }

        public int getTime() {
            return time;
        }
    }
	
	/**
	 * Every size is a multiple of 1024*1024. BATCH equals DEFAULT at 5242880, and INTEGRATION and
	 * OLD both come to 52428800, so comparing by getFileSize cannot tell those pairs apart.
	 */
	public static enum FileSizeLimit {
        DEFAULT(5 * 1024 * 1024),//5242880
		BATCH(5 * 1024 * 1024),
        INTEGRATION(50 * 1024 * 1024),
        EMAIL(15 * 1024 * 1024),//15728640
        OLD(50 * 1024 * 1024);

        private final int fileSize;

        FileSizeLimit(int fileSize) {
            this.fileSize = fileSize;
        }

        public int getFileSize() {
            return fileSize;
        }
    }
	
	public enum WriteType {
		ADD, UPDATE, DELETE;
	}
	
	/**
	 * DEADLOCK and LOCK_WAIT_TIMEOUT hold the same string, so a match on the value from
	 * getSqlState alone selects both of them.
	 */
	public enum SqlState {
		DUPLICATE_ENTRY("23000"),
		DEADLOCK("40001"),
		LOCK_WAIT_TIMEOUT("40001");

		private final String sqlState;

		public String getSqlState() {	
			return this.sqlState;
		}
		SqlState(String sqlState) {
			this.sqlState = sqlState;
		}
	}
    public enum FileTransferProtocol {
        ftp, sftp;
    }
	public enum DataCenter {
		US("us"),
		IN("in"),
		EU("eu"),
		AU("au"),
		CN("cn"),
		JP("jp"),
		CA("ca"),
		SA("sa"),
		UK("uk"),
		UAE("ae"),
		LOCAL("local"),
		ZOHO("zoho"),
		DEV("dev");

		private final String code;
		
		DataCenter(String code) {
			this.code = code;
		}
		/**
		 * Compares the given code case-insensitively with each constant's code and returns the
		 * constant's name, not its code. For example, "ae" or "AE" returns "UAE", and "us" returns
		 * "US". A null code returns null at once, and a code that matches nothing also returns
		 * null.
		 */
		public static String fromCode(String code) {
			if (code == null) {
				return null;
			}
	
			// Walks values() in declaration order. All thirteen codes are distinct, so at most one
			// constant can match and the first hit is the only hit.
			for (DataCenter dc : DataCenter.values()) {
				if (dc.code.equalsIgnoreCase(code)) {
					return String.valueOf(dc);
				}
			}
	
			return null;
		}
	}

	// Criteria Used Key
	public static enum CriteriaUsageKey {
		MS_LOOKUP_IN_SINGLE_VALUE_CPA,
		MS_LOOKUP_SUBFIELD_IN_SINGLE_VALUE_CPA,
		MS_CONTAINS_LIST_CPA,
		MS_LOOKUP_CONTAINS_LIST_CPA,
		MS_LOOKUP_SUBFIELD_CONTAINS_LIST_CPA,
		MS_LOOKUP_SUBFIELD_IS_EMPTY_CPA,
		MS_RANGE_SINGLE_VALUE_CPA,
		MS_RANGE_LIST_VALUE_CPA,
		MS_LOOKUP_RANGE_LIST_VALUE_CPA,
		MS_LOOKUP_SUBFIELD_RANGE_LIST_VALUE_CPA,
		NAME_NOT_EQUAL_NULL_CPA,
	}
}
