/*
 * String keys grouped by role: QueryParams holds request parameter names, and ResponseConstants
 * holds response field names plus SUCCESS and FAILURE status strings.
 */
package com.zoho.creator.iengine.constants.sheet2app;

public class Sheet2AppConstants {
	
	public static class QueryParams{
		public static final String SCOPE_ID = "scopeId";
		public static final String SHARED_BY = "sharedBy";
		public static final String FILE_ID = "fileId";
		public static final String APP_CREATION_SOURCE = "appCreationSource";
		public static final String CALLBACK = "callback";
		public static final String IS_MOBILE = "isMobile";
		/**
		 * Unlike the camelCase keys around it, this name is snake_case and must be sent exactly as
		 * written.
		 */
		public static final String APP_DISTRIBUTION_TYPE = "app_distribution_type";
		public static final String ENVIRONMENT = "environment";
	}
	
	public static class ResponseConstants {
		public static final String RESULT = "result";
		public static final String SUCCESS = "SUCCESS";
		public static final String FAILURE = "FAILURE";
		public static final String APP_LINK_NAME = "appLinkName";
	}
	
}
