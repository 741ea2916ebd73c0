/*
 * Groups string constants in two nested holders: query parameter names, and the keys and status
 * values used in responses, so callers share one spelling of each.
 */
package com.zoho.creator.iengine.constants.sheet2app;

public class Sheet2AppConstants
{
	public static class QueryParams
	{
		public static final String SCOPE_ID = "scopeId";
		public static final String SHARED_BY = "sharedBy";
		public static final String FILE_ID = "fileId";
		public static final String APP_CREATION_SOURCE = "appCreationSource";
		public static final String CALLBACK = "callback";
		public static final String IS_MOBILE = "isMobile";
	}
	
	public static class ResponseConstants
	{
		public static final String RESULT = "result";
		public static final String SUCCESS = "SUCCESS";
		public static final String FAILURE = "FAILURE";
		public static final String APP_LINK_NAME = "appLinkName";
	}
}
