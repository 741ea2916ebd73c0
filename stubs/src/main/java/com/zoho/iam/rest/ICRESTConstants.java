// Stand-in for the maker's REST framework: constants (HTTP methods).
package com.zoho.iam.rest;

public class ICRESTConstants {
	public enum Method {
		GET, POST, PUT, PATCH, DELETE
	}

	public static final String PARAM_PAGE = "page";
	public static final String PARAM_PER_PAGE = "per_page";
	public static final String PARAM_START_INDEX = "start_index";
	public static final String PARAM_SORT_BY = "sort_by";
	public static final String PARAM_SORT_ORDER = "sort_order";
	public static final String PARAM_SEARCH = "search";
	public static final String PARAM_INCLUDE = "include";
	public static final String PARAM_FIELDS = "fields";
	public static final String PARAM_COUNT = "count";
	public static final int DEFAULT_PER_PAGE = 50;
}
