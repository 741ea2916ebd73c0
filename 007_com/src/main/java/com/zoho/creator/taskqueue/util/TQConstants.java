/*
 * Gathers fixed values used across the task queue code: numeric response codes, limits and
 * timeouts, and string names grouped by use into request parameters, page names and JSON keys.
 * Code that writes and code that reads the same key can refer to one constant instead of repeating
 * the literal.
 */
package com.zoho.creator.taskqueue.util;

public class TQConstants {

	public final static int SUCCESS_CODE = 3000;
	public final static int INTERNAL_SERVER_ERROR_CODE = 9430;
	public final static String TQ_BEAN_REQUIRES = "TQBean-RT";
	public final static String RESPONSE_FILE_NAME = "event-pipeline.json";
	public final static String ZOHOAPI_SERVER_NAME = "zohoapis";
	public final static String DEFAULT_NAMESPACE = "Default";
	public final static String POST_METHOD = "POST";
	public final static String RETRY_IN_PROGRESS = "RETRY_IN_PROGRESS";
	public final static String NO_RETRY_FOUND = "NO_RETRY_FOUND";
	public final static int MAXIMUM_RETRY_MESSAGES_COUNT = 200;
	/**
	 * Both timeouts are plain numbers with no unit stated here; the default, 30, is half the
	 * maximum, 60.
	 */
	public final static long MAXIMUM_TRANSACTION_TIMEOUT = 60;
	public final static long DEFAULT_TRANSACTION_TIMEOUT = 30;
	/**
	 * This is sixty days in milliseconds. 60 * 24 * 60 * 60 is 5,184,000, which still fits in an
	 * int, and multiplying by 1000L widens the result to long, giving 5,184,000,000. Without the L
	 * suffix the final product would exceed Integer.MAX_VALUE (2,147,483,647) and overflow.
	 */
	public static final long MESSAGES_TTL = 60 * 24 * 60 * 60 * 1000L;

	public static class RequestParams {

		public static final String MESSAGE = "message";
		public static final String GROUP_ID = "group_id";
		public static final String PUBLIC_KEY = "publickey";

	}

	/**
	 * Page identifiers; note that ACTION maps to the string "function", not "action".
	 */
	public static class Pages {
		public static final String BASIC_INPUTS = "basic_inputs";
		public static final String ACTION = "function";
		public static final String MENU = "menu";
		public static final String SUMMARY = "summary";

	}

	/**
	 * Keys for JSON objects. Some values repeat other constants; for example, MESSAGE here and
	 * RequestParams.MESSAGE are both "message".
	 */
	public static class JsonKeys
	{
		public static final String PAGE = "page";
		public static final String CODE = "code";
		public static final String FUNCTION_ID = "function_id";
		public static final String PENDING_EVENTS = "pending_events";
		public static final String COMPLETED_PAGES = "completed_pages";
		public static final String FILTER_ENTIRE_JSON = "filter_entire_json";
		public static final String FILTER_CUSTOM_RESPONSE = "filter_custom_response";
		public static final String LINK_NAME = "link_name";
		public static final String DISPLAY_NAME = "display_name";
		public static final String DESCRIPTION = "description";
		public static final String URL_PREVIEW = "url_preview";
		public static final String API_URL = "api_url";
		public static final String QUEUE_TYPE = "queue_type";
		public static final String AUTH_TYPE = "authentication_type";
		public static final String STATUS = "status";
		public static final String RESULT = "result";
		public static final String INSTALLED_ON = "installed_on";
		public static final String UPDATED_ON = "updated_on";
		public static final String INSTALLED_BY = "installed_by";
		public static final String UPDATED_BY = "updated_by";
		public static final String HTTP_METHOD = "http_method";
		public static final String AUTHORIZED_USERS = "authorized_users";
		public static final String ADMIN_USER_LIST = "admin_user_list";
		public static final String AUTHORIZED_USERS_LIST = "authorized_users_list";
		public static final String PRIVATE_KEY = "private_key";
		public static final String REQUEST = "request";
		public static final String FUNCTION_DISP_NAME = "function_display_name";
		public static final String APP_DISP_NAME = "app_display_name";
		public static final String APP_LINK_NAME = "app_link_name";
		public static final String APPLICATION_ID = "application_id";
		public static final String FUNCTION_URL = "function_url";
		public static final String LANGUAGE = "language";
		public static final String NAMESPACE = "namespace";
		public static final String RETURN_TYPE = "return_type";
		public static final String MESSAGE = "message";
		public static final String DATA = "data";

	}
}
