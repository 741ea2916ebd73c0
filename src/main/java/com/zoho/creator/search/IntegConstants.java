/*
 * Shared integer codes and string keys for search integration, grouped by use. The integer groups
 * reuse the same small numbers: ADD, GET_TABLE_LIST, UNKNOWN_ERROR, FREE_USER, NGRAM, ENABLED and
 * DATA_NOTIFICATION_FAILURE_CONSTANT all equal 1. A code therefore only has meaning when compared
 * against members of its own group.
 */
package com.zoho.creator.search;

public class IntegConstants {
	
	/**
	 * Record-level operation codes 1 to 3; CREATE, ALTER and DROP below carry on at 4 to 6, so the
	 * six operations never collide with each other.
	 */
	public static final int ADD 						= 1;
	public static final int UPDATE 						= 2;
	public static final int DELETE 						= 3;
	
	public static final int CREATE 						= 4;
	public static final int ALTER 						= 5;
	public static final int DROP 						= 6;
	
	/**
	 * Request codes start again at 1 and so overlap the operation codes above. GET_TABLE_DEF_LIST
	 * takes 6 because 3 to 5 belong to the next block, which keeps every request code from 1 to 21
	 * distinct.
	 */
	public static final int GET_TABLE_LIST				= 1;
	public static final int GET_TABLE_DEF				= 2;
	public static final int GET_TABLE_DEF_LIST			= 6;
	
	public static final int GET_ALL_PK_VALUES			= 3;
	public static final int GET_DATA					= 4;	
	public static final int PK_FETCH_NEEDED			= 5;
	
	public static final int INDEX_SUCCESS				= 7;
	public static final int INDEX_FAILURE				= 8;
	public static final int ENTITY_INDEX_SUCCESS		= 9;
	public static final int ENTITY_INDEX_FAILURE		= 10;
	public static final int GET_ALL_DATA				= 11;
	public static final int STATUS_RESPONSE				= 12;
	public static final int GET_PK_VALUES				= 13; 
	public static final int GET_LICENSE_TYPE			= 14;
	public static final int GET_TABLES_TO_INDEX_DETAILS	= 15;
	
	public static final int USER_STATUS								= 16;
	public static final int TRIGGER_FAILED_NOTIFICATION_MSGS		= 17;
	
	public static final int GET_PK_WITH_INDEX_INFO					= 18;
	public static final int VALIDATE_DELETE_USER					= 19;
	
	public static final int GET_PK_WITH_INDEX_INFO_IN_BATCH			= 20;
	public static final int GET_PK_VALUES_BATCH						= 21;
	
	
	
	/************* Integration Exceptions *************/
	
	public static final int UNKNOWN_ERROR					= 1;
	/**
	 * Error codes also restart at 1, so an error code of 1 and an ADD operation code of 1 cannot
	 * be told apart without context.
	 */
	public static final int NO_SUCH_TABLE					= 2;
	public static final int IAM_SECURITY_EXCEPTION			= 3;
	public static final int INDEXING_DISABLED				= 4;
	
	/*
	 * Trigger Failed Msgs Criterias	
	 */
	
	public static final String ERROR_CODE				 = "errorcode";
	/**
	 * Each of these keys and values is lower case, so matching them against mixed-case text with
	 * String.equals fails.
	 */
	public static final String ERROR_MESSAGE		 	 = "errormessage";
	public static final String API_STATUS		 	 	 = "apistatus";
	public static final String API_STATUS_ERROR 		 = "error";
	public static final String API_STATUS_SUCCESS 		 = "success";
	
	public static final String FAILEDMSGS_NOTIFICATION_STATUS 		= "completed";
	
	
	// FAILED NOTIFICATION LISTENER CONTANTS
	
	public static final String DATA_NOTIFICATION_FAILURE 			= "DATA_NOTIFICATION_FAILURE";
	/**
	 * Each failure-type string spells exactly its own constant name. The integer codes at the end
	 * of the class give the first two of these a numeric form and add a third, bulk, type.
	 */
	public static final String RELATIONAL_NOTIFICATION_FAILURE	  	= "RELATIONAL_NOTIFICATION_FAILURE";
	public static final String TABLE_REINDEX_FAILURE				= "TABLE_REINDEX_FAILURE";
	public static final String USERDATA_REINDEX_FAILURE				= "USERDATA_REINDEX_FAILURE";
	public static final String DISABLE_USER_INDEX_FAILURE			= "DISABLE_USER_INDEX_FAILURE";
	public static final String ENABLE_USER_INDEX_FAILURE			= "ENABLE_USER_INDEX_FAILURE";
	public static final String PRIMARY_KEY 							= "PK";
	public static final String CREATED_TIME 		                = "CT";
	public static final String SERVICE_NAME_KEY	    				= "serviceName";
	public static final String SUGGEST		    					= "suggest";
	
	
	public static final String CREATOR							= "ZohoCreator";
	public static final String ZOHO_M_CREATOR					= "ZohoMCreator";
	public static final String ZOHO_FINANCE						= "ZohoFinance";
	/**
	 * This value is lower case while the three above are mixed case, so a case-sensitive
	 * comparison only matches this exact spelling.
	 */
	public static final String ZOHO_PEOPLE                      = "zohopeople";
	
	// HTTP CALL METHODS
	public static final String GET 		= "Get";
	public static final String POST 	= "Post";
	
	// Search record grouping contants
	public static final String RETRY_COUNT = "RETRY_COUNT";
	public static final String STATUS = "STATUS";	
	public static final String OPERATION = "OPERATION";	
	
	// Search Response Contants
	public static final String HAS_MORE	= "hasMore";
	
	/**
	 * Caps a composite primary key at three columns.
	 */
	public static final int MAX_COMPOSITE_PK_COLS = 3;
	
	/**
	 * These values are not in name order: 0 means content only, 2 means properties only, and 1
	 * means both.
	 */
	public static final int ADD_IN_CONTENT_AND_PROP = 1;
	public static final int ADD_IN_CONTENT = 0;
	public static final int ADD_IN_PROP = 2;
	
	/**
	* @deprecated
	*/
	@Deprecated
	public static final int MAX_BULK_MSG_SIZE = 5000;
	
	/************User types***********/
	public static final int FREE_USER					= 1;
	public static final int PAID_USER					= 2;
	
	
	/************Create Index Search path***********/
	public static final int NGRAM = 1;
	public static final int EDGE_NGRAM = 2;
	
	/************Creator Index Status***********/
	public static final int ENABLED = 1;
	public static final int DELETED = 2;
	public static final int INDEXING_IGNORE = 3;
	public static final int SEARCH_DISABLED = 4;
	
	/**
	 * Numeric counterparts of the notification failure strings above, numbered 1 to 3.
	 */
	public static final int DATA_NOTIFICATION_FAILURE_CONSTANT = 1;
	public static final int RELATIONAL_NOTIFICATION_FAILURE_CONSTANT = 2;
	public static final int BULK_DATA_NOTIFICATION_FAILURE_CONSTANT = 3;
	
}
