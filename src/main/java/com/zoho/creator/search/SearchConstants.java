/*
 * Common error message texts for the search module, kept as interface constants.
 */
package com.zoho.creator.search;

public interface SearchConstants {
	
	public static final String SEARCH_ERROR_MSG						= "Error Occured in Search Module";
	public static final String ERROR_WHILE_TRACKING_DATACHANGE		= "Error Occured While Tracking Data Change";
	public static final String ERROR_WHILE_NOTIFYING_DATACHANGE		= "Error Occured While Notifying Data Change";
	
	

}
