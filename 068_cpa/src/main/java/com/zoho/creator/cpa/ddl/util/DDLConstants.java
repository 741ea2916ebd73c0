/*
 * Shared constants for building storage tables: limits for relations and column names, the module
 * name given to generated tables, bean name strings, suffixes and prefixes for generated names,
 * and nested holders of fixed column names for name, address, approval, approval history, payment
 * history and array tables. Two enums list the relation attribute kinds and the add, modify or
 * remove actions for attributes. Nothing here holds state.
 */
package com.zoho.creator.cpa.ddl.util;

public class DDLConstants {
	public static final int MAX_NO_OF_RELATION_ATTRIBUTE = 1;
	public static final int NO_OF_TABLE_IDENTIFIERS_IN_RELATION = 2;
	public static final int COLUMN_NAME_MAX_LENGTH = 30;
	/**
	 * DDLUtil.getNewTableDefinition sets this as the module name of every table definition it
	 * creates.
	 */
	public static final String DB_USER_MODULE = "appcreatorgen";
	public static final String DDL_DB_VALIDATOR_BEAN_NO_SUPPORT = "DDLDBValidatorBeanNoSupport";
	/**
	 * DDLUtil.getUniqueValueGeneration passes this with the table name to CPAUtil.concatenate to
	 * form the generator name.
	 */
	public static final String UNDERSCORE_UG = "_UG";
	public static final String UNDERSCORE_COMPOSITE_UK = "_COMPOSITE_UK";
	public static final String RECORD_LINK_ID_UNDERSCORE="RECORD_LINK_ID_";
	/**
	 * Boxed as Integer, unlike the int constants around it.
	 */
	public static final Integer AUTO_NUMBER_FIELD_COMPONENT_TYPE=31;
	public static final int ZC_MODULE_FIELD_LONG_TYPE = 2;
	public static final String DDL_JSON_EXECUTOR_BEAN_NEW_TRANSACTION = "DDLJsonExecutorBean-NT";
	
	public static final String A_UNDERSCORE = "A_";			//A for Array table
	public static final String AH_UNDERSCORE = "AH_";			//AH for Approval History table
	public static final String PH_UNDERSCORE = "PH_";			//PH for Payment History
	public static final String ALT_UNDERSCORE = "alt_";
	
	public enum RelAttribute {
		ORDER_ATTRIBUTE, JOIN_CONSTANT
	};
	
	
	public enum AttributeAction {
		ADD,
		MODIFY,
		REMOVE
	}
	
	public static class NameTableColumn {
		public static final String FIRST_NAME = "FIRST_NAME";
		public static final String LAST_NAME = "LAST_NAME";
		public static final String PREFIX = "PREFIX";
		public static final String SUFFIX = "SUFFIX";
	}
	public static class AddressTableColumn {
		public static final String ADDRESS_LINE_1 = "ADDRESS_LINE_1";
		public static final String ADDRESS_LINE_2 = "ADDRESS_LINE_2";
		public static final String DISTRICT_CITY = "DISTRICT_CITY";
		public static final String STATE_PROVINCE = "STATE_PROVINCE";
		public static final String POSTAL_CODE = "POSTAL_CODE";
		public static final String COUNTRY = "COUNTRY";
		/**
		 * Latitude and longitude are lowercase, unlike the other column names here, so any
		 * case-sensitive match against them must use exactly these strings.
		 */
		public static final String LATITUDE = "latitude";
		public static final String LONGITUDE = "longitude";
	}
	
	public static class ApprovalTableColumn {
		public static final String STEP_ID = "STEP_ID";
		public static final String STATUS = "STATUS";
		public static final String SUBMITTER_ID = "SUBMITTER_ID";
		public static final String APPROVAL_ID = "APPROVAL_ID";
		public static final String TIME = "TIME";
	}
	
	/**
	 * SUBMITTER_ID, APPROVAL_ID and TIME have the same values as in ApprovalTableColumn, so both
	 * tables use the same names for these columns.
	 */
	public static class ApprovalHistoryTableColumn {
		public static final String USER_ID = "USER_ID";
		public static final String ACTION = "ACTION";
		public static final String COMMENTS = "COMMENTS";
		public static final String ROLE = "ROLE";
		public static final String SUBMITTER_ID = "SUBMITTER_ID";
		public static final String APPROVAL_ID = "APPROVAL_ID";
		public static final String TIME = "TIME";
	}
	
	public static class PaymentHistoryTableColumn {
		public static final String HOSTED_PAGE_ID = "HOSTED_PAGE_ID";
		public static final String STATUS = "STATUS";
	}
	
	public static class ArrayTableColumn {
		public static final String VALUE = "VALUE";
		public static final String SEQUENCE_NUMBER = "SEQUENCE_NUMBER";
	}
	
	public static final int ALT_TYPE_NAME = 33;
	public static final int ALT_TYPE_ADDRESS = 34;
	
}
