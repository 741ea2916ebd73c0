/*
 * Key names shared by each pagination type's meta JSON and by PaginationUtil when it reads values
 * back for the next fetch.
 */
package com.zoho.creator.iengine.pagination;

public class PaginationConstants {
	public static final String PAGINATION_TYPE = "pagination_type";
	public static final String LIMIT = "limit";
	
	//Consecutive fetch params
	public static final String OFFSET = "offset";
	public static final String PAGE = "page";
	public static final String FROM_INDEX = "from_index";
	public static final String TO_INDEX = "to_index";
	public static final String NEXT_CURSOR = "next_cursor";
	public static final String KEYSET_FIELDS = "keyset_fields";
	/**
	 * Written by the timestamp type and read back in PaginationUtil.
	 */
	public static final String START_TIMESTAMP = "start_timestamp";
	public static final String END_TIMESTAMP = "end_timestamp";
}
