/*
 * Key names for the JSON that QueryHintUtil builds from form query hints and their index hints,
 * also used as header cells. Both nested classes define QUERY_HINT_ID with the same string, so
 * form and index-hint objects share that key.
 */
package com.zoho.creator.cpaimpl.tmodel.queryhint;

public class QueryHintConstants {
	
	/**
	 * Package-private, so only classes in this package can use these keys.
	 */
	static class FormQueryHintJSONKeys {
		
		public static final String QUERY_HINT_ID = "QUERY_HINT_ID";
		
		public static final String FORM_ID = "FORM_ID";
		
		public static final String SOURCE_SQL_HASH = "SOURCE_SQL_HASH";
		
		public static final String SOURCE_SQL = "SOURCE_SQL";
		
		public static final String TARGET_SQL = "TARGET_SQL";
		
		public static final String INDEX_HINTS = "INDEX_HINTS";

	}
	
	static class QueryHintIndexJSONKeys {
		
		public static final String QUERY_HINT_ID = "QUERY_HINT_ID";
		
		public static final String TABLE_ALIAS_NAME = "TABLE_ALIAS_NAME";
		
		public static final String TYPE = "TYPE";
		
		public static final String FOR_CLAUSE = "FOR_CLAUSE";
		
		public static final String KEY_FORM_ID = "KEY_FORM_ID";
		
		public static final String TABLE_KEY_NAMES = "TABLE_KEY_NAMES";

	}
	
}
