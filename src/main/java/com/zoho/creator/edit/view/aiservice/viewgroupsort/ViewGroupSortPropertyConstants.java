/*
 * Key names matching the identifiers registered in ViewGroupSortProperty.
 */
package com.zoho.creator.edit.view.aiservice.viewgroupsort;

public class ViewGroupSortPropertyConstants {
	
	public static final String FIELD = "field";
	public static final String SORT_ORDER = "sort_order";
}
