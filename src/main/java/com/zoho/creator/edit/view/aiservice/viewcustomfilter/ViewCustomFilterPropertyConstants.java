/*
 * Supplies the identifier strings that key the custom filter properties; both descriptions are
 * null.
 */
package com.zoho.creator.edit.view.aiservice.viewcustomfilter;

public class ViewCustomFilterPropertyConstants {
    public static final String FILTER_NAME = "filter_name";
    public static final String FILTER_CRITERIA = "filter_criteria";
	public static final String FILTER_NAME_DESCRIPTION = null;
	public static final String CRITERIA_DESCRIPTION = null;
}
